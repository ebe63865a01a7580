package com.elnonix.manager

import android.content.Intent
import android.widget.TextView
import com.elnonix.manager.ui.dashboard.SubscriberDetailsActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Robolectric

class SubscriberDetailsJobsTest : BackendTest() {

    private fun open(id: Int = 1) = Robolectric.buildActivity(SubscriberDetailsActivity::class.java,
        Intent(context, SubscriberDetailsActivity::class.java).putExtra("subscriber_id", id)).setup().get()

    @Test
    fun showsTheSubscriber() {
        signIn()
        val a = open(1)
        waitUntil { a.findViewById<TextView>(R.id.tvName).text.toString() == "Ahmed Ali" }
    }
}
