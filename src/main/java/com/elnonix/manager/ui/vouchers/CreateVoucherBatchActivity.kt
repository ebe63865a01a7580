package com.elnonix.manager.ui.vouchers

import android.content.res.ColorStateList
import android.graphics.Color
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.widget.ArrayAdapter

import com.elnonix.manager.R
import com.elnonix.manager.data.SessionManager
import com.elnonix.manager.data.models.AdminProfile
import com.elnonix.manager.data.models.NasDeviceItem
import com.elnonix.manager.data.models.ServicePlan
import com.elnonix.manager.data.models.VoucherPermissions
import com.elnonix.manager.data.models.VoucherPosProfileItem
import com.elnonix.manager.data.models.VoucherPreset
import com.elnonix.manager.data.models.VoucherTemplate
import com.elnonix.manager.databinding.ActivityCreateVoucherBatchBinding
import com.elnonix.manager.ui.base.BaseActivity
import com.google.android.material.chip.Chip

import java.util.Locale

class CreateVoucherBatchActivity : BaseActivity() {

    companion object {
        const val EXTRA_ADMIN_ID = "admin_id"
        const val EXTRA_CLONE_BATCH_JSON = "clone_batch_json"
        const val EXTRA_POS_PROFILE_ID = "pos_profile_id"
    }

    private lateinit var binding: ActivityCreateVoucherBatchBinding

    // POS colour palette: persisted key to chip stroke colour.
    private val paletteColors: List<Pair<String, String>> = listOf(
        "indigo" to "#6366F1",
        "emerald" to "#10B981",
        "amber" to "#F59E0B",
        "purple" to "#A855F7",
        "rose" to "#F43F5E",
        "cyan" to "#06B6D4",
        "sky" to "#0EA5E9",
    )
    private var selectedPosColor: String = "indigo"

    // ── Loaded data ──
    private var plans: List<ServicePlan> = emptyList()
    private var admins: List<AdminProfile> = emptyList()
    private var templates: List<VoucherTemplate> = emptyList()
    private var nasDevices: List<NasDeviceItem> = emptyList()
    private var allPosProfiles: List<VoucherPosProfileItem> = emptyList()
    private var filteredPosProfiles: List<VoucherPosProfileItem> = emptyList()
    private var presets: List<VoucherPreset> = mutableListOf()
    private var permissions: VoucherPermissions = VoucherPermissions()

    // ── Form state ──
    private var selectedType: String = "recharge_only"
    private var selectedPlanId: Int? = null
    private var selectedAdminId: Int? = null
    private var selectedTemplateId: Int? = null
    private var activePresetId: Int? = null
    private var selectedPosProfileId: Int? = null
    private val selectedNasIds: MutableSet<Int> = mutableSetOf()

    // ── Config ──
    private var defaultExpiresInDays: Int = 180
    private var nextSerialSuggested: String = "100001"
    private var absoluteMax: Int = 100_000
    private var recommendedMax: Int = 2_000
    private var currencySymbol: String = ""

    private var initialPosExtraApplied: Boolean = false
    private var cloneApplied: Boolean = false

    // ── Display ↔ API type mappers (set inside setupFormLogic) ──
    private val displayToApiTypeMap = mutableMapOf<String, String>()
    private val apiToDisplayTypeMap = mutableMapOf<String, String>()
    private val displayToApiUserTypeMap = mutableMapOf<String, String>()
    private val apiToDisplayUserTypeMap = mutableMapOf<String, String>()
    private val displayToApiPassOptionMap = mutableMapOf<String, String>()
    private val apiToDisplayPassOptionMap = mutableMapOf<String, String>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        currencySymbol = SessionManager.getCurrencySymbol()
        binding = ActivityCreateVoucherBatchBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // Refuse to open the form unless the admin may create at least
        // one kind of voucher or is a super admin.
        val canCreateAny = SessionManager.hasPermission("create recharge vouchers") ||
            SessionManager.hasPermission("create activation vouchers") ||
            SessionManager.hasPermission("create user creation vouchers") ||
            SessionManager.hasPermission("create mac creation vouchers") ||
            SessionManager.isSuperAdmin()
        if (!canCreateAny) {
            showAccessDeniedDialog()
            // Returning here skips toolbar, form and data setup, so nothing else on the screen is
            // initialised while the access-denied dialog shows.
            return
        }

