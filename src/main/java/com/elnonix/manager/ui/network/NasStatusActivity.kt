/*
 * Shows the NAS devices returned by the API as a list with summary counts, and refreshes it every
 * ten seconds while the screen is in the foreground. Each tapped row opens a bottom sheet with
 * actions: copy a script, list the device's online subscribers, or close all its sessions when the
 * user has that permission. Every load goes through loadNasData. It refills the shared nasList in
 * place, and the adapter holds that same list, so a change notification is enough to redraw the
 * rows. Polling starts in onResume and is cancelled in onPause. Visible loads run on create, on
 * swipe and after sessions are closed.
 */
package com.elnonix.manager.ui.network

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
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
import com.elnonix.manager.data.SessionManager
import com.elnonix.manager.data.api.ApiClient
import com.elnonix.manager.ui.base.BaseActivity
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.dialog.MaterialAlertDialogBuilder

import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

class NasStatusActivity : BaseActivity() {

    private lateinit var toolbar: Toolbar
    private lateinit var swipeRefresh: SwipeRefreshLayout
    private lateinit var rvNasList: RecyclerView
    private lateinit var progressBar: ProgressBar
    private lateinit var tvEmptyState: TextView

    /**
     * Handle to the running poll loop, or null when none runs. It lets onPause cancel the loop and
     * lets startLivePolling replace it without adding a second one.
     */
    private var livePollingJob: Job? = null

