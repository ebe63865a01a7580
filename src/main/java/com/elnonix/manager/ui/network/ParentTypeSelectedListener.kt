/*
 * Hides the parent-transmitter section when the selected device type key is "main_server" and
 * shows it for every other key.
 */
package com.elnonix.manager.ui.network

import android.view.View
import android.widget.AdapterView

internal class ParentTypeSelectedListener(
        private val deviceTypes: List<Pair<String, String>>,
        private val layoutParentTransmitter: View
) : AdapterView.OnItemSelectedListener {
    override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        // Direct indexing assumes deviceTypes has the same order and length as the spinner items;
        // an extra item would throw.
        val dtKey = deviceTypes[position].first
        layoutParentTransmitter.visibility = if (dtKey == "main_server") View.GONE else View.VISIBLE
    }
    override fun onNothingSelected(parent: AdapterView<*>?) {}
}
