/*
 * Wraps an invoice detail card inflated from the item_invoice_details layout and keeps final
 * references to a pay button, print and share image buttons, and five text views for due date,
 * amount, date, id and status. Both inflate overloads produce the view and hand its root to bind,
 * which searches for each child by id and builds the binding only when all eight are found. bind
 * also works on a root the caller inflated some other way, as long as that root is a card holding
 * those ids. The binding holds only view references, so any data shown in them is set by the
 * caller afterwards.
 */
package com.elnonix.manager.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elnonix.manager.R;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;

public final class ItemInvoiceDetailsBinding implements ViewBinding {
  /**
   * Returned by getRoot; bind casts the supplied root to this class, so a layout whose top element
   * is not a card fails with ClassCastException.
   */
  @NonNull
  private final MaterialCardView rootView;

  /**
   * A MaterialButton, unlike the two ImageButton fields, so bind requires a view of that class
   * under this id.
   */
  @NonNull
  public final MaterialButton btnPayInvoice;

  @NonNull
  public final ImageButton btnPrintInvoice;

  @NonNull
  public final ImageButton btnShareInvoice;

  @NonNull
  public final TextView tvDueDate;

  @NonNull
  public final TextView tvInvoiceAmount;

  @NonNull
  public final TextView tvInvoiceDate;

  @NonNull
  public final TextView tvInvoiceId;

  @NonNull
  public final TextView tvInvoiceStatus;

  private ItemInvoiceDetailsBinding(@NonNull MaterialCardView rootView,
      @NonNull MaterialButton btnPayInvoice, @NonNull ImageButton btnPrintInvoice,
      @NonNull ImageButton btnShareInvoice, @NonNull TextView tvDueDate,
      @NonNull TextView tvInvoiceAmount, @NonNull TextView tvInvoiceDate,
      @NonNull TextView tvInvoiceId, @NonNull TextView tvInvoiceStatus) {
    this.rootView = rootView;
    this.btnPayInvoice = btnPayInvoice;
    this.btnPrintInvoice = btnPrintInvoice;
    this.btnShareInvoice = btnShareInvoice;
    this.tvDueDate = tvDueDate;
    this.tvInvoiceAmount = tvInvoiceAmount;
    this.tvInvoiceDate = tvInvoiceDate;
    this.tvInvoiceId = tvInvoiceId;
    this.tvInvoiceStatus = tvInvoiceStatus;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemInvoiceDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and false, so the card is returned detached and without layout
    // params from any container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemInvoiceDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only shapes layout params here because attachToRoot is false; attaching is done
    // by the addView call below, which needs a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.item_invoice_details, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemInvoiceDetailsBinding bind(@NonNull View rootView) {
    // Stops at the first missing child view and reports its id.
    int id;
    // Eight lookups run in field order, btnPayInvoice first and tvInvoiceStatus last; a break at
    // any of them skips the rest and the constructor.
    missingId: {
      id = R.id.btnPayInvoice;
      MaterialButton btnPayInvoice = ViewBindings.findChildViewById(rootView, id);
      if (btnPayInvoice == null) {
        break missingId;
      }

      id = R.id.btnPrintInvoice;
      ImageButton btnPrintInvoice = ViewBindings.findChildViewById(rootView, id);
      if (btnPrintInvoice == null) {
        break missingId;
      }

      id = R.id.btnShareInvoice;
      ImageButton btnShareInvoice = ViewBindings.findChildViewById(rootView, id);
      if (btnShareInvoice == null) {
        break missingId;
      }

      id = R.id.tvDueDate;
      TextView tvDueDate = ViewBindings.findChildViewById(rootView, id);
      if (tvDueDate == null) {
        break missingId;
      }

      // This id also appears in the invoice list card layout; the lookup searches only under this
      // root, so the other layout does not affect it.
      id = R.id.tvInvoiceAmount;
      TextView tvInvoiceAmount = ViewBindings.findChildViewById(rootView, id);
      if (tvInvoiceAmount == null) {
        break missingId;
      }

      id = R.id.tvInvoiceDate;
      TextView tvInvoiceDate = ViewBindings.findChildViewById(rootView, id);
      if (tvInvoiceDate == null) {
        break missingId;
      }

      id = R.id.tvInvoiceId;
      TextView tvInvoiceId = ViewBindings.findChildViewById(rootView, id);
      if (tvInvoiceId == null) {
        break missingId;
      }

      id = R.id.tvInvoiceStatus;
      TextView tvInvoiceStatus = ViewBindings.findChildViewById(rootView, id);
      if (tvInvoiceStatus == null) {
        break missingId;
      }

      return new ItemInvoiceDetailsBinding((MaterialCardView) rootView, btnPayInvoice,
          btnPrintInvoice, btnShareInvoice, tvDueDate, tvInvoiceAmount, tvInvoiceDate, tvInvoiceId,
          tvInvoiceStatus);
    }
    // Only reached through a break, so id is always the id of the first child that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
