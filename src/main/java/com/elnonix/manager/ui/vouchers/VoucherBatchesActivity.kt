/*
 * Shows a searchable, paged list of voucher batches loaded from the API, and sends each row action
 * to a dialog, another screen or an API call. loadBatches is the one loader. Page 1 replaces the
 * adapter's rows, and later pages are appended after the loading footer is removed. currentPage,
 * isLoading and isLastPage are shared between loadBatches and the scroll listener, and together
 * they decide when the next page may be requested. Every request carries searchQuery, and each
 * successful stop, resume, delete, rename or POS-settings change reloads page 1. SessionManager
 * permissions decide whether the create button and the remote-management menu entry are shown.
 */
package com.elnonix.manager.ui.vouchers

import android.content.Intent
import android.content.res.ColorStateList
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.AutoCompleteTextView
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.SearchView
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.elnonix.manager.R
import com.elnonix.manager.data.SessionManager
import com.elnonix.manager.data.api.ApiClient
import com.elnonix.manager.data.models.VoucherBatch
import com.elnonix.manager.databinding.ActivityVoucherBatchesBinding
import com.elnonix.manager.ui.base.BaseActivity
import com.elnonix.manager.utils.VoucherPdfExportHelper
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.switchmaterial.SwitchMaterial
import com.google.android.material.textfield.TextInputEditText
import com.google.gson.Gson
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Paging state lives in plain fields. Every coroutine here runs in lifecycleScope on the main
 * thread, so these fields are read and written only from that thread.
 */
class VoucherBatchesActivity : BaseActivity() {

    private lateinit var binding: ActivityVoucherBatchesBinding
    private lateinit var adapter: VouchersAdapter
    private var batches: MutableList<VoucherBatch> = mutableListOf()

    /**
     * Number of the last page that loaded successfully, and loadMoreData asks for currentPage + 1.
     * It only changes on success, so after a failed page the next scroll asks for the same page
     * number again.
     */
    private var currentPage = 1
    /**
     * Set when a request starts and cleared in loadBatches' finally block. While it is true,
     * non-refresh loads return at once and the scroll listener asks for nothing.
     */
    private var isLoading = false
    /**
     * Becomes true when a page returns fewer than 10 rows and false when a full page arrives. It
     * stops scroll paging until a later load returns a full page.
     */
    private var isLastPage = false
    /**
     * Null until the user searches. Every page request sends it, so scrolling keeps paging inside
     * the current filter.
     */
    private var searchQuery: String? = null
    /**
     * The pending debounce coroutine from the last keystroke, cancelled by the next keystroke.
     */
    private var searchJob: Job? = null
    private var autoRefreshJob: Job? = null
    private var isPaused = false

    private var start_date: String? = null
    private var end_date: String? = null

