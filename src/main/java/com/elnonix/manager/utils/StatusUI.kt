/*
 * Bundles the label, colors, background, flags and icon chosen for one subscriber status badge.
 */
package com.elnonix.manager.utils

import com.elnonix.manager.R

data class StatusUI(
    val labelRes: Int,
    val textColor: Int,
    val backgroundColor: Int,
    val backgroundRes: Int,
    val isOnline: Boolean = false,
    val isSuspended: Boolean = false,
    val iconRes: Int = R.drawable.ic_wifi
)
