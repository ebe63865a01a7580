/*
 * Shows and manages the sub-users of one subscriber, whose id, username and active flag arrive as
 * intent extras. onCreate checks the id, wires the views in initViews and calls loadSubUsers.
 * loadSubUsers fetches a SubUsersResponse through ApiClient.api, keeps it in currentResponse and
 * passes it to bindData, which fills the plan header, the add buttons and the list. Each row of
 * the inner SubUsersAdapter calls back into the activity to edit, kick, toggle or delete. Each of
 * those actions that succeeds ends by calling loadSubUsers again, so the screen is redrawn from
 * server data rather than patched locally. Network calls run in lifecycleScope coroutines on the
 * main thread, which is why they can update views directly after each suspending call.
 */
package com.elnonix.manager.ui.dashboard

import android.app.DatePickerDialog
import android.app.TimePickerDialog
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.ProgressBar
import android.widget.RadioGroup
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.elnonix.manager.R
import com.elnonix.manager.data.api.ApiClient
import com.elnonix.manager.data.models.SubUser
import com.elnonix.manager.data.models.SubUsersResponse
import com.elnonix.manager.ui.base.BaseActivity
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.button.MaterialButton
import com.google.android.material.button.MaterialButtonToggleGroup
import com.google.android.material.materialswitch.MaterialSwitch
import com.google.android.material.radiobutton.MaterialRadioButton
import com.google.android.material.textfield.TextInputEditText

import java.security.SecureRandom
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

import kotlin.random.asKotlinRandom

import kotlinx.coroutines.launch

class SubUsersActivity : BaseActivity() {

    /**
     * View references bound in initViews; being lateinit, they must not be read before initViews
     * runs, and onCreate skips initViews when the subscriber id is missing.
     */
    private lateinit var swipeRefresh: SwipeRefreshLayout
    private lateinit var progressBar: ProgressBar
    private lateinit var rvSubUsers: RecyclerView
    private lateinit var layoutEmptyState: View
    private lateinit var tvEmptyMessage: TextView
    private lateinit var btnEmptyAdd: MaterialButton
    private lateinit var btnAddNewSubUser: MaterialButton
    private lateinit var tvPlanName: TextView
    private lateinit var tvSubUsersQuotaLimit: TextView
    private lateinit var cardBlockedNotice: View

    /**
     * Replaced by a new instance on every bindData with a non-empty list; an empty list hides the
     * RecyclerView but leaves the old adapter attached.
     */
    private var adapter: SubUsersAdapter? = null
    /**
     * Latest successful response; the add dialog reads currentCount from it to suggest a username,
     * and uses 0 before the first load completes.
     */
    private var currentResponse: SubUsersResponse? = null
    /**
     * Identifies the subscriber in every API call; 0 means the extra was absent and makes onCreate
     * close the screen.
     */
    var subscriberId: Int = 0
    /**
     * Prefix for the username suggested for a new sub-user; it is empty if the extra is absent.
     */
    private var subscriberUsername: String = ""
    /**
     * Defaults to true when the extra is missing; it only decides whether the blocked notice is
     * shown.
     */
    private var isSubscriberActive: Boolean = true

    /**
     * Intent extra keys a launching screen must use to pass the subscriber to this activity.
     */
    companion object {
        const val EXTRA_SUBSCRIBER_ID = "subscriber_id"
        const val EXTRA_SUBSCRIBER_USERNAME = "subscriber_username"
        const val EXTRA_SUBSCRIBER_ACTIVE = "subscriber_active"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_sub_users)

        // getIntExtra falls back to 0, which is why 0 is treated as a missing subscriber below.
        subscriberId = intent.getIntExtra(EXTRA_SUBSCRIBER_ID, 0)
        subscriberUsername = intent.getStringExtra(EXTRA_SUBSCRIBER_USERNAME) ?: ""
        isSubscriberActive = intent.getBooleanExtra(EXTRA_SUBSCRIBER_ACTIVE, true)

        findViewById<Toolbar>(R.id.toolbar).setNavigationOnClickListener {
            finish()
        }

        // Returning here stops initViews and loadSubUsers from running, so no request is made with
        // id 0 and the lateinit views are never read.
        if (subscriberId == 0) {
            Toast.makeText(this, getString(R.string.error), Toast.LENGTH_SHORT).show()
            finish()
            return
        }