    /**
     * The adapter receives this exact list instance. Rows therefore update only by mutating it in
     * place; assigning a new list would leave the adapter showing stale data.
     */
    private val nasList = mutableListOf<Map<String, Any?>>()
    private lateinit var adapter: NasAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_nas_status)

        // Initialize UI components
        toolbar = findViewById(R.id.toolbar)
        swipeRefresh = findViewById(R.id.swipeRefresh)
        rvNasList = findViewById(R.id.rvNasList)
        progressBar = findViewById(R.id.progressBar)
        tvEmptyState = findViewById(R.id.tvEmptyState)

        // Configure standard toolbar header
        setSupportActionBar(toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.title = getString(R.string.title_nas_status)

        // Setup adapter and RecyclerView
        setupRecyclerView()

        // Setup pull-to-refresh
        setupListeners()

        // Initial load
        loadNasData()
    }

    /**
     * Polling runs only while the activity is resumed. The first poll comes ten seconds after
     * resuming, because onCreate has already done a visible load.
     */
    override fun onResume() {
        super.onResume()
        startLivePolling()
    }

    override fun onPause() {
        super.onPause()
        stopLivePolling()
    }

    private fun startLivePolling() {
        // Cancelling first means repeated onResume calls never leave two loops polling at once.
        stopLivePolling()
        livePollingJob = lifecycleScope.launch {
            while (isActive) {
                // The wait comes before each load, so loads happen every 10000 ms (10 s) and not
                // immediately on resume.
                delay(10000)
                // Silent loads leave the spinner, the refresh indicator and the empty-state text
                // alone on failure, so a failed poll leaves the current list as it was.
                loadNasData(isSilent = true)
            }
        }
    }

    /**
     * Does nothing when no job exists. Clearing the field marks that polling is off.
     */
    private fun stopLivePolling() {
        livePollingJob?.cancel()
        livePollingJob = null
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The toolbar's up arrow simply finishes this activity.
        if (item.itemId == android.R.id.home) {
            finish()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    private fun setupRecyclerView() {
        // Row taps pass the row's raw map straight to the action sheet.
        adapter = NasAdapter(nasList) { nas ->
            showNasActionOptions(nas)
        }
        rvNasList.layoutManager = LinearLayoutManager(this)
        rvNasList.adapter = adapter
    }

    private fun setupListeners() {
        // A swipe triggers a non-silent load, which is the path that turns the refresh indicator
        // off again.
        swipeRefresh.setOnRefreshListener {
            loadNasData()
        }
    }

    private fun loadNasData(isSilent: Boolean = false) {
        if (!isSilent) progressBar.visibility = View.VISIBLE
        lifecycleScope.launch {
            try {
                val response = ApiClient.api.getNasList()
                // The spinner and the swipe indicator are cleared as soon as any response arrives,
                // before the body is checked, so error responses also stop them.
                if (!isSilent) {
                    progressBar.visibility = View.GONE
                    swipeRefresh.isRefreshing = false
                }

                if (response.isSuccessful && response.body() != null) {
                    val data = response.body() as List<Map<String, Any?>>
                    // Clearing and refilling the same list keeps the adapter's reference valid
                    // before notifyDataSetChanged.
                    nasList.clear()
                    nasList.addAll(data)
                    adapter.notifyDataSetChanged()

                    val totalNasCount = nasList.size
                    // A NAS counts as online by the same precedence and parsing as its row badge
                    val onlineNasCount = nasList.count { nas ->
                        when (val v = nas["is_online"] ?: nas["last_status"] ?: nas["status"]) {
                            is Boolean -> v
                            is Number -> v.toInt() == 1
                            else -> (v?.toString()?.lowercase() ?: "") in setOf("true", "1", "online", "up", "active")
                        }
                    }
                    // Missing or non-numeric counts add 0. For example, rows with 3, "5" and no
                    // count total 3.
                    val totalActiveSessions = nasList.sumOf { (it["active_users_count"] as? Number)?.toInt() ?: 0 }

                    // The summary views are looked up by id on each load. If a view is absent, the
                    // safe call skips it.
                    findViewById<TextView>(R.id.tvTotalNasCount)?.text = totalNasCount.toString()
                    findViewById<TextView>(R.id.tvOnlineNasCount)?.text = onlineNasCount.toString()
                    findViewById<TextView>(R.id.tvTotalNasSessionsCount)?.text = totalActiveSessions.toString()

                    // After a successful load, the empty-state text shows only when the server
                    // returned no devices.
                    tvEmptyState.visibility = if (nasList.isEmpty()) View.VISIBLE else View.GONE
                } else {
                    // On a non-success response or an empty body, the list and counts keep their
                    // previous values. Only a visible load reveals the empty-state text.
                    if (!isSilent) tvEmptyState.visibility = View.VISIBLE
                }
            } catch (e: Exception) {
                if (!isSilent) {
                    progressBar.visibility = View.GONE
                    swipeRefresh.isRefreshing = false
                    tvEmptyState.visibility = View.VISIBLE
                }
            }
        }
    }

    private fun showNasActionOptions(nas: Map<String, Any?>) {
        // A row without a numeric id opens no sheet.
        val id = (nas["id"] as? Number)?.toInt() ?: return
        // The title falls back from shortname to nasname to the id. For example, a map holding
        // only id 7 gives "NAS #7".
        val name = nas["shortname"]?.toString() ?: nas["nasname"]?.toString() ?: "NAS #$id"
        val ip = nas["nasname"]?.toString() ?: ""
        val scriptCmd = nas["script_cmd"]?.toString() ?: ""

        // The first non-null field among is_online, last_status and status decides the result. For
        // example, is_online 0 means offline even if last_status is "up". With is_online absent
        // and last_status "UP", the lowercased "up" counts as online.
        val isOnlineAny = nas["is_online"] ?: nas["last_status"] ?: nas["status"]
        val isOnline = when (isOnlineAny) {
            is Boolean -> isOnlineAny
            is Number -> isOnlineAny.toInt() == 1
            else -> {
                val str = isOnlineAny?.toString()?.lowercase() ?: ""
                str == "true" || str == "1" || str == "online" || str == "up" || str == "active"
            }
        }

        val bottomSheetDialog = BottomSheetDialog(this)
        val sheetView = layoutInflater.inflate(R.layout.dialog_nas_options, null)
        bottomSheetDialog.setContentView(sheetView)

        sheetView.findViewById<TextView>(R.id.tvNasName)?.text = name
        // When nasname is missing or empty, the subtitle shows the id instead of an IP.
        sheetView.findViewById<TextView>(R.id.tvNasIp)?.text = if (ip.isNotEmpty()) "IP: $ip" else "NAS #$id"

        val tvNasStatusBadge = sheetView.findViewById<TextView>(R.id.tvNasStatusBadge)
        tvNasStatusBadge?.apply {
            text = if (isOnline) "🟢 متصل" else "🔴 غير متصل"
            setTextColor(Color.parseColor(if (isOnline) "#059669" else "#EF4444"))
        }

        val optionScript = sheetView.findViewById<View>(R.id.optionScript)
        // The script action appears only when the device carries a non-empty script_cmd.
        if (scriptCmd.isNotEmpty()) {
            optionScript?.visibility = View.VISIBLE
            optionScript?.setOnClickListener {
                bottomSheetDialog.dismiss()
                val clipboard = getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                // The script is copied first and then shown in full in a dialog, so the user can
                // read what was placed on the clipboard.
                clipboard.setPrimaryClip(ClipData.newPlainText("MikroTik Script", scriptCmd))

                MaterialAlertDialogBuilder(this)
                    .setTitle("⚡ " + getString(R.string.nas_script_generator_title))
                    .setMessage(scriptCmd + "\n\n" + getString(R.string.nas_script_copied_toast))
                    .setPositiveButton(getString(R.string.ok), null)
                    .show()
            }
        } else {
            optionScript?.visibility = View.GONE
        }

        sheetView.findViewById<View>(R.id.optionSubscribers)?.setOnClickListener {
            bottomSheetDialog.dismiss()
            loadNasSubscribers(id, name)
        }

        val optionCloseSessions = sheetView.findViewById<View>(R.id.optionCloseSessions)
        // Closing sessions is offered only to users holding this permission string. Otherwise the
        // option is hidden.
        if (SessionManager.hasPermission("close all nas sessions")) {
            optionCloseSessions?.visibility = View.VISIBLE
            optionCloseSessions?.setOnClickListener {
                bottomSheetDialog.dismiss()
                confirmCloseAllSessions(id, name)
            }
        } else {
            optionCloseSessions?.visibility = View.GONE
        }

        bottomSheetDialog.show()
    }

    /**
     * Fetches one device's online subscribers and shows them in a dialog. The count in the title
     * comes from the server's online_users_count field, not from the size of the returned list.
     */
    private fun loadNasSubscribers(nasId: Int, nasName: String) {
        progressBar.visibility = View.VISIBLE
        lifecycleScope.launch {
            try {
                val response = ApiClient.api.getDeviceOnlineSubscribers(nasId)
                progressBar.visibility = View.GONE
                if (response.isSuccessful && response.body() != null) {
                    val data = response.body() as Map<String, Any?>
                    val onlineUsersCount = (data["online_users_count"] as? Number)?.toInt() ?: 0
                    // Entries that are not maps are dropped, and a missing list becomes empty,
                    // which leads to the no_subscribers_found message.
                    val rawSubscribers = (data["subscribers"] as? List<*>)?.mapNotNull { it as? Map<String, Any?> } ?: emptyList()

                    // One line per subscriber. A missing field prints as "null" through the string
                    // template.
                    val subscribersStr = rawSubscribers.joinToString("\n") { sub ->
                        "${sub["name"]} (@${sub["username"]}) - IP: ${sub["ip_address"]}"
                    }

                    // On a non-success response, the spinner is hidden but no dialog or message
                    // appears.
                    AlertDialog.Builder(this@NasStatusActivity)
                        .setTitle("$nasName - ${getString(R.string.online_subscribers_on_device)} ($onlineUsersCount)")
                        .setMessage(if (subscribersStr.isNotEmpty()) subscribersStr else getString(R.string.no_subscribers_found))
                        .setPositiveButton(getString(R.string.ok), null)
                        .show()
                }
            } catch (e: Exception) {
                progressBar.visibility = View.GONE
                Toast.makeText(this@NasStatusActivity, getString(R.string.generic_error), Toast.LENGTH_SHORT).show()
            }
        }
    }

    /**
     * Asks for confirmation first; the request is sent only from the positive button.
     */
    private fun confirmCloseAllSessions(nasId: Int, nasName: String) {
        AlertDialog.Builder(this)
            .setTitle(getString(R.string.close_all_nas_sessions_title))
            .setMessage(getString(R.string.confirm_close_all_nas_sessions, nasName))
            .setPositiveButton(getString(R.string.confirm)) { _, _ ->
                progressBar.visibility = View.VISIBLE
                lifecycleScope.launch {
                    try {
                        val response = ApiClient.api.closeAllNasSessions(nasId)
                        progressBar.visibility = View.GONE
                        if (response.isSuccessful) {
                            Toast.makeText(
                                this@NasStatusActivity,
                                getString(R.string.close_sessions_success),
                                Toast.LENGTH_SHORT
                            ).show()
                            // A visible reload refreshes the session counts and badges after the
                            // server accepts the request.
                            loadNasData()
                        } else {
                            // The server's error body is preferred. If there is none, the HTTP
                            // status message is used.
                            val errStr = response.errorBody()?.string() ?: response.message()
                            Toast.makeText(
                                this@NasStatusActivity,
                                getString(R.string.action_failed_prefix, errStr),
                                Toast.LENGTH_LONG
                            ).show()
                        }
                    } catch (e: Exception) {
                        progressBar.visibility = View.GONE
                        Toast.makeText(
                            this@NasStatusActivity,
                            getString(R.string.action_failed_prefix, e.localizedMessage ?: ""),
                            Toast.LENGTH_LONG
                        ).show()
                    }
                }
            }
            .setNegativeButton(getString(R.string.cancel), null)
            .show()
    }

    /**
     * An inner class, so it can use the activity's getString and context for badge text, colours
     * and drawables. It reads from the activity's nasList without copying it.
     */
    inner class NasAdapter(
        private val items: List<Map<String, Any?>>,
        private val onItemClick: (Map<String, Any?>) -> Unit
    ) : RecyclerView.Adapter<NasAdapter.ViewHolder>() {

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.item_nas_status, parent, false)
            return ViewHolder(view)
        }

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            val nas = items[position]
            // The same fallback as the sheet title, but the id is put in raw, so a row with no id
            // shows "NAS #null".
            val name = nas["shortname"]?.toString() ?: nas["nasname"]?.toString() ?: "NAS #${nas["id"]}"
            // "N/A" is shown when nasname is absent.
            val ip = nas["nasname"]?.toString() ?: "N/A"

            // The status rule matches the sheet badge and the online count in loadNasData, so all
            // three agree for any row.
            val isOnlineAny = nas["is_online"] ?: nas["last_status"] ?: nas["status"]
            val isOnline = when (isOnlineAny) {
                is Boolean -> isOnlineAny
                is Number -> isOnlineAny.toInt() == 1
                else -> {
                    val str = isOnlineAny?.toString()?.lowercase() ?: ""
                    str == "true" || str == "1" || str == "online" || str == "up" || str == "active"
                }
            }
            // Missing or non-numeric counts display as 0.
            val activeUsersCount = (nas["active_users_count"] as? Number)?.toInt() ?: 0

            holder.tvNasName.text = name
            holder.tvNasIp.text = ip
            holder.tvActiveUsersCount.text = activeUsersCount.toString()

            if (isOnline) {
                holder.tvOnlineStatus.text = getString(R.string.status_online_connected)
                holder.tvOnlineStatus.setTextColor(ContextCompat.getColor(this@NasStatusActivity, R.color.status_success))
                holder.tvOnlineStatus.background = ContextCompat.getDrawable(this@NasStatusActivity, R.drawable.bg_badge_success)
            } else {
                holder.tvOnlineStatus.text = getString(R.string.status_offline_disconnected)
                holder.tvOnlineStatus.setTextColor(ContextCompat.getColor(this@NasStatusActivity, R.color.status_error))
                holder.tvOnlineStatus.background = ContextCompat.getDrawable(this@NasStatusActivity, R.drawable.bg_badge_error)
            }

            // The listener is set on every bind, so a recycled holder always reports the item it
            // currently shows.
            holder.itemView.setOnClickListener {
                onItemClick(nas)
            }
        }

        override fun getItemCount(): Int = items.size

        /**
         * Looks up each row's views once per inflated view, so rebinding only sets their text and
         * styling.
         */
        inner class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
            val tvNasName: TextView = view.findViewById(R.id.tvNasName)
            val tvOnlineStatus: TextView = view.findViewById(R.id.tvOnlineStatus)
            val tvNasIp: TextView = view.findViewById(R.id.tvNasIp)
            val tvActiveUsersCount: TextView = view.findViewById(R.id.tvActiveUsersCount)
        }
    }
}
