/*
 * Shows a bottom sheet that lists system notifications fetched from the API, and sends a tapped
 * notification to the profile screen, an external viewer or a toast, based on its url and title.
 * onViewCreated binds the views and starts the first load. Pull-to-refresh calls the same loader,
 * which switches between the spinner, the empty layout and the list, and builds a new
 * NotificationsAdapter for each result. The adapter passes taps back through a lambda to
 * handleNotificationClick, which also sends a mark-as-read request for most ids. The companion
 * show() stores the optional callback before the sheet appears, and the callback runs when the
 * sheet's view is destroyed.
 */
package com.elnonix.manager.ui.dashboard

import android.content.Intent
import android.content.res.ColorStateList
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast

import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.elnonix.manager.R
import com.elnonix.manager.data.SessionManager
import com.elnonix.manager.data.api.ApiClient
import com.elnonix.manager.data.models.SystemNotificationItem
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

import java.util.Locale

import kotlinx.coroutines.launch

class NotificationsBottomSheet : BottomSheetDialogFragment() {

    /**
     * The view fields are nullable and set in onViewCreated, so the loader's coroutine reaches
     * them only through safe calls.
     */
    private var tvCount: TextView? = null
    private var progress: ProgressBar? = null
    private var layoutEmpty: LinearLayout? = null
    private var rvNotifs: RecyclerView? = null
    private var swipeRefresh: SwipeRefreshLayout? = null
    /**
     * Set only by the companion show() and invoked from onDestroyView, so it runs on every view
     * teardown, not only when the user closes the sheet.
     */
    private var onDismissCallback: (() -> Unit)? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.dialog_notifications_sheet, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val btnClose = view.findViewById<ImageButton>(R.id.btnNotifSheetClose)
        tvCount = view.findViewById(R.id.tvSheetNotifCount)
        progress = view.findViewById(R.id.progressNotifLoading)
        layoutEmpty = view.findViewById(R.id.layoutNotifEmpty)
        rvNotifs = view.findViewById(R.id.rvNotifications)
        swipeRefresh = view.findViewById(R.id.swipeRefreshNotifs)

        btnClose.setOnClickListener { dismiss() }

        rvNotifs?.layoutManager = LinearLayoutManager(requireContext())

        swipeRefresh?.setColorSchemeResources(R.color.primary)
        swipeRefresh?.setOnRefreshListener {
            loadNotifications(isPullToRefresh = true)
        }

