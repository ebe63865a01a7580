package com.elnonix.manager.ui.dashboard

import android.graphics.Color
import android.widget.LinearLayout
import com.elnonix.manager.R
import com.elnonix.manager.ui.base.BaseActivity

class SubscriberDetailsActivity : BaseActivity() {

    private fun addBadge(container: LinearLayout, text: String, textColorHex: String, bgColorHex: String, iconName: String?) {
        val badge = android.widget.LinearLayout(this).apply {
            orientation = android.widget.LinearLayout.HORIZONTAL
            gravity = android.view.Gravity.CENTER
        }
        
        val textLower = text.lowercase()
        val isOnline = textLower.contains("online") || textLower.contains("متصل")
        val isOffline = textLower.contains("offline") || textLower.contains("غير متصل")
        
        // Background handling
        val bgRes = when {
            isOnline -> R.drawable.bg_status_pill_online
            isOffline -> R.drawable.bg_status_pill_offline
            else -> R.drawable.bg_plan_pill_alpha // Default background
        }
        
        // mutate() gives this badge its own drawable state, so tinting it does not recolor other
        // views using the same resource.
        val background = androidx.core.content.ContextCompat.getDrawable(this, bgRes)?.mutate()
        // Online and offline pills keep their drawable colors; an unparseable bgColorHex makes
        // Color.parseColor throw, and the pill falls back to light gray.
        if (!isOnline && !isOffline && background != null) {
            try {
                // Only plan pills get tinted
                background.setTint(Color.parseColor(bgColorHex))
            } catch (e: Exception) { background?.setTint(Color.LTGRAY) }
        }
        badge.background = background
        
        // Sizes are in dp and converted to pixels; at density 2.0 this gives 20 px horizontal and
        // 8 px vertical padding.
        val density = resources.displayMetrics.density
        val padX = (10 * density).toInt()
        val padY = (4 * density).toInt()
        badge.setPadding(padX, padY, padX, padY)

        // Add icon if available
        val iconRes = getIconRes(iconName)
        if (iconRes != null) {
            val iconView = android.widget.ImageView(this).apply {
                setImageResource(iconRes)
                val size = (12 * density).toInt()
                layoutParams = android.widget.LinearLayout.LayoutParams(size, size).apply {
                    // The icon-to-text gap reuses the vertical padding value.
                    marginEnd = padY
                }
                try {
                    // An invalid textColorHex leaves the icon untinted.
                    this.imageTintList = android.content.res.ColorStateList.valueOf(Color.parseColor(textColorHex))
                } catch (e: Exception) {}
            }
            badge.addView(iconView)
        }

        val textView = android.widget.TextView(this).apply {
            this.text = text
            // Fixed small size
            textSize = 10f 
            setTypeface(null, android.graphics.Typeface.BOLD)
            try {
                setTextColor(Color.parseColor(textColorHex))
            } catch (e: Exception) { setTextColor(Color.DKGRAY) }
        }
        badge.addView(textView)

        val params = android.widget.LinearLayout.LayoutParams(
            android.widget.LinearLayout.LayoutParams.WRAP_CONTENT,
            android.widget.LinearLayout.LayoutParams.WRAP_CONTENT
        )
        params.setMargins(0, 0, (8 * density).toInt(), 0)
        badge.layoutParams = params
        
        container.addView(badge)
    }

    private fun formatBytesLocal(bytes: Long?): String {
        // Null and zero both give "0 B". Units are 1024-based, so 1536 gives "1.50 KB".
        // String.format uses the default locale, so the decimal separator can vary.
        if (bytes == null || bytes == 0L) return "0 B"
        val gb = 1024.0 * 1024.0 * 1024.0
        val mb = 1024.0 * 1024.0
        val kb = 1024.0
        return when {
            bytes >= gb -> String.format("%.2f GB", bytes / gb)
            bytes >= mb -> String.format("%.2f MB", bytes / mb)
            bytes >= kb -> String.format("%.2f KB", bytes / kb)
            else -> String.format("%.0f B", bytes.toDouble())
        }
    }
}
