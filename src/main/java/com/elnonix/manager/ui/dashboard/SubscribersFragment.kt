/*
 * Shows a paged, searchable list of subscribers fetched from the API, with status chips, a
 * per-page choice, an advanced filter sheet and a stats header whose cards select chips. Chip
 * changes, swipe refresh and the filter sheet's Apply and Clear buttons call resetAndLoad, which
 * resets paging and calls loadData. loadMoreData asks for the next page, and a ten-second loop
 * silently refreshes page one while the fragment is resumed. Query, chip, filter, sort and
 * page-size values live in companion fields behind instance properties, so they outlast a fragment
 * instance within the process, and most of them are also written to the saved-instance bundle.
 * onViewCreated must restore that state before the chip listener is attached, so that restoring a
 * chip does not start an extra load.
 */
package com.elnonix.manager.ui.dashboard

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.AutoCompleteTextView
import android.widget.Spinner
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.elnonix.manager.R
import com.elnonix.manager.data.SessionManager
import com.elnonix.manager.data.api.ApiClient
import com.elnonix.manager.data.models.FilterDataResponse
import com.elnonix.manager.ui.adapters.SubscriberAdapter
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.chip.ChipGroup
import com.google.android.material.floatingactionbutton.FloatingActionButton
import kotlinx.coroutines.launch

class SubscribersFragment : Fragment() {

    /**
     * Created in onViewCreated before the first load. loadData, loadMoreData and the auto-refresh
     * all use it, so none of them may run before that assignment.
     */
    internal lateinit var adapter: SubscriberAdapter
    
    /**
     * True while a list request is in flight. loadData uses it to drop silent and next-page calls
     * and to cancel a running request for a visible first-page call, and the auto-refresh skips
     * its tick while it is set.
     */
    internal var isLoading = false
    /**
     * Becomes true when a response returns fewer items than perPage, and resetAndLoad clears it.
     */
    internal var isLastPage = false
    /**
     * Last page that loaded, 1-based. loadMoreData asks for currentPage + 1, only a response with
     * data advances it, and the auto-refresh runs only while it is 1.
     */
    internal var currentPage = 1
    /**
     * Backed by the companion field, so the chosen size survives a new fragment instance in the
     * same process. Unlike the filters, it is not written to the saved-instance bundle.
     */
    internal var perPage: Int
        get() = savedPerPage
        set(value) {
            savedPerPage = value
        }
    /**
     * The auto-refresh loop reads this as its stop condition.
     */
    private var isPaused = false
    /**
     * Keeps at most one auto-refresh loop at a time, because startAutoRefresh cancels this job
     * before launching another.
     */
    private var autoRefreshJob: kotlinx.coroutines.Job? = null
    /**
     * Handle of the running list request, kept so that a visible first-page load can cancel it.
     */
    private var loadJob: kotlinx.coroutines.Job? = null

    // Advanced Filters
    internal var filterPlanId: Int?
        get() = savedPlanId
        set(value) {
            // Each advanced filter here writes through to its companion field, so a value chosen
            // in the sheet is still applied after the fragment is recreated or replaced in the
            // same process. Null means no value is given for that filter.
            savedPlanId = value
        }
    internal var filterAdminId: Int?
        get() = savedAdminId
        set(value) {
            savedAdminId = value
        }
    internal var filterNasId: Int?
        get() = savedNasId
        set(value) {
            savedNasId = value
        }
    internal var filterGroupId: Int?
        get() = savedGroupId
        set(value) {
            savedGroupId = value
        }
    internal var filterAccountType: String?
        get() = savedAccountType
        set(value) {
            savedAccountType = value
        }
    internal var filterVoucherSource: String?
        get() = savedVoucherSource
        set(value) {
            savedVoucherSource = value
        }
    internal var sortField: String?
        get() = savedSortField
        set(value) {
            // Holds the app-side sort key, such as name or expires_at, which loadData translates
            // to a server column. The companion default is id, descending.
            savedSortField = value
        }
    internal var sortDirection: String?
        get() = savedSortDirection
        set(value) {
            savedSortDirection = value
        }
    /**
     * Options for the filter sheet, filled by loadFilterOptions. It stays null until that request
     * succeeds, and showFilterBottomSheet does nothing while it is null.
     */
    private var filterData: FilterDataResponse? = null

    internal var searchJob: kotlinx.coroutines.Job? = null
    private var searchViewRef: androidx.appcompat.widget.SearchView? = null
    /**
     * Both references are captured in onCreateMenu and replaced each time the menu is created.
     * handleBackPressed and triggerSearch work through them.
     */
    private var searchItemRef: android.view.MenuItem? = null
    /**
     * Layout-manager scroll state read from the bundle. The first list response after the restore
     * applies it once and clears it.
     */
    internal var pendingScrollState: android.os.Parcelable? = null
    /**
     * Last chip checked by the user or by the restore code, kept in the companion. The chip
     * listener updates it only for a real chip id, so clearing the selection keeps the previous
     * value.
     */
    private var restoredChipId: Int
        get() = savedChipId
        set(value) {
            savedChipId = value
        }
    /**
     * Search text sent with every list request; an empty string means no search.
     */
    internal var currentQuery: String
        get() = savedQuery
        set(value) {
            savedQuery = value
        }

