/*
 * Computes tax on an amount from a list of tax rules, then turns the rules and results into text
 * and UI controls. calculate clamps the input to a non-negative two-decimal subtotal and handles a
 * single rule directly. With several rules, it first backs inclusive taxes out of the amount to
 * find the base that every percentage rule applies to, then sums the per-rule amounts. The chip
 * and dialog helpers edit a caller-owned mutable set of selected ids in place and then call the
 * caller's callback. buildShareBreakdownLines turns a stored TaxSummary into text lines for
 * sharing or for receipts.
 */
package com.elnonix.manager.util

import android.content.Context
import android.content.res.ColorStateList
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import com.elnonix.manager.R
import com.elnonix.manager.data.models.AppliedTaxItem
import com.elnonix.manager.data.models.TaxRule
import com.elnonix.manager.data.models.TaxSummary
import com.google.android.material.chip.Chip
import com.google.android.material.chip.ChipGroup
import java.util.Locale
import kotlin.math.roundToLong

object TaxHelper {

    /**
     * Rounds to two decimals through roundToLong, with halves going up, e.g. 12.3456 → 1234.56 →
     * 1235 → 12.35; a NaN input makes roundToLong throw.
     */
    fun round2(value: Double): Double = (value * 100.0).roundToLong() / 100.0

    fun formatMoney(amount: Double, currencySymbol: String): String {
        // A blank or whitespace-only symbol falls back to a fixed default symbol. Locale.US keeps
        // the decimal separator a dot on every device locale, e.g. (5.0, "$") → "5.00 $".
        val symbol = currencySymbol.trim().ifEmpty { "ج.م" }
        return String.format(Locale.US, "%.2f %s", amount, symbol)
    }

