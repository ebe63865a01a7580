package com.elnonix.manager.ui.vouchers

import android.view.View
import androidx.core.content.ContextCompat
import com.elnonix.manager.R
import com.elnonix.manager.data.models.AdminProfile
import com.elnonix.manager.data.models.ServicePlan
import com.elnonix.manager.data.models.VoucherPosProfileItem
import com.elnonix.manager.databinding.ActivityCreateVoucherBatchBinding
import com.elnonix.manager.ui.base.BaseActivity

class CreateVoucherBatchActivity : BaseActivity() {

    private lateinit var binding: ActivityCreateVoucherBatchBinding

    private var selectedAdminId: Int? = null
    private var selectedPlanId: Int? = null
    private var selectedPosProfileId: Int? = null
    private var plans: List<ServicePlan> = emptyList()
    private var admins: List<AdminProfile> = emptyList()
    private var allPosProfiles: List<VoucherPosProfileItem> = emptyList()
    private var filteredPosProfiles: List<VoucherPosProfileItem> = emptyList()
    private var selectedType: String = "recharge_only"
    private var currencySymbol = ""

    /**
     * دالة موحدة لحساب (سعر البيع النهائي, التكلفة الفعلية).
     *
     * Plan-based: plan_prices[planId].reseller_profit → sell = plan price, cost = sell - profit
     * Value/Admin fallback:   cost = sell - (sell * posProfitPercentage / 100)
     */
    private fun resolvePosPricing(profile: VoucherPosProfileItem?): Pair<Double, Double> {
        // Returning (0, 0) makes the caller use its non-POS fallback.
        if (profile == null) return Pair(0.0, 0.0)

        val plan = plans.firstOrNull { it.id == selectedPlanId }
        val planId = selectedPlanId?.toString()

        // ── Price from plan or user-entered value ──────────────
        val defaultSellPrice: Double = if (selectedType == "recharge_only") {
            // A blank, non-numeric or non-positive entry uses the profile's default retail price.
            binding.inputValue.text.toString().toDoubleOrNull()?.takeIf { it > 0 }
                ?: profile.defaultRetailPrice
        } else {
            resolvePlanLocalPrice(plan)
        }

        // ── Priority A: resolved plan prices ({retail_price, wholesale_price}) ──
        if (selectedType != "recharge_only" && planId != null) {
            val resolvedMap   = profile.resolvedPlanPrices?.get(planId)
            val wholesale     = resolvedMap?.get("wholesale_price") ?: 0.0
            val sellFromPlanPrices = resolvedMap?.get("retail_price")?.takeIf { it > 0 } ?: defaultSellPrice
            // Only a positive wholesale price ends here. A missing retail price falls back to the
            // default sell price.
            if (wholesale > 0.0) return Pair(sellFromPlanPrices, wholesale)
        }

        // ── Priority B: plan_prices (reseller_profit or wholesale_price) ──
        if (selectedType != "recharge_only" && planId != null) {
            val profit = profile.planPrices?.get(planId)?.get("reseller_profit") ?: 0.0
            // Cost is sell minus profit, floored at zero. For example, sell 10 and profit 2.5 give
            // a cost of 7.5.
            if (profit > 0.0) return Pair(defaultSellPrice, maxOf(0.0, round2(defaultSellPrice - profit)))
            val wholesale = profile.planPrices?.get(planId)?.get("wholesale_price") ?: 0.0
            if (wholesale > 0.0) return Pair(defaultSellPrice, wholesale)
        }

        // ── Priority C: Admin POS profit percentage ────────────────────────────
        val targetAdminId = profile.adminId ?: selectedAdminId
        val admin = admins.firstOrNull { it.id == targetAdminId }
        val posProfitPct = admin?.posProfitPercentage ?: 0.0
        if (posProfitPct > 0.0 && defaultSellPrice > 0) {
            // For example, 10% of a 25 sell price is a profit of 2.5, giving a cost of 22.5.
            val profitAmount = round2(posProfitPct / 100.0 * defaultSellPrice)
            return Pair(defaultSellPrice, maxOf(0.0, round2(defaultSellPrice - profitAmount)))
        }

        // ── Priority D: default wholesale/retail ratio fallback ──────────────────────────
        val rawRetail    = profile.defaultRetailPrice
        val rawWholesale = profile.defaultWholesalePrice
        // The ratio is used only when wholesale is below retail. For example, retail 20 and
        // wholesale 15 give a ratio of 0.75, so a sell price of 40 costs 30.
        if (rawRetail > 0 && rawWholesale > 0 && rawWholesale < rawRetail) {
            val ratio = rawWholesale / rawRetail
            return Pair(defaultSellPrice, maxOf(0.0, round2(defaultSellPrice * ratio)))
        }

        // No rule matched, so the cost equals the sell price and leaves no margin.
        return Pair(defaultSellPrice, defaultSellPrice)
    }