    /**
     * These static fields hold the state for the whole process, across fragment instances. The
     * STATE_ keys name the same values in the saved-instance bundle.
     */
    companion object {
        private const val STATE_QUERY = "state_query"
        private const val STATE_CHIP_ID = "state_chip_id"
        private const val STATE_PLAN_ID = "state_plan_id"
        private const val STATE_ADMIN_ID = "state_admin_id"
        private const val STATE_NAS_ID = "state_nas_id"
        private const val STATE_GROUP_ID = "state_group_id"
        private const val STATE_SORT_FIELD = "state_sort_field"
        private const val STATE_SORT_DIRECTION = "state_sort_direction"
        private const val STATE_ACCOUNT_TYPE = "state_account_type"
        private const val STATE_VOUCHER_SOURCE = "state_voucher_source"
        private const val STATE_SCROLL = "state_scroll"

        var savedQuery: String = ""
        var savedChipId: Int = R.id.chipAll
        var savedPlanId: Int? = null
        var savedAdminId: Int? = null
        var savedNasId: Int? = null
        var savedGroupId: Int? = null
        var savedAccountType: String? = null
        var savedVoucherSource: String? = null
        /**
         * Sort defaults are id, descending; clearSavedState and the sheet's Clear button use the
         * same pair.
         */
        var savedSortField: String? = "id"
        var savedSortDirection: String? = "desc"
        var savedPerPage: Int = 20

        /**
         * Restores every companion field to the default given in its declaration: for example,
         * chip All, 20 per page and sort by id, descending.
         */
        fun clearSavedState() {
            savedQuery = ""
            savedChipId = R.id.chipAll
            savedPlanId = null
            savedAdminId = null
            savedNasId = null
            savedGroupId = null
            savedAccountType = null
            savedVoucherSource = null
            savedSortField = "id"
            savedSortDirection = "desc"
            savedPerPage = 20
        }
    }

    /**
     * Returns true when Back was used to close the search. An expanded action item is collapsed
     * first; otherwise a search view that is not iconified is iconified. Otherwise it returns
     * false, and the caller handles Back.
     */
    fun handleBackPressed(): Boolean {
        val item = searchItemRef
        if (item != null && item.isActionViewExpanded) {
            item.collapseActionView()
            return true
        }
        val sv = searchViewRef
        if (sv != null && !sv.isIconified) {
            sv.isIconified = true
            return true
        }
        return false
    }

