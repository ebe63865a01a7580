package com.elnonix.manager.util

import android.content.Context
import android.widget.ArrayAdapter

/** Spinner adapter over (key, label) pairs: shows the labels, positions match the list. */
class LabeledSpinnerAdapter(
    context: Context,
    items: List<Pair<String, String>>
) : ArrayAdapter<String>(context, android.R.layout.simple_spinner_item, items.map { it.second }) {
    init {
        setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
    }
}
