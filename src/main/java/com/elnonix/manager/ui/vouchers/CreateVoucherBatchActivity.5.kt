package com.elnonix.manager.ui.vouchers

import android.view.View
import android.widget.ArrayAdapter
import com.elnonix.manager.R
import com.elnonix.manager.data.models.AdminProfile
import com.elnonix.manager.data.models.ServicePlan
import com.elnonix.manager.data.models.VoucherPosProfileItem
import com.elnonix.manager.databinding.ActivityCreateVoucherBatchBinding
import com.elnonix.manager.ui.base.BaseActivity

class CreateVoucherBatchActivity : BaseActivity() {

    // ui
    private lateinit var binding: ActivityCreateVoucherBatchBinding

    // Selected values
    private var initialPosExtraApplied = false
    private fun applyInitialPosExtraIfPresent() {
    if (initialPosExtraApplied) return
    val posId = intent.getIntExtra("pos_profile_id", -1)
    if (posId <= 0) return
    val pos = allPosProfiles.find { it.id == posId } ?: return
    // The flag is set only once the profile is found, so a call made before the profiles have
    // loaded can be retried later, and a found extra is applied only once.
    initialPosExtraApplied = true
    // Admin comes from the intent extra, or else from the POS profile itself
    val adminId = intent.getIntExtra("admin_id", -1).takeIf { it > 0 } ?: pos.adminId
    if (adminId != null) {
        val admin = admins.find { it.id == adminId }
        if (admin != null) {
            selectedAdminId = admin.id
            binding.inputAdmin.setText("${admin.name} (${admin.username})", false)
        }
    }
    // The POS must be selected before the refresh. The refresh keeps it only if its adminId
    // matches the selected admin, and clears it otherwise.
    selectedPosProfileId = pos.id
    refreshPosProfilesDropdown()
    applySelectedPosProfileDefaults()
}

    private var selectedAdminId: Int? = null
    private var selectedPlanId: Int? = null
    private var selectedPosProfileId: Int? = null

    // Data caches
    private var plans: List<ServicePlan> = emptyList()
    private var admins: List<AdminProfile> = emptyList()
    private var allPosProfiles: List<VoucherPosProfileItem> = emptyList()
    private var filteredPosProfiles: List<VoucherPosProfileItem> = emptyList()

    private var selectedType: String = "recharge_only"
    private var currencySymbol: String = ""

    private fun formatPosDropdownLabel(profile: VoucherPosProfileItem): String {
        val phone = profile.phone?.takeIf { it.isNotBlank() } ?: "---"
        return "${profile.name} ($phone)"
    }

    private fun refreshPosProfilesDropdown() {
        filteredPosProfiles = selectedAdminId?.let { aid ->
            allPosProfiles.filter { it.adminId == aid }
        } ?: allPosProfiles

        // Entry 0 is the "none" option, so dropdown positions are one ahead of their index in
        // filteredPosProfiles.
        val posItems = mutableListOf(getString(R.string.voucher_pos_none_option))
        posItems.addAll(filteredPosProfiles.map { formatPosDropdownLabel(it) })
        binding.inputPosProfile.setAdapter(ArrayAdapter(this, android.R.layout.simple_dropdown_item_1line, posItems))

        val selectedPos = filteredPosProfiles.find { it.id == selectedPosProfileId }
        if (selectedPos != null) {
            binding.inputPosProfile.setText(formatPosDropdownLabel(selectedPos), false)
        } else {
            // A POS that is not under the current admin filter is dropped and the dropdown shows
            // "none".
            selectedPosProfileId = null
            binding.inputPosProfile.setText(posItems[0], false)
        }
        updatePosProfilePricingSummary()
    }

    private fun applySelectedPosProfileDefaults() {
        // This falls back to the full list, so a POS outside the admin filter still resolves here.
        val selectedPos = filteredPosProfiles.find { it.id == selectedPosProfileId }
            ?: allPosProfiles.find { it.id == selectedPosProfileId }
        if (selectedPos == null) {
            // Auto debt is only meaningful with a linked POS.
            binding.switchAutoDebt.isChecked = false
            updatePosProfilePricingSummary()
            return
        }

        val (localPrice, adminCost) = resolvePosPricing(selectedPos)

        val currentPrice = binding.inputPosPrice.text?.toString()?.toDoubleOrNull()
        // A positive price the user has already entered is kept. Otherwise the local price is
        // used, then the admin cost, and nothing is set if both are zero or less.
        if (currentPrice == null || currentPrice <= 0.0) {
            val priceForCard = when {
                localPrice > 0.0 -> localPrice
                else -> adminCost
            }
            if (priceForCard > 0.0) {
                binding.inputPosPrice.setText(formatAmount(priceForCard))
            }
        }

        val currentDistributorName = binding.inputPosName.text?.toString()?.trim().orEmpty()
        // The default name is filled only while the field is blank and a plan with a name is
        // selected.
        if (currentDistributorName.isBlank()) {
            val planName = plans.find { it.id == selectedPlanId }?.name
            if (!planName.isNullOrBlank()) {
                binding.inputPosName.setText("${selectedPos.name} - $planName")
            }
        }
        updatePosProfilePricingSummary()
    }

