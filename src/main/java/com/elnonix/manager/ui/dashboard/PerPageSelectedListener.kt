/*
 * Applies a page-size choice from a dropdown to the subscriber list, and reloads through the owner
 * only when the chosen size differs from the current one.
 */
package com.elnonix.manager.ui.dashboard

import android.view.View
import android.widget.AdapterView

import com.google.android.material.chip.ChipGroup

class PerPageSelectedListener(
    private val perPageChoices: List<Int>,
    private val owner: SubscribersFragment,
    private val chipGroup: ChipGroup
) : AdapterView.OnItemSelectedListener {
    override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        // The position indexes perPageChoices, so that list must follow the same order as the
        // dropdown's adapter.
        val selected = perPageChoices[position]
        if (selected != owner.perPage) {
            owner.perPage = selected
            owner.resetAndLoad(chipGroup)
        }
    }

    override fun onNothingSelected(parent: AdapterView<*>?) {}
}
