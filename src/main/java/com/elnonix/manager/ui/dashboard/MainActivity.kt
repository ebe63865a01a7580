/*
 * Hosts the signed-in manager's main screen: a side drawer, a toolbar with search and notification
 * buttons, and one fragment container whose content is swapped in place. onCreate restores the
 * auth token into ApiClient, registers a logout callback, wires the drawer and toolbar, fills the
 * drawer header from saved preferences and SessionManager.user, and hides menu items by
 * permission. Drawer items either replace the fragment through loadFragment or open a separate
 * activity. Each onResume re-applies permissions and re-fetches the notification badge count.
 * onDestroy hands the global logout callback back only if this screen's callback is still the one
 * installed.
 */
package com.elnonix.manager.ui.dashboard

import android.content.Context
import android.content.Intent
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.View
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.activity.OnBackPressedCallback
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.Toolbar
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import com.bumptech.glide.Glide
import com.elnonix.manager.R
import com.elnonix.manager.data.SessionManager
import com.elnonix.manager.data.api.ApiClient
import com.elnonix.manager.ui.base.BaseActivity
import com.elnonix.manager.ui.network.NasStatusActivity
import com.elnonix.manager.ui.network.NetworkDevicesActivity
import com.elnonix.manager.ui.support.SupportTicketsActivity
import com.elnonix.manager.ui.vouchers.ManageVoucherPosActivity
import com.elnonix.manager.ui.vouchers.VoucherBatchesActivity
import com.elnonix.manager.ui.vouchers.VoucherPosActivity
import com.elnonix.manager.ui.vouchers.VoucherStatisticsActivity
import com.google.android.material.navigation.NavigationView
import kotlinx.coroutines.launch

/**
 * Other screens and fragments can call the public helpers (loadFragment, navigateToSubscribers,
 * showCustomDialog, refreshPermissions), so they must only run after onCreate has set navView.
 */
class MainActivity : BaseActivity() {

    private lateinit var toolbar: Toolbar
    private lateinit var drawerLayout: DrawerLayout
    private lateinit var navView: NavigationView
    /**
     * Kept so the exit hint can be cancelled when the second back press actually closes the
     * screen.
     */
    private var backToast: Toast? = null
    /**
     * Starts at 0, so the first back press on the dashboard is always far more than 2000 ms later
     * and only shows the hint.
     */
    private var backPressedTime: Long = 0
    /**
     * Holds the exact lambda given to ApiClient.onLogout, so onDestroy can compare by identity.
     */
    private var logoutCallback: (() -> Unit)? = null



    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        
        // 1. فرض اللغة العربية (If no language is set yet)
        val prefs = getSharedPreferences("app_prefs", Context.MODE_PRIVATE)
        // The default is written only when the key is absent, so a language the user picks later
        // is never overwritten here.
        if (!prefs.contains("app_lang")) {
            prefs.edit().putString("app_lang", "ar").apply()
        }
        
        // 2. إغلاق دعم الوضع الأفقي (Force Portrait)
        requestedOrientation = android.content.pm.ActivityInfo.SCREEN_ORIENTATION_PORTRAIT

        setContentView(R.layout.activity_main)

        // 1. Recover session from SharedPreferences if singleton is empty
        if (ApiClient.authToken == null) {
            // Reads the token from the same "app_prefs" file as the language and branding keys
            // below.
            val token = prefs.getString("token", null)
            if (token != null) {
                ApiClient.authToken = token
            } else {
                // Reached only when neither ApiClient nor the saved preferences hold a token.
                logout()
            }
        }

        // 2. Setup global logout callback
        ApiClient.onLogout = {
            runOnUiThread { logout() }
        }
        // onLogout may be invoked off the main thread, which is why the lambda above posts
        // logout() through runOnUiThread.
        logoutCallback = ApiClient.onLogout

        // 3. Setup Side Nav Drawer & Toolbar
        toolbar = findViewById(R.id.toolbar)
        val btnMenu = findViewById<ImageButton>(R.id.btnMenu)
        setSupportActionBar(toolbar)

        drawerLayout = findViewById(R.id.drawer_layout)
        navView = findViewById(R.id.nav_view_side)

        // Toolbar Menu Button Trigger
        btnMenu.setOnClickListener {
            if (drawerLayout.isOpen) {
                drawerLayout.close()
            } else {
                drawerLayout.open()
            }
        }

        // Bottom Sheet Omni Search trigger
        val btnSearch = findViewById<View>(R.id.btnToolbarSearch)
        // When SubscribersFragment is showing, its own search is used; any other content opens the
        // shared OmniSearchBottomSheet. loadFragment also hides this button while
        // SubscribersFragment is loaded.
        btnSearch?.setOnClickListener {
            val currentFragment = supportFragmentManager.findFragmentById(R.id.fragment_container)
            if (currentFragment is SubscribersFragment) {
                currentFragment.triggerSearch()
            } else {
                OmniSearchBottomSheet.show(supportFragmentManager)
            }
        }