    /**
     * Opens the search field through the references captured in onCreateMenu, then asks the input
     * method to show the keyboard for the view that holds focus.
     */
    fun triggerSearch() {
        searchItemRef?.expandActionView()
        searchViewRef?.isIconified = false
        searchViewRef?.requestFocus()
        val imm = context?.getSystemService(android.content.Context.INPUT_METHOD_SERVICE) as? android.view.inputmethod.InputMethodManager
        imm?.showSoftInput(searchViewRef?.findFocus(), 0)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_subscribers, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        
        // Any exception during setup is caught below and shown as a toast, and the steps after the
        // failing one are skipped.
        try {
            val rv = view.findViewById<RecyclerView>(R.id.rvSubscribers)
            val cgfilters = view.findViewById<ChipGroup>(R.id.chipGroupFilters)
            val fab = view.findViewById<FloatingActionButton>(R.id.fabAdd)
            val btnFilter = view.findViewById<View>(R.id.btnFilter)

            btnFilter.setOnClickListener {
                showFilterBottomSheet()
            }

            // Per Page Spinner
            val spinnerPerPage = view.findViewById<Spinner>(R.id.spinnerPerPage)
            // Spinner positions map one to one onto these values; the listener receives the list
            // so it can turn a position back into a size.
            val perPageOptions = listOf(10, 20, 50, 100)
            val perPageLabels = perPageOptions.map { getString(R.string.per_page_format, it) }
            val perPageAdapter = ArrayAdapter(requireContext(), android.R.layout.simple_spinner_item, perPageLabels)
            perPageAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
            spinnerPerPage.adapter = perPageAdapter
            // A stored size missing from the list, such as 30, gives index -1, which is raised to
            // 0, so the spinner shows the first option.
            spinnerPerPage.setSelection(perPageOptions.indexOf(perPage).coerceAtLeast(0))
            spinnerPerPage.onItemSelectedListener = PerPageSelectedListener(perPageOptions, this, cgfilters)

            // Load filter options for the bottom sheet
            loadFilterOptions()

            // --- SETUP SEARCH ---
            requireActivity().addMenuProvider(object : androidx.core.view.MenuProvider {
                // Registered against viewLifecycleOwner at RESUMED, so the menu is added while the
                // view is resumed and removed when the view's lifecycle falls below that state.
                override fun onCreateMenu(menu: android.view.Menu, menuInflater: android.view.MenuInflater) {
                    menuInflater.inflate(R.menu.menu_subscribers, menu)
                    val searchItem = menu.findItem(R.id.action_search)
                    val searchView = searchItem.actionView as? androidx.appcompat.widget.SearchView
                    searchViewRef = searchView
                    searchItemRef = searchItem

                    searchView?.queryHint = getString(R.string.search_hint)
                    // Int.MAX_VALUE lets the expanded field take the toolbar's full width.
                    searchView?.maxWidth = Int.MAX_VALUE

                    // Tint SearchView parts with theme colors
                    try {
                        // The styling uses appcompat's internal view ids. Any exception here is
                        // dropped, so that query restoration and the listeners below are still set
                        // up.
                        val ctx = requireContext()
                        val textColor = androidx.core.content.ContextCompat.getColor(ctx, R.color.text_primary)
                        val hintColor = androidx.core.content.ContextCompat.getColor(ctx, R.color.text_neutral)
                        val accentColor = androidx.core.content.ContextCompat.getColor(ctx, R.color.brand_primary)

                        // Give the search plate a capsule background
                        val plate = searchView?.findViewById<View>(androidx.appcompat.R.id.search_plate)
                        plate?.setBackgroundResource(R.drawable.bg_search_capsule)

                        // Clear the submit area background
                        val submitArea = searchView?.findViewById<View>(androidx.appcompat.R.id.submit_area)
                        submitArea?.background = null

                        // Text color + size
                        val searchText = searchView?.findViewById<android.widget.AutoCompleteTextView>(androidx.appcompat.R.id.search_src_text)
                        searchText?.setTextColor(textColor)
                        searchText?.setHintTextColor(hintColor)
                        searchText?.textSize = 14f

                        // Close (X) icon
                        val closeBtn = searchView?.findViewById<android.widget.ImageView>(androidx.appcompat.R.id.search_close_btn)
                        closeBtn?.imageTintList = android.content.res.ColorStateList.valueOf(hintColor)

                        // Search icon
                        val searchIcon = searchView?.findViewById<android.widget.ImageView>(androidx.appcompat.R.id.search_mag_icon)
                        searchIcon?.imageTintList = android.content.res.ColorStateList.valueOf(accentColor)

                        // Search button
                        val submitBtn = searchView?.findViewById<android.widget.ImageView>(androidx.appcompat.R.id.search_button)
                        submitBtn?.imageTintList = android.content.res.ColorStateList.valueOf(accentColor)
                    } catch (e: Exception) {
                    }

                    // A query kept from before is shown again. setQuery with false fills the field
                    // without submitting it, and clearFocus leaves the field unfocused.
                    if (currentQuery.isNotBlank()) {
                        searchItem.expandActionView()
                        searchView?.setQuery(currentQuery, false)
                        searchView?.clearFocus()
                    }
                    
                    searchItem.setOnActionExpandListener(SearchExpandListener(this@SubscribersFragment, cgfilters))

                    searchView?.setOnQueryTextListener(SearchQueryListener(this@SubscribersFragment, searchView, cgfilters))
                }

                override fun onMenuItemSelected(menuItem: android.view.MenuItem): Boolean {
                    // Returning false leaves the handling of every menu item to other handlers.
                    return false
                }
            }, viewLifecycleOwner, Lifecycle.State.RESUMED)
            // The add button appears only when the session holds this permission string.
            fab.visibility = if (SessionManager.hasPermission("create subscriber profile")) View.VISIBLE else View.GONE
            fab.setOnClickListener {
                startActivity(Intent(context, CreateSubscriberActivity::class.java))
            }

            // Setup Adapter with Shared Element Transitions
            adapter = SubscriberAdapter(emptyList()) { sub, avatarView, nameView ->
                // START TRANSITION
                val context = context ?: return@SubscriberAdapter
                val intent = Intent(context, SubscriberDetailsActivity::class.java)
                intent.putExtra("subscriber_id", sub.id)
                
                // Prepare names for target activity
                val avatarTransName = "avatar_${sub.id}"
                // Names built from the id (for example, id 42 gives avatar_42 and name_42) are
                // unique per row. They are also passed as extras, because the details screen needs
                // the same names on its own views for the shared-element animation.
                val nameTransName = "name_${sub.id}"
                
                avatarView.transitionName = avatarTransName
                nameView.transitionName = nameTransName
                
                intent.putExtra("transition_avatar", avatarTransName)
                intent.putExtra("transition_name", nameTransName)
                
                // Built after the names are set on the row views, so the animation can pair each
                // view with its name.
                val options = androidx.core.app.ActivityOptionsCompat.makeSceneTransitionAnimation(
                    requireActivity(),
                    androidx.core.util.Pair.create(avatarView, avatarTransName),
                    androidx.core.util.Pair.create(nameView, nameTransName)
                )
                
                startActivity(intent, options.toBundle())
            }
            val layoutManager = LinearLayoutManager(context)
            rv.layoutManager = layoutManager
            rv.adapter = adapter
            // State is restored before the chip listener is attached, so the chip it checks starts
            // no load; the silent reload further down fetches the list instead.
            restoreSavedState(savedInstanceState, cgfilters)

            // Scroll Listener
            rv.addOnScrollListener(SubscriberScrollListener(layoutManager, this, cgfilters))

            // Load Data with Filter Chips
            cgfilters.setOnCheckedStateChangeListener { _, checkedIds ->
                val checkedId = checkedIds.firstOrNull() ?: View.NO_ID
                // An empty selection reports NO_ID. The remembered chip is then kept, but the list
                // still reloads with no chip filter.
                if (checkedId != View.NO_ID) {
                    restoredChipId = checkedId
                }
                resetAndLoad(cgfilters)
            }

            // Handle status filter passed in arguments
            var skipAutoLoad = false
            // The argument applies to the first creation only; a recreation keeps the chip the user chose.
            val filterStatus = if (savedInstanceState == null) arguments?.getString("filter_status") else null
            // Checking a chip here fires the listener above, which loads the list, so skipAutoLoad
            // stops the branches below from loading again. An unknown value leaves it false.
            if (filterStatus != null) {
                when (filterStatus) {
                    "expiring" -> {
                        cgfilters.check(R.id.chipExpiring)
                        skipAutoLoad = true
                    }
                    "expired" -> {
                        cgfilters.check(R.id.chipExpired)
                        skipAutoLoad = true
                    }
                    "online" -> {
                        cgfilters.check(R.id.chipOnline)
                        skipAutoLoad = true
                    }
                    "active" -> {
                        cgfilters.check(R.id.chipActive)
                        skipAutoLoad = true
                    }
                }

            }

            // After recreation the restored chip is already checked and no load has run, so one
            // silent first-page load is made. That response also applies the pending scroll state.
            if (savedInstanceState != null) {
                resetAndLoad(cgfilters, silent = true)
            } else if (!skipAutoLoad && restoredChipId != View.NO_ID) {
                // Checking the chip that is already checked changes nothing and fires no listener,
                // so in that case the load is started here; otherwise the listener starts it.
                val previousChipId = cgfilters.checkedChipId
                cgfilters.check(restoredChipId)
                if (previousChipId == restoredChipId) {
                    resetAndLoad(cgfilters)
                }
            } else if (cgfilters.checkedChipId == View.NO_ID) {
                // Initial Load (only if no filter was set)
                resetAndLoad(cgfilters)
            } else if (!skipAutoLoad) {
                // Reached when the remembered chip is NO_ID but some chip is checked, so the list
                // still gets its first load.
                resetAndLoad(cgfilters)
            }

            // Swipe Refresh
            view.findViewById<SwipeRefreshLayout>(R.id.swipeRefresh).setOnRefreshListener {
                 // A pull always makes a visible first-page load, which cancels any request
                 // already running.
                 resetAndLoad(cgfilters, silent = false)
            }

            // Stats Card Click Listeners — tap card to filter list
            view.findViewById<View>(R.id.cardStatTotal).setOnClickListener { cgfilters.check(R.id.chipAll) }
            // The cards only check a chip, and the chip listener does the reload, so tapping the
            // card of the chip that is already checked reloads nothing.
            view.findViewById<View>(R.id.cardStatOnline).setOnClickListener { cgfilters.check(R.id.chipOnline) }
            view.findViewById<View>(R.id.cardStatExpiring).setOnClickListener { cgfilters.check(R.id.chipExpiring) }
            view.findViewById<View>(R.id.cardStatExpired).setOnClickListener { cgfilters.check(R.id.chipExpired) }
            view.findViewById<View>(R.id.cardStatQuota).setOnClickListener { cgfilters.check(R.id.chipQuotaWarning) }
            view.findViewById<View>(R.id.cardStatActive).setOnClickListener { cgfilters.check(R.id.chipActive) }

        } catch (e: Exception) {
            // Errors from any setup step end here; views set up after the failing step are left
            // without their listeners.
            e.printStackTrace()
            android.widget.Toast.makeText(context, "Error init Subscribers: ${e.localizedMessage}", android.widget.Toast.LENGTH_LONG).show()
        }
    }

