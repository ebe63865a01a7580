package com.elnonix.manager.ui.network

import android.content.Intent
import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import com.elnonix.manager.ui.base.BaseActivity
import com.google.android.material.bottomsheet.BottomSheetDialog
import kotlinx.coroutines.launch

class NetworkDevicesActivity : BaseActivity() {

    /**
     * Keyed by device id so parent_id links resolve in buildAncestorChain.
     */
    private var deviceById: Map<Int, Map<String, Any>> = mutableMapOf()

    private inner class DevicesAdapter : RecyclerView.Adapter<DevicesAdapter.ViewHolder>() {

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            val view = LayoutInflater.from(parent.context)
                .inflate(com.elnonix.manager.R.layout.item_network_device, parent, false)
            return ViewHolder(view)
        }

    }

    private fun copyIpClickListener(
        activity: NetworkDevicesActivity,
        ip: String,
        ignoredView: View,
    ) {
        activity.copyIpToClipboard(ip)
    }

    private fun pingClickListener(
        dialog: BottomSheetDialog,
        activity: NetworkDevicesActivity,
        deviceId: Int,
        ignoredView: View,
    ) {
        dialog.dismiss()
        activity.pingSingleDevice(deviceId)
    }

    private fun tunnelClickListener(
        dialog: BottomSheetDialog,
        activity: NetworkDevicesActivity,
        deviceId: Int,
        ignoredView: View,
    ) {
        dialog.dismiss()
        activity.openDeviceTunnel(deviceId)
    }

    private fun mapClickListener(
        dialog: BottomSheetDialog,
        activity: NetworkDevicesActivity,
        latitude: Double?,
        longitude: Double?,
        placeLabel: String,
        ignoredView: View,
    ) {
        dialog.dismiss()
        activity.startActivity(
            Intent(
                Intent.ACTION_VIEW,
                Uri.parse("geo:$latitude,$longitude?q=$latitude,$longitude($placeLabel)")
            )
        )
    }

    private fun dismissClickListener(dialog: BottomSheetDialog, ignoredView: View) {
        dialog.dismiss()
    }

    // Walks up parent_id links (at most 8 steps, stopping on cycles) and returns the chain root-first.
    private fun buildAncestorChain(device: Map<*, *>): List<Map<*, *>> {
        val chain = mutableListOf(device)
        val visited = mutableSetOf<Int>()
        (device["id"] as? Number)?.toInt()?.let { visited.add(it) }
        var current: Map<*, *>? = device
        var depth = 0

        // depth++ < 8 allows at most 8 parent steps, so the chain holds at most 9 entries.
        while (current != null && depth++ < 8) {
            val cur = current
            val parentId = (cur["parent_id"] as? Number)?.toInt() ?: break
            // Set.add returns false for an id already seen, which ends the walk on a cycle.
            if (!visited.add(parentId)) break

            val parent = deviceById[parentId]
            if (parent != null) {
                chain.add(parent)
                current = parent
                continue
            }

            // Parent is not loaded: fall back to a placeholder built from the child's parent fields.
            val parentName = cur["parent_name"]?.toString()
            // Without a parent name no placeholder is added, and the chain ends at the last loaded
            // device.
            if (!parentName.isNullOrEmpty()) {
                chain.add(
                    mapOf(
                        "id" to parentId,
                        "name" to parentName,
                        "type" to (cur["parent_type"] ?: "transmitter")
                    )
                )
            }
            break
        }

        // Entries were collected child-first, so device → A → B becomes [B, A, device].
        return chain.reversed()
    }

    private fun loadOnlineSubscribers(deviceId: Int) {
        lifecycleScope.launch {
        }
    }

}
