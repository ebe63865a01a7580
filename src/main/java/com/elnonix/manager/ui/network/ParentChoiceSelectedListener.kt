/*
 * Shows the copy-parent-coordinates button only while the selected position maps to a ParentChoice
 * with a non-null id. The list is read through the holder at selection time, so a later
 * replacement takes effect.
 */
package com.elnonix.manager.ui.network

import android.view.View
import android.widget.AdapterView
import kotlin.jvm.internal.Ref

internal class ParentChoiceSelectedListener(
        private val parentsList: Ref.ObjectRef<List<ParentChoice>>,
        private val btnCopyParentCoords: View
) : AdapterView.OnItemSelectedListener {
    override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        // getOrNull turns a position past the list end into null, which hides the button instead
        // of throwing.
        val choice = parentsList.element.getOrNull(position)
        btnCopyParentCoords.visibility = if (choice?.id != null) View.VISIBLE else View.GONE
    }
    override fun onNothingSelected(parent: AdapterView<*>?) {}
}