    /**
     * The binding must be inflated before setupRecyclerView, which attaches the adapter to the
     * binding's list. Only then can the first page be requested.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityVoucherBatchesBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setSupportActionBar(binding.toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.title = getString(R.string.title_voucher_batches)

        setupRecyclerView()
        setupListeners()
        loadBatches(1)
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.menu_voucher_batches, menu)
        
        val remoteMgmtItem = menu?.findItem(R.id.action_manage_voucher_pos)
        // The remote-management entry is hidden unless the user has the named permission or is a
        // super admin.
        val hasRemoteMgmtPermission = SessionManager.hasPermission("view voucher pos profiles") || SessionManager.isSuperAdmin
        remoteMgmtItem?.isVisible = hasRemoteMgmtPermission
        
        val searchItem = menu?.findItem(R.id.action_search)
        val searchView = searchItem?.actionView as? SearchView

        // Restyle the SearchView's internal views to match the app theme
        try {
            // These lookups use appcompat's internal view ids and cast the results. Any exception
            // is swallowed, so the menu still builds and search still works, only with the default
            // styling.
            val textPrimaryColor = ContextCompat.getColor(this, R.color.text_primary)
            val textNeutralColor = ContextCompat.getColor(this, R.color.text_neutral)
            val accentColor = ContextCompat.getColor(this, R.color.brand_primary)

            val searchPlate = searchView?.findViewById<View>(androidx.appcompat.R.id.search_plate)
            searchPlate?.setBackgroundResource(R.drawable.bg_search_capsule)
            
            val submitArea = searchView?.findViewById<View>(androidx.appcompat.R.id.submit_area)
            submitArea?.background = null

            val searchText = searchView?.findViewById<AutoCompleteTextView>(androidx.appcompat.R.id.search_src_text)
            searchText?.setTextColor(textPrimaryColor)
            searchText?.setHintTextColor(textNeutralColor)
            searchText?.textSize = 14f

            val closeBtn = searchView?.findViewById<ImageView>(androidx.appcompat.R.id.search_close_btn)
            closeBtn?.imageTintList = ColorStateList.valueOf(textNeutralColor)
            
            val searchIcon = searchView?.findViewById<ImageView>(androidx.appcompat.R.id.search_mag_icon)
            searchIcon?.imageTintList = ColorStateList.valueOf(accentColor)
        } catch (e: Exception) {
        }

        searchView?.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
            // Submitting applies the query and refreshes at once. Returning false leaves the
            // SearchView's default submit action in place.
            override fun onQueryTextSubmit(query: String?): Boolean {
                searchQuery = query
                loadBatches(1, isRefresh = true)
                return false
            }
            override fun onQueryTextChange(newText: String?): Boolean {
                searchJob?.cancel()
                // Debounce: a query is applied only after 500 ms with no further change. The
                // equality check skips a reload when submit has already applied the same text. For
                // example, submitting "abc" loads at once, and the pending job for "abc" then
                // finds searchQuery equal and does nothing.
                searchJob = lifecycleScope.launch {
                    delay(500)
                    if (searchQuery != newText) {
                        searchQuery = newText
                        loadBatches(1, isRefresh = true)
                    }
                }
                // Returning true marks the change as handled by this listener.
                return true
            }
        })

        return true
    }

    /**
     * Home closes the screen, and each of the other four items opens its own activity. Ids not
     * matched here go to the superclass.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                finish()
                return true
            }
            R.id.action_voucher_pos -> {
                startActivity(Intent(this, VoucherPosActivity::class.java))
                return true
            }
            R.id.action_voucher_statistics -> {
                startActivity(Intent(this, VoucherStatisticsActivity::class.java))
                return true
            }
            R.id.action_manage_voucher_pos -> {
                startActivity(Intent(this, ManageVoucherPosActivity::class.java))
                return true
            }
            R.id.action_check_voucher -> {
                startActivity(Intent(this, CheckVoucherActivity::class.java))
                return true
            }
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onResume() {
        super.onResume()
        isPaused = false
        // Reloads only when the list is empty, for example after a failed first load. On first
        // launch the load started in onCreate is still running, so this call is dropped by the
        // isLoading guard.
        if (adapter.itemCount == 0) {
            loadBatches(1)
        }
    }

    override fun onPause() {
        super.onPause()
        isPaused = true
        autoRefreshJob?.cancel()
    }

    private fun setupRecyclerView() {
        // The adapter reports each row tap as a batch plus an action string. Strings not listed in
        // the when are ignored.
        adapter = VouchersAdapter(emptyList()) { batch, action ->
            when (action) {
                "edit_name" -> showEditBatchNameDialog(batch)
                "delete" -> confirmDelete(batch.id)
                "resume" -> resumeBatch(batch.id)
                "stop" -> stopBatch(batch.id)
                "pos_settings" -> showEditPosSettingsDialog(batch)
                "clone" -> openCloneBatch(batch)
                "details", "open_details" -> {
                    // The details screen receives both the numeric id and the batch code.
                    val intent = Intent(this, VoucherBatchDetailsActivity::class.java).apply {
                        putExtra("batch_id", batch.id)
                        putExtra("batch_code", batch.batchId)
                    }
                    startActivity(intent)
                }
                "export", "preview" -> {
                    // The export uses the batch's name, or batchId when the name is null or blank.
                    val name = batch.name?.takeIf { it.isNotBlank() } ?: batch.batchId
                    VoucherPdfExportHelper.show(this, batch.id, name)
                }
            }
        }

        val layoutManager = LinearLayoutManager(this)
        binding.recyclerViewBatches.layoutManager = layoutManager
        binding.recyclerViewBatches.adapter = adapter

        binding.recyclerViewBatches.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                val visibleItemCount = layoutManager.childCount
                val totalItemCount = layoutManager.itemCount
                val firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition()

                if (!isLoading && !isLastPage) {
                    // Paging starts when the last item is visible. For example, with 10 items, the
                    // first visible at position 4 and 6 visible, 4 + 6 >= 10 holds. The
                    // totalItemCount >= 10 check keeps a short first page from paging, and
                    // firstVisibleItemPosition >= 0 rules out -1, which means no position.
                    if ((visibleItemCount + firstVisibleItemPosition) >= totalItemCount
                        && firstVisibleItemPosition >= 0 && totalItemCount >= 10) {
                        loadMoreData()
                    }
                }
            }
        })
    }

    private fun setupListeners() {
        // The create button appears if the user holds any one of the four create permissions.
        if (SessionManager.hasPermission("create recharge vouchers") || 
            SessionManager.hasPermission("create activation vouchers") ||
            SessionManager.hasPermission("create user creation vouchers") ||
            SessionManager.hasPermission("create mac creation vouchers")) {
            binding.fabCreateBatch.visibility = View.VISIBLE
            binding.fabCreateBatch.setOnClickListener {
                startActivity(Intent(this, CreateVoucherBatchActivity::class.java))
            }
        } else {
            binding.fabCreateBatch.visibility = View.GONE
        }
        
        binding.swipeRefreshLayout.setOnRefreshListener {
            // Pull-to-refresh passes isRefresh, so it runs even while another load is still in
            // flight.
            loadBatches(1, isRefresh = true)
        }
    }

    private fun loadMoreData() {
        // The footer is added before the request so the loading row shows at once. loadBatches
        // removes it when the request ends.
        adapter.addLoadingFooter()
        loadBatches(currentPage + 1)
    }

    private fun loadBatches(page: Int, isRefresh: Boolean = false) {
        // Non-refresh calls are dropped while a load runs. Refresh calls always go ahead.
        if (isLoading && !isRefresh) return

        isLoading = true
        // The spinner is started here only for plain page-1 loads, because a pull-to-refresh
        // already shows its own.
        if (page == 1 && !isRefresh) {
            binding.swipeRefreshLayout.isRefreshing = true
        }

        lifecycleScope.launch {
            try {
                val response = ApiClient.api.getVoucherBatches(page, searchQuery)

                if (response.isSuccessful && response.body() != null) {
                    val newData = response.body()!!.data

                    if (page == 1) {
                        // Page 1 replaces every row, which also resets the list after a search or
                        // a change.
                        adapter.updateData(newData)
                    } else {
                        // The footer goes before the new rows are appended, or it would stay between them.
                        adapter.removeLoadingFooter()
                        adapter.addData(newData)
                    }

                    // Recorded only after a successful response.
                    currentPage = page
                    // Assumes 10 rows per page. A page of 7 rows ends paging, and a page of
                    // exactly 10 leaves it open, so a final full page costs one more request that
                    // comes back with fewer rows.
                    if (newData.isEmpty() || newData.size < 10) {
                        isLastPage = true
                    } else {
                        isLastPage = false
                    }
                    
                    // Counted after the update, so the empty state follows what is actually
                    // listed.
                    binding.tvEmptyState.visibility = if (adapter.itemCount == 0) View.VISIBLE else View.GONE
                } else {
                    // On failure the empty state is shown only if nothing is listed, so rows
                    // already loaded stay visible.
                    if (page == 1 && adapter.itemCount == 0) {
                        binding.tvEmptyState.visibility = View.VISIBLE
                    }
                    // The server's error body is preferred. The HTTP status message is used when
                    // there is no body.
                    val errorMsg = response.errorBody()?.string() ?: response.message()
                    Toast.makeText(this@VoucherBatchesActivity, getString(R.string.generic_error) + ": $errorMsg", Toast.LENGTH_SHORT).show()
                }
            } catch (e: Exception) {
                // A network or parsing exception is handled like an error response: the empty
                // state shows only for an empty first page, and a toast shows the message.
                if (page == 1 && adapter.itemCount == 0) {
                    binding.tvEmptyState.visibility = View.VISIBLE
                }
                Toast.makeText(this@VoucherBatchesActivity, getString(R.string.generic_error) + ": ${e.localizedMessage}", Toast.LENGTH_SHORT).show()
                e.printStackTrace()
            } finally {
                // Runs on success and on failure alike. It clears the loading flag and the
                // spinner, and for later pages it also removes the footer, so a failed next page
                // does not leave the footer in place.
                isLoading = false
                binding.swipeRefreshLayout.isRefreshing = false
                
                if (page > 1) {
                    adapter.removeLoadingFooter()
                }
            }
        }
    }

    private fun stopBatch(id: Int) {
        // Asks the server to stop the batch. On success the list reloads from page 1 so the row
        // shows its new state, and a failure opens the error dialog.
        lifecycleScope.launch {
            try {
                val response = ApiClient.api.stopVoucherBatch(id)
                if (response.isSuccessful) {
                    loadBatches(1)
                } else {
                    showCustomDialog("error", getString(R.string.error), getString(R.string.action_failed_prefix, "Stop"))
                }
            } catch (e: Exception) {
                showCustomDialog("error", getString(R.string.error), e.message ?: "Unknown error")
            }
        }
    }

    private fun resumeBatch(id: Int) {
        // Same flow as stopBatch, but for resuming: success reloads page 1, and a failure opens
        // the error dialog.
        lifecycleScope.launch {
            try {
                val response = ApiClient.api.resumeVoucherBatch(id)
                if (response.isSuccessful) {
                    loadBatches(1)
                } else {
                    showCustomDialog("error", getString(R.string.error), getString(R.string.action_failed_prefix, "Resume"))
                }
            } catch (e: Exception) {
                showCustomDialog("error", getString(R.string.error), e.message ?: "Unknown error")
            }
        }
    }

    /**
     * A type of "success" picks the success layout, and any other value picks the error layout.
     * The window background is made transparent so the layout's own shape is what shows.
     */
    private fun showCustomDialog(type: String, title: String, message: String) {
        val builder = AlertDialog.Builder(this)
        val dialogView = layoutInflater.inflate(if (type == "success") R.layout.dialog_success else R.layout.dialog_error, null)
        builder.setView(dialogView)
        val dialog = builder.create()
        dialog.window?.setBackgroundDrawable(ColorDrawable(android.graphics.Color.TRANSPARENT))
        
        dialogView.findViewById<TextView>(R.id.tvDialogTitle).text = title
        dialogView.findViewById<TextView>(R.id.tvDialogMessage).text = message
        dialogView.findViewById<Button>(R.id.btnDialogOk).setOnClickListener {
            dialog.dismiss()
        }
        dialog.show()
    }

