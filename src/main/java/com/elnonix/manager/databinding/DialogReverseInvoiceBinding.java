/*
 * Maps the reverse-invoice dialog layout onto five typed fields. Its root is a LinearLayout, not a
 * card, so getRoot returns that type and bind casts to it. inflate creates the tree from
 * R.layout.dialog_reverse_invoice, and bind then finds each child under the root. Any absent id
 * aborts with a NullPointerException naming it, so a constructed binding always has every field
 * set.
 */
package com.elnonix.manager.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elnonix.manager.R;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

/**
 * Layout file 'res/layout/dialog_reverse_invoice.xml'.
 */
public final class DialogReverseInvoiceBinding implements ViewBinding {
  /**
   * Returned unchanged by getRoot; it is the top of the tree that every field below belongs to.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MaterialButton btnConfirmReverse;

  @NonNull
  public final ImageButton btnReverseDialogClose;

  @NonNull
  public final TextInputEditText etReverseReason;

  @NonNull
  public final TextInputLayout tilReverseReason;

  @NonNull
  public final TextView tvReverseInvoiceNumber;

  /**
   * Private, so fields are filled only through bind. bind passes them positionally, so its call
   * must match the order of these parameters.
   */
  private DialogReverseInvoiceBinding(@NonNull LinearLayout rootView,
      @NonNull MaterialButton btnConfirmReverse, @NonNull ImageButton btnReverseDialogClose,
      @NonNull TextInputEditText etReverseReason, @NonNull TextInputLayout tilReverseReason,
      @NonNull TextView tvReverseInvoiceNumber) {
    this.rootView = rootView;
    this.btnConfirmReverse = btnConfirmReverse;
    this.btnReverseDialogClose = btnReverseDialogClose;
    this.etReverseReason = etReverseReason;
    this.tilReverseReason = tilReverseReason;
    this.tvReverseInvoiceNumber = tvReverseInvoiceNumber;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent, the view comes back detached and its root layout attributes produce no layout
   * parameters.
   */
  @NonNull
  public static DialogReverseInvoiceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogReverseInvoiceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_reverse_invoice, parent, false);
    // If attachToParent is true and parent is null, this throws before bind runs.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogReverseInvoiceBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    missingId: {
      id = R.id.btnConfirmReverse;
      MaterialButton btnConfirmReverse = ViewBindings.findChildViewById(rootView, id);
      if (btnConfirmReverse == null) {
        break missingId;
      }

      id = R.id.btnReverseDialogClose;
      // The view must be an ImageButton; a view with this id of another type causes a
      // ClassCastException on this assignment instead of the missing-view error.
      ImageButton btnReverseDialogClose = ViewBindings.findChildViewById(rootView, id);
      if (btnReverseDialogClose == null) {
        break missingId;
      }

      id = R.id.etReverseReason;
      TextInputEditText etReverseReason = ViewBindings.findChildViewById(rootView, id);
      if (etReverseReason == null) {
        break missingId;
      }

      id = R.id.tilReverseReason;
      TextInputLayout tilReverseReason = ViewBindings.findChildViewById(rootView, id);
      if (tilReverseReason == null) {
        break missingId;
      }

      id = R.id.tvReverseInvoiceNumber;
      TextView tvReverseInvoiceNumber = ViewBindings.findChildViewById(rootView, id);
      if (tvReverseInvoiceNumber == null) {
        break missingId;
      }

      return new DialogReverseInvoiceBinding((LinearLayout) rootView, btnConfirmReverse,
          btnReverseDialogClose, etReverseReason, tilReverseReason, tvReverseInvoiceNumber);
    }
    // Only reached by break. For example, if etReverseReason were absent, btnConfirmReverse and
    // btnReverseDialogClose are found, id holds R.id.etReverseReason, and the message names it.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
