package com.elnonix.manager.ui.dashboard

import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.ColorDrawable
import android.view.View
import android.widget.ArrayAdapter
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.Spinner
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.lifecycleScope
import com.elnonix.manager.R
import com.elnonix.manager.data.api.ApiClient
import com.elnonix.manager.ui.base.BaseActivity
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.button.MaterialButtonToggleGroup
import kotlinx.coroutines.launch

class SubscriberDetailsActivity : BaseActivity() {

    override fun onDestroy() {
        super.onDestroy()
        // The pulse animation is stopped when the activity is destroyed, so it does not keep
        // running for a finished screen.
        stopPulseAnimation()
    }



    private fun showTransferDialog() {
        // The request runs in lifecycleScope, so it is cancelled if the activity is destroyed
        // first.
        lifecycleScope.launch {
            val resp = ApiClient.api.getFilterData()
            if (resp.isSuccessful) {
                // A null body, like an unsuccessful response, ends here without showing any
                // dialog.
                val data = resp.body() ?: return@launch
                val view = layoutInflater.inflate(R.layout.dialog_transfer, null)
                val toggle = view.findViewById<MaterialButtonToggleGroup>(R.id.toggleTransferType)
                val spinner = view.findViewById<Spinner>(R.id.spinnerTarget)
                val btnTransfer = view.findViewById<View>(R.id.btnTransfer)
                val btnCancel = view.findViewById<View>(R.id.btnCancel)

                fun updateSpinner() {
                    val items = if (toggle.checkedButtonId == R.id.btnTransferGroup) {
                         // Group labels fall back to the id when the name is null. Admin labels
                         // fall back from name to username to id.
                         data.groups.map { it.name ?: it.id.toString() }
                    } else {
                         data.admins.map { it.name ?: it.username ?: it.id.toString() }
                    }
                    spinner.adapter = ArrayAdapter(this@SubscriberDetailsActivity, android.R.layout.simple_spinner_dropdown_item, items)
                }

                // The listener also fires when the previous button is unchecked, so the list is
                // rebuilt only for the newly checked button, not twice per switch.
                toggle.addOnButtonCheckedListener { _, checkedId, isChecked ->
                     if (isChecked) updateSpinner()
                }
                // This fills the spinner for whichever button the layout starts checked, since the
                // listener only reacts to later changes.
                updateSpinner()

                val dialog = AlertDialog.Builder(this@SubscriberDetailsActivity).setView(view).create()
                // A transparent window background lets the inflated layout's own background show
                // instead of the default dialog frame.
                dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
                
                btnTransfer.setOnClickListener {
                    val isGroup = toggle.checkedButtonId == R.id.btnTransferGroup
                    val selectedId = if (isGroup) {
                         // The spinner items were built by mapping data.groups and data.admins in
                         // order, so the selected position indexes the same list directly.
                         data.groups[spinner.selectedItemPosition].id
                    } else {
                         data.admins[spinner.selectedItemPosition].id
                    }
                    
                    val body = mutableMapOf<String, Any?>()
                    // Only one of group_id or admin_id is sent, matching the selected toggle.
                    if (isGroup) body["group_id"] = selectedId else body["admin_id"] = selectedId

                    // The picker closes before the confirmation opens, so the two dialogs never
                    // stack.
                    dialog.dismiss()
                    confirmAction {
                        performActionWithReload("transfer", getString(R.string.op_success)) { 
                             ApiClient.api.transferSubscriber(subscriberId, body) 
                        }
                    }
                }
                
                btnCancel.setOnClickListener { dialog.dismiss() }
                dialog.show()
            }
        }
    }

    private fun confirmActivateScheduled() {
        confirmAction("هل أنت متأكد من تفعيل الاشتراك المجدول الآن؟") {
            performSimpleAction("activateScheduled", getString(R.string.op_success)) { 
                ApiClient.api.activateScheduled(subscriberId) 
            }
        }
    }

    private fun confirmCancelScheduled() {
        confirmAction("هل أنت متأكد من إلغاء جدولة التجديد؟") {
            performSimpleAction("cancelScheduled", getString(R.string.op_success)) { 
                ApiClient.api.cancelScheduled(subscriberId) 
            }
        }
    }