        setSupportActionBar(binding.toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.title = getString(R.string.create_batch)

        // Adapters and defaults are installed before loadFormData runs, and the colour chips are
        // built from the current selectedPosColor.
        setupFormLogic()
        setupPosColorChips()
        setupListeners()
        loadFormData()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            // The up arrow closes the form without saving anything.
            finish()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    /** Builds one checkable chip per palette colour. */
    private fun setupPosColorChips() {
        binding.chipGroupPosColors.removeAllViews()
        paletteColors.forEach { (key, hex) ->
            val chip = Chip(this).apply {
                // Each chip needs its own id so the ChipGroup can track which one is checked.
                id = View.generateViewId()
                // Label is the key with its first letter capitalised.
                text = key.replaceFirstChar { it.titlecase(Locale.US) }
                tag = key
                isCheckable = true
                isChecked = (key == selectedPosColor)
                chipStrokeWidth = 2f
                // Color.parseColor throws on a malformed string, so every palette entry must be a
                // valid "#RRGGBB" value.
                chipStrokeColor = ColorStateList.valueOf(
                    Color.parseColor(hex)
                )
                setOnClickListener { selectedPosColor = key }
            }
            binding.chipGroupPosColors.addView(chip)
        }
    }

    /** Records the colour and checks the first chip tagged with it. */
    private fun selectPosColorChip(colorKey: String) {
        selectedPosColor = colorKey
        // Only the first chip whose tag equals the key is checked. For a key not in the palette,
        // selectedPosColor still changes but no chip is checked.
        for (i in 0 until binding.chipGroupPosColors.childCount) {
            val c = binding.chipGroupPosColors.getChildAt(i) as? Chip
            if (c != null && c.tag == colorKey) {
                c.isChecked = true
                return
            }
        }
    }

    private fun setupFormLogic() {
        val typeItemsDisplay = mutableListOf<String>()
        // Clearing first means a rerun reflects the current permissions and keeps no types the
        // admin has since lost.
        displayToApiTypeMap.clear()
        apiToDisplayTypeMap.clear()

        // Only offer the batch types the admin may create; a super admin
        // sees all four.
        val isSuper = SessionManager.isSuperAdmin()

        if (isSuper || SessionManager.hasPermission("create recharge vouchers")) {
            typeItemsDisplay.add(getString(R.string.recharge_cards))
            // The maps are keyed by the localised label. If two type strings translate to the same
            // text, the later mapping overwrites the earlier one.
            displayToApiTypeMap[getString(R.string.recharge_cards)] = "recharge_only"
            apiToDisplayTypeMap["recharge_only"] = getString(R.string.recharge_cards)
        }
        if (isSuper || SessionManager.hasPermission("create activation vouchers")) {
            typeItemsDisplay.add(getString(R.string.recharge_activate))
            displayToApiTypeMap[getString(R.string.recharge_activate)] = "recharge_and_activate"
            apiToDisplayTypeMap["recharge_and_activate"] = getString(R.string.recharge_activate)
        }
        if (isSuper || SessionManager.hasPermission("create user creation vouchers")) {
            typeItemsDisplay.add(getString(R.string.user_creation))
            displayToApiTypeMap[getString(R.string.user_creation)] = "user_creation"
            apiToDisplayTypeMap["user_creation"] = getString(R.string.user_creation)
        }
        if (isSuper || SessionManager.hasPermission("create mac creation vouchers")) {
            typeItemsDisplay.add(getString(R.string.mac_creation))
            displayToApiTypeMap[getString(R.string.mac_creation)] = "mac_creation"
            apiToDisplayTypeMap["mac_creation"] = getString(R.string.mac_creation)
        }

        binding.inputType.setAdapter(ArrayAdapter(this, android.R.layout.simple_dropdown_item_1line, typeItemsDisplay))
        // The type list is empty only when none of the four checks passed. In that case the
        // dropdown is left blank and selectedType keeps its default of "recharge_only".
        if (typeItemsDisplay.isNotEmpty()) {
            // Passing false sets the text without filtering the adapter, so the dropdown still
            // offers every option.
            binding.inputType.setText(typeItemsDisplay[0], false)
            // The map always holds the first label because both were added together, so the
            // "recharge_only" fallback only covers a missing entry.
            selectedType = displayToApiTypeMap[typeItemsDisplay[0]] ?: "recharge_only"
            updateVisibility(selectedType)
        }

        // User Type
        val userTypeDisplay = listOf(getString(R.string.type_numbers), getString(R.string.type_letters), getString(R.string.type_mixed))
        // These labels are overwritten rather than cleared on a rerun. Each of the three display
        // strings must be distinct, or a later entry replaces an earlier one.
        displayToApiUserTypeMap[userTypeDisplay[0]] = "numbers"; displayToApiUserTypeMap[userTypeDisplay[1]] = "letters"; displayToApiUserTypeMap[userTypeDisplay[2]] = "mixed"
        apiToDisplayUserTypeMap["numbers"] = userTypeDisplay[0]; apiToDisplayUserTypeMap["letters"] = userTypeDisplay[1]; apiToDisplayUserTypeMap["mixed"] = userTypeDisplay[2]
        binding.inputUsernameType.setAdapter(ArrayAdapter(this, android.R.layout.simple_dropdown_item_1line, userTypeDisplay))
        binding.inputUsernameType.setText(userTypeDisplay[0], false)

        // Password Option
        val passOptionDisplay = listOf(getString(R.string.pass_same), getString(R.string.pass_diff), getString(R.string.pass_none))
        displayToApiPassOptionMap[passOptionDisplay[0]] = "equals_username"; displayToApiPassOptionMap[passOptionDisplay[1]] = "different"; displayToApiPassOptionMap[passOptionDisplay[2]] = "no_password"
        apiToDisplayPassOptionMap["equals_username"] = passOptionDisplay[0]; apiToDisplayPassOptionMap["different"] = passOptionDisplay[1]; apiToDisplayPassOptionMap["no_password"] = passOptionDisplay[2]
        binding.inputPasswordOption.setAdapter(ArrayAdapter(this, android.R.layout.simple_dropdown_item_1line, passOptionDisplay))
        binding.inputPasswordOption.setText(passOptionDisplay[0], false)

        // Code Length
        val lengths = listOf("6", "8", "10", "12", "14", "16")
        binding.inputCodeLength.setAdapter(ArrayAdapter(this, android.R.layout.simple_dropdown_item_1line, lengths))
        // The default of "12" must be one of the listed lengths to match a dropdown entry.
        binding.inputCodeLength.setText("12", false)

    }

}