    private fun recalculateCost() {
        // A non-numeric count becomes 0, so every total shows as zero.
        val count = binding.inputCount.text.toString().toIntOrNull() ?: 0

        // Resolve actual POS pricing if a profile is selected
        val selectedPosProfile = filteredPosProfiles.find { it.id == selectedPosProfileId }
            ?: allPosProfiles.find { it.id == selectedPosProfileId }

        val (_, resolvedCostPrice) = resolvePosPricing(selectedPosProfile)
        // A zero cost, which a null profile always yields, is treated as "no POS price" and falls
        // through to the manual or plan cost.
        val unitPrice = if (selectedPosProfile != null && resolvedCostPrice > 0.0) {
            // ── POS API path: use profit % or computed cost ─────────────────
            binding.tvCostSourceBadge.visibility = View.VISIBLE
            binding.tvCostSourceBadge.text = getString(
                R.string.voucher_cost_pos_source_fmt,
                selectedPosProfile.name,
                "${formatAmount(resolvedCostPrice)} $currencySymbol"
            )
            resolvedCostPrice
        } else {
            // ── Fallback: admin plan prices or manual value ────────────────
            binding.tvCostSourceBadge.visibility = View.GONE
            when (selectedType) {
                "recharge_only" -> binding.inputValue.text.toString().toDoubleOrNull() ?: 0.0
                "mac_creation", "user_creation", "recharge_and_activate" ->
                    resolvePlanAdminCost(plans.find { it.id == selectedPlanId })
                else -> 0.0
            }
        }

        val totalCost = count * unitPrice

        binding.tvTotalCost.text = formatAmount(totalCost)
        binding.tvCostBreakdown.text = getString(
            R.string.cost_breakdown_fmt,
            count.toString(), formatAmount(unitPrice), formatAmount(totalCost), currencySymbol
        )

        // إظهار الرصيد المتاح والمتبقي للمدير
        val selectedAdmin = admins.find { it.id == selectedAdminId }
        val availableBalance = selectedAdmin?.availableBalance
        val isSuperAdmin = selectedAdmin?.isSuperAdmin == true

        // Super admins, and admins without a known balance, get no balance lines.
        if (!isSuperAdmin && availableBalance != null) {
            val remaining = availableBalance - totalCost
            binding.tvAvailableBalance.visibility = View.VISIBLE
            binding.tvRemainingBalance.visibility = View.VISIBLE
            binding.tvAvailableBalance.text = getString(
                R.string.voucher_balance_available_fmt,
                "${formatAmount(availableBalance)} $currencySymbol"
            )
            // A shortfall shows a warning instead of a negative remaining balance.
            if (remaining < 0) {
                binding.tvRemainingBalance.text = getString(R.string.voucher_balance_insufficient)
                binding.tvRemainingBalance.setTextColor(
                    ContextCompat.getColor(this, R.color.status_error)
                )
            } else {
                binding.tvRemainingBalance.text = getString(
                    R.string.voucher_balance_after_fmt,
                    "${formatAmount(remaining)} $currencySymbol"
                )
                binding.tvRemainingBalance.setTextColor(
                    ContextCompat.getColor(this, R.color.status_success)
                )
            }
        } else {
            binding.tvAvailableBalance.visibility = View.GONE
            binding.tvRemainingBalance.visibility = View.GONE
        }
    }

}