    fun calculate(
        amount: Double,
        selectedTaxes: List<TaxRule>,
        exchangeRate: Double = 1.0,
        currencySymbol: String = ""
    ): TaxCalculationResult {
        // Negative amounts become 0. When there is nothing to tax, the total equals the subtotal
        // and the breakdown is empty, but appliedTaxIds still lists the selected ids.
        val safeSubtotal = round2(amount.coerceAtLeast(0.0))
        if (selectedTaxes.isEmpty() || safeSubtotal <= 0.0) {
            return TaxCalculationResult(
                subtotalAmount = safeSubtotal,
                taxAmount = 0.0,
                totalAmount = safeSubtotal,
                breakdown = emptyList(),
                appliedTaxIds = selectedTaxes.map { it.id }
            )
        }

        // Only fixed-type rates are multiplied by this factor; a zero, negative or NaN rate falls
        // back to 1.0.
        val safeUsdRate = if (exchangeRate > 0.0) exchangeRate else 1.0

        // With a single rule, its amount is computed directly, with no base shared across rules
        // and no drift correction.
        if (selectedTaxes.size == 1) {
            val tax = selectedTaxes.first()
            val rate = tax.rate.coerceAtLeast(0.0)
            val isFixed = tax.type.equals("fixed", ignoreCase = true)
            val isInclusive = tax.calculationMode.equals("inclusive", ignoreCase = true)

            val baseSubtotal: Double
            val taxAmount: Double
            val totalAmount: Double

            if (isInclusive) {
                // An inclusive fixed tax is capped at the amount, e.g. rate 10, factor 1, subtotal
                // 6 → tax 6.00, base 0.00.
                if (isFixed) {
                    val configured = round2(rate * safeUsdRate)
                    taxAmount = minOf(safeSubtotal, configured)
                    baseSubtotal = round2((safeSubtotal - taxAmount).coerceAtLeast(0.0))
                } else {
                    // The percentage is backed out of a tax-included amount, e.g. 114 at 14% →
                    // divisor 1.14 → base 100.00, tax 14.00, while the total stays 114.
                    val divisor = 1.0 + (rate / 100.0)
                    baseSubtotal = round2(if (divisor > 0.0) safeSubtotal / divisor else safeSubtotal)
                    taxAmount = round2((safeSubtotal - baseSubtotal).coerceAtLeast(0.0))
                }
                totalAmount = safeSubtotal
            } else {
                // Exclusive taxes are added on top, e.g. 100 at 14% → tax 14.00, total 114.00; a
                // fixed rate of 5 with factor 2 → tax 10.00.
                baseSubtotal = safeSubtotal
                taxAmount = if (isFixed) round2(rate * safeUsdRate) else round2(rate / 100.0 * baseSubtotal)
                totalAmount = round2(baseSubtotal + taxAmount)
            }

            // formattedRate falls back to formatRuleRate, and formattedTaxAmount is only filled in
            // when a currency symbol was given.
            val breakdownItem = AppliedTaxItem(
                id = tax.id,
                name = tax.name,
                code = tax.code,
                taxNumber = tax.taxNumber,
                type = tax.type,
                rate = tax.rate,
                formattedRate = tax.formattedRate ?: formatRuleRate(tax),
                calculationMode = tax.calculationMode,
                taxAmount = taxAmount,
                formattedTaxAmount = if (currencySymbol.isNotEmpty()) formatMoney(taxAmount, currencySymbol) else null
            )

            return TaxCalculationResult(
                subtotalAmount = baseSubtotal,
                taxAmount = taxAmount,
                totalAmount = totalAmount,
                breakdown = listOf(breakdownItem),
                appliedTaxIds = listOf(tax.id)
            )
        }

        // For several rules, this sums the inclusive fixed amounts after conversion; each one is
        // neither rounded nor capped here.
        val inclusiveFixedTotal = selectedTaxes
            .filter { it.calculationMode.equals("inclusive", ignoreCase = true) && it.type.equals("fixed", ignoreCase = true) }
            .sumOf { it.rate.coerceAtLeast(0.0) * safeUsdRate }

        val inclusivePercentTotal = selectedTaxes
            .filter { it.calculationMode.equals("inclusive", ignoreCase = true) && !it.type.equals("fixed", ignoreCase = true) }
            .sumOf { it.rate.coerceAtLeast(0.0) }

        // The shared base comes from removing inclusive fixed amounts, then dividing by the
        // combined inclusive percentage, e.g. 120 with fixed 5 and 15% → 115 / 1.15 = 100.00. Both
        // inclusive and exclusive percentage rules are charged on this base. Because rates are
        // clamped at 0, the divisor is at least 1.
        val subtotalForPercent = if (inclusiveFixedTotal > 0.0 || inclusivePercentTotal > 0.0) {
            val afterFixed = (safeSubtotal - inclusiveFixedTotal).coerceAtLeast(0.0)
            val divisor = 1.0 + (inclusivePercentTotal / 100.0)
            round2(if (divisor > 0.0) afterFixed / divisor else afterFixed)
        } else {
            safeSubtotal
        }

        val breakdown = mutableListOf<AppliedTaxItem>()
        var inclusiveTaxTotal = 0.0
        var exclusiveTaxTotal = 0.0
        // Holds the index of the last inclusive rule in list order, which receives any rounding
        // correction.
        var inclusiveDetailIndex: Int? = null

        selectedTaxes.forEachIndexed { index, tax ->
            val rate = tax.rate.coerceAtLeast(0.0)
            val isFixed = tax.type.equals("fixed", ignoreCase = true)
            val isInclusive = tax.calculationMode.equals("inclusive", ignoreCase = true)
            val taxAmount = if (isFixed) {
                val configured = round2(rate * safeUsdRate)
                // Each inclusive fixed line is capped at the whole amount, not at what earlier
                // lines left over.
                if (isInclusive) minOf(safeSubtotal, configured) else configured
            } else {
                round2(rate / 100.0 * subtotalForPercent)
            }

            if (isInclusive) {
                inclusiveTaxTotal += taxAmount
                inclusiveDetailIndex = index
            } else {
                exclusiveTaxTotal += taxAmount
            }

            breakdown += AppliedTaxItem(
                id = tax.id,
                name = tax.name,
                code = tax.code,
                taxNumber = tax.taxNumber,
                type = tax.type,
                rate = tax.rate,
                formattedRate = tax.formattedRate ?: formatRuleRate(tax),
                calculationMode = tax.calculationMode,
                taxAmount = taxAmount,
                formattedTaxAmount = if (currencySymbol.isNotEmpty()) formatMoney(taxAmount, currencySymbol) else null
            )
        }

        // Small rounding drift between the inclusive target and the per-line sums goes into the last inclusive line.
        val baseInclusiveTaxTotal = inclusiveTaxTotal
        if (inclusiveDetailIndex != null && (inclusiveFixedTotal > 0.0 || inclusivePercentTotal > 0.0)) {
            val targetInclusiveTotal = round2((safeSubtotal - subtotalForPercent).coerceAtLeast(0.0))
            val diff = round2(targetInclusiveTotal - baseInclusiveTaxTotal)
            if (kotlin.math.abs(diff) > 0.0 && kotlin.math.abs(diff) <= 0.05) {
                val idx = inclusiveDetailIndex!!
                val detail = breakdown[idx]
                val adjustedAmount = round2((detail.taxAmount + diff).coerceAtLeast(0.0))
                breakdown[idx] = detail.copy(
                    taxAmount = adjustedAmount,
                    formattedTaxAmount = if (currencySymbol.isNotEmpty()) formatMoney(adjustedAmount, currencySymbol) else detail.formattedTaxAmount
                )
                // Using the target keeps the total equal to the original amount when every rule is
                // inclusive.
                inclusiveTaxTotal = targetInclusiveTotal
            }
        }

        val taxAmount = round2(inclusiveTaxTotal + exclusiveTaxTotal)
        // The total is the base plus all taxes, inclusive and exclusive.
        val totalAmount = round2(subtotalForPercent + taxAmount)

        // subtotalAmount is the computed base, which is not the amount that was passed in.
        return TaxCalculationResult(
            subtotalAmount = subtotalForPercent,
            taxAmount = taxAmount,
            totalAmount = totalAmount,
            breakdown = breakdown,
            appliedTaxIds = selectedTaxes.map { it.id }
        )
    }


