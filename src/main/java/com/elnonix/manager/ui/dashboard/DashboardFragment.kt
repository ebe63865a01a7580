/*
 * Fills the home dashboard with server data and wires up its navigation. On view creation, and
 * again on every swipe-to-refresh, loadData starts one lifecycle-scoped coroutine. A child
 * coroutine fetches the dashboard counters while a second child syncs the stored profile. After
 * waiting for that sync, it checks for an app update in a third child, then reads the saved user
 * and permissions to fill the header and to enable cards and quick actions. SessionManager holds
 * the shared state: the profile sync writes it and every later permission check reads it, so those
 * checks must stay after the join.
 */
package com.elnonix.manager.ui.dashboard

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.bumptech.glide.Glide
import com.elnonix.manager.R
import com.elnonix.manager.data.SessionManager
import com.elnonix.manager.data.api.ApiClient
import com.elnonix.manager.ui.base.BaseActivity
import com.elnonix.manager.ui.support.SupportTicketsActivity
import com.elnonix.manager.ui.vouchers.VoucherBatchesActivity
import com.elnonix.manager.ui.vouchers.VoucherPosActivity
import com.google.android.material.button.MaterialButton
import java.util.Locale
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.launch

/**
 * Keeps no fields of its own; every load looks its widgets up again from the root view it is
 * given.
 */