        initViews()
        loadSubUsers()
    }

    private fun initViews() {
        swipeRefresh = findViewById(R.id.swipeRefresh)
        progressBar = findViewById(R.id.progressBar)
        rvSubUsers = findViewById(R.id.rvSubUsers)
        layoutEmptyState = findViewById(R.id.layoutEmptyState)
        tvEmptyMessage = findViewById(R.id.tvEmptyMessage)
        btnEmptyAdd = findViewById(R.id.btnEmptyAdd)
        btnAddNewSubUser = findViewById(R.id.btnAddNewSubUser)
        tvPlanName = findViewById(R.id.tvPlanName)
        tvSubUsersQuotaLimit = findViewById(R.id.tvSubUsersQuotaLimit)
        cardBlockedNotice = findViewById(R.id.cardBlockedNotice)

        // A vertical list; the adapter is attached later by bindData, once data arrives.
        rvSubUsers.layoutManager = LinearLayoutManager(this)

        // Pull-to-refresh reuses the normal load path; loadSubUsers clears the refreshing
        // indicator on both the response and exception paths.
        swipeRefresh.setOnRefreshListener {
            loadSubUsers()
        }

        // Both add buttons open the dialog with null, which selects create mode; bindData enables
        // or disables them from the fetched permissions.
        btnAddNewSubUser.setOnClickListener {
            showAddEditSubUserDialog(null)
        }

        btnEmptyAdd.setOnClickListener {
            showAddEditSubUserDialog(null)
        }

        // The notice depends only on the flag passed in the intent, not on the fetched data.
        if (!isSubscriberActive) {
            cardBlockedNotice.visibility = View.VISIBLE
        } else {
            cardBlockedNotice.visibility = View.GONE
        }
    }

    /**
     * Shows the spinner, fetches the list and, when the response succeeds with a body, stores and
     * binds it. On an unsuccessful response or a null body, only a toast appears and the
     * previously bound data stays on screen.
     */
    private fun loadSubUsers() {
        progressBar.visibility = View.VISIBLE
        lifecycleScope.launch {
            try {
                val response = ApiClient.api.getSubUsers(subscriberId)
                progressBar.visibility = View.GONE
                swipeRefresh.isRefreshing = false

                if (response.isSuccessful && response.body() != null) {
                    // The non-null assertion relies on the body() check in the condition above.
                    val data = response.body()!!
                    currentResponse = data
                    bindData(data)
                } else {
                    Toast.makeText(this@SubUsersActivity, getString(R.string.error), Toast.LENGTH_SHORT).show()
                }
            } catch (e: Exception) {
                progressBar.visibility = View.GONE
                swipeRefresh.isRefreshing = false
                Toast.makeText(this@SubUsersActivity, e.message ?: getString(R.string.error), Toast.LENGTH_SHORT).show()
            }
        }
    }

    private fun bindData(data: SubUsersResponse) {
        // A null plan name falls back to a fixed Arabic label.
        val planNameStr = data.planName ?: "الباقة الحالية"
        tvPlanName.text = planNameStr

        if (data.allowSubUsers) {
            // The format resource receives the current and maximum counts, for example 2 and 5.
            tvSubUsersQuotaLimit.text = getString(R.string.sub_user_plan_limit, data.currentCount, data.maxSubUsers)
        } else {
            tvSubUsersQuotaLimit.text = getString(R.string.sub_user_plan_not_allowed)
        }

        // Creating needs both the server's canAddSubUser flag and the create permission, and a
        // null permissions object counts as allowed. For example, canAddSubUser true with
        // permissions null gives true, while canCreate false gives false whatever the other flag
        // says.
        val hasPermCreate = data.canAddSubUser && (data.permissions?.canCreate ?: true)
        btnAddNewSubUser.isEnabled = hasPermCreate
        btnEmptyAdd.isEnabled = hasPermCreate

        val list = data.subUsers
        if (list.isEmpty()) {
            layoutEmptyState.visibility = View.VISIBLE
            rvSubUsers.visibility = View.GONE
            // When the plan forbids sub-users, the empty-state add button is hidden outright;
            // otherwise its visibility follows the create permission.
            if (!data.allowSubUsers) {
                tvEmptyMessage.text = getString(R.string.sub_user_plan_not_allowed)
                btnEmptyAdd.visibility = View.GONE
            } else {
                tvEmptyMessage.text = getString(R.string.sub_user_no_users)
                btnEmptyAdd.visibility = if (hasPermCreate) View.VISIBLE else View.GONE
            }
        } else {
            layoutEmptyState.visibility = View.GONE
            rvSubUsers.visibility = View.VISIBLE
            // A fresh adapter is built on each load and captures this response, so rows can read
            // its permissions.
            adapter = SubUsersAdapter(list, data)
            rvSubUsers.adapter = adapter
        }
    }

    /**
     * Builds one bottom sheet for both create (subUser null) and edit. It prefills the fields in
     * edit mode and suggests credentials in create mode. On save it validates the input, builds a
     * request map and calls createSubUser or updateSubUser, reloading the list on success.
     */
    private fun showAddEditSubUserDialog(subUser: SubUser?) {
        val isEdit = subUser != null
        val dialog = BottomSheetDialog(this)
        val view = layoutInflater.inflate(R.layout.dialog_edit_sub_user, null)
        dialog.setContentView(view)

        val tvDialogTitle = view.findViewById<TextView>(R.id.tvDialogTitle)
        val btnDialogClose = view.findViewById<ImageButton>(R.id.btnDialogClose)
        val etSubUserName = view.findViewById<TextInputEditText>(R.id.etSubUserName)
        val etSubUserUsername = view.findViewById<TextInputEditText>(R.id.etSubUserUsername)
        val etSubUserPassword = view.findViewById<TextInputEditText>(R.id.etSubUserPassword)
        val btnGeneratePassword = view.findViewById<MaterialButton>(R.id.btnGeneratePassword)
        val etSubUserDlSpeed = view.findViewById<TextInputEditText>(R.id.etSubUserDlSpeed)
        val toggleSubUserDlUnit = view.findViewById<MaterialButtonToggleGroup>(R.id.toggleSubUserDlUnit)
        val etSubUserUlSpeed = view.findViewById<TextInputEditText>(R.id.etSubUserUlSpeed)
        val toggleSubUserUlUnit = view.findViewById<MaterialButtonToggleGroup>(R.id.toggleSubUserUlUnit)
        val etSubUserQuota = view.findViewById<TextInputEditText>(R.id.etSubUserQuota)
        val rgSubUserExpiration = view.findViewById<RadioGroup>(R.id.rgSubUserExpiration)
        val rbExpSame = view.findViewById<MaterialRadioButton>(R.id.rbExpSame)
        val rbExp1h = view.findViewById<MaterialRadioButton>(R.id.rbExp1h)
        val rbExp1d = view.findViewById<MaterialRadioButton>(R.id.rbExp1d)
        val rbExpCustom = view.findViewById<MaterialRadioButton>(R.id.rbExpCustom)
        val btnPickCustomExpiry = view.findViewById<MaterialButton>(R.id.btnPickCustomExpiry)
        val swSubUserActive = view.findViewById<MaterialSwitch>(R.id.swSubUserActive)
        val etSubUserNotes = view.findViewById<TextInputEditText>(R.id.etSubUserNotes)
        val btnSaveSubUser = view.findViewById<MaterialButton>(R.id.btnSaveSubUser)

        tvDialogTitle.text = if (isEdit) getString(R.string.edit_sub_user) else getString(R.string.add_sub_user)

        btnDialogClose.setOnClickListener { dialog.dismiss() }

        btnGeneratePassword.setOnClickListener {
            // Gives a six-digit numeric password: the inclusive range 100000..999999 never yields
            // a leading zero, and the draw uses SecureRandom through the Kotlin Random adapter.
            val password = (100000..999999).random(SecureRandom().asKotlinRandom()).toString()
            etSubUserPassword.setText(password)
        }

        // Holds the chosen custom expiry and is shared by the picker callback, the edit prefill
        // and the save handler; it is only sent if the custom option is checked at save time.
        var customExpiresAt: String? = null

        // The pick button is shown only while the custom option is checked; switching away hides
        // it but keeps any value already in customExpiresAt.
        rgSubUserExpiration.setOnCheckedChangeListener { _, checkedId ->
            if (checkedId == R.id.rbExpCustom) {
                btnPickCustomExpiry.visibility = View.VISIBLE
            } else {
                btnPickCustomExpiry.visibility = View.GONE
            }
        }

        // Opens a date picker, then a time picker from its callback, both starting at the current
        // moment; customExpiresAt is set only after both are confirmed.
        btnPickCustomExpiry.setOnClickListener {
            val calendar = Calendar.getInstance()
            val datePickerDialog = DatePickerDialog(
                this,
                { _, year, month, dayOfMonth ->
                    val timePickerDialog = TimePickerDialog(
                        this,
                        { _, hourOfDay, minute ->
                            val picked = Calendar.getInstance()
                            // Seconds are fixed at 0, and the zero-based month from
                            // DatePickerDialog matches what Calendar.set expects.
                            picked.set(year, month, dayOfMonth, hourOfDay, minute, 0)
                            // Locale.US keeps the digits ASCII in the submitted value; the pattern
                            // carries no zone, so the device's local time is written as is.
                            val sdf = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US)
                            customExpiresAt = sdf.format(picked.time)
                            
                            // The label uses a separate 12-hour pattern in the Arabic locale, so
                            // the button text and the stored value differ in format.
                            val displayStr = SimpleDateFormat("yyyy-MM-dd hh:mm a", Locale.forLanguageTag("ar")).format(picked.time)
                            btnPickCustomExpiry.text = "📅 $displayStr"
                        },
                        calendar.get(Calendar.HOUR_OF_DAY),
                        calendar.get(Calendar.MINUTE),
                        false
                    )
                    timePickerDialog.show()
                },
                calendar.get(Calendar.YEAR),
                calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DAY_OF_MONTH)
            )
            datePickerDialog.show()
        }

        // Edit mode copies the existing values into the form; the !! relies on isEdit having been
        // derived from subUser != null.
        if (isEdit) {
            etSubUserName.setText(subUser!!.name)
            etSubUserUsername.setText(subUser.username)
            etSubUserPassword.setText(subUser.password)
            swSubUserActive.isChecked = subUser.isActive
            etSubUserNotes.setText(subUser.notes ?: "")

            // جلب السرعات وتوضيح الوحدات (Mbps/Kbps)
            val dl = subUser.downloadSpeed ?: 0
            // Stored speeds are read as Kbps, and a multiple of 1024 is shown in Mbps. For
            // example, 2048 shows 2 with Mbps checked, while 1500 shows 1500 with Kbps. Zero or
            // null leaves the field empty and the toggle unchanged.
            if (dl > 0) {
                if (dl % 1024 == 0) {
                    etSubUserDlSpeed.setText((dl / 1024).toString())
                    toggleSubUserDlUnit.check(R.id.btnDlMbps)
                } else {
                    etSubUserDlSpeed.setText(dl.toString())
                    toggleSubUserDlUnit.check(R.id.btnDlKbps)
                }
            }

            // Upload follows the same rule as download: 3072 becomes 3 Mbps, and 512 stays 512
            // Kbps.
            val ul = subUser.uploadSpeed ?: 0
            if (ul > 0) {
                if (ul % 1024 == 0) {
                    etSubUserUlSpeed.setText((ul / 1024).toString())
                    toggleSubUserUlUnit.check(R.id.btnUlMbps)
                } else {
                    etSubUserUlSpeed.setText(ul.toString())
                    toggleSubUserUlUnit.check(R.id.btnUlKbps)
                }
            }

            // The quota is shown with two decimals in the US locale, so 1.5 becomes 1.50; zero or
            // null leaves the field blank.
            subUser.quotaGb?.let {
                if (it > 0) {
                    etSubUserQuota.setText(String.format(Locale.US, "%.2f", it))
                }
            }

            // ضبط تاريخ الانتهاء المخصص عند التعديل
            if (!subUser.expiresAt.isNullOrBlank()) {
                // Any non-blank stored expiry selects the custom option and seeds customExpiresAt,
                // so saving without picking again resends the same value. The label keeps the
                // first 16 characters and swaps T for a space, turning yyyy-MM-ddTHH:mm:ss into
                // yyyy-MM-dd HH:mm.
                rbExpCustom.isChecked = true
                customExpiresAt = subUser.expiresAt
                btnPickCustomExpiry.visibility = View.VISIBLE
                btnPickCustomExpiry.text = "📅 ${subUser.expiresAt.take(16).replace("T", " ")}"
            } else {
                // No stored expiry maps to the same-as-main option.
                rbExpSame.isChecked = true
            }
        } else {
            // Create mode suggests a username from the subscriber's username and the next count:
            // subscriber home with currentCount 2 gives home_sub3. It also fills in a fresh
            // six-digit password.
            val currentCount = currentResponse?.currentCount ?: 0
            val nextId = currentCount + 1
            etSubUserUsername.setText("${subscriberUsername}_sub$nextId")
            etSubUserPassword.setText((100000..999999).random(SecureRandom().asKotlinRandom()).toString())
            rbExpSame.isChecked = true
        }

        btnSaveSubUser.setOnClickListener {
            // Name, username and password are trimmed and required; if any is blank, the handler
            // shows a toast and returns without a request.
            val name = etSubUserName.text.toString().trim()
            val sUsername = etSubUserUsername.text.toString().trim()
            val password = etSubUserPassword.text.toString().trim()

            if (name.isBlank() || sUsername.isBlank() || password.isBlank()) {
                Toast.makeText(this, "يرجى ملء جميع الحقول الإلزامية (الاسم، اسم الدخول، كلمة المرور)", Toast.LENGTH_SHORT).show()
                return@setOnClickListener
            }

            // A numeric field that is blank or cannot be parsed becomes null, and its keys are
            // left out of the request; for example, an empty upload field sends neither
            // upload_speed_val nor its unit.
            val dlValue = etSubUserDlSpeed.text.toString().toDoubleOrNull()
            // Any checked id other than the Kbps button, including no selection, is sent as mbps.
            val dlUnit = if (toggleSubUserDlUnit.checkedButtonId == R.id.btnDlKbps) "kbps" else "mbps"

            val ulValue = etSubUserUlSpeed.text.toString().toDoubleOrNull()
            val ulUnit = if (toggleSubUserUlUnit.checkedButtonId == R.id.btnUlKbps) "kbps" else "mbps"

            val quotaValue = etSubUserQuota.text.toString().toDoubleOrNull()
            val isActive = swSubUserActive.isChecked
            val notesValue = etSubUserNotes.text.toString().trim()

            // An unchecked or unknown radio id falls back to same_as_main.
            val selectedExpirationType = when (rgSubUserExpiration.checkedRadioButtonId) {
                R.id.rbExp1h -> "1_hour"
                R.id.rbExp1d -> "1_day"
                R.id.rbExpCustom -> "custom"
                else -> "same_as_main"
            }

            // Values are typed Any so the map can mix strings, booleans and doubles; the required
            // keys are always present, and the optional ones are added below.
            val data = mutableMapOf<String, Any>(
                "name" to name,
                "username" to sUsername,
                "password" to password,
                "is_active" to isActive,
                "notes" to notesValue,
                "expiration_type" to selectedExpirationType
            )
            if (dlValue != null) {
                data["download_speed_val"] = dlValue
                data["download_speed_unit"] = dlUnit
            }
            if (ulValue != null) {
                data["upload_speed_val"] = ulValue
                data["upload_speed_unit"] = ulUnit
            }
            if (quotaValue != null) data["quota_gb"] = quotaValue
            
            // custom_expires_at is added only when custom is selected and a value exists; choosing
            // custom without picking a time sends the type alone.
            if (selectedExpirationType == "custom" && !customExpiresAt.isNullOrBlank()) {
                data["custom_expires_at"] = customExpiresAt!!
            }

            // The button is disabled while the request is in flight, so repeated taps cannot send
            // a second create or update; it is re-enabled on both the response and exception
            // paths.
            btnSaveSubUser.isEnabled = false
            lifecycleScope.launch {
                try {
                    val response = if (isEdit) {
                        ApiClient.api.updateSubUser(subscriberId, subUser!!.id, data)
                    } else {
                        ApiClient.api.createSubUser(subscriberId, data)
                    }
                    btnSaveSubUser.isEnabled = true

                    // Success dismisses the sheet and reloads the list. On failure, the raw error
                    // body text is shown and the sheet stays open with the entered values.
                    if (response.isSuccessful) {
                        Toast.makeText(
                            this@SubUsersActivity,
                            if (isEdit) getString(R.string.sub_user_updated_success) else getString(R.string.sub_user_created_success),
                            Toast.LENGTH_SHORT
                        ).show()
                        dialog.dismiss()
                        loadSubUsers()
                    } else {
                        val errorMsg = response.errorBody()?.string() ?: getString(R.string.update_failed)
                        Toast.makeText(this@SubUsersActivity, errorMsg, Toast.LENGTH_LONG).show()
                    }
                } catch (e: Exception) {
                    btnSaveSubUser.isEnabled = true
                    Toast.makeText(this@SubUsersActivity, e.message ?: getString(R.string.error), Toast.LENGTH_SHORT).show()
                }
            }
        }

        dialog.show()
    }

    /**
     * Asks for confirmation, calls disconnectSubUser for the sub-user's live session and reloads
     * on success, so the row reflects the server's state.
     */
    private fun handleKickSubUser(subUser: SubUser) {
        AlertDialog.Builder(this)
            .setTitle(getString(R.string.sub_user_kick_session))
            .setMessage("هل تريد طرد جلسة الاتصال الحية للمستخدم (${subUser.name}) فوراً عبر أمر CoA؟")
            .setPositiveButton("نعم، طرد الجلسة") { _, _ ->
                lifecycleScope.launch {
                    try {
                        val response = ApiClient.api.disconnectSubUser(subscriberId, subUser.id)
                        if (response.isSuccessful) {
                            Toast.makeText(this@SubUsersActivity, getString(R.string.sub_user_kicked_success), Toast.LENGTH_SHORT).show()
                            loadSubUsers()
                        } else {
                            val err = response.errorBody()?.string() ?: getString(R.string.action_failed)
                            Toast.makeText(this@SubUsersActivity, err, Toast.LENGTH_SHORT).show()
                        }
                    } catch (e: Exception) {
                        Toast.makeText(this@SubUsersActivity, e.message, Toast.LENGTH_SHORT).show()
                    }
                }
            }
            .setNegativeButton(getString(R.string.cancel_btn), null)
            .show()
    }

    /**
     * Flips the active state without confirmation; the new state is not computed locally but read
     * back by reloading the list.
     */
    private fun handleToggleSubUser(subUser: SubUser) {
        lifecycleScope.launch {
            try {
                val response = ApiClient.api.toggleSubUserStatus(subscriberId, subUser.id)
                if (response.isSuccessful) {
                    loadSubUsers()
                } else {
                    Toast.makeText(this@SubUsersActivity, getString(R.string.action_failed), Toast.LENGTH_SHORT).show()
                }
            } catch (e: Exception) {
                Toast.makeText(this@SubUsersActivity, e.message, Toast.LENGTH_SHORT).show()
            }
        }
    }

    /**
     * Confirms with the sub-user's name in the message, then deletes and reloads; on failure, the
     * server error body, if any, is shown.
     */
    private fun handleDeleteSubUser(subUser: SubUser) {
        AlertDialog.Builder(this)
            .setTitle(getString(R.string.delete))
            .setMessage(getString(R.string.sub_user_delete_confirm, subUser.name))
            .setPositiveButton(getString(R.string.delete)) { _, _ ->
                lifecycleScope.launch {
                    try {
                        val response = ApiClient.api.deleteSubUser(subscriberId, subUser.id)
                        if (response.isSuccessful) {
                            Toast.makeText(this@SubUsersActivity, getString(R.string.sub_user_deleted_success), Toast.LENGTH_SHORT).show()
                            loadSubUsers()
                        } else {
                            val err = response.errorBody()?.string() ?: getString(R.string.action_failed)
                            Toast.makeText(this@SubUsersActivity, err, Toast.LENGTH_SHORT).show()
                        }
                    } catch (e: Exception) {
                        Toast.makeText(this@SubUsersActivity, e.message, Toast.LENGTH_SHORT).show()
                    }
                }
            }
            .setNegativeButton(getString(R.string.cancel_btn), null)
            .show()
    }

    /**
     * Puts plain text on the system clipboard under the given label; callers show their own
     * confirmation toast.
     */
    private fun copyToClipboard(label: String, text: String) {
        val clipboard = getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        val clip = ClipData.newPlainText(label, text)
        clipboard.setPrimaryClip(clip)
    }

    /**
     * Binds a fixed list of sub-users, and responseData supplies the permissions shared by all
     * rows. The class is inner, so rows can call the activity's dialog and action methods
     * directly.
     */
    inner class SubUsersAdapter(
        private val list: List<SubUser>,
        private val responseData: SubUsersResponse
    ) : RecyclerView.Adapter<SubUsersAdapter.ViewHolder>() {

        /**
         * Looks up the row's views once per inflated item, so binding does not repeat the lookups.
         */
        inner class ViewHolder(v: View) : RecyclerView.ViewHolder(v) {
            val tvAvatar: TextView = v.findViewById(R.id.tvSubUserAvatar)
            val tvName: TextView = v.findViewById(R.id.tvSubUserName)
            val tvUsername: TextView = v.findViewById(R.id.tvSubUserUsername)
            val btnCopyUsername: ImageButton = v.findViewById(R.id.btnCopyUsername)
            val tvPassword: TextView = v.findViewById(R.id.tvSubUserPassword)
            val btnTogglePassword: ImageButton = v.findViewById(R.id.btnTogglePassword)
            val btnCopyPassword: ImageButton = v.findViewById(R.id.btnCopyPassword)
            val tvStatus: TextView = v.findViewById(R.id.tvSubUserStatus)
            val layoutLiveSession: View = v.findViewById(R.id.layoutLiveSession)
            val tvLiveSessionIp: TextView = v.findViewById(R.id.tvLiveSessionIp)
            val tvLiveSessionTraffic: TextView = v.findViewById(R.id.tvLiveSessionTraffic)
            val tvSpeed: TextView = v.findViewById(R.id.tvSubUserSpeed)
            val tvQuota: TextView = v.findViewById(R.id.tvSubUserQuota)
            val tvExpiry: TextView = v.findViewById(R.id.tvSubUserExpiry)
            val tvNotes: TextView = v.findViewById(R.id.tvSubUserNotes)
            val btnEdit: MaterialButton = v.findViewById(R.id.btnSubUserEdit)
            val btnKick: MaterialButton = v.findViewById(R.id.btnSubUserKick)
            val btnToggle: MaterialButton = v.findViewById(R.id.btnSubUserToggle)
            val btnDelete: ImageButton = v.findViewById(R.id.btnSubUserDelete)
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.item_sub_user, parent, false)
            return ViewHolder(view)
        }

        /**
         * Sets every view and listener in the row on each bind, because recycled holders keep the
         * values from earlier positions.
         */
        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            val sub = list[position]

            // The avatar is the first letter of the name in upper case, or U when the name is
            // empty.
            holder.tvAvatar.text = sub.name.firstOrNull()?.toString()?.uppercase() ?: "U"
            holder.tvName.text = sub.name
            holder.tvUsername.text = "# ${sub.username}"

            // The visibility state is local to this bind, so a recycled or rebound row starts
            // masked again.
            var isPasswordVisible = false
            holder.tvPassword.text = "••••••"
            holder.btnTogglePassword.setOnClickListener {
                isPasswordVisible = !isPasswordVisible
                holder.tvPassword.text = if (isPasswordVisible) sub.password else "••••••"
            }

            holder.btnCopyUsername.setOnClickListener {
                copyToClipboard("Username", sub.username)
                Toast.makeText(this@SubUsersActivity, "تم نسخ اسم المستخدم", Toast.LENGTH_SHORT).show()
            }
            holder.btnCopyPassword.setOnClickListener {
                copyToClipboard("Password", sub.password)
                Toast.makeText(this@SubUsersActivity, "تم نسخ كلمة المرور", Toast.LENGTH_SHORT).show()
            }

            when {
                // Order matters: a disabled sub-user is shown as disabled even if online; only
                // active ones are labeled online or offline.
                !sub.isActive -> {
                    holder.tvStatus.text = getString(R.string.sub_user_status_disabled)
                    holder.tvStatus.setTextColor(ContextCompat.getColor(this@SubUsersActivity, R.color.text_error))
                    holder.tvStatus.setBackgroundResource(R.drawable.bg_badge_error)
                }
                sub.isOnline -> {
                    holder.tvStatus.text = getString(R.string.sub_user_status_online)
                    holder.tvStatus.setTextColor(ContextCompat.getColor(this@SubUsersActivity, R.color.text_success))
                    holder.tvStatus.setBackgroundResource(R.drawable.bg_badge_emerald_light)
                }
                else -> {
                    holder.tvStatus.text = getString(R.string.sub_user_status_offline)
                    holder.tvStatus.setTextColor(ContextCompat.getColor(this@SubUsersActivity, R.color.text_neutral))
                    holder.tvStatus.setBackgroundResource(R.drawable.bg_badge_gray)
                }
            }

            // Session details and the kick button need both isOnline and a session object. Kick is
            // also hidden when permissions deny disconnecting, and null permissions count as
            // allowed.
            if (sub.isOnline && sub.activeSession != null) {
                holder.layoutLiveSession.visibility = View.VISIBLE
                val ip = sub.activeSession.ip ?: "—"
                val mac = sub.activeSession.mac ?: "—"
                holder.tvLiveSessionIp.text = "⚡ IP: $ip | MAC: $mac"

                // Traffic adds both directions and converts bytes to MiB: 3145728 plus 1048576
                // bytes gives 4.0 MB. Uptime in seconds is divided by 60, so 125 seconds shows 2
                // minutes.
                val totalBytes = sub.activeSession.downloadBytes + sub.activeSession.uploadBytes
                val totalMb = totalBytes / (1024.0 * 1024.0)
                val uptimeMins = sub.activeSession.uptime / 60
                holder.tvLiveSessionTraffic.text = String.format(Locale.US, "📊 الاستهلاك: %.1f MB | المدة: %d دقيقة", totalMb, uptimeMins)

                holder.btnKick.visibility =
                    if (responseData.permissions?.canDisconnect ?: true) View.VISIBLE else View.GONE
            } else {
                holder.layoutLiveSession.visibility = View.GONE
                holder.btnKick.visibility = View.GONE
            }

            // A null or zero download speed shows the plan-speed label and ignores upload.
            // Otherwise each value is shown in M if it is a multiple of 1024, else in K. A null
            // upload reuses the download number in K, so download 2048 with no upload shows 2M /
            // 2048K.
            val dlSpeed = sub.downloadSpeed ?: 0
            val ulSpeed = sub.uploadSpeed

            if (dlSpeed > 0) {
                val dlDisplay = if (dlSpeed % 1024 == 0) "${dlSpeed / 1024}M" else "${dlSpeed}K"
                val ulDisplay = if (ulSpeed != null && ulSpeed % 1024 == 0) {
                    "${ulSpeed / 1024}M"
                } else {
                    "${ulSpeed ?: dlSpeed}K"
                }
                holder.tvSpeed.text = "⚡ $dlDisplay / $ulDisplay"
            } else {
                holder.tvSpeed.text = "⚡ سرعة الباقة"
            }

            // A null or non-positive quota shows the plan-quota label; otherwise one decimal is
            // shown, for example 1.5 GB.
            val qGb = sub.quotaGb
            if (qGb != null && qGb > 0) {
                holder.tvQuota.text = String.format(Locale.US, "📦 %.1f GB", qGb)
            } else {
                holder.tvQuota.text = "📦 كوتا الباقة"
            }

            // Only the first 10 characters are shown, which is the yyyy-MM-dd part of the stored
            // value.
            if (!sub.expiresAt.isNullOrBlank()) {
                val dateStr = sub.expiresAt.take(10)
                holder.tvExpiry.text = "⏳ $dateStr"
            } else {
                holder.tvExpiry.text = "⏳ نفس الباقة"
            }

            if (!sub.notes.isNullOrBlank()) {
                holder.tvNotes.visibility = View.VISIBLE
                holder.tvNotes.text = "📝 ${sub.notes}"
            } else {
                holder.tvNotes.visibility = View.GONE
            }

            // Each listener captures the sub-user bound at this position, so actions target the
            // row as it was last bound.
            holder.btnEdit.setOnClickListener { showAddEditSubUserDialog(sub) }
            holder.btnKick.setOnClickListener { handleKickSubUser(sub) }
            holder.btnToggle.setOnClickListener { handleToggleSubUser(sub) }
            holder.btnDelete.setOnClickListener { handleDeleteSubUser(sub) }
        }

        override fun getItemCount(): Int = list.size
    }
}
