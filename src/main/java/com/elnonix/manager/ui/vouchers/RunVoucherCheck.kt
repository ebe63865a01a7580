/*
 * Extension on CheckVoucherActivity that fetches a voucher by code and either stores it in
 * currentVoucher and shows it, or clears currentVoucher and shows an error dialog.
 */
package com.elnonix.manager.ui.vouchers

import android.view.View
import com.elnonix.manager.R
import com.elnonix.manager.data.api.ApiClient

/**
 * Looks up a voucher by its code and shows either the details or an error dialog.
 */
internal suspend fun CheckVoucherActivity.runVoucherCheck(codeQuery: String) {
    try {
        val response = ApiClient.api.checkVoucher(codeQuery)
        // A successful response whose body or data is null is treated the same as a failed one.
        if (response.isSuccessful && response.body()?.data != null) {
            currentVoucher = response.body()?.data
            showResult(currentVoucher!!)
        } else {
            currentVoucher = null
            val msg = response.body()?.message ?: getString(R.string.voucher_not_found)
            showCustomDialog(getString(R.string.error), msg)
        }
    } catch (e: Exception) {
        currentVoucher = null
        showCustomDialog(getString(R.string.error), e.localizedMessage ?: getString(R.string.generic_error))
    } finally {
        binding.progressCheck.visibility = View.GONE
        binding.btnCheck.isEnabled = true
    }
}