    private fun openCloneBatch(batch: VoucherBatch) {
        val intent = Intent(this, CreateVoucherBatchActivity::class.java).apply {
            // The whole batch is serialized to JSON and passed under "clone_batch_json" to the
            // create screen.
            putExtra("clone_batch_json", Gson().toJson(batch))
        }
        startActivity(intent)
    }

    private fun confirmDelete(id: Int) {
        val builder = AlertDialog.Builder(this)
        val dialogView = layoutInflater.inflate(R.layout.dialog_delete_confirmation, null)
        builder.setView(dialogView)
        val dialog = builder.create()
        dialog.window?.setBackgroundDrawable(ColorDrawable(android.graphics.Color.TRANSPARENT))
        
        dialogView.findViewById<TextView>(R.id.tvDialogTitle).text = getString(R.string.delete_voucher_batch)
        dialogView.findViewById<TextView>(R.id.tvDialogMessage).text = getString(R.string.delete_confirmation)
        
        dialogView.findViewById<Button>(R.id.btnCancel).setOnClickListener {
            dialog.dismiss()
        }
        
        dialogView.findViewById<Button>(R.id.btnDelete).setOnClickListener {
            // The dialog is closed before the delete request is sent, and the result is reported
            // by deleteBatch.
            dialog.dismiss()
            deleteBatch(id)
        }
        
        dialog.show()
    }

