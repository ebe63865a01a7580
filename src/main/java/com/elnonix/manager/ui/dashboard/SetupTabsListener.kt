/*
 * Shows one of five subscriber-detail sections for the selected tab. Some section views come from
 * the constructor and others from the activity. Any of them may be null, so each one is changed
 * through a safe call.
 */
package com.elnonix.manager.ui.dashboard

import android.view.View
import com.google.android.material.tabs.TabLayout

class SetupTabsListener(
    private val llOverview: View?,
    private val activity: SubscriberDetailsActivity,
    private val llInvoices: View?
) : TabLayout.OnTabSelectedListener {

    override fun onTabSelected(tab: TabLayout.Tab) {
        // Hiding every section first leaves only the matching one visible, whichever tab was open
        // before.
        llOverview?.visibility = View.GONE
        activity.llRenewalsContent?.visibility = View.GONE
        llInvoices?.visibility = View.GONE
        activity.llFinancialContent?.visibility = View.GONE
        activity.llUsageContent?.visibility = View.GONE

            // A position outside 0 to 4 matches no branch, so every section stays hidden.
            when (tab.position) {
            0 -> llOverview?.visibility = View.VISIBLE
            4 -> {
                activity.llRenewalsContent?.visibility = View.VISIBLE
                  // Renewal logs are fetched lazily on first visit of this tab
                  if (!activity.isRenewalsLoaded) {
                    activity.loadRenewalLogs(false, false)
                }
            }
            1 -> llInvoices?.visibility = View.VISIBLE
            2 -> activity.llFinancialContent?.visibility = View.VISIBLE
            3 -> activity.llUsageContent?.visibility = View.VISIBLE
        }
    }

    override fun onTabReselected(tab: TabLayout.Tab) {}
    override fun onTabUnselected(tab: TabLayout.Tab) {}
}
