/*
 * Fetches the services available to the current subscriber for the given type and puts one of
 * three results in place of the loading spinner: an empty-state view, one tappable card per
 * service, or an error text. Tapping a card dismisses the bottom sheet and opens
 * showServicePaymentDialog for that service. The function suspends, so it must run in a coroutine,
 * and it reads subscriberId and currentSubscriber from the activity. Any exception, including a
 * network failure, reaches the catch block, which also removes the spinner and shows the error
 * text.
 */
package com.elnonix.manager.ui.dashboard

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.GradientDrawable
import android.view.Gravity
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView

import com.elnonix.manager.R
import com.elnonix.manager.data.api.ApiClient
import com.google.android.material.bottomsheet.BottomSheetDialog

suspend fun SubscriberDetailsActivity.loadAdditionalServices(
    activeType: String,
    listContainer: LinearLayout,
    progressBar: ProgressBar,
    context: Context,
    dialog: BottomSheetDialog
) {
    try {
        // This call suspends, and any exception it throws skips straight to the catch block.
        val response = ApiClient.api.getAvailableServices(subscriberId, activeType)
        // The spinner is removed before the result is examined, so it disappears in every outcome
        // that does not throw.
        listContainer.removeView(progressBar)

        val data = response.body()?.data
        // The code needs both a successful status and a non-null data list. A successful response
        // without data gets the same error view as a failed status.
        if (response.isSuccessful && data != null) {
            // An empty list shows the empty-state view and returns early, so no cards are built.
            if (data.isEmpty()) {
                // Empty State View
                val emptyLayout = LinearLayout(context).apply {
                    orientation = LinearLayout.VERTICAL
                    gravity = Gravity.CENTER
                    setPadding(0, 100, 0, 100)
                    
                    val icon = ImageView(context).apply {
                        setImageResource(R.drawable.ic_wifi)
                        imageTintList = ColorStateList.valueOf(Color.LTGRAY)
                    }
                    addView(icon, LinearLayout.LayoutParams(120, 120))
                    
                    val label = TextView(context).apply {
                        text = getString(R.string.no_active_services)
                        setTextColor(Color.GRAY)
                        gravity = Gravity.CENTER
                        setPadding(0, 20, 0, 0)
                    }
                    addView(label)
                }
                listContainer.addView(emptyLayout)
                return
            }

            // One card is built per service and appended in the order the server returned them.
            data.forEach { ap ->
                // Card Container
                val card = FrameLayout(context).apply {
                    val bg = GradientDrawable().apply {
                        setColor(Color.WHITE)
                        cornerRadius = 24f
                        setStroke(2, Color.parseColor("#E5E7EB"))
                    }
                    background = bg
                    elevation = 4f
                    layoutParams = LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT
                    ).apply { setMargins(0, 0, 0, 24) }
                }

                val mainLayout = LinearLayout(context).apply {
                    orientation = LinearLayout.HORIZONTAL
                    setPadding(32, 32, 32, 32)
                    gravity = Gravity.CENTER_VERTICAL
                }

                // Icon Container
                val iconLayout = FrameLayout(context).apply {
                    val circ = GradientDrawable().apply {
                        setColor(Color.parseColor("#EEF2FF"))
                        cornerRadius = 16f
                    }
                    background = circ
                }
                val icon = ImageView(context).apply {
                    // Only the type "loan" gets the wallet icon. Every other value gets the wifi
                    // icon.
                    val iconRes = if (ap.type == "loan") R.drawable.ic_wallet else R.drawable.ic_wifi
                    setImageResource(iconRes)
                    imageTintList = ColorStateList.valueOf(Color.parseColor("#6366F1"))
                    layoutParams = FrameLayout.LayoutParams(48, 48).apply { 
                        gravity = Gravity.CENTER 
                    }
                }
                iconLayout.addView(icon)
                mainLayout.addView(iconLayout, LinearLayout.LayoutParams(100, 100))

                // Info Section
                val textLayout = LinearLayout(context).apply {
                    orientation = LinearLayout.VERTICAL
                    setPadding(32, 0, 16, 0)
                    // A width of 0 with weight 1 makes the text column take all the space left by
                    // the icon and the button, which pushes the button to the right edge.
                    layoutParams = LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f)
                }
                val name = TextView(context).apply {
                    text = ap.name
                    textSize = 16f
                    setTypeface(null, Typeface.BOLD)
                    setTextColor(Color.parseColor("#111827"))
                }
                textLayout.addView(name)
                
                val priceView = TextView(context).apply {
                    // The base price is the first non-null of managerPrice, subscriberPrice and
                    // price.
                    val basePrice = ap.managerPrice ?: ap.subscriberPrice ?: ap.price
                    // totalWithTax takes precedence when present. For example, if totalWithTax and
                    // managerPrice are null and subscriberPrice is 50.0, the amount is 50.0.
                    val amount = ap.totalWithTax ?: basePrice
                    // Falls back to the default currency string when no subscriber is loaded or it
                    // has no symbol.
                    val currency = currentSubscriber?.currencySymbol ?: getString(R.string.default_egp)
                    val taxAmt = ap.taxAmount ?: 0.0
                    // With a positive tax, the amount and the tax are both formatted to two
                    // decimals in the US locale, so the separator is always a dot. For example, an
                    // amount of 114.0 with a tax of 14.0 shows as 114.00, the currency, then the
                    // tax label with +14.00. With no tax, the amount uses Kotlin's default number
                    // text, so 100.0 shows as 100.0.
                    this.text = if (taxAmt > 0.0) {
                        val formattedAmount = String.format(java.util.Locale.US, "%.2f", amount)
                        val taxLabel = getString(R.string.tax_label)
                        val formattedTax = String.format(java.util.Locale.US, "%.2f", taxAmt)
                        "$formattedAmount $currency ($taxLabel: +$formattedTax)"
                    } else {
                        "${amount} $currency"
                    }
                    textSize = 13.5f
                    setTextColor(Color.parseColor("#059669"))
                }
                textLayout.addView(priceView)
                mainLayout.addView(textLayout)

                // Action Button
                val addBtn = TextView(context).apply {
                    text = getString(R.string.add)
                    textSize = 12f
                    setTypeface(null, Typeface.BOLD)
                    setTextColor(Color.WHITE)
                    gravity = Gravity.CENTER
                    setPadding(30, 12, 30, 12)
                    background = GradientDrawable().apply {
                        setColor(Color.parseColor("#10B981"))
                        cornerRadius = 50f
                    }
                }
                mainLayout.addView(addBtn)
                card.addView(mainLayout)
                
                card.setOnClickListener { 
                    // The sheet is dismissed first so that it does not stay open under the payment
                    // dialog.
                    dialog.dismiss()
                    showServicePaymentDialog(ap)
                }
                listContainer.addView(card)
            }
        } else {
            // A failed status or missing data shows the same error text as an exception.
            val errorView = TextView(context).apply {
                text = getString(R.string.error_loading_data)
                gravity = Gravity.CENTER
            }
            listContainer.addView(errorView)
        }
    } catch (e: Exception) {
        // On failure the spinner is removed and the error view is shown in its place.
        listContainer.removeView(progressBar)
        // The exception is logged but not rethrown, so the caller carries on normally.
        e.printStackTrace()
        val errorView = TextView(context).apply {
            text = getString(R.string.error_loading_data)
            gravity = Gravity.CENTER
        }
        listContainer.addView(errorView)
    }
}