    override fun onResume() {
        super.onResume()
        // The flag is cleared before the loop starts, because the loop exits as soon as it reads
        // the flag as true.
        isPaused = false
        startAutoRefresh()
    }

    override fun onPause() {
        super.onPause()
        isPaused = true
        // Cancelling stops the loop at its delay; the flag also ends a loop that is between ticks.
        autoRefreshJob?.cancel()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        val cgfilters = view?.findViewById<ChipGroup>(R.id.chipGroupFilters)
        // When the view is gone, the remembered chip is saved instead.
        val checkedId = cgfilters?.checkedChipId ?: restoredChipId
        outState.putString(STATE_QUERY, currentQuery)
        outState.putInt(STATE_CHIP_ID, checkedId)
        // Null filters are not written. Restore checks containsKey because getInt returns 0 for a
        // missing key, and that 0 would otherwise become a filter id.
        filterPlanId?.let { outState.putInt(STATE_PLAN_ID, it) }
        filterAdminId?.let { outState.putInt(STATE_ADMIN_ID, it) }
        filterNasId?.let { outState.putInt(STATE_NAS_ID, it) }
        filterGroupId?.let { outState.putInt(STATE_GROUP_ID, it) }
        sortField?.let { outState.putString(STATE_SORT_FIELD, it) }
        sortDirection?.let { outState.putString(STATE_SORT_DIRECTION, it) }
        filterAccountType?.let { outState.putString(STATE_ACCOUNT_TYPE, it) }
        filterVoucherSource?.let { outState.putString(STATE_VOUCHER_SOURCE, it) }
        // Save RecyclerView scroll position
        view?.findViewById<RecyclerView>(R.id.rvSubscribers)?.layoutManager?.onSaveInstanceState()?.let { lmState ->
            outState.putParcelable(STATE_SCROLL, lmState)
        }
    }

