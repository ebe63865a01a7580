/*
 * Toggles the amount field as the adjust-mode spinner changes: it shows only for the "credit" and
 * "debt" modes and collapses for any other.
 */
package com.elnonix.manager.ui.vouchers

import android.view.View
import android.widget.AdapterView
import android.widget.EditText

internal class AdjustModeSelectionListener(
    private val modes: List<String>,
    private val etAmount: EditText,
) : AdapterView.OnItemSelectedListener {
    override fun onItemSelected(
        parent: AdapterView<*>?,
        view: View?,
        position: Int,
        id: Long,
    ) {
        // The position indexes modes directly, so the list order must match the spinner's items.
        val mode = modes[position]
        etAmount.visibility =
            if (mode ==
                "credit" ||
                mode == "debt"
            ) {
                View.VISIBLE
            } else {
                View.GONE
            }
    }

    override fun onNothingSelected(parent: AdapterView<*>?) {}
}