    fun formatRuleRate(tax: TaxRule): String {
        // Whole rates print without decimals, e.g. 14.0 → "14%" and 2.5 → "2.50%"; fixed rules get
        // no percent sign.
        val raw = if (tax.rate % 1.0 == 0.0) tax.rate.toInt().toString() else String.format(Locale.US, "%.2f", tax.rate)
        return if (tax.type.equals("fixed", ignoreCase = true)) raw else "$raw%"
    }

    fun buildRuleDisplayLabel(tax: TaxRule, currencySymbol: String = ""): String {
        // A stored formattedRate wins; otherwise fixed rules get the currency symbol appended when
        // one is given.
        val base = tax.formattedRate ?: if (tax.type.equals("fixed", ignoreCase = true) && currencySymbol.isNotEmpty()) {
            "${formatRuleRate(tax)} $currencySymbol"
        } else {
            formatRuleRate(tax)
        }
        return "${tax.name} ($base)"
    }

    fun buildSelectedSummaryText(
        context: Context,
        allTaxes: List<TaxRule>,
        selectedIds: Set<Int>,
        currencySymbol: String = ""
    ): String {
        // Having no rules configured and having none selected produce different messages. Ids that
        // match no rule count as none selected.
        if (allTaxes.isEmpty()) return context.getString(R.string.tax_none_available)
        if (selectedIds.isEmpty()) return context.getString(R.string.tax_no_tax_selected)

        val selected = allTaxes.filter { selectedIds.contains(it.id) }
        if (selected.isEmpty()) return context.getString(R.string.tax_no_tax_selected)

        // Labels follow the order of allTaxes, not the order in which items were selected.
        return selected.joinToString(" + ") { buildRuleDisplayLabel(it, currencySymbol) }
    }

    fun bindTaxChips(
        context: Context,
        chipGroup: ChipGroup,
        allTaxes: List<TaxRule>,
        selectedIds: MutableSet<Int>,
        currencySymbol: String = "",
        onSelectionChanged: () -> Unit
    ) {
        // Rebuilds every chip from scratch on each call, so calling this again does not duplicate
        // chips.
        chipGroup.removeAllViews()
        val selectedColor = ContextCompat.getColor(context, R.color.brand_primary)
        val unselectedBg = ContextCompat.getColor(context, R.color.bg_surface_alt)
        val unselectedText = ContextCompat.getColor(context, R.color.text_primary)
        val strokeColor = ContextCompat.getColor(context, R.color.divider_light)

        allTaxes.forEach { tax ->
            val checked = selectedIds.contains(tax.id)
            val chip = Chip(context).apply {
                text = buildRuleDisplayLabel(tax, currencySymbol)
                isCheckable = true
                isChecked = checked
                isClickable = true
                chipStrokeWidth = 2f
                chipStrokeColor = ColorStateList.valueOf(if (checked) selectedColor else strokeColor)
                // An alpha of 28 out of 255 gives a faint tint of the brand color behind selected
                // chips.
                chipBackgroundColor = ColorStateList.valueOf(if (checked) ColorUtilsCompat.withAlpha(selectedColor, 28) else unselectedBg)
                setTextColor(if (checked) selectedColor else unselectedText)
                setTextSize(12f)
                // The listener is attached after isChecked is set, so the initial state does not
                // change the set or fire the callback.
                setOnCheckedChangeListener { buttonView, isChecked ->
                    if (isChecked) selectedIds.add(tax.id) else selectedIds.remove(tax.id)
                    if (buttonView is Chip) {
                        buttonView.chipStrokeColor = ColorStateList.valueOf(if (isChecked) selectedColor else strokeColor)
                        buttonView.chipBackgroundColor = ColorStateList.valueOf(if (isChecked) ColorUtilsCompat.withAlpha(selectedColor, 28) else unselectedBg)
                        buttonView.setTextColor(if (isChecked) selectedColor else unselectedText)
                    }
                    onSelectionChanged()
                }
            }
            chipGroup.addView(chip)
        }
    }

