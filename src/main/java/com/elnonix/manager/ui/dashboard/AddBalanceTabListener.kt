/*
 * Switches the add-balance view between a manual panel and an automated panel as tabs change, and
 * relabels the add button to match. The second tab shows the automated panel only when both the
 * permission flag and the enabled flag are true. Otherwise it falls back to the first tab and
 * shows an error naming which check failed.
 */
package com.elnonix.manager.ui.dashboard

import android.widget.Button
import android.widget.LinearLayout
import com.elnonix.manager.R
import com.elnonix.manager.utils.DialogUtils
import com.google.android.material.tabs.TabLayout

class AddBalanceTabListener(
    private val hasAutoPermission: Boolean,
    private val tabLayout: TabLayout,
    private val activity: SubscriberDetailsActivity,
    private val isAutoEnabled: Boolean,
    private val llManualContainer: LinearLayout,
    private val llAutomatedContainer: LinearLayout,
    private val btnAdd: Button
) : TabLayout.OnTabSelectedListener {
    override fun onTabSelected(tab: TabLayout.Tab?) {
        // A null tab gives a null position, which is not 1, so it takes the manual branch.
        if (tab?.position == 1) {
            if (hasAutoPermission) {
                if (isAutoEnabled) {
                    llManualContainer.visibility = android.view.View.GONE
                    llAutomatedContainer.visibility = android.view.View.VISIBLE
                    btnAdd.text = activity.getString(R.string.action_confirm_automated)
                } else {
                    // Selecting tab 0 calls onTabSelected again with position 0, which restores
                    // the manual panel and the button label.
                    tabLayout.getTabAt(0)?.select()
                    DialogUtils.showError(activity, activity.getString(R.string.error), activity.getString(R.string.gateway_recharge_disabled))
                }
            } else {
                tabLayout.getTabAt(0)?.select()
                DialogUtils.showError(activity, activity.getString(R.string.error), activity.getString(R.string.insufficient_permissions_gateway))
            }
        } else {
            llManualContainer.visibility = android.view.View.VISIBLE
            llAutomatedContainer.visibility = android.view.View.GONE
            btnAdd.text = activity.getString(R.string.add_balance)
        }
    }
    override fun onTabUnselected(tab: TabLayout.Tab?) {}
    override fun onTabReselected(tab: TabLayout.Tab?) {}
}
