package com.elnonix.manager.ui.dashboard

import android.os.Bundle
import androidx.appcompat.widget.Toolbar
import com.elnonix.manager.R
import com.elnonix.manager.ui.base.BaseActivity

/**
 * A subscriber's session history: hosts UsageFragment (daily usage chart and the sessions list)
 * for the subscriber_id extra.
 */
class SessionHistoryActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_session_history)

        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        toolbar.title = getString(R.string.session_history)
        toolbar.setNavigationOnClickListener { finish() }

        val subscriberId = intent.getIntExtra("subscriber_id", -1)
        // Without a subscriber there is nothing to show.
        if (subscriberId == -1) {
            finish()
            return
        }

        if (savedInstanceState == null) {
            val fragment = UsageFragment().apply {
                arguments = Bundle().apply { putInt("subscriber_id", subscriberId) }
            }
            supportFragmentManager.beginTransaction()
                .replace(R.id.fragmentContainer, fragment)
                .commit()
        }
    }
}