    private fun restoreSavedState(savedInstanceState: Bundle?, cgfilters: ChipGroup) {
        // Without a bundle, the companion values left by an earlier instance stay in force.
        if (savedInstanceState == null) return
        // Missing keys fall back to the current companion value, so a value absent from the bundle
        // is kept rather than cleared.
        currentQuery = savedInstanceState.getString(STATE_QUERY, currentQuery)
        restoredChipId = savedInstanceState.getInt(STATE_CHIP_ID, R.id.chipAll)
        if (savedInstanceState.containsKey(STATE_PLAN_ID)) {
            filterPlanId = savedInstanceState.getInt(STATE_PLAN_ID)
        }
        if (savedInstanceState.containsKey(STATE_ADMIN_ID)) {
            filterAdminId = savedInstanceState.getInt(STATE_ADMIN_ID)
        }
        if (savedInstanceState.containsKey(STATE_NAS_ID)) {
            filterNasId = savedInstanceState.getInt(STATE_NAS_ID)
        }
        if (savedInstanceState.containsKey(STATE_GROUP_ID)) {
            filterGroupId = savedInstanceState.getInt(STATE_GROUP_ID)
        }
        sortField = savedInstanceState.getString(STATE_SORT_FIELD, sortField)
        sortDirection = savedInstanceState.getString(STATE_SORT_DIRECTION, sortDirection)
        filterAccountType = savedInstanceState.getString(STATE_ACCOUNT_TYPE, filterAccountType)
        filterVoucherSource = savedInstanceState.getString(STATE_VOUCHER_SOURCE, filterVoucherSource)
        // Restore scroll position — applied after adapter loads data
        pendingScrollState = if (android.os.Build.VERSION.SDK_INT >= 33) {
            // On API 33 and up the typed getParcelable is used; older versions use the deprecated
            // untyped call.
            savedInstanceState.getParcelable(STATE_SCROLL, android.os.Parcelable::class.java)
        } else {
            @Suppress("DEPRECATION")
            savedInstanceState.getParcelable(STATE_SCROLL)
        }
        // Runs before the chip listener exists, so this check starts no load.
        if (restoredChipId != View.NO_ID) {
            cgfilters.check(restoredChipId)
        }
    }

    private fun startAutoRefresh() {
        autoRefreshJob?.cancel()
        // lifecycleScope follows the fragment, not its view, so each tick looks the view up again
        // and skips the tick when the view is gone.
        autoRefreshJob = lifecycleScope.launch {
            while (!isPaused) {
                kotlinx.coroutines.delay(10000)
                // Only an idle first page is refreshed. On later pages a page-one response would
                // clear the adapter and drop the rows loaded after it.
                if (!isPaused && isAdded && currentPage == 1 && !isLoading) {
                    val cgfilters = view?.findViewById<com.google.android.material.chip.ChipGroup>(R.id.chipGroupFilters)
                    cgfilters?.let {
                        // Silent, so no spinner is shown, and the call is dropped if a request has
                        // started in the meantime.
                        loadData(currentQuery, getFilterParams(it), 1, true)
                    }
                }
            }
        }
    }

    /**
     * Maps the single checked chip to at most one query entry: for example, chipExpiring gives
     * status=expiring_soon. Chip All, or no chip, gives an empty map, so only the advanced filters
     * apply.
     */
    private fun getFilterParams(cg: ChipGroup): Map<String, String> {
        val map = linkedMapOf<String, String>()
        when (cg.checkedChipId) {
            R.id.chipActive -> map["status"] = "active"
            R.id.chipOnline -> map["status"] = "online"
            R.id.chipOffline -> map["status"] = "offline"
            R.id.chipExpired -> map["status"] = "expired"
            R.id.chipExpiring -> map["status"] = "expiring_soon"
            R.id.chipQuotaWarning -> map["status"] = "quota_warning"
            R.id.chipBroadband -> map["connection_type"] = "broadband"
            R.id.chipHotspot -> map["connection_type"] = "hotspot"
            // This entry overrides the account type chosen in the filter sheet, because loadData
            // uses the sheet value only when the map has none.
            R.id.chipVouchers -> map["account_type"] = "voucher"
        }
        return map
    }

    /**
     * Starting again from page 1 lets the response replace the whole list, and clearing isLastPage
     * lets paging resume.
     */
    internal fun resetAndLoad(cgfilters: ChipGroup, silent: Boolean = false) {
        currentPage = 1
        isLastPage = false
        loadData(currentQuery, getFilterParams(cgfilters), 1, silent)
    }

