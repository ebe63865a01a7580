/*
 * Drives the screen where an admin fills in and submits a voucher batch. It checks creation
 * permissions on entry, then loads plans, admins, templates, NAS devices, POS profiles and presets
 * from the API, and keeps a live cost and POS-margin preview as fields change. Selections are held
 * as ids in activity fields, such as selectedType, selectedPlanId, selectedAdminId and
 * selectedPosProfileId. Dropdown listeners, clone prefill and preset prefill all write these
 * fields, and buildBatchPayload reads them when a batch or preset is sent. setupFormLogic must run
 * before loadFormData, because the clone, preset and initial-POS steps translate API values
 * through the display maps it fills. Prices flow from resolvePosPricing into both the POS summary
 * card and recalculateCost, so any change to type, plan, admin, profile or quantity calls both
 * again.
 */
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

import android.content.Intent
import android.graphics.drawable.ColorDrawable
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import com.elnonix.manager.data.api.ApiClient
import com.elnonix.manager.data.models.VoucherBatch
import com.google.android.material.button.MaterialButton
import com.google.android.material.card.MaterialCardView
import com.google.android.material.chip.ChipGroup
import com.google.android.material.switchmaterial.SwitchMaterial
import com.google.android.material.textfield.TextInputEditText
import com.google.gson.Gson
import kotlinx.coroutines.launch
import org.json.JSONObject

/**
 * Form state lives in plain fields, and onCreate always reloads it from the API. The loaded lists
 * are replaced wholesale by loadFormData, while presets is mutated in place.
 */
class CreateVoucherBatchActivity : BaseActivity() {

    /**
     * Intent extra keys accepted by this screen. The clone extra is read through its constant. The
     * admin and POS ids are read in applyInitialPosExtraIfPresent by the same literal strings, and
     * only positive values count.
     */
    companion object {
        const val EXTRA_ADMIN_ID = "admin_id"
        /**
         * Holds a VoucherBatch serialised with Gson. JSON that fails to parse is dropped without a
         * message, and the form keeps its defaults.
         */
        const val EXTRA_CLONE_BATCH_JSON = "clone_batch_json"
        const val EXTRA_POS_PROFILE_ID = "pos_profile_id"
    }

    /**
     * Inflated in onCreate before the permission check, so the access-denied path still has a
     * content view behind its dialog.
     */
    lateinit var binding: ActivityCreateVoucherBatchBinding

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
    /**
     * Holds a palette key, not a colour value. Chip clicks and selectPosColorChip write it, and it
     * is sent as pos_color only while the POS switch is on.
     */
    private var selectedPosColor: String = "indigo"

    // ── Loaded data ──
    private var plans: List<ServicePlan> = emptyList()
    /**
     * Admins the batch can be created for. The dropdown shows only when there are two or more, and
     * the cost panel reads balances from here.
     */
    private var admins: List<AdminProfile> = emptyList()
    private var templates: List<VoucherTemplate> = emptyList()
    private var nasDevices: List<NasDeviceItem> = emptyList()
    /**
     * Every POS profile returned by the API. It serves as a second lookup when the selected id is
     * missing from the filtered list.
     */
    private var allPosProfiles: List<VoucherPosProfileItem> = emptyList()
    /**
     * Profiles of the selected admin, or all profiles when no admin is selected. The POS dropdown
     * lists them after a leading "none" item, so dropdown position p maps to index p - 1 here.
     */
    private var filteredPosProfiles: List<VoucherPosProfileItem> = emptyList()
    /**
     * Mutable so refreshPresetsList can swap its contents in place.
     */
    private var presets: MutableList<VoucherPreset> = mutableListOf()
    /**
     * Gates the presets card, the save-as-preset button, quick generate and the manage actions. It
     * is replaced by the server's object, or by a default instance when the server sends none.
     */
    private var permissions: VoucherPermissions = VoucherPermissions()

    // ── Form state ──
    private var selectedType: String = "recharge_only"
    /**
     * Ids of the chosen plan, admin and template, not dropdown positions. Null means nothing is
     * chosen, and buildBatchPayload then leaves the matching key out.
     */
    private var selectedPlanId: Int? = null
    private var selectedAdminId: Int? = null
    private var selectedTemplateId: Int? = null
    /**
     * Set by applyPreset. It decides which preset card is highlighted and is sent as preset_id
     * when a batch (not a preset) is built.
     */
    var activePresetId: Int? = null
    /**
     * refreshPosProfilesDropdown resets this to null whenever the id is not among the selected
     * admin's profiles.
     */
    private var selectedPosProfileId: Int? = null
    /**
     * Empty means no NAS restriction: the summary shows the "all allowed" text, and
     * allowed_nas_device_ids is left out of the payload.
     */
    private val selectedNasIds: MutableSet<Int> = mutableSetOf()

    // ── Config ──
    private var defaultExpiresInDays: Int = 180
    /**
     * Kept as a String so a zero-padded serial start keeps its leading zeros. It is reused when a
     * clone resets the serial start and when the start field is blank in the preview.
     */
    private var nextSerialSuggested: String = "100001"
    /**
     * Upper bound that createBatch enforces on the count field. The server's value replaces this
     * default.
     */
    private var absoluteMax: Int = 100_000
    private var recommendedMax: Int = 2_000
    /**
     * Filled from the session in onCreate, and replaced in loadFormData if the server sends a
     * non-blank symbol. It is appended after every formatted amount.
     */
    private var currencySymbol: String = ""

    /**
     * These flags make the intent-driven prefill run at most once per activity instance.
     * clonePrefillDone also suppresses the POS extra, so a clone wins when both extras are
     * present.
     */
    private var initialPosExtraApplied: Boolean = false
    private var clonePrefillDone: Boolean = false

    // ── Display ↔ API type mappers (set inside setupFormLogic) ──
    private val displayToApiTypeMap = mutableMapOf<String, String>()
    /**
     * Holds only the permitted types. Looking up a type the admin may not create returns null, and
     * the clone or preset then leaves the current type untouched.
     */
    private val apiToDisplayTypeMap = mutableMapOf<String, String>()
    /**
     * The user-type and password-option maps are filled by list position in setupFormLogic. A
     * label that is not a key falls back to numbers and equals_username in buildBatchPayload.
     */
    private val displayToApiUserTypeMap = mutableMapOf<String, String>()
    private val apiToDisplayUserTypeMap = mutableMapOf<String, String>()
    private val displayToApiPassOptionMap = mutableMapOf<String, String>()
    private val apiToDisplayPassOptionMap = mutableMapOf<String, String>()