    private fun showEditPosSettingsDialog(batch: VoucherBatch) {
        val dialog = BottomSheetDialog(this)
        val view = layoutInflater.inflate(R.layout.dialog_edit_batch_pos_settings, null)
        dialog.setContentView(view)

        // Every view is looked up as nullable and used with ?., so a missing view only drops that
        // field instead of crashing.
        val switchPosEnabled = view.findViewById<SwitchMaterial>(R.id.switchPosEnabled)
        val etPosDisplayName = view.findViewById<TextInputEditText>(R.id.etPosDisplayName)
        val etPosDisplayPrice = view.findViewById<TextInputEditText>(R.id.etPosDisplayPrice)
        val btnCancel = view.findViewById<View>(R.id.btnCancelPosSettings)
        val btnSave = view.findViewById<View>(R.id.btnSavePosSettings)

        // Tie into current batch state
        switchPosEnabled?.isChecked = batch.isPosEnabled
        // The display name falls back from posName to name to an empty string.
        etPosDisplayName?.setText(batch.posName ?: batch.name ?: "")
        // When no price is set, the price field is left empty and shows its hint.
        if (batch.posPrice != null) {
            etPosDisplayPrice?.setText(batch.posPrice.toString())
        }

        btnCancel?.setOnClickListener { dialog.dismiss() }
        btnSave?.setOnClickListener {
            val isEnabled = switchPosEnabled?.isChecked ?: false
            val dispName = etPosDisplayName?.text?.toString()?.trim() ?: ""
            // An empty or non-numeric price becomes null and is sent as null.
            val dispPrice = etPosDisplayPrice?.text?.toString()?.toDoubleOrNull()

            val body = mutableMapOf<String, Any?>()
            body["is_pos_enabled"] = isEnabled
            body["pos_name"] = dispName
            body["pos_price"] = dispPrice

            // The sheet closes before the request is sent, and the result is shown only as a
            // toast.
            dialog.dismiss()

            lifecycleScope.launch {
                try {
                    // On success the list reloads from page 1 so the row shows its new POS
                    // settings.
                    val response = ApiClient.api.updateBatchPosSettings(batch.id, body as Map<String, Any>)
                    if (response.isSuccessful) {
                        Toast.makeText(this@VoucherBatchesActivity, getString(R.string.op_success), Toast.LENGTH_SHORT).show()
                        loadBatches(1)
                    } else {
                        Toast.makeText(this@VoucherBatchesActivity, getString(R.string.action_failed), Toast.LENGTH_SHORT).show()
                    }
                } catch (e: Exception) {
                    Toast.makeText(this@VoucherBatchesActivity, "Error: ${e.localizedMessage}", Toast.LENGTH_SHORT).show()
                }
            }
        }

        dialog.show()
    }