    fun showTaxPickerDialog(
        context: Context,
        allTaxes: List<TaxRule>,
        selectedIds: MutableSet<Int>,
        currencySymbol: String = "",
        onConfirm: () -> Unit
    ) {
        // With no rules, no dialog appears and onConfirm is not called.
        if (allTaxes.isEmpty()) return
        val labels = allTaxes.map { tax ->
            val modeLabel = if (tax.calculationMode.equals("inclusive", ignoreCase = true))
                context.getString(R.string.tax_mode_inclusive)
            else
                context.getString(R.string.tax_mode_exclusive)
            "${buildRuleDisplayLabel(tax, currencySymbol)} • $modeLabel"
        }.toTypedArray()
        // This working copy holds the edits, and selectedIds stays unchanged until Confirm; Cancel
        // discards the edits.
        val checked = BooleanArray(allTaxes.size) { index -> selectedIds.contains(allTaxes[index].id) }

        AlertDialog.Builder(context)
            .setTitle(context.getString(R.string.tax_select_title))
            .setMultiChoiceItems(labels, checked) { _, which, isChecked ->
                checked[which] = isChecked
            }
            .setPositiveButton(context.getString(R.string.confirm)) { _, _ ->
                selectedIds.clear()
                // Rebuilding the set also drops any previously selected ids that are not in
                // allTaxes.
                allTaxes.forEachIndexed { index, tax ->
                    if (checked[index]) selectedIds.add(tax.id)
                }
                onConfirm()
            }
            .setNeutralButton(context.getString(R.string.tax_clear_all)) { _, _ ->
                selectedIds.clear()
                // Clear all empties the set and reports it through the same callback as Confirm.
                onConfirm()
            }
            .setNegativeButton(context.getString(R.string.cancel), null)
            .show()
    }

    fun buildShareBreakdownLines(
        context: Context,
        taxSummary: TaxSummary?,
        currencySymbol: String,
        forReceipt: Boolean = false
    ): List<String> {
        // A missing summary, or one without tax, yields no lines at all.
        if (taxSummary == null || !taxSummary.hasTax) return emptyList()

        // forReceipt switches every visibility flag to its receipt-specific counterpart.
        val enabled = if (forReceipt) taxSummary.receiptShowTaxBreakdown else taxSummary.showTaxBreakdown
        if (!enabled) return emptyList()

        val showDetailedNames = if (forReceipt) taxSummary.receiptShowDetailedTaxNames else taxSummary.displayDetailed
        val showTaxNumber = if (forReceipt) taxSummary.receiptShowTaxNumber else taxSummary.showTaxNumber

        val lines = mutableListOf<String>()

        // Preformatted strings from the summary are preferred over local formatting.
        val subtotalText = taxSummary.formattedSubtotalAmount ?: formatMoney(taxSummary.subtotalAmount, currencySymbol)
        lines += "${context.getString(R.string.tax_subtotal_label)}: $subtotalText"

        if (showDetailedNames && taxSummary.appliedTaxes.isNotEmpty()) {
            taxSummary.appliedTaxes.forEach { line ->
                val lineName = line.name ?: context.getString(R.string.tax_label)
                val rateText = line.formattedRate?.let { " ($it)" } ?: ""
                val amountText = line.formattedTaxAmount ?: formatMoney(line.taxAmount, currencySymbol)
                lines += "• $lineName$rateText: $amountText"
            }
        } else {
            // The label falls back from the tax names to the summary label and then to a generic
            // string.
            val label = taxSummary.taxNamesLabel ?: taxSummary.label ?: context.getString(R.string.tax_label)
            val amountText = taxSummary.formattedTaxAmount ?: formatMoney(taxSummary.taxAmount, currencySymbol)
            lines += "$label: $amountText"
        }

        // A blank tax number is skipped even when showing it is enabled.
        if (showTaxNumber && !taxSummary.taxNumber.isNullOrBlank()) {
            lines += "${context.getString(R.string.tax_number_label)}: ${taxSummary.taxNumber}"
        }

        return lines
    }

    // Replaces the alpha channel of a color.
    private object ColorUtilsCompat {
        /**
         * Shifting alpha left by 24 places it in the top byte; values are expected to be 0–255.
         */
        fun withAlpha(color: Int, alpha: Int): Int = (alpha shl 24) or (color and 0x00FFFFFF)
    }
}
