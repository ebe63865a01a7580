/*
 * Builds three dialogs from view-binding layouts: success, error and a confirmation prompt. Each
 * one inflates its layout, fills in the title and message, and wraps it in an AlertDialog with a
 * transparent window background so the layout's own shape shows. It then wires the buttons and
 * shows the dialog at once. Success and error report closing through a dismiss listener, while
 * confirmation reports only a tap on its confirm button.
 */
package com.elnonix.manager.utils

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.View
import androidx.appcompat.app.AlertDialog
import com.elnonix.manager.databinding.DialogCustomConfirmationBinding
import com.elnonix.manager.databinding.DialogErrorBinding
import com.elnonix.manager.databinding.DialogSuccessBinding

/**
 * The app's styled dialogs over dialog_success, dialog_error and dialog_custom_confirmation.
 */
object DialogUtils {

    /**
     * Callers name the close callback onSuccess, onDismiss or onOk; each runs once the dialog is
     * dismissed. The share button shows only when [onShare] is given.
     */
    fun showSuccess(
        context: Context,
        title: String,
        message: String,
        onSuccess: (() -> Unit)? = null,
        onShare: (() -> Unit)? = null,
        onDismiss: (() -> Unit)? = null,
        onOk: (() -> Unit)? = null
    ) {
        val binding = DialogSuccessBinding.inflate(LayoutInflater.from(context))
        binding.tvDialogTitle.text = title
        binding.tvDialogMessage.text = message
        val dialog = AlertDialog.Builder(context)
            .setView(binding.root)
            .create()
        dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        if (onShare != null) {
            binding.btnDialogShare.visibility = View.VISIBLE
            // The share tap does not close the dialog, so the user can share more than once before
            // pressing OK.
            binding.btnDialogShare.setOnClickListener { onShare() }
        } else {
            binding.btnDialogShare.visibility = View.GONE
        }
        binding.btnDialogOk.setOnClickListener { dialog.dismiss() }
        // Every supplied callback runs, in this order, on any way of closing: the OK button, back,
        // or an outside tap (the builder leaves the dialog cancelable). So passing two of them
        // runs both.
        dialog.setOnDismissListener {
            onSuccess?.invoke()
            onDismiss?.invoke()
            onOk?.invoke()
        }
        dialog.show()
    }

    fun showError(context: Context, title: String, message: String, onDismiss: (() -> Unit)? = null) {
        val binding = DialogErrorBinding.inflate(LayoutInflater.from(context))
        binding.tvDialogTitle.text = title
        binding.tvDialogMessage.text = message
        val dialog = AlertDialog.Builder(context)
            .setView(binding.root)
            .create()
        dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        binding.btnDialogOk.setOnClickListener { dialog.dismiss() }
        // Fires on every way of closing, not only the OK button.
        dialog.setOnDismissListener { onDismiss?.invoke() }
        dialog.show()
    }

    /** [onConfirm] runs only from the confirm button; cancel, back or an outside tap just close. */
    fun showConfirmation(
        context: Context,
        title: String,
        message: String,
        onConfirm: () -> Unit,
        iconRes: Int? = null,
        confirmText: String? = null,
        cancelText: String? = null
    ) {
        val binding = DialogCustomConfirmationBinding.inflate(LayoutInflater.from(context))
        binding.tvDialogTitle.text = title
        binding.tvDialogMessage.text = message
        // A null icon, confirm text or cancel text leaves the layout's own default in place.
        if (iconRes != null) binding.imgDialogIcon.setImageResource(iconRes)
        if (confirmText != null) binding.btnConfirm.text = confirmText
        if (cancelText != null) binding.btnCancel.text = cancelText
        val dialog = AlertDialog.Builder(context)
            .setView(binding.root)
            .create()
        dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        binding.btnCancel.setOnClickListener { dialog.dismiss() }
        binding.btnConfirm.setOnClickListener {
            // The dialog closes before onConfirm runs, so a slow or throwing callback does not
            // leave it on screen.
            dialog.dismiss()
            onConfirm()
        }
        dialog.show()
    }
}