    private fun showEditBatchNameDialog(batch: VoucherBatch) {
        val builder = AlertDialog.Builder(this)
        val input = EditText(this).apply {
            inputType = android.text.InputType.TYPE_CLASS_TEXT
            hint = getString(R.string.batch_name_hint)
            setText(batch.name ?: "")
        }

        builder.setTitle(getString(R.string.btn_edit_batch_name))
            .setView(input)
            .setPositiveButton(getString(R.string.apply)) { _, _ ->
                val newName = input.text.toString().trim()
                // A name that is blank after trimming is ignored: the dialog closes and no request
                // is sent.
                if (newName.isNotEmpty()) {
                    lifecycleScope.launch {
                        try {
                            // The new name is sent as the single field "name".
                            val response = ApiClient.api.updateBatchName(batch.id, mapOf("name" to newName))
                            if (response.isSuccessful) {
                                Toast.makeText(this@VoucherBatchesActivity, getString(R.string.op_success), Toast.LENGTH_SHORT).show()
                                loadBatches(1)
                            } else {
                                Toast.makeText(this@VoucherBatchesActivity, getString(R.string.action_failed), Toast.LENGTH_SHORT).show()
                            }
                        } catch (e: Exception) {
                            Toast.makeText(this@VoucherBatchesActivity, "Error: ${e.localizedMessage}", Toast.LENGTH_SHORT).show()
                        }
                    }
                }
            }
            .setNegativeButton(getString(R.string.cancel), null)
            .show()
    }

    private fun deleteBatch(id: Int) {
        lifecycleScope.launch {
            try {
                val response = ApiClient.api.deleteVoucherBatch(id)
                if (response.isSuccessful) {
                    // On success a toast is shown and the list reloads from page 1. Failures use
                    // the same error dialog as stop and resume.
                    Toast.makeText(this@VoucherBatchesActivity, "Batch archived/deleted successfully", Toast.LENGTH_SHORT).show()
                    loadBatches(1) 
                } else {
                    showCustomDialog("error", getString(R.string.error), getString(R.string.action_failed_prefix, "Delete"))
                }
            } catch (e: Exception) {
                showCustomDialog("error", getString(R.string.error), e.message ?: "Unknown error")
            }
        }
    }
}