    private fun updatePosProfilePricingSummary() {
        val selectedPos = filteredPosProfiles.find { it.id == selectedPosProfileId }
            ?: allPosProfiles.find { it.id == selectedPosProfileId }
        binding.layoutPosDistributorDetails.visibility = if (selectedPos != null) View.VISIBLE else View.GONE

        if (selectedPos == null) {
            binding.tvPosLinkedBanner.visibility = View.GONE
            binding.tvPosAutoDebtNotice.visibility = View.GONE
            val selectedPlan = plans.firstOrNull { it.id == selectedPlanId }
            val minPosPrice = resolvePlanMinPosPrice(selectedPlan)
            // Without a POS, the plan's pricing summary appears only for types other than
            // "recharge_only" that have a positive minimum POS price.
            if (selectedType != "recharge_only" && minPosPrice > 0.0) {
                val retail = resolvePlanLocalPrice(selectedPlan)
                val adminCost = resolvePlanAdminCost(selectedPlan)
                binding.tvPosPricingSummary.visibility = View.VISIBLE
                binding.tvPosPricingSummary.text = getString(
                    R.string.voucher_pos_pricing_summary_fmt,
                    "${formatAmount(adminCost)} $currencySymbol",
                    "${formatAmount(retail)} $currencySymbol",
                    "${formatAmount(minPosPrice)} $currencySymbol"
                )
            } else {
                binding.tvPosPricingSummary.visibility = View.GONE
            }
            return
        }

        val (localPrice, adminCost) = resolvePosPricing(selectedPos)
        // Profit per card is never negative. For example, a local price of 5.0 and an admin cost
        // of 3.5 give 1.5 per card, which is 30%. With a quantity of 10, the total supply is 35.0
        // and the total profit is 15.0.
        val profitPerCard = maxOf(0.0, round2(localPrice - adminCost))
        val profitPct = if (localPrice > 0.0) (profitPerCard / localPrice) * 100.0 else 0.0
        // A blank, non-numeric or zero quantity counts as 1, so the totals always show at least
        // one card.
        val qty = binding.inputCount.text?.toString()?.toIntOrNull()?.coerceAtLeast(1) ?: 1
        val totalSupply = round2(adminCost * qty)
        val totalProfit = round2(profitPerCard * qty)

        binding.tvPosLinkedBanner.visibility = View.VISIBLE
        binding.tvPosLinkedBanner.text = getString(
            R.string.voucher_pos_linked_banner_fmt,
            selectedPos.name,
            "${formatAmount(adminCost)} $currencySymbol"
        )
        binding.tvPosPricingSummary.visibility = View.GONE

        binding.tvPosRetailPrice.text = "${formatAmount(localPrice)} $currencySymbol"
        binding.tvPosWholesalePrice.text = "${formatAmount(adminCost)} $currencySymbol"
        // The badge is hidden when the local price or the profit is zero.
        if (profitPct > 0) {
            binding.tvPosProfitPctBadge.visibility = View.VISIBLE
            binding.tvPosProfitPctBadge.text = String.format(java.util.Locale.US, "%.1f", profitPct) + "%"
        } else {
            binding.tvPosProfitPctBadge.visibility = View.GONE
        }
        binding.tvPosProfitPerCard.text = "${formatAmount(profitPerCard)} $currencySymbol"
        binding.tvPosTotalSupply.text = "${formatAmount(totalSupply)} $currencySymbol"
        binding.tvPosTotalProfit.text = "${formatAmount(totalProfit)} $currencySymbol"

        val autoDebt = binding.switchAutoDebt.isChecked
        if (autoDebt) {
            binding.tvPosAutoDebtNotice.visibility = View.VISIBLE
            binding.tvPosAutoDebtNotice.text = getString(
                R.string.voucher_pos_auto_debt_notice_fmt,
                "${formatAmount(adminCost)} $currencySymbol"
            )
        } else {
            binding.tvPosAutoDebtNotice.visibility = View.GONE
        }
    }
}