    internal fun loadMoreData(cgfilters: ChipGroup) {
        // The footer is shown before the request is made; the outcomes of the request in loadData
        // remove it.
        adapter.addLoadingFooter()
        // currentPage advances only when this page arrives with data, so after a failed request
        // the next call asks for the same page again.
        loadData(currentQuery, getFilterParams(cgfilters), currentPage + 1, true)
    }

    internal fun loadData(query: String, filters: Map<String, String>, page: Int, silent: Boolean = false) {
        // A silent or next-page call made while another request is running is ignored, not
        // queued. A visible first-page call replaces the running request. The flag is set
        // before the view check and cleared on every exit, including in finally.
        if (isLoading && (silent || page != 1)) return
        if (isLoading) loadJob?.cancel()
        isLoading = true

        val v = view
        if (v == null) {
            isLoading = false
            return
        }

        val swipe = v.findViewById<SwipeRefreshLayout>(R.id.swipeRefresh)
        val emptyText = v.findViewById<TextView>(R.id.tvEmpty)
        val rv = v.findViewById<RecyclerView>(R.id.rvSubscribers)

        // Only a visible first-page load shows the refresh spinner and hides the empty text;
        // silent and next-page loads change neither.
        if (!silent && page == 1) {
            swipe.isRefreshing = true
            emptyText.visibility = View.GONE
        }

        // The job is stored in loadJob so that a later visible first-page call can cancel it.
        loadJob = lifecycleScope.launch {
            try {
                // An empty query is sent as null so that no search parameter is applied. Sort keys
                // are translated to server column names: name→firstname, expires_at→expiration,
                // latest_renewal→accounttime, today_usage→download. Other keys, including usage
                // and balance, pass through unchanged.
                val response = ApiClient.api.getSubscribers(
                    search = query.ifEmpty { null },
                    status = filters["status"],
                    connectionType = filters["connection_type"],
                    page = page,
                    perPage = perPage,
                    accountType = filters["account_type"] ?: filterAccountType,
                    nasId = filterNasId,
                    groupId = filterGroupId,
                    planId = filterPlanId,
                    adminId = filterAdminId,
                    voucherSource = filterVoucherSource,
                    sortField = when (sortField) {
                        "name" -> "firstname"
                        "expires_at" -> "expiration"
                        "latest_renewal" -> "accounttime"
                        "today_usage" -> "download"
                        else -> sortField ?: "id"
                    },
                    sortDirection = sortDirection ?: "desc"
                )
                // A visible reload jumps to the top before the new rows arrive.
                if (page == 1 && !silent) rv.scrollToPosition(0)

                // Restore pending scroll state (only on first load after rotation)
                pendingScrollState?.let { state ->
                    rv.layoutManager?.onRestoreInstanceState(state)
                    // Cleared after one use, so only the first response after the restore moves
                    // the list. It is applied whether or not that response succeeded.
                    pendingScrollState = null
                }

                if (response.isSuccessful && response.body() != null) {
                    val body = response.body()
                    
                    // Update stats from Backend (API stats)
                    if (isAdded && view != null) {
                        // Stats from the response fill the six header values; a response without
                        // stats leaves the previous numbers in place.
                        body?.stats?.let { stats ->
                            view?.findViewById<TextView>(R.id.tvStatTotalVal)?.text = stats.total.toString()
                            view?.findViewById<TextView>(R.id.tvStatOnlineVal)?.text = stats.online.toString()
                            view?.findViewById<TextView>(R.id.tvStatExpiredVal)?.text = stats.expired.toString()
                            view?.findViewById<TextView>(R.id.tvStatExpiringVal)?.text = stats.expiringSoon.toString()
                            view?.findViewById<TextView>(R.id.tvStatActiveVal)?.text = stats.active.toString()
                            view?.findViewById<TextView>(R.id.tvStatQuotaVal)?.text = stats.quotaWarning.toString()
                        }
                    }

                    // The first page replaces the list; later pages append to it.
                    if (page == 1) adapter.clearData() 

                    if (body?.data != null) {
                        val newData = body.data ?: emptyList()
                        // The footer added by loadMoreData is removed before the new rows are
                        // added.
                        adapter.removeLoadingFooter()
                        
                        if (newData.isNotEmpty()) { // Defensive
                             adapter.addData(newData)
                        }

                        // A short page marks the end. For example, with 20
                        // per page and 13 items returned, no further page is requested.
                        isLastPage = newData.size < perPage
                        // Records the page just received, including page 1 after a reset.
                        currentPage = page
                        
                        // Counts the whole list, so an empty later page does not show the empty
                        // text while earlier rows remain.
                        if (adapter.itemCount == 0) {
                            emptyText.visibility = View.VISIBLE
                        } else {
                            emptyText.visibility = View.GONE
                        }
                    } else {
                         // No data in the response — load failed
                         if (isAdded) {
                             // A successful response without a data list keeps the current rows,
                             // currentPage and isLastPage.
                             emptyText.text = getString(com.elnonix.manager.R.string.failed_load_data)
                             emptyText.visibility = View.VISIBLE
                         }
                    }
                } else {
                    // An unsuccessful response on page 1 empties the list and shows the failure
                    // text. On later pages the rows stay, and only the footer is removed below.
                    if (page == 1) {
                        adapter.clearData()
                        if (isAdded) {
                            emptyText.text = getString(com.elnonix.manager.R.string.failed_load_data)
                            emptyText.visibility = View.VISIBLE
                        }
                    }
                }
                adapter.removeLoadingFooter()
            } catch (e: kotlinx.coroutines.CancellationException) {
                // Cancellation is rethrown so that a request replaced by a newer one neither
                // clears the list nor shows an error.
                throw e
            } catch (e: Exception) {
                // Any other exception, such as a network failure, is handled like a failed
                // response, but with the network error text.
                adapter.removeLoadingFooter()
                if (page == 1) {
                    adapter.clearData()
                    if (isAdded) {
                        emptyText.text = getString(com.elnonix.manager.R.string.error_network)
                        emptyText.visibility = View.VISIBLE
                    }
                }
            } finally {
                // A cancelled request leaves the flag and the spinner alone, because the call that
                // cancelled it has already set isLoading for its own request.
                if (coroutineContext[kotlinx.coroutines.Job]?.isCancelled != true) {
                    isLoading = false
                    swipe.isRefreshing = false
                }
            }
        }
    }
    