        // Bell Button Listener
        val layoutBell = findViewById<View>(R.id.layoutNotificationBell)
        layoutBell?.setOnClickListener {
            // The sheet receives a callback that re-fetches the count, so the badge can refresh
            // after the user has viewed notifications.
            NotificationsBottomSheet.show(supportFragmentManager) {
                fetchNotificationsCount()
            }
        }

        // Set Side Nav Item Listener
        navView.setNavigationItemSelectedListener { menuItem ->
            when (menuItem.itemId) {
                R.id.nav_home -> loadFragment(DashboardFragment())
                R.id.nav_subscribers -> loadFragment(SubscribersFragment())
                R.id.nav_expenses -> {
                    startActivity(Intent(this, ExpensesActivity::class.java))
                }
                R.id.nav_invoices -> {
                    startActivity(Intent(this, InvoicesActivity::class.java))
                }
                R.id.nav_renewal_logs -> startActivity(Intent(this, RenewalLogsActivity::class.java))
                R.id.nav_admins -> startActivity(Intent(this, AdminsListActivity::class.java))
                R.id.nav_profile -> loadFragment(ProfileFragment())
                R.id.nav_settings -> loadFragment(SettingsFragment())
                R.id.nav_vouchers -> startActivity(Intent(this, VoucherBatchesActivity::class.java))
                R.id.nav_voucher_pos -> startActivity(Intent(this, VoucherPosActivity::class.java))
                R.id.nav_manage_voucher_pos -> startActivity(Intent(this, ManageVoucherPosActivity::class.java))
                R.id.nav_voucher_statistics -> startActivity(Intent(this, VoucherStatisticsActivity::class.java))
                R.id.nav_noc -> startActivity(Intent(this, SupportTicketsActivity::class.java))
                R.id.nav_nas -> startActivity(Intent(this, NasStatusActivity::class.java))
                R.id.nav_network_devices -> startActivity(Intent(this, NetworkDevicesActivity::class.java))
                R.id.nav_logout -> logout()
            }
            drawerLayout.close()
            true
        }

        // Setup Header dynamic Logo and Info
        val headerView = navView.getHeaderView(0)
        val ivLogo = headerView.findViewById<ImageView>(R.id.navHeaderLogo)
        val tvAppName = headerView.findViewById<TextView>(R.id.navHeaderName)
        val tvHeaderSub = headerView.findViewById<TextView>(R.id.navHeaderSub)

        val logo = prefs.getString("logo_url", null)
        val appName = prefs.getString("app_name", null)
        // The same drawable is used as placeholder and error image, so the header shows the
        // default logo while loading or if the URL fails.
        if (!logo.isNullOrEmpty()) {
            Glide.with(this).load(logo).placeholder(R.drawable.logo_ap).error(R.drawable.logo_ap).into(ivLogo)
        } else {
            ivLogo.setImageResource(R.drawable.logo_ap)
        }

        if (!appName.isNullOrEmpty()) {
            tvAppName.text = appName
        }

        // Dynamic avatar and name sync
        val navHeaderAvatar = headerView.findViewById<ImageView?>(R.id.navHeaderAvatar)
        val currentUser = SessionManager.user
        // With a user, the configured app name still wins; only when it is empty does the user's
        // name, or "Admin", fill the title.
        if (currentUser != null) {
            if (appName.isNullOrEmpty()) {
                tvAppName.text = currentUser.name ?: "Admin"
            }
            tvHeaderSub.text = "${currentUser.name} (@${currentUser.username})"

            // avatarUrl takes precedence; for example a null avatarUrl with a set photoUrl loads
            // the photoUrl. A non-empty resolved URL shows the avatar and hides the logo,
            // otherwise the logo stays visible.
            val avatarUrl = currentUser.avatarUrl ?: currentUser.photoUrl
            val absAvatarUrl = ApiClient.resolveUrl(avatarUrl)
            if (!absAvatarUrl.isNullOrEmpty()) {
                navHeaderAvatar?.visibility = View.VISIBLE
                ivLogo?.visibility = View.GONE
                Glide.with(this)
                    .load(absAvatarUrl)
                    .into(navHeaderAvatar!!)
            } else {
                navHeaderAvatar?.visibility = View.GONE
                ivLogo?.visibility = View.VISIBLE
            }
        } else {
            tvHeaderSub.text = "Manager Panel"
        }

        // Dynamic Menu Visibility Restriction
        val isPermissionGranted = SessionManager.hasPermission("view voucher batches") || SessionManager.isSuperAdmin()
        val posPermissionGranted = SessionManager.hasPermission("access voucher pos") || SessionManager.hasPermission("sell vouchers at pos") || isPermissionGranted
        val manageProfilesGranted = SessionManager.hasPermission("view voucher pos profiles") || SessionManager.isSuperAdmin()
        