        // The first load takes the spinner path; the refresh listener passes true, so the swipe
        // indicator is shown in its place.
        loadNotifications(isPullToRefresh = false)
    }

    /**
     * The outcome is either the empty layout (empty list, failed status, null body or exception)
     * or the list with a count badge. For example, three items set the badge to "3" and show the
     * list. A new adapter is built each time, so a refresh replaces the whole list.
     */
    private fun loadNotifications(isPullToRefresh: Boolean = false) {
        // During pull-to-refresh the current list stays visible; only the first load hides it
        // behind the spinner.
        if (!isPullToRefresh) {
            progress?.visibility = View.VISIBLE
            layoutEmpty?.visibility = View.GONE
            rvNotifs?.visibility = View.GONE
        }

        // lifecycleScope cancels the request when the fragment is destroyed. The cancellation
        // arrives as an exception, and the isAdded checks below keep that path from touching views
        // after the fragment is detached.
        lifecycleScope.launch {
            try {
                val response = ApiClient.api.getSystemNotifications()

                if (response.isSuccessful && response.body() != null) {
                    val notifications = response.body()!!

                    if (notifications.isEmpty()) {
                        layoutEmpty?.visibility = View.VISIBLE
                        rvNotifs?.visibility = View.GONE
                        tvCount?.visibility = View.GONE
                    } else {
                        layoutEmpty?.visibility = View.GONE
                        rvNotifs?.visibility = View.VISIBLE
                        tvCount?.visibility = View.VISIBLE
                        tvCount?.text = notifications.size.toString()

                        rvNotifs?.adapter = NotificationsAdapter(notifications) { notif ->
                            handleNotificationClick(notif)
                        }
                    }
                } else {
                    // A failed HTTP status or a null body looks the same as an empty list, and the
                    // count badge is hidden.
                    layoutEmpty?.visibility = View.VISIBLE
                    rvNotifs?.visibility = View.GONE
                    tvCount?.visibility = View.GONE
                }

            } catch (e: Exception) {
                // This path does not change the count badge, so the badge keeps the value it
                // showed before.
                if (isAdded) {
                    layoutEmpty?.visibility = View.VISIBLE
                    rvNotifs?.visibility = View.GONE
                }
            } finally {
                // Both indicators are cleared here whichever path started the load, which ends the
                // first-load spinner and the refresh indicator alike.
                if (isAdded) {
                    progress?.visibility = View.GONE
                    swipeRefresh?.isRefreshing = false
                }
            }
        }
    }

    /**
     * Rules are tried in order: profile, services, updates, whatsapp, wall, then the default. Each
     * rule is a case-sensitive substring match on url or title, so a url containing both "profile"
     * and "wall" goes to profile.
     */
    private fun handleNotificationClick(notif: SystemNotificationItem) {
        val type = notif.type?.lowercase() ?: ""
        val title = notif.title ?: ""
        val url = notif.url ?: ""
        val notifId = notif.id

        // Mark-as-read is skipped for null or empty ids, for "default_password" and for ids
        // starting with "service_stopped". The call runs in its own coroutine, its errors are
        // ignored and the routing below does not wait for it.
        if (!notifId.isNullOrEmpty() && notifId != "default_password" && !notifId.startsWith("service_stopped")) {
            lifecycleScope.launch {
                try {
                    ApiClient.api.markNotificationAsRead(notifId)
                } catch (e: Exception) {
                }
            }
        }

        when {
            // Puts a new ProfileFragment in place through MainActivity and closes the sheet. If
            // the host is not MainActivity, the safe cast gives null and the sheet is only
            // dismissed.
            url.contains("profile") || title.contains("كلمة المرور") -> {
                val intent = Intent(requireContext(), ProfileFragment::class.java)
                (activity as? MainActivity)?.loadFragment(ProfileFragment())
                dismiss()
                return
            }

            url.contains("services") || title.contains("خدمة") -> {
                // The services, updates and whatsapp branches share one shape. With the named
                // permission or super-admin rights, the title and body appear in a long toast;
                // otherwise a short access-denied toast appears. The sheet stays open in both
                // cases.
                if (SessionManager.hasPermission("view system status") || SessionManager.isSuperAdmin()) {
                    Toast.makeText(requireContext(), "${notif.title}: ${notif.body}", Toast.LENGTH_LONG).show()
                } else {
                    Toast.makeText(requireContext(), getString(R.string.access_denied_permissions), Toast.LENGTH_SHORT).show()
                }
                return
            }

            url.contains("updates") || title.contains("تحديث") -> {
                if (SessionManager.hasPermission("manage updates") || SessionManager.isSuperAdmin()) {
                    Toast.makeText(requireContext(), "${notif.title}: ${notif.body}", Toast.LENGTH_LONG).show()
                } else {
                    Toast.makeText(requireContext(), getString(R.string.access_denied_permissions), Toast.LENGTH_SHORT).show()
                }
                return
            }

            url.contains("whatsapp") || title.contains("واتساب") -> {
                if (SessionManager.hasPermission("view whatsapp devices") || SessionManager.isSuperAdmin()) {
                    Toast.makeText(requireContext(), "${notif.title}: ${notif.body}", Toast.LENGTH_LONG).show()
                } else {
                    Toast.makeText(requireContext(), getString(R.string.access_denied_permissions), Toast.LENGTH_SHORT).show()
                }
                return
            }

            url.contains("wall") || title.contains("الحائط") -> {
                // If the resolved url is null or empty, the code skips to the toast after the if
                // block.
                val fullUrl = ApiClient.resolveUrl(url)
                if (!fullUrl.isNullOrEmpty()) {
                    // If no activity can handle the VIEW intent, startActivity throws and the
                    // toast is shown instead. The sheet is dismissed only when the launch
                    // succeeds.
                    try {
                        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(fullUrl))
                        startActivity(intent)
                        dismiss()
                        return
                    } catch (e: Exception) {
                        Toast.makeText(requireContext(), "${notif.title}: ${notif.body}", Toast.LENGTH_LONG).show()
                        return
                    }
                }
                Toast.makeText(requireContext(), "${notif.title}: ${notif.body}", Toast.LENGTH_LONG).show()
                return
            }

            else -> {
                // Null fields in the template appear as the text "null", so a notification with no
                // body shows "title: null".
                Toast.makeText(requireContext(), "${notif.title}: ${notif.body}", Toast.LENGTH_LONG).show()
                return
            }
        }
    }

    /**
     * A sheet that the system recreates, for example after a configuration change, has no
     * callback, because the callback lives only in this instance's field.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        onDismissCallback?.invoke()
    }

    companion object {
        const val TAG = "NotificationsBottomSheet"

        /**
         * The callback is assigned before show() so it is in place before any view exists.
         */
        fun show(fragmentManager: FragmentManager, onDismiss: (() -> Unit)? = null) {
            val sheet = NotificationsBottomSheet()
            sheet.onDismissCallback = onDismiss
            sheet.show(fragmentManager, TAG)
        }
    }

    /**
     * Holds the list passed in at construction and has no way to update it, so new data needs a
     * new adapter.
     */
    class NotificationsAdapter(
        private val items: List<SystemNotificationItem>,
        private val onItemClick: (SystemNotificationItem) -> Unit
    ) : RecyclerView.Adapter<NotificationsAdapter.ViewHolder>() {

        class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
            val iconContainer: FrameLayout = view.findViewById(R.id.iconContainer)
            val ivIcon: ImageView = view.findViewById(R.id.ivNotifIcon)
            val tvTitle: TextView = view.findViewById(R.id.tvNotifTitle)
            val tvBody: TextView = view.findViewById(R.id.tvNotifBody)
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.item_system_notification, parent, false)
            return ViewHolder(view)
        }

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            val item = items[position]
            holder.tvTitle.text = item.title ?: ""
            holder.tvBody.text = item.body ?: ""

            // Color and type are lowercased for matching, and the checks run in order. For
            // example, color "Green" with type "danger" takes the first branch, because danger is
            // tested before green.
            val color = item.color?.lowercase() ?: ""
            val type = item.type?.lowercase() ?: ""

            // Every branch sets both the tint and the icon, so a recycled row never keeps the
            // previous item's look.
            holder.iconContainer.background = ContextCompat.getDrawable(holder.itemView.context, R.drawable.bg_circle_gradient_primary)

            when {
                color == "red" || type == "critical" || type == "danger" -> {
                    holder.iconContainer.backgroundTintList = ColorStateList.valueOf(Color.parseColor("#DC2626"))
                    holder.ivIcon.setImageResource(R.drawable.ic_warning)
                }
                color == "amber" || color == "yellow" || type == "warning" -> {
                    holder.iconContainer.backgroundTintList = ColorStateList.valueOf(Color.parseColor("#D97706"))
                    holder.ivIcon.setImageResource(R.drawable.ic_warning)
                }
                color == "emerald" || color == "green" || type == "success" -> {
                    holder.iconContainer.backgroundTintList = ColorStateList.valueOf(Color.parseColor("#059669"))
                    holder.ivIcon.setImageResource(R.drawable.ic_check)
                }
                else -> {
                    holder.iconContainer.backgroundTintList = ColorStateList.valueOf(Color.parseColor("#4F46E5"))
                    holder.ivIcon.setImageResource(R.drawable.ic_notification_bell)
                }
            }

            // The listener captures the item bound at this position and is replaced on each
            // rebind.
            holder.itemView.setOnClickListener { onItemClick(item) }
        }

        override fun getItemCount() = items.size
    }
}