    /**
     * savedInstanceState is not read, so a recreated activity reloads everything from the API.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Read early so amounts formatted before the server answers still carry a symbol.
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
        // Returning here skips the toolbar, listeners and loading entirely. The dialog's button
        // then finishes the activity.
        if (!canCreateAny) {
            showAccessDeniedDialog()
            return
        }

        setSupportActionBar(binding.toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.title = getString(R.string.create_batch)

        // The dropdown maps are built before listeners are attached and before the asynchronous
        // load, because its prefill steps look values up in those maps.
        setupFormLogic()
        setupPosColorChips()
        setupListeners()
        loadFormData()
    }

    /**
     * The toolbar up arrow just finishes, without saving the form contents.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            finish()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    /** Builds one checkable chip per palette colour. */
    private fun setupPosColorChips() {
        // Cleared first so a second call does not stack duplicate chips.
        binding.chipGroupPosColors.removeAllViews()
        paletteColors.forEach { (key, hex) ->
            val chip = Chip(this).apply {
                id = View.generateViewId()
                // Label is the key with its first letter capitalised.
                text = key.replaceFirstChar { it.titlecase(Locale.US) }
                // selectPosColorChip matches chips by this tag.
                tag = key
                isCheckable = true
                isChecked = (key == selectedPosColor)
                chipStrokeWidth = 2f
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
        // Stored even when no chip carries this key. For example, a preset with an unknown colour
        // keeps that key here, leaves the chips as they were, and sends the key as pos_color.
        selectedPosColor = colorKey
        for (i in 0 until binding.chipGroupPosColors.childCount) {
            val c = binding.chipGroupPosColors.getChildAt(i) as? Chip
            if (c != null && c.tag == colorKey) {
                c.isChecked = true
                return
            }
        }
    }

    /**
     * Builds every dropdown whose items are fixed locally. It needs no server data, so it can run
     * before loadFormData.
     */
    private fun setupFormLogic() {
        val typeItemsDisplay = mutableListOf<String>()
        // Cleared because each call rebuilds the type options from the current permissions.
        displayToApiTypeMap.clear()
        apiToDisplayTypeMap.clear()

        // Only offer the batch types the admin may create; a super admin
        // sees all four.
        val isSuper = SessionManager.isSuperAdmin()

        // Each permitted type adds its label to the list and to both maps, keeping all three in
        // step. Labels come from string resources, so the map keys follow the device language.
        if (isSuper || SessionManager.hasPermission("create recharge vouchers")) {
            typeItemsDisplay.add(getString(R.string.recharge_cards))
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
        // onCreate reaches this only when at least one of these checks passes, so the list has an
        // entry. The first permitted type becomes the default: an admin with only activation
        // rights starts on recharge_and_activate.
        if (typeItemsDisplay.isNotEmpty()) {
            binding.inputType.setText(typeItemsDisplay[0], false)
            selectedType = displayToApiTypeMap[typeItemsDisplay[0]] ?: "recharge_only"
            updateVisibility(selectedType)
        }

        // User Type
        val userTypeDisplay = listOf(getString(R.string.type_numbers), getString(R.string.type_letters), getString(R.string.type_mixed))
        // Filled by position in userTypeDisplay, so reordering that list requires reordering these
        // assignments to match.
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
        // The default of 12 matches the fallback buildBatchPayload uses when this field does not
        // parse.
        binding.inputCodeLength.setText("12", false)

    }

    /**
     * Wires every input so that a change to type, plan, admin, POS profile, quantity or value
     * refreshes the POS summary and the cost panel.
     */
    private fun setupListeners() {
        binding.inputType.setOnItemClickListener { _, _, pos, _ ->
            val displayValue = binding.inputType.adapter.getItem(pos) as String
            // The adapter item is a display label. Labels not found in the map default to
            // recharge_only.
            val newType = displayToApiTypeMap[displayValue] ?: "recharge_only"
            selectedType = newType
            
            // Visibility comes first, then summary and cost, since the latter two read
            // selectedType, which is already updated.
            updateVisibility(newType)
            updatePosProfilePricingSummary()
            recalculateCost()
        }

        binding.inputServicePlan.setOnItemClickListener { _, _, pos, _ ->
            if (pos in plans.indices) {
                // Positions match plans because loadFormData builds this adapter from plans in the
                // same order.
                selectedPlanId = plans[pos].id
                // The plan feeds the POS defaults (card price and the distributor name suffix), so
                // they are refreshed before the cost.
                applySelectedPosProfileDefaults()
                recalculateCost()
            }
        }

        binding.inputTemplate.setOnItemClickListener { _, _, pos, _ ->
            if (pos in templates.indices) {
                selectedTemplateId = templates[pos].id
            }
        }

        binding.inputAdmin.setOnItemClickListener { _, _, pos, _ ->
            if (pos in admins.indices) {
                selectedAdminId = admins[pos].id
                // A new admin changes which POS profiles qualify. The refresh drops the selected
                // profile if it belongs to another admin.
                refreshPosProfilesDropdown()
                recalculateCost()
            }
        }

        // Position 0 is the "none" item. Any other position p reads filteredPosProfiles[p - 1],
        // and getOrNull turns an out-of-range position into no selection.
        binding.inputPosProfile.setOnItemClickListener { _, _, pos, _ ->
            selectedPosProfileId = if (pos == 0) null else filteredPosProfiles.getOrNull(pos - 1)?.id
            applySelectedPosProfileDefaults()
            recalculateCost()
        }

        // One watcher is shared by the count, value and both serial fields. It fires on every
        // keystroke, so each refresh recomputes from the current field text.
        val watcher = object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                updatePosProfilePricingSummary()
                recalculateCost()
                updateSerialPreview()
            }
            override fun afterTextChanged(s: Editable?) {}
        }
        // The count drives the POS totals, the cost and the serial range end. The value matters
        // only for recharge_only pricing.
        binding.inputCount.addTextChangedListener(watcher)
        binding.inputValue.addTextChangedListener(watcher)
        binding.inputSerialPrefix.addTextChangedListener(watcher)
        binding.inputSerialStart.addTextChangedListener(watcher)

        binding.inputPresetSearch.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                renderPresetsBar(s?.toString() ?: "")
            }
            override fun afterTextChanged(s: Editable?) {}
        })

        // Turning the switch off also hides the preview through updateSerialPreview, and
        // buildBatchPayload then omits both serial keys.
        binding.switchEnableSerial.setOnCheckedChangeListener { _, checked ->
            binding.layoutSerialInputs.visibility = if (checked) View.VISIBLE else View.GONE
            updateSerialPreview()
        }

        binding.switchCustomSpeed.setOnCheckedChangeListener { _, checked ->
            binding.layoutCustomSpeed.visibility = if (checked) View.VISIBLE else View.GONE
        }

        binding.switchPosEnabled.setOnCheckedChangeListener { _, checked ->
            binding.layoutPosInputs.visibility = if (checked) View.VISIBLE else View.GONE
        }

        // Only the auto-debt notice depends on this switch, so only the summary is refreshed.
        binding.switchAutoDebt.setOnCheckedChangeListener { _, _ ->
            updatePosProfilePricingSummary()
        }

        binding.btnManagePosProfiles.setOnClickListener {
            startActivity(Intent(this, com.elnonix.manager.ui.vouchers.ManageVoucherPosActivity::class.java))
        }

        binding.btnSelectNasDevices.setOnClickListener {
            showNasPickerDialog()
        }

        binding.btnSaveAsPreset.setOnClickListener {
            // Null means a new preset. The long-press edit action passes the preset being edited
            // instead.
            showSavePresetDialog(null)
        }

        binding.btnCreate.setOnClickListener {
            createBatch()
        }
    }

    /**
     * Hides the plan, value and user-option groups, then shows the ones the type needs. For
     * example, mac_creation shows plan and user options but hides sessions and MAC lock. An
     * unknown type leaves all three groups hidden.
     */
    private fun updateVisibility(apiType: String) {
        // Reset all
        binding.layoutPlan.visibility = View.GONE
        binding.layoutValue.visibility = View.GONE
        binding.layoutUserOptions.visibility = View.GONE

        when (apiType) {
            "recharge_only" -> {
                binding.layoutValue.visibility = View.VISIBLE
            }
            "user_creation" -> {
                binding.layoutPlan.visibility = View.VISIBLE
                binding.layoutUserOptions.visibility = View.VISIBLE
                binding.inputSessions.visibility = View.VISIBLE
                binding.switchMacLock.visibility = View.VISIBLE
            }
            "mac_creation" -> {
                binding.layoutPlan.visibility = View.VISIBLE
                binding.layoutUserOptions.visibility = View.VISIBLE
                binding.inputSessions.visibility = View.GONE
                binding.switchMacLock.visibility = View.GONE
            }
            "recharge_and_activate" -> {
                binding.layoutPlan.visibility = View.VISIBLE
            }
        }
    }

    /**
     * Loads the voucher creation form data from the server and fills the form fields,
     * the template, plan and admin dropdowns, and the presets and cost views.
     */
    private fun loadFormData() {
        // Runs on lifecycleScope, so it is cancelled with the activity, and the view updates after
        // the call run on the main thread.
        lifecycleScope.launch {
            try {
                val response = ApiClient.api.getVoucherCreateData()
                // A failed response or an empty body returns without any message, leaving the
                // field defaults in place. Only thrown exceptions reach the toast.
                if (!response.isSuccessful) return@launch
                val data = response.body() ?: return@launch

                plans = data.plans
                // Nullable lists fall back to empty, and config values fall back to the same
                // defaults their fields start with.
                admins = data.admins ?: emptyList()
                templates = data.templates
                nasDevices = data.nasDevices ?: emptyList()
                allPosProfiles = data.posProfiles ?: emptyList()
                presets = (data.presets ?: emptyList()).toMutableList()
                permissions = data.permissions ?: VoucherPermissions()
                defaultExpiresInDays = data.defaultExpiresInDays ?: 180
                nextSerialSuggested = data.nextSerial ?: "100001"
                absoluteMax = data.absoluteMax ?: 100000
                recommendedMax = data.recommendedMax ?: 2000
                // A blank symbol from the server counts as missing.
                currencySymbol = data.currencySymbol?.takeIf { it.isNotBlank() }
                    ?: SessionManager.getCurrencySymbol()

                binding.tvCurrency.text = " $currencySymbol"
                binding.inputExpiresIn.setText(defaultExpiresInDays.toString())
                // The serial start is overwritten with the server's suggestion, which also feeds
                // the preview whenever this field is blank.
                binding.inputSerialStart.setText(nextSerialSuggested)

                val tplNames = templates.map { it.name }
                binding.inputTemplate.setAdapter(ArrayAdapter(this@CreateVoucherBatchActivity, android.R.layout.simple_dropdown_item_1line, tplNames))
                // The first template is preselected, so template_id is present whenever any
                // template exists.
                if (templates.isNotEmpty()) {
                    binding.inputTemplate.setText(templates[0].name, false)
                    selectedTemplateId = templates[0].id
                }

                // Each label is the plan name followed by its price to two decimals and the symbol
                // in brackets. Clone and preset prefill rebuild this exact format so the set text
                // matches an adapter item.
                val planNames = plans.map { "${it.name} (${formatAmount(it.price)} $currencySymbol)" }
                binding.inputServicePlan.setAdapter(ArrayAdapter(this@CreateVoucherBatchActivity, android.R.layout.simple_dropdown_item_1line, planNames))
                if (plans.isNotEmpty()) {
                    binding.inputServicePlan.setText(planNames[0], false)
                    selectedPlanId = plans[0].id
                }

                // The admin dropdown appears only when there is a choice. The current admin is
                // preselected if listed; otherwise the first admin is.
                if (admins.size > 1) {
                    binding.layoutAdmin.visibility = View.VISIBLE
                    val adminNames = admins.map { "${it.name} (${it.username})" }
                    binding.inputAdmin.setAdapter(ArrayAdapter(this@CreateVoucherBatchActivity, android.R.layout.simple_dropdown_item_1line, adminNames))
                    val currentAdmin = admins.firstOrNull { it.id == data.currentAdminId } ?: admins[0]
                    binding.inputAdmin.setText("${currentAdmin.name} (${currentAdmin.username})", false)
                    selectedAdminId = currentAdmin.id
                } else {
                    binding.layoutAdmin.visibility = View.GONE
                    // With one admin or none, no dropdown is shown. The id comes from the response
                    // or, failing that, from the only admin. It may stay null, in which case POS
                    // profiles are not filtered.
                    selectedAdminId = data.currentAdminId ?: admins.firstOrNull()?.id
                }

                // The presets card needs view permission, and the save button needs manage
                // permission.
                binding.cardPresets.visibility = if (permissions.viewPresets) View.VISIBLE else View.GONE
                binding.btnSaveAsPreset.visibility = if (permissions.managePresets) View.VISIBLE else View.GONE

                // Needs selectedAdminId, set above, to filter the profiles.
                refreshPosProfilesDropdown()
                renderPresetsBar(binding.inputPresetSearch.text?.toString() ?: "")
                // Clone prefill runs after all lists and dropdowns exist, because it looks up
                // admins, templates and plans by id.
                applyCloneExtraIfPresent()
                // clonePrefillDone is read after the clone step, so the initial POS extra is applied
                // only when no clone was.
                if (!clonePrefillDone) applyInitialPosExtraIfPresent()
                // These run after the prefill steps, which may have changed the NAS ids and serial
                // fields.
                updateNasSummaryText()
                updateSerialPreview()

                // Runs last, so the cost reflects whatever type, plan, admin and profile the
                // prefill chose.
                recalculateCost()
            } catch (e: Exception) {
                // Network or parse exceptions show the message but leave the form with its
                // defaults.
                Toast.makeText(this@CreateVoucherBatchActivity, "Error: ${e.localizedMessage}", Toast.LENGTH_SHORT).show()
            }
        }
    }

    /**
     * Fills the form from a batch passed in as JSON. Each field is copied only when the source has
     * it and, for ids, only when the referenced item exists in the loaded lists.
     */
    private fun applyCloneExtraIfPresent() {
        // The flag is set only after parsing succeeds, so a missing or malformed extra leaves the
        // POS extra free to apply.
        if (clonePrefillDone) return

        val json = intent.getStringExtra(EXTRA_CLONE_BATCH_JSON) ?: return
        val source = runCatching { Gson().fromJson(json, VoucherBatch::class.java) }.getOrNull() ?: return

        clonePrefillDone = true
        val details = source.details

        // Admin
        source.adminId?.let { adminId ->
            admins.firstOrNull { it.id == adminId }?.let {
                // Admins not in the loaded list are ignored, so the selection made by loadFormData
                // stays.
                selectedAdminId = it.id
                binding.inputAdmin.setText("${it.name} (${it.username})", false)
            }
        }

        // Batch type: legacy short names map to the current API values
        val apiTypeValue = when (source.type) {
            "recharge" -> "recharge_only"
            "mac" -> "mac_creation"
            "user" -> "user_creation"
            "activation" -> "recharge_and_activate"
            else -> source.type
        }

        // If the user may not create this type, the type and the visible sections stay at the
        // default.
        apiToDisplayTypeMap[apiTypeValue]?.let { displayLabel ->
            selectedType = apiTypeValue
            binding.inputType.setText(displayLabel, false)
            updateVisibility(selectedType)
        }

        // A zero or negative count is not copied, so the field keeps its current text.
        if (source.totalCount > 0) {
            binding.inputCount.setText(source.totalCount.toString())
        }

        if (!source.name.isNullOrBlank()) {
            // The copy gets the source name plus a suffix.
            binding.inputBatchName.setText("${source.name} (Copy)")
        }

        // Template and service plan
        details?.templateId?.let { templateId ->
            templates.firstOrNull { it.id == templateId }?.let {
                selectedTemplateId = it.id
                binding.inputTemplate.setText(it.name, false)
            }
        }

        (details?.servicePlanId ?: source.servicePlan?.id)?.let { servicePlanId ->
            plans.firstOrNull { it.id == servicePlanId }?.let {
                // details.servicePlanId wins over the nested servicePlan, and the label is rebuilt
                // in the dropdown's format.
                selectedPlanId = it.id
                binding.inputServicePlan.setText("${it.name} (${formatAmount(it.price)} $currencySymbol)", false)
            }
        }

        // Takes the first non-null of displayValue, value and the batch's rechargeValue. Zero or
        // negative values leave the field unchanged.
        val sourceRechargeValue = details?.displayValue ?: details?.value ?: source.rechargeValue

        if (sourceRechargeValue != null && sourceRechargeValue > 0.0) {
            binding.inputValue.setText(formatAmount(sourceRechargeValue))
        }

        // Unlike most fields, expiry is always rewritten, falling back to defaultExpiresInDays.
        binding.inputExpiresIn.setText((details?.expiresInDays ?: source.expiresInDays ?: defaultExpiresInDays).toString())

        details?.codeLength?.let { binding.inputCodeLength.setText(it.toString(), false) }
        details?.codePrefix?.let { binding.inputCodePrefix.setText(it) }

        details?.let {
            binding.switchEnableSerial.isChecked = it.enableSerial
            binding.inputSerialPrefix.setText(it.serialPrefix.orEmpty())
            // The serial prefix is copied, but the start is reset to the server's suggestion, so
            // the clone continues numbering instead of repeating the source range.
            binding.inputSerialStart.setText(nextSerialSuggested)
        }

        details?.usernameType?.let { userTypeApi ->
            apiToDisplayUserTypeMap[userTypeApi]?.let { display ->
                binding.inputUsernameType.setText(display, false)
            }
        }
        details?.usernameLength?.let { binding.inputUsernameLength.setText(it.toString()) }
        details?.usernamePrefix?.let { binding.inputUsernamePrefix.setText(it) }
        details?.passwordOption?.let { passOptionApi ->
            apiToDisplayPassOptionMap[passOptionApi]?.let { display ->
                binding.inputPasswordOption.setText(display, false)
            }
        }

        // Floored at 1, so a source with 0 sessions becomes 1.
        binding.inputSessions.setText((details?.simultaneousSessions ?: source.simultaneousSessions).coerceAtLeast(1).toString())

        binding.switchMacLock.isChecked = details?.macLockEnabled ?: source.macLockEnabled
        binding.switchFupRelogin.isChecked = details?.allowFupRelogin ?: source.allowFupRelogin

        // Replaced, not merged: a source without NAS ids ends up with no restriction.
        selectedNasIds.clear()
        details?.allowedNasDeviceIds?.let { selectedNasIds.addAll(it) }
        updateNasSummaryText()

        details?.let {
            binding.switchCustomSpeed.isChecked = it.customSpeedEnabled
            binding.switchAllowSpeedCustomization.isChecked = it.allowSpeedCustomization
            binding.inputMaxSpeedIncrease.setText((it.maxSpeedIncreasePct ?: 0).toString())
            binding.inputMaxSpeedDecrease.setText((it.maxSpeedDecreasePct ?: 0).toString())
            it.mediaSpeedLimitKbpsOverride?.let { media ->
                binding.inputMediaSpeedLimit.setText(media.toString())
            }
        }

        binding.switchPosEnabled.isChecked = source.isPosEnabled
        binding.switchAutoDebt.isChecked = source.isAutoDebtEnabled
        selectPosColorChip(source.posColor ?: "indigo")
        // The refresh that follows drops this id if the profile is not among the selected admin's
        // profiles.
        selectedPosProfileId = source.voucherPosProfileId
        refreshPosProfilesDropdown()

        if (!source.posName.isNullOrBlank()) binding.inputPosName.setText(source.posName)
        val posPrice = source.posPrice
        if (posPrice != null && posPrice > 0.0) binding.inputPosPrice.setText(formatAmount(posPrice))

        // Fills only empty POS price and name fields, so the values copied just above take
        // precedence over profile defaults.
        applySelectedPosProfileDefaults()

        Toast.makeText(this, R.string.clone_batch_loaded_toast, Toast.LENGTH_SHORT).show()
    }

    /**
     * Preselects a POS profile passed by id. It runs only when no clone was applied.
     */
    private fun applyInitialPosExtraIfPresent() {
    if (initialPosExtraApplied) return
    val posId = intent.getIntExtra("pos_profile_id", -1)
    // A missing extra reads as -1 and is ignored, as is zero.
    if (posId <= 0) return
    // The id must match a loaded profile; otherwise nothing is applied and the flag stays false.
    val pos = allPosProfiles.find { it.id == posId } ?: return
    initialPosExtraApplied = true
    // Admin comes from the intent extra, or else from the POS profile itself
    val adminId = intent.getIntExtra("admin_id", -1).takeIf { it > 0 } ?: pos.adminId
    if (adminId != null) {
        val admin = admins.find { it.id == adminId }
        // An admin id not in the loaded list leaves the current admin, which then decides the
        // profile filter below.
        if (admin != null) {
            selectedAdminId = admin.id
            binding.inputAdmin.setText("${admin.name} (${admin.username})", false)
        }
    }
    selectedPosProfileId = pos.id
    // If the admin chosen above does not own this profile, the refresh clears the selection again.
    refreshPosProfilesDropdown()
    applySelectedPosProfileDefaults()
}

    /**
     * A blank or missing phone shows as ---, giving for example "Shop A (---)". The same labels
     * are used for the list items and the selected text, so they match.
     */
    private fun formatPosDropdownLabel(profile: VoucherPosProfileItem): String {
        val phone = profile.phone?.takeIf { it.isNotBlank() } ?: "---"
        return "${profile.name} ($phone)"
    }

    private fun refreshPosProfilesDropdown() {
        // No selected admin means no filtering.
        filteredPosProfiles = selectedAdminId?.let { aid ->
            allPosProfiles.filter { it.adminId == aid }
        } ?: allPosProfiles

        // The "none" entry comes first, which creates the one-position offset that the dropdown
        // listener undoes.
        val posItems = mutableListOf(getString(R.string.voucher_pos_none_option))
        posItems.addAll(filteredPosProfiles.map { formatPosDropdownLabel(it) })
        binding.inputPosProfile.setAdapter(ArrayAdapter(this, android.R.layout.simple_dropdown_item_1line, posItems))

        // A selection not found here, such as a profile of the previous admin, is cleared and the
        // dropdown shows "none".
        val selectedPos = filteredPosProfiles.find { it.id == selectedPosProfileId }
        if (selectedPos != null) {
            binding.inputPosProfile.setText(formatPosDropdownLabel(selectedPos), false)
        } else {
            selectedPosProfileId = null
            binding.inputPosProfile.setText(posItems[0], false)
        }
        updatePosProfilePricingSummary()
    }

    /**
     * Seeds the POS price and distributor name from the selected profile without overwriting
     * anything already typed.
     */
    private fun applySelectedPosProfileDefaults() {
        // Looks in the admin's list first, then in all profiles.
        val selectedPos = filteredPosProfiles.find { it.id == selectedPosProfileId }
            ?: allPosProfiles.find { it.id == selectedPosProfileId }
        if (selectedPos == null) {
            // With no profile, the auto-debt switch is forced off, matching buildBatchPayload,
            // which sends auto-debt only alongside a profile id.
            binding.switchAutoDebt.isChecked = false
            updatePosProfilePricingSummary()
            return
        }

        val (localPrice, adminCost) = resolvePosPricing(selectedPos)

        val currentPrice = binding.inputPosPrice.text?.toString()?.toDoubleOrNull()
        // Fills the price only when the field is empty, unparseable or not positive, preferring
        // the retail price over the cost. Retail 0 and cost 8 give 8.00; if the cost is also 0,
        // the field is left alone.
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
        // The default name joins profile and plan, for example "Shop A - Gold". It is set only
        // when a plan with a non-blank name is selected.
        if (currentDistributorName.isBlank()) {
            val planName = plans.find { it.id == selectedPlanId }?.name
            if (!planName.isNullOrBlank()) {
                binding.inputPosName.setText("${selectedPos.name} - $planName")
            }
        }
        updatePosProfilePricingSummary()
    }

    /**
     * Shows one of two views: a plan-level pricing hint when no profile is selected, or the full
     * per-profile breakdown when one is.
     */
    private fun updatePosProfilePricingSummary() {
        val selectedPos = filteredPosProfiles.find { it.id == selectedPosProfileId }
            ?: allPosProfiles.find { it.id == selectedPosProfileId }
        binding.layoutPosDistributorDetails.visibility = if (selectedPos != null) View.VISIBLE else View.GONE

        // The hint appears only for plan-based types whose plan has a positive minimum POS price.
        // It lists the admin cost, the retail price and that minimum.
        if (selectedPos == null) {
            binding.tvPosLinkedBanner.visibility = View.GONE
            binding.tvPosAutoDebtNotice.visibility = View.GONE
            val selectedPlan = plans.firstOrNull { it.id == selectedPlanId }
            val minPosPrice = resolvePlanMinPosPrice(selectedPlan)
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

        // Example: retail 10.00 and cost 8.00 give 2.00 profit per card and a 20.0% badge. With
        // quantity 5, the totals are 40.00 supply and 10.00 profit.
        val (localPrice, adminCost) = resolvePosPricing(selectedPos)
        // A cost above retail clamps profit to 0, which also hides the badge. round2 scales by 100
        // and uses Math.rint, which rounds halves to even, so 1.125 becomes 1.12.
        val profitPerCard = maxOf(0.0, round2(localPrice - adminCost))
        val profitPct = if (localPrice > 0.0) (profitPerCard / localPrice) * 100.0 else 0.0
        // A blank or non-numeric quantity counts as 1 here, while recalculateCost treats it as 0.
        val qty = binding.inputCount.text?.toString()?.toIntOrNull()?.coerceAtLeast(1) ?: 1
        val totalSupply = round2(adminCost * qty)
        val totalProfit = round2(profitPerCard * qty)

        binding.tvPosLinkedBanner.visibility = View.VISIBLE
        binding.tvPosLinkedBanner.text = getString(
            R.string.voucher_pos_linked_banner_fmt,
            selectedPos.name,
            "${formatAmount(adminCost)} $currencySymbol"
        )
        // The plan-level hint is hidden while a profile is linked, because the breakdown replaces
        // it.
        binding.tvPosPricingSummary.visibility = View.GONE

        binding.tvPosRetailPrice.text = "${formatAmount(localPrice)} $currencySymbol"
        binding.tvPosWholesalePrice.text = "${formatAmount(adminCost)} $currencySymbol"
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

    /**
     * Shows the first and last serial the batch would get, from the same fields buildBatchPayload
     * sends.
     */
    private fun updateSerialPreview() {
        if (!binding.switchEnableSerial.isChecked) {
            binding.tvSerialRangePreview.visibility = android.view.View.GONE
            return
        }
        val prefix = binding.inputSerialPrefix.text?.toString()?.trim().orEmpty()
        val rawStart = binding.inputSerialStart.text?.toString()?.trim().orEmpty()
        // A blank start uses the server's suggestion, and non-numeric text falls back to 100001
        // for the arithmetic.
        val start = if (rawStart.isBlank()) nextSerialSuggested else rawStart
        val startLong = start.toLongOrNull() ?: 100001L
        val qty = (binding.inputCount.text?.toString()?.toIntOrNull() ?: 1)
            .coerceAtLeast(1)
        // The end is start + quantity - 1. For example, start 100001 with quantity 50 ends at
        // 100050.
        val endLong = startLong + qty - 1

        // Keep the width of a zero-padded start serial for both ends of the range
        val pad = if (start.length > 1 && start.startsWith("0")) start.length else 0
        // Keeps a zero-padded start's width: start "000123" with quantity 3 and prefix "A-" gives
        // A-000123 to A-000125. padStart never truncates, so 0999 with 2 cards ends at 1000.
        val startStr = if (pad > 0) prefix + startLong.toString().padStart(pad, '0') else prefix + startLong
        val endStr = if (pad > 0) prefix + endLong.toString().padStart(pad, '0') else prefix + endLong

        binding.tvSerialRangePreview.visibility = android.view.View.VISIBLE
        binding.tvSerialRangePreview.text = getString(
            R.string.voucher_serial_range_preview_fmt,
            startStr,
            endStr
        )
    }

    /**
     * Lets the admin limit the batch to chosen NAS devices. With no devices loaded there is
     * nothing to pick, so only the "all allowed" message appears.
     */
    private fun showNasPickerDialog() {
        if (nasDevices.isEmpty()) {
            Toast.makeText(this, R.string.voucher_nas_all_allowed, Toast.LENGTH_SHORT).show()
            return
        }

        val names = nasDevices.map {
            if (!it.ipAddress.isNullOrBlank()) "${it.name} (${it.ipAddress})" else it.name
        }.toTypedArray()
        // Working copy: dialog ticks update this array, and selectedNasIds changes only on Save.
        // Cancel discards the copy.
        val checked = nasDevices.map { selectedNasIds.contains(it.id) }.toBooleanArray()

        AlertDialog.Builder(this)
            .setTitle(R.string.voucher_nas_picker_title)
            .setMultiChoiceItems(names, checked) { _, which, isChecked ->
                checked[which] = isChecked
            }
            .setPositiveButton(R.string.save) { _, _ ->
                selectedNasIds.clear()
                // Indexes line up because names and checked were both built from nasDevices in the
                // same order.
                nasDevices.forEachIndexed { index, item ->
                    if (checked[index]) {
                        selectedNasIds.add(item.id)
                    }
                }
                updateNasSummaryText()
            }
            .setNeutralButton(R.string.clear_filters) { _, _ ->
                selectedNasIds.clear()
                // Clearing removes the restriction again.
                updateNasSummaryText()
            }
            .setNegativeButton(R.string.cancel, null)
            .show()
    }

    private fun updateNasSummaryText() {
        binding.tvSelectedNasSummary.text = if (selectedNasIds.isEmpty()) {
            getString(R.string.voucher_nas_all_allowed)
        } else {
            getString(R.string.voucher_nas_selected_count_fmt, selectedNasIds.size)
        }
    }

    /**
     * Rebuilds every preset card on each call.
     */
    private fun renderPresetsBar(query: String) {
        binding.containerPresets.removeAllViews()
        val cleanQuery = query.trim().lowercase(Locale.US)

        val filtered = presets.filter { preset ->
            if (cleanQuery.isEmpty()) return@filter true
            // Case-insensitive substring match on the name or plan name; an empty query keeps
            // every preset. Sorting puts pinned presets first, then those with the larger
            // updatedAt.
            preset.name.lowercase(Locale.US).contains(cleanQuery) ||
                preset.planName?.lowercase(Locale.US)?.contains(cleanQuery) == true
        }.sortedWith(
            compareByDescending<VoucherPreset> { it.isPinned }
                .thenByDescending { it.updatedAt }
        )

        if (filtered.isEmpty()) {
            binding.tvPresetsEmpty.visibility = android.view.View.VISIBLE
            binding.scrollPresets.visibility = android.view.View.GONE
            return
        }

        binding.tvPresetsEmpty.visibility = android.view.View.GONE
        binding.scrollPresets.visibility = android.view.View.VISIBLE

        for (preset in filtered) {
            // An unknown preset colour falls back to the same hex as the first palette entry.
            val color = paletteColors.firstOrNull { it.first == preset.color }?.second ?: "#6366F1"
            val mainColor = Color.parseColor(color)

            val card = MaterialCardView(this).apply {
                radius = 24f
                cardElevation = 0f
                // The active preset gets a thicker stroke in its own colour, and the others use
                // the neutral border.
                strokeWidth = if (activePresetId == preset.id) 4 else 2
                strokeColor = if (activePresetId == preset.id) mainColor else ContextCompat.getColor(this@CreateVoucherBatchActivity, R.color.border_color)
                setCardBackgroundColor(ContextCompat.getColor(this@CreateVoucherBatchActivity, R.color.bg_subtle))
            }

            val layout = LinearLayout(this).apply {
                orientation = LinearLayout.HORIZONTAL
                gravity = android.view.Gravity.CENTER_VERTICAL
                setPadding(24, 14, 16, 14)
            }

            val textContainer = LinearLayout(this).apply {
                orientation = LinearLayout.VERTICAL
            }

            val title = TextView(this).apply {
                text = if (preset.isPinned) "📌 ${preset.name}" else preset.name
                textSize = 13f
                setTypeface(typeface, android.graphics.Typeface.BOLD)
                setTextColor(ContextCompat.getColor(this@CreateVoucherBatchActivity, R.color.text_primary))
            }

            val details = mutableListOf<String>()
            details.add("${preset.quantity}×")
            // A plan name wins over the value. With neither, the subtitle shows only the quantity,
            // for example "10×".
            val valueText = preset.planName?.takeIf { it.isNotBlank() } ?: preset.value?.takeIf { it > 0.0 }?.let { formatAmount(it) + " " + currencySymbol }
            if (valueText != null) {
                details.add(valueText)
            }

            val subtitle = TextView(this).apply {
                text = details.joinToString(" · ")
                textSize = 11f
                setTextColor(ContextCompat.getColor(this@CreateVoucherBatchActivity, R.color.text_secondary))
            }

            textContainer.addView(title)
            textContainer.addView(subtitle)
            layout.addView(textContainer)

            // Quick generate needs its own permission.
            if (permissions.quickGeneratePreset) {
                val quickButton = ImageButton(this).apply {
                    setImageResource(R.drawable.ic_bolt)
                    background = null
                    imageTintList = ColorStateList.valueOf(mainColor)
                    setPadding(16, 8, 8, 8)
                    setOnClickListener { showQuickGenerateDialog(preset) }
                }
                layout.addView(quickButton)
            }

            card.addView(layout)

            // A tap applies the preset, and a long press opens the actions list.
            card.setOnClickListener {
                applyPreset(preset)
            }

            card.setOnLongClickListener {
                showPresetActionsDialog(preset)
                true
            }

            val lp = LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            ).apply {
                // The margin is in raw pixels.
                marginEnd = 16
            }
            binding.containerPresets.addView(card, lp)
        }
    }

    // ─── Presets ──────────────────────────────────────────────────

    private fun applyPreset(preset: VoucherPreset) {
        // Set first so the re-render at the end highlights this card.
        activePresetId = preset.id
        val d = preset.settings

        admins.find { it.id == preset.adminId }?.let { ad ->
            selectedAdminId = ad.id
            // The admin switches only when the preset's admin is loaded. This must happen before
            // the POS refresh below, which filters by admin.
            binding.inputAdmin.setText("${ad.name} (${ad.username})", false)
        }

        // voucher type
        val typeApi = when (preset.type) {
            "recharge" -> "recharge_only"
            "mac" -> "mac_creation"
            "user" -> "user_creation"
            "activation" -> "recharge_and_activate"
            else -> preset.type
        }
        // Uses the same legacy mapping as the clone path. A type the user may not create is
        // skipped, keeping the current type and sections.
        apiToDisplayTypeMap[typeApi]?.let {
            selectedType = typeApi
            binding.inputType.setText(it, false)
            updateVisibility(selectedType)
        }

        // top-level preset ints
        binding.inputCount.setText(preset.quantity.coerceAtLeast(1).toString())
        // Quantity and expiry are floored at 1. Setting the count fires the text watcher, which
        // costs with the old plan until the final recalculateCost.
        binding.inputExpiresIn.setText(preset.expiresInDays.coerceAtLeast(1).toString())
        if (!preset.resolvedBatchName.isNullOrBlank()) {
            binding.inputBatchName.setText(preset.resolvedBatchName)
        }

        // recharge prefill
        if (preset.servicePlanId != null) {
            // The plan is applied only when its id is among the loaded plans.
            plans.find { it.id == preset.servicePlanId }?.let { p ->
                selectedPlanId = p.id
                binding.inputServicePlan.setText("${p.name} (${formatAmount(p.price)} $currencySymbol)", false)
            }
        }
        preset.value?.let { v ->
            if (v > 0.0) {
                binding.inputValue.setText(formatAmount(v))
            }
        }

        // voucher settings
        d?.let {
            // Unlike the clone path, null settings here reset fields: prefixes become empty,
            // sessions become 1 and switches turn off. The exception is enableSerial, which
            // defaults to on.
            it.codeLength?.let { v -> binding.inputCodeLength.setText(v.toString(), false) }
            binding.inputCodePrefix.setText(it.codePrefix ?: "")
            binding.switchEnableSerial.isChecked = it.enableSerial ?: true
            binding.inputSerialPrefix.setText(it.serialPrefix ?: "")

            // User credentials (always prefilled)
            it.usernameType?.let { ut ->
                apiToDisplayUserTypeMap[ut]?.let { binding.inputUsernameType.setText(it, false) }
            }
            it.usernameLength?.let { binding.inputUsernameLength.setText(it.toString()) }
            binding.inputUsernamePrefix.setText(it.usernamePrefix ?: "")
            it.passwordOption?.let { po ->
                apiToDisplayPassOptionMap[po]?.let { binding.inputPasswordOption.setText(it, false) }
            }

            binding.inputSessions.setText((it.simultaneousSessions ?: 1).toString())
            binding.switchMacLock.isChecked = it.macLockEnabled ?: false
            binding.switchFupRelogin.isChecked = it.allowFupRelogin ?: false
            selectedNasIds.clear()
            // Replaces the NAS selection, so a preset without ids lifts any restriction.
            it.allowedNasDeviceIds?.let { ids -> selectedNasIds.addAll(ids) }
            updateNasSummaryText()

            // Profile / speed override group
            binding.switchCustomSpeed.isChecked = it.customSpeedEnabled ?: false
            binding.switchAllowSpeedCustomization.isChecked = it.allowSpeedCustomization ?: false
            binding.inputMaxSpeedIncrease.setText((it.maxSpeedIncreasePct ?: 0).toString())
            binding.inputMaxSpeedDecrease.setText((it.maxSpeedDecreasePct ?: 0).toString())
            binding.inputMediaSpeedLimit.setText(it.mediaSpeedLimitKbpsOverride?.toString() ?: "")

            // POS section
            selectedPosProfileId = preset.voucherPosProfileId
            // The profile id is set before the refresh so the dropdown shows it, provided it
            // belongs to the admin chosen above.
            refreshPosProfilesDropdown()
            binding.switchPosEnabled.isChecked = it.isPosEnabled ?: false
            binding.switchAutoDebt.isChecked = it.isAutoDebtEnabled ?: false
            selectPosColorChip(it.posColor ?: "indigo")
            // posName is written before the defaults step, so a preset's name is kept, while an
            // empty one gets the profile-plan default.
            binding.inputPosName.setText(it.posName ?: "")
        } ?: run {
            // No settings on this preset: still honor voucherPosProfileId
            selectedPosProfileId = preset.voucherPosProfileId
            // Without settings, only the POS profile is taken from the preset, and other fields
            // keep their values.
            refreshPosProfilesDropdown()
        }

        // Apply defaults from the selected POS profile
        applySelectedPosProfileDefaults()

        // Re-render the presets bar.
        renderPresetsBar(binding.inputPresetSearch.text?.toString().orEmpty())
        // These final refreshes cover plan and profile changes, which the text watcher does not
        // see.
        updateSerialPreview()
        recalculateCost()
        Toast.makeText(this, getString(R.string.voucher_preset_apply_toast, preset.name), Toast.LENGTH_SHORT).show()
    }

    /**
     * items and actions are parallel lists: the dialog index picks the label and the lambda at the
     * same position, so they must be added in pairs.
     */
    private fun showPresetActionsDialog(preset: VoucherPreset) {
        val items = mutableListOf<String>()
        val actions = mutableListOf<() -> Unit>()
        // The first entry reuses the apply toast text as its label.
        items.add(getString(R.string.voucher_preset_apply_toast, preset.name))
        actions.add { applyPreset(preset) }
        if (permissions.quickGeneratePreset) {
            items.add(getString(R.string.voucher_preset_quick_gen))
            actions.add { showQuickGenerateDialog(preset) }
        }
        if (permissions.managePresets) {
            items.add(getString(if (preset.isPinned) R.string.voucher_preset_unpin else R.string.voucher_preset_pin))
            // togglePinPreset is a coroutine call, so it is launched on lifecycleScope.
            actions.add { lifecycleScope.launch { togglePinPreset(preset) } }
            items.add(getString(R.string.voucher_preset_edit))
            actions.add { showSavePresetDialog(editing = preset) }
            items.add(getString(R.string.voucher_preset_delete))
            actions.add { confirmDeletePreset(preset) }
        }
        AlertDialog.Builder(this)
            .setTitle("${preset.name} (${getString(R.string.voucher_preset_used_count_fmt, preset.usageCount)})")
            .setItems(items.toTypedArray()) { _, which -> actions[which]() }
            .show()
    }

    private fun confirmDeletePreset(preset: VoucherPreset) {
        // Deletion happens only after this confirmation, with the request run inside deletePreset.
        AlertDialog.Builder(this)
            .setTitle(R.string.voucher_preset_delete)
            .setMessage(getString(R.string.voucher_preset_delete_confirm, preset.name))
            .setPositiveButton(R.string.delete) { _, _ ->
                lifecycleScope.launch { deletePreset(preset) }
            }
            .setNegativeButton(R.string.cancel, null)
            .show()
    }

    // ===== Presets =====

    fun refreshPresetsList() {
        // Reloads the presets without touching other form data, then redraws the bar with the
        // current search text.
        lifecycleScope.launch {
            try {
                val response = ApiClient.api.getVoucherPresets()
                if (response.isSuccessful && response.body() != null) {
                    // Cleared only after a successful response with a body, so failures keep the
                    // old list.
                    presets.clear()
                    presets.addAll(response.body()!!.presets)
                    renderPresetsBar(binding.inputPresetSearch.text?.toString().orEmpty())
                }
            } catch (_: Exception) { /* failures keep the current presets */ }
        }
    }

    /**
     * Serves both create (editing null) and edit. The saved content is the current form state plus
     * the dialog's name, colour, pin flag and optional name template.
     */
    private fun showSavePresetDialog(editing: VoucherPreset?) {
        val view = LayoutInflater.from(this).inflate(R.layout.dialog_voucher_preset_save, null)
        val dialog = AlertDialog.Builder(this).setView(view).create()

        val tvTitle = view.findViewById<TextView>(R.id.tvPresetDialogTitle)
        val inputName = view.findViewById<TextInputEditText>(R.id.inputPresetName)
        val inputTemplate = view.findViewById<TextInputEditText>(R.id.inputPresetBatchTemplate)
        val chips = view.findViewById<ChipGroup>(R.id.chipGroupPresetColors)
        val switchPinned = view.findViewById<SwitchMaterial>(R.id.switchPresetPinned)
        val btnCancel = view.findViewById<MaterialButton>(R.id.btnCancelPreset)
        val btnConfirm = view.findViewById<MaterialButton>(R.id.btnConfirmSavePreset)

        tvTitle.setText(
            if (editing != null) R.string.voucher_preset_edit_title else R.string.voucher_preset_save_title
        )
        inputName.setText(editing?.name.orEmpty())
        inputTemplate.setText(editing?.settings?.batchNameTemplate.orEmpty())
        // New presets default to pinned, and edits keep the existing flag.
        switchPinned.isChecked = editing?.isPinned ?: true

        // Chip de color seleccionable
        var selectedColor = editing?.color ?: "indigo"
        // These chips are separate from the form's POS colour chips. Picking one changes only the
        // local selectedColor.
        paletteColors.forEach { (key, hex) ->
            val chip = Chip(this).apply {
                id = View.generateViewId()
                text = key.replaceFirstChar { it.titlecase(java.util.Locale.US) }
                isCheckable = true
                isChecked = (key == selectedColor)
                chipStrokeWidth = 2f
                chipStrokeColor = android.content.res.ColorStateList.valueOf(Color.parseColor(hex))
                setOnClickListener { selectedColor = key }
            }
            chips.addView(chip)
        }

        btnCancel.setOnClickListener { dialog.dismiss() }
        btnConfirm.setOnClickListener {
            val name = inputName.text?.toString()?.trim().orEmpty()
            // An empty name blocks saving and marks the field with an error.
            if (name.isEmpty()) {
                inputName.error = getString(R.string.voucher_preset_name_required)
                return@setOnClickListener
            }
            // Built with includePresetId false, so the payload carries no preset_id.
            val payload = buildBatchPayload(includePresetId = false).toMutableMap()
            payload["name"] = name
            payload["color"] = selectedColor
            payload["is_pinned"] = switchPinned.isChecked
            // Quantity defaults to 10 when the count field does not parse, while the count key
            // from buildBatchPayload falls back to 1.
            payload["quantity"] =
                binding.inputCount.text?.toString()?.toIntOrNull()?.coerceAtLeast(1) ?: 10
            val template = inputTemplate.text?.toString()?.trim().orEmpty()
            if (template.isNotEmpty()) payload["batch_name_template"] = template
            // Disabled before the request so repeated taps do not send it again. The button and
            // dialog are handed to savePreset.
            btnConfirm.isEnabled = false
            lifecycleScope.launch { savePreset(editing, payload, dialog, btnConfirm) }
        }
        dialog.show()
    }

    /**
     * Lets the user run a preset with a different quantity or batch name in one step.
     */
    private fun showQuickGenerateDialog(preset: VoucherPreset) {
        val view = LayoutInflater.from(this).inflate(R.layout.dialog_voucher_quick_generate, null)
        val dialog = AlertDialog.Builder(this).setView(view).create()

        val tvName = view.findViewById<TextView>(R.id.tvQuickPresetName)
        val tvMeta = view.findViewById<TextView>(R.id.tvQuickPresetMeta)
        val inputCount = view.findViewById<TextInputEditText>(R.id.inputQuickCount)
        val inputBatchName = view.findViewById<TextInputEditText>(R.id.inputQuickBatchName)
        val btnCancel = view.findViewById<MaterialButton>(R.id.btnCancelQuickGen)
        val btnConfirm = view.findViewById<MaterialButton>(R.id.btnConfirmQuickGen)

        tvName.text = preset.name
        // The meta line shows the type label (or raw type), then the plan name or value, joined
        // with " · ". Null parts are dropped.
        tvMeta.text = listOfNotNull(
            preset.typeLabel ?: preset.type,
            preset.planName
                ?: preset.value?.let { "${formatAmount(it)} $currencySymbol" }
        ).joinToString(" · ")
        inputCount.setText(preset.quantity.coerceAtLeast(1).toString())
        inputBatchName.setText(preset.resolvedBatchName.orEmpty())

        btnCancel.setOnClickListener { dialog.dismiss() }
        btnConfirm.setOnClickListener {
            val count = inputCount.text?.toString()?.toIntOrNull()
            // Only the lower bound is checked here; createBatch rejects counts above absoluteMax.
            if (count == null || count < 1) {
                inputCount.error = getString(R.string.count_hint)
                return@setOnClickListener
            }
            // applyPreset runs first because it overwrites the count and batch name, so the typed
            // values are written after it.
            applyPreset(preset)
            binding.inputCount.setText(count.toString())
            val typedName = inputBatchName.text?.toString()?.trim().orEmpty()
            // A blank typed name keeps whatever name the preset set.
            if (typedName.isNotEmpty()) binding.inputBatchName.setText(typedName)
            dialog.dismiss()
            // Goes through the same validation as the Create button, so a failing field is marked
            // on the main form after the dialog has closed.
            createBatch()
        }
        dialog.show()
    }

    // ===== Helpers =====

    private fun round2(value: Double): Double = Math.rint(value * 100) / 100.0

    /**
     * Per-admin lookups key adminPricing by the selected admin id as a string, then fall back to
     * the plan's own field, then to its price. With adminPricing {"7": adminCost 9} and admin 7
     * selected, the cost is 9; for admin 8 it is the plan's adminCost or, if null, its price. A
     * null plan gives 0.
     */
    private fun resolvePlanAdminCost(plan: ServicePlan?): Double =
        plan?.let {
            val aid = selectedAdminId?.toString()
            aid?.let { id -> it.adminPricing?.get(id) }?.adminCost
                ?: it.adminCost
                ?: it.price
        } ?: 0.0

    /**
     * Same fallback chain, for the retail price.
     */
    private fun resolvePlanLocalPrice(plan: ServicePlan?): Double =
        plan?.let {
            val aid = selectedAdminId?.toString()
            aid?.let { id -> it.adminPricing?.get(id) }?.localPrice
                ?: it.localPrice
                ?: it.price
        } ?: 0.0

    /**
     * Ends at 0 rather than at the price, so a plan without a minimum hides the plan-level POS
     * hint.
     */
    private fun resolvePlanMinPosPrice(plan: ServicePlan?): Double =
        plan?.let {
            val aid = selectedAdminId?.toString()
            aid?.let { id -> it.adminPricing?.get(id) }?.minPosPrice
                ?: it.minPosPrice
                ?: 0.0
        } ?: 0.0

    /**
     * دالة موحدة لحساب (سعر البيع النهائي, التكلفة الفعلية).
     *
     * Plan-based: plan_prices[planId].reseller_profit → sell = plan price, cost = sell - profit
     * Value/Admin fallback:   cost = sell - (sell * posProfitPercentage / 100)
     */
    private fun resolvePosPricing(profile: VoucherPosProfileItem?): Pair<Double, Double> {
        // A null profile prices nothing, and callers then fall back to the plan or the manual
        // value.
        if (profile == null) return Pair(0.0, 0.0)

        val plan = plans.firstOrNull { it.id == selectedPlanId }
        val planId = selectedPlanId?.toString()

        // ── Price from plan or user-entered value ──────────────
        val defaultSellPrice: Double = if (selectedType == "recharge_only") {
            // For recharge_only, the sell price is the typed value, or the profile's default
            // retail price when that is blank or not positive. Other types sell at the plan's
            // local price.
            binding.inputValue.text.toString().toDoubleOrNull()?.takeIf { it > 0 }
                ?: profile.defaultRetailPrice
        } else {
            resolvePlanLocalPrice(plan)
        }

        // ── Priority A: resolved plan prices ({retail_price, wholesale_price}) ──
        if (selectedType != "recharge_only" && planId != null) {
            // Rule A applies only to plan-based types: a positive wholesale_price in
            // resolvedPlanPrices wins, paired with its retail_price when that is positive.
            val resolvedMap   = profile.resolvedPlanPrices?.get(planId)
            val wholesale     = resolvedMap?.get("wholesale_price") ?: 0.0
            val sellFromPlanPrices = resolvedMap?.get("retail_price")?.takeIf { it > 0 } ?: defaultSellPrice
            if (wholesale > 0.0) return Pair(sellFromPlanPrices, wholesale)
        }

        // ── Priority B: plan_prices (reseller_profit or wholesale_price) ──
        if (selectedType != "recharge_only" && planId != null) {
            // Rule B: a positive reseller_profit makes the cost sell - profit, so sell 20 with
            // profit 3 gives 17. Otherwise, a positive wholesale_price is the cost.
            val profit = profile.planPrices?.get(planId)?.get("reseller_profit") ?: 0.0
            if (profit > 0.0) return Pair(defaultSellPrice, maxOf(0.0, round2(defaultSellPrice - profit)))
            val wholesale = profile.planPrices?.get(planId)?.get("wholesale_price") ?: 0.0
            if (wholesale > 0.0) return Pair(defaultSellPrice, wholesale)
        }

        // ── Priority C: Admin POS profit percentage ────────────────────────────
        val targetAdminId = profile.adminId ?: selectedAdminId
        // Rule C uses the profile's admin, or the selected one when the profile has none. With 10%
        // and a sell price of 20, profit is 2.00 and cost 18.00.
        val admin = admins.firstOrNull { it.id == targetAdminId }
        val posProfitPct = admin?.posProfitPercentage ?: 0.0
        if (posProfitPct > 0.0 && defaultSellPrice > 0) {
            val profitAmount = round2(posProfitPct / 100.0 * defaultSellPrice)
            return Pair(defaultSellPrice, maxOf(0.0, round2(defaultSellPrice - profitAmount)))
        }

        // ── Priority D: default wholesale/retail ratio fallback ──────────────────────────
        val rawRetail    = profile.defaultRetailPrice
        // Rule D scales the sell price by the profile's wholesale/retail ratio when wholesale is
        // positive and below retail. A ratio of 8/10 on a sell price of 20 gives 16.
        val rawWholesale = profile.defaultWholesalePrice
        if (rawRetail > 0 && rawWholesale > 0 && rawWholesale < rawRetail) {
            val ratio = rawWholesale / rawRetail
            return Pair(defaultSellPrice, maxOf(0.0, round2(defaultSellPrice * ratio)))
        }

        // When no rule applies, the cost equals the sell price and the margin is 0.
        return Pair(defaultSellPrice, defaultSellPrice)
    }

    /**
     * Shows the total cost and its breakdown, and, for non-super admins, the balance left after
     * the batch.
     */
    private fun recalculateCost() {
        // A blank count costs 0 here, while the POS summary counts it as 1.
        val count = binding.inputCount.text.toString().toIntOrNull() ?: 0

        // Resolve actual POS pricing if a profile is selected
        val selectedPosProfile = filteredPosProfiles.find { it.id == selectedPosProfileId }
            ?: allPosProfiles.find { it.id == selectedPosProfileId }

        val (_, resolvedCostPrice) = resolvePosPricing(selectedPosProfile)
        // The POS path needs both a profile and a positive cost. Otherwise, recharge uses the
        // typed value and plan types use the plan's admin cost.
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

        // For example, 50 cards at 8.00 cost 400.00.
        val totalCost = count * unitPrice

        binding.tvTotalCost.text = formatAmount(totalCost)
        binding.tvCostBreakdown.text = getString(
            R.string.cost_breakdown_fmt,
            count.toString(), formatAmount(unitPrice), formatAmount(totalCost), currencySymbol
        )

        // إظهار الرصيد المتاح والمتبقي للمدير
        val selectedAdmin = admins.find { it.id == selectedAdminId }
        // The balance lines need a known balance and an admin who is not a super admin. No
        // matching admin hides them.
        val availableBalance = selectedAdmin?.availableBalance
        val isSuperAdmin = selectedAdmin?.isSuperAdmin == true

        if (!isSuperAdmin && availableBalance != null) {
            val remaining = availableBalance - totalCost
            binding.tvAvailableBalance.visibility = View.VISIBLE
            binding.tvRemainingBalance.visibility = View.VISIBLE
            binding.tvAvailableBalance.text = getString(
                R.string.voucher_balance_available_fmt,
                "${formatAmount(availableBalance)} $currencySymbol"
            )
            // A negative remainder only changes the text and its colour; this method does not
            // touch the create button.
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

    /**
     * Collects the form under API field names. Values are Int, Double, Boolean, String or a List
     * of ids, and optional keys are added only when they carry something.
     */
    private fun buildBatchPayload(includePresetId: Boolean): Map<String, Any> {
        // The count is floored at 1 and defaults to 1. For batches, createBatch has already
        // validated the raw text.
        val count = binding.inputCount.text.toString().trim()
            .toIntOrNull()?.coerceAtLeast(1) ?: 1
        val expires = binding.inputExpiresIn.text.toString().toIntOrNull() ?: defaultExpiresInDays
        val batchName = binding.inputBatchName.text.toString().trim()
        val codeLength = binding.inputCodeLength.text.toString().toIntOrNull() ?: 12

        val params = mutableMapOf<String, Any>(
            "type" to selectedType,
            "count" to count,
            "expires_in_days" to expires,
            "code_length" to codeLength,
            "enable_serial" to binding.switchEnableSerial.isChecked
        )
        if (batchName.isNotEmpty()) params["batch_name"] = batchName
        selectedAdminId?.let { params["admin_id"] = it }
        selectedTemplateId?.let { params["template_id"] = it }
        // Only batch creation sends preset_id.
        if (includePresetId) activePresetId?.let { params["preset_id"] = it }

        val codePrefix = binding.inputCodePrefix.text.toString().trim()
        if (codePrefix.isNotEmpty()) params["code_prefix"] = codePrefix

        if (binding.switchEnableSerial.isChecked) {
            val serialPrefix = binding.inputSerialPrefix.text.toString().trim()
            if (serialPrefix.isNotEmpty()) params["serial_prefix"] = serialPrefix
            val serialStart = binding.inputSerialStart.text.toString().trim()
            // Sent as the raw string so leading zeros reach the server.
            if (serialStart.isNotEmpty()) params["serial_start_number"] = serialStart
        }

        if (selectedType == "recharge_only") {
            // recharge_only sends a value and no plan. Other types send the plan id and no value.
            params["value"] = binding.inputValue.text.toString().toDoubleOrNull() ?: 0.0
        } else {
            selectedPlanId?.let { params["service_plan_id"] = it }
        }

        // Credential, session, NAS and speed options go only with user_creation and mac_creation,
        // so activation batches send none of them.
        if (selectedType in listOf("user_creation", "mac_creation")) {
            val displayUser = binding.inputUsernameType.text.toString()
            val displayPass = binding.inputPasswordOption.text.toString()
            params["username_type"] = displayToApiUserTypeMap[displayUser] ?: "numbers"
            params["password_option"] = displayToApiPassOptionMap[displayPass] ?: "equals_username"

            // Username length defaults to 6 and is clamped to 4..16, so 20 becomes 16.
            params["username_length"] = (binding.inputUsernameLength.text.toString().toIntOrNull() ?: 6).coerceIn(4, 16)
            val usernamePrefix = binding.inputUsernamePrefix.text.toString().trim()
            if (usernamePrefix.isNotEmpty()) params["username_prefix"] = usernamePrefix
            params["simultaneous_sessions"] = (binding.inputSessions.text.toString().toIntOrNull() ?: 1).coerceAtLeast(1)
            params["mac_lock_enabled"] = binding.switchMacLock.isChecked
            params["allow_fup_relogin"] = binding.switchFupRelogin.isChecked

            if (selectedNasIds.isNotEmpty()) params["allowed_nas_device_ids"] = selectedNasIds.toList()

            params["custom_speed_enabled"] = binding.switchCustomSpeed.isChecked
            // Speed limits are sent only when custom speed is on. Percentages are clamped to
            // 0..100, and the media limit must be positive.
            if (binding.switchCustomSpeed.isChecked) {
                params["allow_speed_customization"] = binding.switchAllowSpeedCustomization.isChecked
                params["max_speed_increase_pct"] = (binding.inputMaxSpeedIncrease.text.toString().toIntOrNull() ?: 0).coerceIn(0, 100)
                params["max_speed_decrease_pct"] = (binding.inputMaxSpeedDecrease.text.toString().toIntOrNull() ?: 0).coerceIn(0, 100)
                val mediaLimit = binding.inputMediaSpeedLimit.text.toString().toIntOrNull()
                if (mediaLimit != null && mediaLimit > 0) params["media_speed_limit_kbps_override"] = mediaLimit
            }
        }

        // Auto-debt is sent only with a linked profile.
        selectedPosProfileId?.let {
            params["voucher_pos_profile_id"] = it
            params["is_auto_debt_enabled"] = binding.switchAutoDebt.isChecked
        }

        val posEnabled = binding.switchPosEnabled.isChecked
        // is_pos_enabled is always present, while colour, name and price are sent only when it is
        // true.
        params["is_pos_enabled"] = posEnabled
        if (posEnabled) {
            params["pos_color"] = selectedPosColor
            val posName = binding.inputPosName.text.toString().trim()
            if (posName.isNotEmpty()) params["pos_name"] = posName
            val posPrice = binding.inputPosPrice.text.toString().toDoubleOrNull()
            if (posPrice != null && posPrice > 0) params["pos_price"] = posPrice
        }

        return params
    }

    private fun createBatch() {
        val count = binding.inputCount.text.toString().trim().toIntOrNull()
        // The count must parse and lie in 1..absoluteMax. With the default 100000, both 0 and
        // 100001 are rejected.
        if (count == null || count < 1 || count > absoluteMax) {
            binding.inputCount.error = getString(R.string.count_hint)
            return
        }
        if (selectedType == "recharge_only") {
            val value = binding.inputValue.text.toString().toDoubleOrNull()
            if (value == null || value <= 0) {
                binding.inputValue.error = getString(R.string.value_hint)
                return
            }
        } else if (selectedPlanId == null) {
            Toast.makeText(this, getString(R.string.voucher_plan), Toast.LENGTH_SHORT).show()
            return
        }

        // Built only after validation passes, and includes the active preset id.
        val params = buildBatchPayload(includePresetId = true)
        // Disabled before launching so a second tap cannot start another request. The map goes to
        // the createBatch overload that takes it.
        binding.btnCreate.isEnabled = false
        lifecycleScope.launch {
            createBatch(params)
        }
    }

    /**
     * Prefers the JSON message, then error, then the fallback. optString yields an empty string
     * for missing keys, so {"error":"x"} returns x. Non-JSON text or a blank body returns the
     * fallback.
     */
    fun parseApiError(rawBody: String?, fallback: String): String {
        if (rawBody.isNullOrBlank()) return fallback
        return try {
            val json = JSONObject(rawBody)
            val message = json.optString("message")
            if (message.isNotBlank()) message else {
                val error = json.optString("error")
                if (error.isNotBlank()) error else fallback
            }
        } catch (e: Exception) {
            fallback
        }
    }

    private fun formatAmount(value: Double): String {
        return String.format(Locale.US, "%.2f", value)
    }

    /**
     * Not cancellable, so OK is the way out, and it also closes the screen.
     */
    fun showSuccessDialog() {
        val builder = AlertDialog.Builder(this)
        val view = layoutInflater.inflate(R.layout.dialog_success, null)
        builder.setView(view)
        val dialog = builder.create()
        dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog.setCancelable(false)

        view.findViewById<TextView>(R.id.tvDialogTitle).text = getString(R.string.success)
        view.findViewById<TextView>(R.id.tvDialogMessage).text = getString(R.string.batch_created_successfully)

        view.findViewById<Button>(R.id.btnDialogOk).setOnClickListener {
            dialog.dismiss()
            finish()
        }
        dialog.show()
    }

    /**
     * Cancellable and only dismisses, leaving the form open for another try.
     */
    fun showCustomDialog(title: String, message: String) {
        val builder = AlertDialog.Builder(this)
        val view = layoutInflater.inflate(R.layout.dialog_error, null)
        builder.setView(view)
        val dialog = builder.create()
        dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

        view.findViewById<TextView>(R.id.tvDialogTitle).text = title
        view.findViewById<TextView>(R.id.tvDialogMessage).text = message

        view.findViewById<Button>(R.id.btnDialogOk).setOnClickListener {
            dialog.dismiss()
        }
        dialog.show()
    }

    /**
     * Not cancellable, and OK finishes the activity, so a user without rights never sees the form.
     */
    private fun showAccessDeniedDialog() {
        val builder = AlertDialog.Builder(this)
        val view = layoutInflater.inflate(R.layout.dialog_error, null)
        builder.setView(view)
        val dialog = builder.create()
        dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog.setCancelable(false)

        view.findViewById<TextView>(R.id.tvDialogTitle).text = getString(R.string.error)
        view.findViewById<TextView>(R.id.tvDialogMessage).text = getString(R.string.access_denied_permissions)

        view.findViewById<Button>(R.id.btnDialogOk).setOnClickListener {
            dialog.dismiss()
            finish()
        }
        dialog.show()
    }

}
