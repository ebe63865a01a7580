package com.elnonix.manager.ui.dashboard

import android.os.Bundle
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import com.elnonix.manager.R
import com.elnonix.manager.ui.base.BaseActivity
import com.google.android.material.tabs.TabLayout

/**
 * Hosts the three report screens in tabs: my financial report, the tax report and the top data
 * consumers. Each tab replaces the one fragment shown below the tabs.
 */
class ReportsActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_reports)

        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        toolbar.title = getString(R.string.reports_title)
        toolbar.setNavigationOnClickListener { finish() }

        val tabLayout = findViewById<TabLayout>(R.id.tabLayout)
        tabLayout.addTab(tabLayout.newTab().setText(R.string.reports_tab_financial))
        tabLayout.addTab(tabLayout.newTab().setText(R.string.reports_tab_taxes))
        tabLayout.addTab(tabLayout.newTab().setText(R.string.reports_tab_top_consumers))
        when (supportFragmentManager.findFragmentById(R.id.fragmentContainer)) {
            is TaxReportFragment -> tabLayout.getTabAt(1)?.select()
            is TopConsumersFragment -> tabLayout.getTabAt(2)?.select()
        }
        tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) = showTab(tab.position)
            override fun onTabUnselected(tab: TabLayout.Tab) {}
            override fun onTabReselected(tab: TabLayout.Tab) {}
        })

        // After a configuration change the fragment manager restores the shown fragment itself.
        if (savedInstanceState == null) showTab(0)
    }

    private fun showTab(position: Int) {
        val fragment: Fragment = when (position) {
            1 -> TaxReportFragment()
            2 -> TopConsumersFragment()
            else -> FinancialReportFragment()
        }
        supportFragmentManager.beginTransaction()
            .replace(R.id.fragmentContainer, fragment)
            .commit()
    }
}
