package com.elnonix.manager.utils

import android.app.Activity
import android.graphics.Color
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import com.google.android.material.snackbar.Snackbar

/**
 * Shows a short Snackbar at the top of the activity's content; an error one is red.
 */
fun showTopSnackbar(activity: Activity, message: String, isError: Boolean = false) {
    val root = activity.findViewById<View>(android.R.id.content) ?: return
    val snackbar = Snackbar.make(root, message, Snackbar.LENGTH_SHORT)
    val view = snackbar.view
    (view.layoutParams as? FrameLayout.LayoutParams)?.let { lp ->
        lp.gravity = Gravity.TOP or Gravity.CENTER_HORIZONTAL
        view.layoutParams = lp
    }
    view.setBackgroundColor(if (isError) Color.parseColor("#EF4444") else Color.parseColor("#10B981"))
    snackbar.show()
}