class DashboardFragment : Fragment() {

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflates without attaching, because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_dashboard, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Loading starts only once the view exists, because loadData finds every widget with
        // findViewById on it.
        loadData(view)
    }

    /**
     * Runs for the first load and again from the swipe listener; each call sets the same click
     * listeners again, and setOnClickListener replaces the previous one rather than adding
     * another.
     */
    private fun loadData(view: View) {
        val tvName       = view.findViewById<TextView>(R.id.tvName)
        val tvSubscribers = view.findViewById<TextView>(R.id.tvSubscribers)
        val tvOnline     = view.findViewById<TextView>(R.id.tvOnline)
        val tvActive     = view.findViewById<TextView>(R.id.tvActive)
        val swipeRefresh = view.findViewById<SwipeRefreshLayout>(R.id.swipeRefresh)

        swipeRefresh.setColorSchemeResources(R.color.brand_primary)
        // The listener passes the same root view back in, so a refresh repeats the whole sequence,
        // including the profile sync and the update check.
        swipeRefresh.setOnRefreshListener { loadData(view) }

        // The isAdded checks after each suspension stop UI work once the fragment is detached,
        // since lifecycleScope belongs to the fragment and not to its view.
        lifecycleScope.launch {
            if (!isAdded) return@launch
            try {
                // Concurrent API calls
                val dashboardJob = launch {
                    // A failed request shows the connection dialog and ends only this child; the
                    // profile sync and the rest of the load carry on.
                    val response = try {
                        ApiClient.api.getDashboard()
                    } catch (e: Exception) {
                        // Cancellation is rethrown so leaving the screen cancels the child instead
                        // of reporting it as a connection error.
                        if (e is CancellationException) throw e
                        if (isAdded) (activity as? MainActivity)?.showCustomDialog("error", getString(R.string.error), getString(R.string.connection_failed))
                        return@launch
                    }
                    if (!isAdded) return@launch
                    // A non-successful response or an empty body leaves the counters unchanged and
                    // shows no message.
                    if (response.isSuccessful) {
                        val data = response.body() ?: return@launch
                        // A null count from the server is shown as 0, so onlineUsers null displays
                        // "0".
                        tvSubscribers.text = (data.subscribersCount ?: 0).toString()
                        tvOnline.text      = (data.onlineUsers ?: 0).toString()
                        tvActive.text      = (data.activeUsers ?: 0).toString()
                        
                        // Update Counters
                        view.findViewById<TextView>(R.id.tvExpiringSoon)?.text = (data.expiringSoon ?: 0).toString()
                        // These views are looked up with safe calls, so a layout without them just
                        // skips that counter.
                        view.findViewById<TextView>(R.id.tvExpiredUsers)?.text = (data.expiredUsers ?: 0).toString()
                        view.findViewById<TextView>(R.id.tvOpenTicketsCount)?.text = (data.openTicketsCount ?: 0).toString()
                    }
                }

                val profileJob = launch {
                    // Sync live profile to update permissions/name if changed
                    try {
                        // Any failure here, including a non-successful response, is ignored and
                        // the previously stored user stays in place.
                        val profileResp = ApiClient.api.getProfile()
                        if (profileResp.isSuccessful) {
                            // The saved user is what the later getUser and hasPermission calls in
                            // this block read.
                            profileResp.body()?.let { SessionManager.saveUser(it) }
                        }
                    } catch (_: Exception) { }
                }

                // Wait for the profile sync before refreshing permissions
                profileJob.join()

                // Refresh permissions in the host activity
                (activity as? MainActivity)?.refreshPermissions()

                // Checked after the join because the fragment may have been detached while waiting
                // for the profile.
                if (!isAdded) return@launch

                // Launch System Check for UI Banner
                launch {
                    // Errors from the system-info call are swallowed, so the banner keeps whatever
                    // visibility it already had.
                    try {
                        val sysResp = ApiClient.api.getSystemInfo()
                        if (sysResp.isSuccessful && sysResp.body() != null) {
                            val sysInfo = sysResp.body()
                            val latestVersion = sysInfo?.latestVersion
                            val currentCode = 21
                            
                            // Only a strictly higher versionCode shows the banner: 22 against 21
                            // shows it, while 21 against 21 hides it, as does a null
                            // latestVersion.
                            if (latestVersion != null && latestVersion.versionCode > currentCode) {
                                if (!isAdded) return@launch
                                val banner = view.findViewById<View>(R.id.cardAppUpdateBanner)
                                val bannerTitle = view.findViewById<TextView>(R.id.tvUpdateBannerTitle)
                                val bannerSubtitle = view.findViewById<TextView>(R.id.tvUpdateBannerSubtitle)
                                val btnBanner = view.findViewById<MaterialButton>(R.id.btnBannerUpdate)

                                // If the host is not a BaseActivity this is null; the banner still
                                // shows, both checks treat the file as missing, and a tap does
                                // nothing.
                                val activity = activity as? BaseActivity
                                val apkFile = activity?.getUpdateApkFile(latestVersion.versionCode)
                                // A file counts as downloaded only if it exists and is larger than
                                // 5 * 1024 * 1024 = 5,242,880 bytes; a smaller file gets the
                                // download text instead of the install text.
                                val isDownloaded = apkFile != null && apkFile.exists() && apkFile.length() > 5 * 1024 * 1024L

                                bannerTitle?.text = getString(R.string.update_banner_title) + " (v${latestVersion.versionName})"
                                
                                if (isDownloaded) {
                                    bannerSubtitle?.text = getString(R.string.update_ready_to_install)
                                    btnBanner?.text = getString(R.string.update_btn_install)
                                } else {
                                    bannerSubtitle?.text = getString(R.string.update_banner_subtitle)
                                    btnBanner?.text = getString(R.string.update_btn_now)
                                }

                                banner?.visibility = View.VISIBLE
                                
                                // The file check runs again at tap time, so a download that
                                // finished after the banner was built is installed rather than
                                // offered again.
                                val openUpdateAction = {
                                    val currentApkFile = activity?.getUpdateApkFile(latestVersion.versionCode)
                                    if (currentApkFile != null && currentApkFile.exists() && currentApkFile.length() > 5 * 1024 * 1024L) {
                                        activity?.installApkFile(currentApkFile)
                                    } else {
                                        activity?.showUpdateDialog(latestVersion)
                                    }
                                }
                                
                                banner?.setOnClickListener { openUpdateAction() }
                                btnBanner?.setOnClickListener { openUpdateAction() }
                            } else {
                                if (!isAdded) return@launch
                                // Reached only for a successful response with a body; a failed
                                // call never hides an already visible banner.
                                view.findViewById<View>(R.id.cardAppUpdateBanner)?.visibility = View.GONE
                            }
                        }
                    } catch (_: Exception) { }
                }

                // Update User Name and Avatar
                val user = SessionManager.getUser()
                // The user read above comes after the profile join, so it reflects the freshly
                // synced data whenever that sync succeeded.
                val tvUsername      = view.findViewById<TextView>(R.id.tvUsername)
                val tvWalletBalance = view.findViewById<TextView>(R.id.tvWalletBalance)
                val imgAdminAvatar  = view.findViewById<ImageView>(R.id.imgAdminAvatar)
                val imgAppLogo      = view.findViewById<ImageView>(R.id.imgAppLogo)
                
                // With no stored user the header keeps its layout defaults.
                if (user != null) {
                    // An empty display name falls back to the username.
                    tvName.text = user.name.ifEmpty { user.username }
                    tvUsername?.text = "@${user.username}"
                    // Locale.US keeps a dot as the decimal separator whatever the device locale,
                    // so 12.5 shows as "12.50".
                    tvWalletBalance?.text = String.format(Locale.US, "%.2f", user.balance)
                    
                    // avatarUrl is used when present and photoUrl otherwise; the chosen value goes
                    // through ApiClient.resolveUrl before loading.
                    val avatarUrl = ApiClient.resolveUrl(user.avatarUrl ?: user.photoUrl)
                    // A null or empty result hides the avatar and shows the app logo instead.
                    if (!avatarUrl.isNullOrEmpty()) {
                        imgAdminAvatar?.visibility = View.VISIBLE
                        imgAppLogo?.visibility = View.GONE
                        Glide.with(this@DashboardFragment).load(avatarUrl).into(imgAdminAvatar!!)
                    } else {
                        imgAdminAvatar?.visibility = View.GONE
                        imgAppLogo?.visibility = View.VISIBLE
                    }
                }

                // Reads "logo_url" from the private "app_prefs" preferences; when it is absent the
                // logo view keeps its layout image.
                val logoUrl = requireContext().getSharedPreferences("app_prefs", android.content.Context.MODE_PRIVATE)
                    .getString("logo_url", null)
                if (logoUrl != null) {
                    // The logo loads even while the avatar is shown and the logo view is hidden,
                    // with ic_user displayed until the image arrives.
                    Glide.with(this@DashboardFragment)
                        .load(logoUrl)
                        .placeholder(R.drawable.ic_user)
                        .into(imgAppLogo)
                }

                // Setup Shortcut Actions (The list of 9 items)
                view.findViewById<View>(R.id.cardTotalSubscribers)?.setOnClickListener {
                    (activity as? MainActivity)?.navigateToSubscribers(null)
                }
                // Like the total card, which passes null, each count card forwards one filter key
                // to MainActivity.navigateToSubscribers.
                view.findViewById<View>(R.id.cardOnlineUsers)?.setOnClickListener {
                    (activity as? MainActivity)?.navigateToSubscribers("online")
                }
                view.findViewById<View>(R.id.cardActiveUsers)?.setOnClickListener {
                    (activity as? MainActivity)?.navigateToSubscribers("active")
                }
                view.findViewById<View>(R.id.cardExpiringSoon)?.setOnClickListener {
                    (activity as? MainActivity)?.navigateToSubscribers("expiring")
                }
                view.findViewById<View>(R.id.cardExpiredUsers)?.setOnClickListener {
                    (activity as? MainActivity)?.navigateToSubscribers("expired")
                }

                // hasPos includes hasBatches, so anyone allowed to view batches also sees the card
                // and opens the batch list. Users with only a POS permission open the POS screen,
                // and users with neither get the card hidden.
                view.findViewById<View>(R.id.cardVouchers)?.let { card ->
                    val hasBatches = SessionManager.hasPermission("view voucher batches") || SessionManager.isSuperAdmin()
                    val hasPos = SessionManager.hasPermission("access voucher pos") || SessionManager.hasPermission("sell vouchers at pos") || hasBatches
                    
                    if (hasPos) {
                        card.visibility = View.VISIBLE
                        card.setOnClickListener {
                            if (hasBatches) startActivity(Intent(requireContext(), VoucherBatchesActivity::class.java))
                            else startActivity(Intent(requireContext(), VoucherPosActivity::class.java))
                        }
                    } else {
                        card.visibility = View.GONE
                    }
                }

                view.findViewById<View>(R.id.cardReports)?.setOnClickListener {
                    startActivity(Intent(requireContext(), ReportsActivity::class.java))
                }

                view.findViewById<View>(R.id.cardSupportTickets)?.setOnClickListener {
                    startActivity(Intent(requireContext(), SupportTicketsActivity::class.java))
                }

                // Dashboard Omni-Search (Global Search)
                view.findViewById<View>(R.id.cardDashboardOmniSearch)?.setOnClickListener {
                    OmniSearchBottomSheet.show(parentFragmentManager)
                }

                // Quick Actions
                val btnQuickAddSubscriber = view.findViewById<View>(R.id.btnQuickAddSubscriber)
                // Permissions are evaluated once per load, when the listener is set, so a
                // permission change takes effect only after the next refresh; without permission a
                // tap shows a toast instead of opening the screen.
                val canCreateUser = SessionManager.hasAnyPermission("create subscriber", "manage subscribers") || SessionManager.isSuperAdmin()
                btnQuickAddSubscriber?.setOnClickListener {
                    if (canCreateUser) {
                        startActivity(Intent(requireContext(), CreateSubscriberActivity::class.java))
                    } else {
                        Toast.makeText(requireContext(), getString(R.string.access_denied_permissions), Toast.LENGTH_SHORT).show()
                    }
                }

                val btnQuickCreateVouchers = view.findViewById<View>(R.id.btnQuickCreateVouchers)
                // Permission to view voucher batches alone is enough to open the batch screen from
                // this button.
                val canCreateVouchers = SessionManager.hasAnyPermission("create recharge vouchers", "create activation vouchers", "view voucher batches") || SessionManager.isSuperAdmin()
                btnQuickCreateVouchers?.setOnClickListener {
                    if (canCreateVouchers) {
                        startActivity(Intent(requireContext(), VoucherBatchesActivity::class.java))
                    } else {
                        Toast.makeText(requireContext(), getString(R.string.access_denied_permissions), Toast.LENGTH_SHORT).show()
                    }
                }

                val btnQuickAddExpense = view.findViewById<View>(R.id.btnQuickAddExpense)
                val canManageExpenses = SessionManager.hasAnyPermission("create expense", "view expenses") || SessionManager.isSuperAdmin()
                btnQuickAddExpense?.setOnClickListener {
                    if (canManageExpenses) {
                        startActivity(Intent(requireContext(), ExpensesActivity::class.java))
                    } else {
                        Toast.makeText(requireContext(), getString(R.string.access_denied_permissions), Toast.LENGTH_SHORT).show()
                    }
                }

                val btnQuickCreateInvoice = view.findViewById<View>(R.id.btnQuickCreateInvoice)
                // As with the other quick actions, any one listed permission suffices, and a super
                // admin passes every check.
                val canManageInvoices = SessionManager.hasAnyPermission("create invoice", "view automated payments") || SessionManager.isSuperAdmin()
                btnQuickCreateInvoice?.setOnClickListener {
                    if (canManageInvoices) {
                        startActivity(Intent(requireContext(), InvoicesActivity::class.java))
                    } else {
                        Toast.makeText(requireContext(), getString(R.string.access_denied_permissions), Toast.LENGTH_SHORT).show()
                    }
                }

            } catch (e: Exception) {
                // Catches exceptions thrown directly in this block and shows the same connection
                // dialog as the dashboard request.
                if (isAdded) (activity as? MainActivity)?.showCustomDialog("error", getString(R.string.error), getString(R.string.connection_failed))
            } finally {
                // Runs on every exit from the try, including the return after the profile sync,
                // and clears the spinner once this block's own steps end; it does not wait for the
                // dashboard and update children.
                if (isAdded) swipeRefresh.isRefreshing = false
            }
        }
    }
}