        // refreshPermissions in onResume runs after this and sets these items plus several others,
        // so the menu's final state comes from there.
        val menu = navView.menu
        menu.findItem(R.id.nav_admins)?.isVisible = SessionManager.hasPermission("view admins") || SessionManager.isSuperAdmin()
        menu.findItem(R.id.nav_vouchers)?.isVisible = isPermissionGranted
        menu.findItem(R.id.nav_voucher_statistics)?.isVisible = isPermissionGranted
        menu.findItem(R.id.nav_voucher_pos)?.isVisible = posPermissionGranted
        menu.findItem(R.id.nav_manage_voucher_pos)?.isVisible = manageProfilesGranted

        // Load default fragment
        if (savedInstanceState == null) {
            loadFragment(DashboardFragment())
            navView.setCheckedItem(R.id.nav_home)
        }

        setupBackNavigation()
    }

    private fun setupBackNavigation() {
        // Close the drawer, return to the dashboard, or exit on a second press within 2 seconds
        onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            // Checks in order: open drawer, then SubscribersFragment's own back handling, then
            // return to the dashboard from any other fragment, and only on the dashboard the
            // double-press exit. Example: a press at time T shows the hint; a second at T+1500 ms
            // finishes, while one at T+2500 ms shows the hint again and restarts the window.
            override fun handleOnBackPressed() {
                if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
                    drawerLayout.closeDrawer(GravityCompat.START)
                } else {
                    val currentFragment = supportFragmentManager.findFragmentById(R.id.fragment_container)
                    if (currentFragment is SubscribersFragment && currentFragment.handleBackPressed()) {
                        return
                    } else if (currentFragment !is DashboardFragment) {
                        loadFragment(DashboardFragment())
                    } else {
                        val now = System.currentTimeMillis()
                        if (now - backPressedTime < 2000) {
                            backToast?.cancel()
                            finish()
                            return
                        } else {
                            backToast = Toast.makeText(this@MainActivity, getString(R.string.press_back_again_to_exit), Toast.LENGTH_SHORT)
                            backToast?.show()
                            backPressedTime = now
                        }
                    }
                }
            }
        })
    }

    /**
     * Re-applying on every resume picks up permission or user changes made while other screens
     * were in front.
     */
    override fun onResume() {
        super.onResume()
        refreshPermissions()
        fetchNotificationsCount()
    }

    override fun onDestroy() {
        // If another screen has installed its own callback since, it is left untouched.
        if (ApiClient.onLogout === logoutCallback) {
            // The application's own logout takes over, as before this screen set its callback.
            ApiClient.onLogout = { SessionManager.logout(applicationContext) }
        }
        logoutCallback = null
        super.onDestroy()
    }

    /**
     * Unlike onCreate, this also gates subscribers, expenses, invoices, support tickets, NAS and
     * network devices, and resets each item's visibility from the current session every call.
     */
    fun refreshPermissions() {
        val isPermissionGranted = SessionManager.hasPermission("view voucher batches") || SessionManager.isSuperAdmin()
        val posPermissionGranted = SessionManager.hasPermission("access voucher pos") || SessionManager.hasPermission("sell vouchers at pos") || isPermissionGranted
        
        // Dynamic Menu Visibility Restriction
        navView.menu.findItem(R.id.nav_subscribers)?.isVisible = SessionManager.hasPermission("view subscriber profile") || SessionManager.hasPermission("view all subscribers") || SessionManager.isSuperAdmin()
        navView.menu.findItem(R.id.nav_admins)?.isVisible = SessionManager.hasPermission("view admins") || SessionManager.isSuperAdmin()
        navView.menu.findItem(R.id.nav_vouchers)?.isVisible = isPermissionGranted
        navView.menu.findItem(R.id.nav_voucher_statistics)?.isVisible = isPermissionGranted
        navView.menu.findItem(R.id.nav_voucher_pos)?.isVisible = posPermissionGranted
        navView.menu.findItem(R.id.nav_manage_voucher_pos)?.isVisible = SessionManager.hasPermission("view voucher pos profiles") || SessionManager.isSuperAdmin()
        navView.menu.findItem(R.id.nav_expenses)?.isVisible = SessionManager.hasPermission("view expenses") || SessionManager.isSuperAdmin()
        navView.menu.findItem(R.id.nav_invoices)?.isVisible = SessionManager.hasPermission("view automated payments") || SessionManager.isSuperAdmin()
        navView.menu.findItem(R.id.nav_noc)?.isVisible = SessionManager.hasPermission("view support tickets") || SessionManager.isSuperAdmin()
        navView.menu.findItem(R.id.nav_nas)?.isVisible = SessionManager.hasPermission("view nas devices") || SessionManager.isSuperAdmin()
        navView.menu.findItem(R.id.nav_network_devices)?.isVisible = SessionManager.hasPermission("view network devices") || SessionManager.isSuperAdmin()

        // Update Drawer Header
        val currentUser = SessionManager.user
        // Only the title and subtitle are refreshed, not the avatar or logo; without a user the
        // header keeps what onCreate set. The fallback title here is "AdminProfile".
        if (currentUser != null) {
            val headerView = navView.getHeaderView(0)
            val tvAppName = headerView.findViewById<TextView>(R.id.navHeaderName)
            val tvHeaderSub = headerView.findViewById<TextView>(R.id.navHeaderSub)
            
            val prefs = getSharedPreferences("app_prefs", MODE_PRIVATE)
            val appName = prefs.getString("app_name", null)
            if (appName.isNullOrEmpty()) {
                tvAppName.text = currentUser.name ?: "AdminProfile"
            }
            tvHeaderSub.text = "${currentUser.name} (@${currentUser.username})"
        }
    }

    fun fetchNotificationsCount() {
        // Does nothing when the layout has no badge view; the request runs in lifecycleScope, so
        // it is cancelled when the activity is destroyed.
        val tvBadge = findViewById<TextView>(R.id.tvNotificationBadge) ?: return
        lifecycleScope.launch {
            try {
                val response = ApiClient.api.getSystemNotifications()
                // An empty list, a failed response, a null body or any exception all hide the
                // badge. Counts are capped for display: 7 shows "7", 150 shows "99+".
                if (response.isSuccessful && response.body() != null) {
                    val list = response.body()!!
                    if (list.isEmpty()) {
                        tvBadge.visibility = View.GONE
                    } else {
                        tvBadge.text = if (list.size > 99) "99+" else list.size.toString()
                        tvBadge.visibility = View.VISIBLE
                    }
                } else {
                    tvBadge.visibility = View.GONE
                }
            } catch (e: Exception) {
                tvBadge.visibility = View.GONE
            }
        }
    }

    /**
     * Reached from the drawer's logout item, a missing token in onCreate, and ApiClient's logout
     * callback.
     */
    fun logout() {
        SessionManager.logout(this)
    }

    fun loadFragment(fragment: Fragment) {
        // Highlight the matching drawer item
        val menuId = when (fragment) {
            is DashboardFragment -> R.id.nav_home
            is SubscribersFragment -> R.id.nav_subscribers
            is ProfileFragment -> R.id.nav_profile
            is SettingsFragment -> R.id.nav_settings
            else -> 0
        }
        if (menuId != 0) {
            navView.setCheckedItem(menuId)
        }

        // Toggle Search Visibility
        val btnSearch = findViewById<View>(R.id.btnToolbarSearch)
        if (fragment is SubscribersFragment) {
            btnSearch?.visibility = View.GONE
        } else {
            btnSearch?.visibility = View.VISIBLE
        }

        // commit schedules the replacement rather than running it immediately, so findFragmentById
        // may still return the old fragment right after this call.
        supportFragmentManager.beginTransaction()
            .replace(R.id.fragment_container, fragment)
            .commit()
    }

    // Helper to switch to Subscribers tab and set status query filter
    fun navigateToSubscribers(statusFilter: String?) {
        // The fragment is created fresh; a null filter leaves it with no arguments, otherwise the
        // value goes under the "filter_status" key.
        navView.setCheckedItem(R.id.nav_subscribers)
        val fragment = SubscribersFragment()
        if (statusFilter != null) {
            val bundle = Bundle()
            bundle.putString("filter_status", statusFilter)
            fragment.arguments = bundle
        }
        loadFragment(fragment)
    }

    // Centralized Custom Dialog Helper
    fun showCustomDialog(type: String, title: String, message: String) {
        val builder = AlertDialog.Builder(this)
        // Only the exact string "success" picks the success layout; any other type, including a
        // misspelling, shows the error layout.
        val layoutId = if (type == "success") R.layout.dialog_success else R.layout.dialog_error
        val view = layoutInflater.inflate(layoutId, null)
        builder.setView(view)
        val dialog = builder.create()
        // Clearing the window background leaves only the inflated layout's own background visible
        // around the content.
        dialog.window?.setBackgroundDrawable(ColorDrawable(android.graphics.Color.TRANSPARENT))

        view.findViewById<TextView>(R.id.tvDialogTitle).text = title
        view.findViewById<TextView>(R.id.tvDialogMessage).text = message
        // The only close path wired here is the OK button; the view must contain tvDialogTitle,
        // tvDialogMessage and btnDialogOk in both layouts.
        view.findViewById<View>(R.id.btnDialogOk).setOnClickListener {
            dialog.dismiss()
        }

        dialog.show()
    }
}
