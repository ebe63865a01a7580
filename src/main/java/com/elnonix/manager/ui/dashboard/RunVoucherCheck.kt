/*
 * Asks the server about a voucher code and binds the result only when the body's status is
 * "success" and it carries data. Otherwise it shows an error text, and afterwards it hides the
 * spinner and re-enables the check button.
 */
package com.elnonix.manager.ui.dashboard

import android.view.View
import com.elnonix.manager.data.api.ApiClient

internal suspend fun OmniSearchBottomSheet.runVoucherCheck(code: String) {
    try {
        val resp = ApiClient.api.checkVoucher(code)
        val body = resp.body()

        // A successful HTTP response still counts as a failure unless the body's status equals
        // "success".
        if (resp.isSuccessful && body != null && body.status == "success") {
            val data = body.data

            if (data != null) bindVoucherResult(data)
            else {
                tvVoucherError.text = "لم يتم العثور على الكرت المطلوب."
                tvVoucherError.visibility = View.VISIBLE
            }

        } else {
            // Prefers the server's own message over the built-in fallback text.
            tvVoucherError.text = body?.message ?: "الكرت أو الاسم المستخدم غير موجود."
            tvVoucherError.visibility = View.VISIBLE
        }

    } catch (e: Exception) {
        if (!isAdded) return
        tvVoucherError.text = "فشل الاتصال بالسيرفر لفحص الكرت."
        tvVoucherError.visibility = View.VISIBLE

    } finally {
        // Re-enabling the button after every outcome lets the user check again.
        if (isAdded) {
            pbVoucherCheck.visibility = View.GONE
            btnDoCheckVoucher.isEnabled = true
        }
    }
}