    private fun showAdditionalServicesDialog() {
        val canViewAddons = com.elnonix.manager.data.SessionManager.hasPermission("add additional package")
        val canViewLoans = com.elnonix.manager.data.SessionManager.hasPermission("grant loan permission")
        
        // With neither permission the sheet is not shown at all. Past this point at least one tab
        // exists.
        if (!canViewAddons && !canViewLoans) return 
        
        val dialog = BottomSheetDialog(this, com.google.android.material.R.style.Theme_Design_BottomSheetDialog)
        
        // Build UI programmatically
        val root = LinearLayout(this).apply {
            orientation = LinearLayout.VERTICAL
            setPadding(0, 0, 0, 0)
            setBackgroundColor(Color.WHITE)
        }

        // 1. Header (Title + Close Button)
        val headerRow = android.widget.RelativeLayout(this).apply {
            setPadding(40, 40, 40, 20)
        }
        
        val title = TextView(this).apply {
            text = getString(R.string.add_service)
            textSize = 20f
            setTypeface(null, Typeface.BOLD)
            setTextColor(Color.BLACK)
            // align start
            layoutParams = android.widget.RelativeLayout.LayoutParams(
                android.widget.RelativeLayout.LayoutParams.WRAP_CONTENT, 
                android.widget.RelativeLayout.LayoutParams.WRAP_CONTENT
            ).apply { addRule(android.widget.RelativeLayout.ALIGN_PARENT_START); addRule(android.widget.RelativeLayout.CENTER_VERTICAL) }
        }
        headerRow.addView(title)

        val closeBtn = android.widget.ImageButton(this).apply {
            setImageResource(android.R.drawable.ic_menu_close_clear_cancel)
            imageTintList = android.content.res.ColorStateList.valueOf(Color.LTGRAY)
            background = null
            setOnClickListener { dialog.dismiss() }
             // align end
             layoutParams = android.widget.RelativeLayout.LayoutParams(80, 80).apply {
                addRule(android.widget.RelativeLayout.ALIGN_PARENT_END)
                addRule(android.widget.RelativeLayout.CENTER_VERTICAL)
            }
        }
        headerRow.addView(closeBtn)
        root.addView(headerRow)

        // 2. Tabs
        var currentTab = if (canViewAddons) "addon" else "loan"
        
        val tabContainer = LinearLayout(this).apply {
            orientation = LinearLayout.HORIZONTAL
            weightSum = 2f
        }
        val tabWrapper = LinearLayout(this).apply { 
            setPadding(40, 10, 40, 30)
            addView(tabContainer, LinearLayout.LayoutParams(-1, -2))
        }

        val btnAddons = TextView(this).apply {
            text = getString(R.string.addons)
            gravity = android.view.Gravity.CENTER
            setPadding(0, 24, 0, 24)
            textSize = 14f
        }
        
        val btnLoans = TextView(this).apply {
            text = getString(R.string.loans)
            gravity = android.view.Gravity.CENTER
            setPadding(0, 24, 0, 24)
            textSize = 14f
        }

        val lp = LinearLayout.LayoutParams(0, -2, 1f).apply { setMargins(8, 0, 8, 0) }
        // Each tab takes weight 1 of weightSum 2, so a single permitted tab fills half the row.
        if (canViewAddons) tabContainer.addView(btnAddons, lp)
        if (canViewLoans) tabContainer.addView(btnLoans, lp)
        root.addView(tabWrapper)

        // 3. Content Area
        val contentLayout = LinearLayout(this).apply {
            orientation = LinearLayout.VERTICAL
            setPadding(40, 0, 40, 40)
        }
        val scroll = androidx.core.widget.NestedScrollView(this).apply {
            isFillViewport = true
            addView(contentLayout)
        }
        
        // Loading View
        val loading = ProgressBar(this).apply {
            layoutParams = LinearLayout.LayoutParams(-2, -2).apply { gravity = android.view.Gravity.CENTER }
        }
        
        // Helper to update tabs UI
        fun updateTabs() {
             val activeDrawable = android.graphics.drawable.GradientDrawable().apply {
                 setColor(Color.parseColor("#6366F1")) // Indigo
                 cornerRadius = 20f
             }
             val inactiveDrawable = android.graphics.drawable.GradientDrawable().apply {
                 setColor(Color.parseColor("#F3F4F6")) // Light gray
                 cornerRadius = 20f
             }
             
             if (currentTab == "addon") {
                 btnAddons.background = activeDrawable
                 btnAddons.setTextColor(Color.parseColor("#FFFFFF"))
                 btnAddons.setTypeface(null, Typeface.BOLD)
                 
                 btnLoans.background = inactiveDrawable
                 btnLoans.setTextColor(Color.parseColor("#6B7280"))
                 // Typeface.DEFAULT clears the bold style set while this tab was active.
                 btnLoans.setTypeface(Typeface.DEFAULT)
             } else {
                 btnLoans.background = activeDrawable
                 btnLoans.setTextColor(Color.parseColor("#FFFFFF"))
                 btnLoans.setTypeface(null, Typeface.BOLD)
                 
                 btnAddons.background = inactiveDrawable
                 btnAddons.setTextColor(Color.parseColor("#6B7280"))
                 btnAddons.setTypeface(Typeface.DEFAULT)
             }
        }

        // Helper to load data
        fun loadData() {
            contentLayout.removeAllViews()
            root.removeView(loading)
            
            // Show the progress bar inside the content area while loading
            contentLayout.addView(loading) 
            
            lifecycleScope.launch {
                loadAdditionalServices(currentTab, contentLayout, loading, this@SubscriberDetailsActivity, dialog)
            }
        }

        btnAddons.setOnClickListener { 
             // A tap on the already active tab neither restyles nor reloads.
             if (currentTab != "addon") { 
                 currentTab = "addon"
                 updateTabs()
                 loadData()
             } 
        }
        btnLoans.setOnClickListener { 
             if (currentTab != "loan") { 
                 currentTab = "loan"
                 updateTabs()
                 loadData()
             } 
        }

        // Initial Load
        updateTabs()
        // contentLayout is already inside scroll, so loading can start before scroll is attached
        // to root.
        loadData()
        
        // The scroll is added last so it sits under the header and tabs and takes the remaining
        // height.
        root.addView(scroll, LinearLayout.LayoutParams(-1, -1)) // Scroll takes remaining space
        dialog.setContentView(root)
        dialog.show()
    }

}