    // --- ADVANCED FILTERS LOGIC ---

    private fun loadFilterOptions() {
        // Fetched once per view creation. After a failed response or an exception, filterData
        // keeps its previous value, and the filter button does nothing while that value is null.
        lifecycleScope.launch {
            try {
                val response = ApiClient.api.getFilterData()
                if (response.isSuccessful) {
                    filterData = response.body()
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    private fun showFilterBottomSheet() {
        // Without filter options or a context, the sheet is not shown.
        val data = filterData ?: return
        val context = context ?: return
        val dialog = BottomSheetDialog(context)
        val view = layoutInflater.inflate(R.layout.layout_filter_subscribers, null)
        
        // Views
        val spinnerPlan = view.findViewById<AutoCompleteTextView>(R.id.spinnerPlan)
        val spinnerAdmin = view.findViewById<AutoCompleteTextView>(R.id.spinnerAdmin)
        val spinnerNas = view.findViewById<AutoCompleteTextView>(R.id.spinnerNas)
        val spinnerGroup = view.findViewById<AutoCompleteTextView>(R.id.spinnerGroup)
        val chipGroupAccType = view.findViewById<ChipGroup>(R.id.chipGroupAccountType)
        val spinnerVoucherSrc = view.findViewById<AutoCompleteTextView>(R.id.spinnerVoucherSource)
        val chipGroupSort = view.findViewById<ChipGroup>(R.id.chipGroupSort)
        val chipGroupDir = view.findViewById<ChipGroup>(R.id.chipGroupDirection)

        // 1. Setup Plans Adapter
        val planOptions = data.plans.map { it.name }.toMutableList()
        // The All label at index 0 matches no plan name unless a plan has that same name, so
        // picking it clears the plan filter on Apply.
        planOptions.add(0, getString(R.string.filter_all))
        spinnerPlan.setAdapter(ArrayAdapter(context, android.R.layout.simple_dropdown_item_1line, planOptions))

        // 2. Setup Admin Adapter
        val adminOptions = data.admins.map { it.name ?: it.username ?: it.id.toString() }.toMutableList()
        // Admins are labelled by name, then username, then id; Apply matches with the same
        // fallback order to find the id.
        adminOptions.add(0, getString(R.string.filter_all))
        spinnerAdmin.setAdapter(ArrayAdapter(context, android.R.layout.simple_dropdown_item_1line, adminOptions))

        // 3. Setup NAS Adapter
        val nasOptions = data.nas.map { it.name }.toMutableList()
        nasOptions.add(0, getString(R.string.filter_all))
        spinnerNas.setAdapter(ArrayAdapter(context, android.R.layout.simple_dropdown_item_1line, nasOptions))

        // 4. Setup Group Adapter
        val groupOptions = data.groups.map { it.name }.toMutableList()
        groupOptions.add(0, getString(R.string.filter_all))
        spinnerGroup.setAdapter(ArrayAdapter(context, android.R.layout.simple_dropdown_item_1line, groupOptions))

        // 5. Setup Voucher Source Adapter — Group by Type
        val voucherOptions = mutableListOf<Pair<String?, String>>()
        // Each option keeps the raw key together with its label; the null key stands for All.
        voucherOptions.add(null to getString(R.string.filter_all))
        data.voucherPosSources.forEach { voucherOptions.add(it.key to "🏪 ${it.name}") }
        data.voucherBatchSources.forEach { 
            // A non-blank batch id is appended in parentheses: for example, batch B7 gives a label
            // ending in (B7).
            val batchInfo = if (!it.batchId.isNullOrBlank()) " (${it.batchId})" else ""
            voucherOptions.add(it.key to "📦 ${it.name}$batchInfo") 
        }
        spinnerVoucherSrc.setAdapter(ArrayAdapter(context, android.R.layout.simple_dropdown_item_1line, voucherOptions.map { it.second }))


        // Initialize states if needed
        filterPlanId?.let { id -> data.plans.find { it.id == id }?.let { spinnerPlan.setText(it.name, false) } }
        // Current filters preselect their entries. setText with false fills the field without
        // filtering the dropdown, and an id no longer in the options leaves the field empty.
        filterAdminId?.let { id -> data.admins.find { it.id == id }?.let { spinnerAdmin.setText(it.name ?: it.username, false) } }
        filterNasId?.let { id -> data.nas.find { it.id == id }?.let { spinnerNas.setText(it.name, false) } }
        filterGroupId?.let { id -> data.groups.find { it.id == id }?.let { spinnerGroup.setText(it.name, false) } }
        filterVoucherSource?.let { src -> voucherOptions.find { it.first == src }?.let { spinnerVoucherSrc.setText(it.second, false) } }

        // Both regular and normal select the Regular chip; Apply always writes regular back.
        when(filterAccountType) {
            "regular", "normal" -> chipGroupAccType.check(R.id.accTypeRegular)
            "voucher" -> chipGroupAccType.check(R.id.accTypeVoucher)
            else -> chipGroupAccType.check(R.id.accTypeAll)
        }
        
        // Unknown sort keys, and id, select the id chip; Apply writes the chosen chip's key back.
        when(sortField) {
            "name" -> chipGroupSort.check(R.id.sortName)
            "balance" -> chipGroupSort.check(R.id.sortBalance)
            "expires_at" -> chipGroupSort.check(R.id.sortExpiry)
            "usage" -> chipGroupSort.check(R.id.sortUsage)
            "today_usage" -> chipGroupSort.check(R.id.sortTodayUsage)
            "latest_renewal" -> chipGroupSort.check(R.id.sortLatestRenewal)
            else -> chipGroupSort.check(R.id.sortId)
        }
        
        // Any direction other than asc, including null, shows descending.
        if (sortDirection == "asc") chipGroupDir.check(R.id.sortAsc) else chipGroupDir.check(R.id.sortDesc)

        // Actions
        view.findViewById<View>(R.id.btnApply).setOnClickListener {
            // Display text is matched back to an id. The first item with that name wins, and text
            // that matches no item sets the filter to null.
            val pName = spinnerPlan.text.toString()
            filterPlanId = data.plans.find { it.name == pName }?.id

            val aName = spinnerAdmin.text.toString()
            filterAdminId = data.admins.find { (it.name ?: it.username ?: it.id.toString()) == aName }?.id

            val nName = spinnerNas.text.toString()
            filterNasId = data.nas.find { it.name == nName }?.id

            val gName = spinnerGroup.text.toString()
            filterGroupId = data.groups.find { it.name == gName }?.id

            // The All chip, or no chip at all, clears the account type.
            filterAccountType = when(chipGroupAccType.checkedChipId) {
                R.id.accTypeRegular -> "regular"
                R.id.accTypeVoucher -> "voucher"
                else -> null
            }

            val vSrcName = spinnerVoucherSrc.text.toString()
            // Find raw key from the pair list
            val matchedPair = voucherOptions.find { it.second == vSrcName }
            // Picking All, or text that matches no label, stores null.
            filterVoucherSource = matchedPair?.first

            sortField = when(chipGroupSort.checkedChipId) {
                R.id.sortName -> "name"
                R.id.sortBalance -> "balance"
                R.id.sortExpiry -> "expires_at"
                R.id.sortUsage -> "usage"
                R.id.sortTodayUsage -> "today_usage"
                R.id.sortLatestRenewal -> "latest_renewal"
                else -> "id"
            }

            sortDirection = if (chipGroupDir.checkedChipId == R.id.sortAsc) "asc" else "desc"
            
            // The values are stored before the reload, so the request sends them. If the fragment
            // has no view, nothing is reloaded.
            dialog.dismiss()
            this@SubscribersFragment.view?.findViewById<ChipGroup>(R.id.chipGroupFilters)?.let { resetAndLoad(it) }
        }

        // Resets the sheet's filters and sort to the companion defaults; the query, the status
        // chip and the page size stay as they are.
        view.findViewById<View>(R.id.btnClear).setOnClickListener {
            filterPlanId = null
            filterAdminId = null
            filterNasId = null
            filterGroupId = null
            filterAccountType = null
            filterVoucherSource = null
            sortField = "id"
            sortDirection = "desc"
            dialog.dismiss()
            this@SubscribersFragment.view?.let { fragView ->
                fragView.findViewById<ChipGroup>(R.id.chipGroupFilters)?.let { cg ->
                    // Reset status filter if it was vouchers
                    if (cg.checkedChipId == R.id.chipVouchers) {
                        // Checking All fires the chip listener, which starts its own load; the
                        // visible load below then cancels that request and takes over.
                        cg.check(R.id.chipAll)
                    }
                    resetAndLoad(cg)
                }
            }
        }

        // Closing discards the sheet's choices; nothing is stored until Apply is pressed.
        view.findViewById<View>(R.id.btnClose).setOnClickListener {
            dialog.dismiss()
        }

        dialog.setContentView(view)
        dialog.show()
    }
}
