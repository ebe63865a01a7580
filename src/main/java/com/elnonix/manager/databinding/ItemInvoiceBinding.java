/*
 * Wraps an invoice list card inflated from the item_invoice layout and holds final references to
 * eight children: a share button, a clock image, five text views and a plain view. Both inflate
 * overloads create the view and send its root through bind, which resolves each child by id in a
 * fixed order and only then calls the private constructor. A caller that already has an inflated
 * card root can call bind directly and get the same checks. The fields are assigned once, so each
 * binding stays tied to the one view tree it was built from.
 */
package com.elnonix.manager.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elnonix.manager.R;
import com.google.android.material.card.MaterialCardView;

public final class ItemInvoiceBinding implements ViewBinding {
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final ImageButton btnShare;

  @NonNull
  public final ImageView imgClock;

  @NonNull
  public final TextView tvInvoiceAmount;

  @NonNull
  public final TextView tvInvoiceDate;

  @NonNull
  public final TextView tvInvoiceNumber;

  @NonNull
  public final TextView tvInvoiceStatus;

  @NonNull
  public final TextView tvInvoiceTaxBadge;

  /**
   * Typed as a plain View, so bind accepts any view class carrying this id.
   */
  @NonNull
  public final View viewStatusStrip;

  private ItemInvoiceBinding(@NonNull MaterialCardView rootView, @NonNull ImageButton btnShare,
      @NonNull ImageView imgClock, @NonNull TextView tvInvoiceAmount,
      @NonNull TextView tvInvoiceDate, @NonNull TextView tvInvoiceNumber,
      @NonNull TextView tvInvoiceStatus, @NonNull TextView tvInvoiceTaxBadge,
      @NonNull View viewStatusStrip) {
    this.rootView = rootView;
    this.btnShare = btnShare;
    this.imgClock = imgClock;
    this.tvInvoiceAmount = tvInvoiceAmount;
    this.tvInvoiceDate = tvInvoiceDate;
    this.tvInvoiceNumber = tvInvoiceNumber;
    this.tvInvoiceStatus = tvInvoiceStatus;
    this.tvInvoiceTaxBadge = tvInvoiceTaxBadge;
    this.viewStatusStrip = viewStatusStrip;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemInvoiceBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent the inflated card gets no layout params from a container; the caller must
    // supply them when adding it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemInvoiceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false even when a parent is given, so the inflater returns the card and not
    // the parent; the parent is used only to build layout params, and it must be non-null when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.item_invoice, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemInvoiceBinding bind(@NonNull View rootView) {
    // Stops at the first missing child view and reports its id.
    int id;
    // Child lookups go in field order from btnShare to viewStatusStrip, so if several children are
    // absent only the first of them is named in the exception.
    missingId: {
      id = R.id.btnShare;
      // The generic result is cast to the declared type on assignment, so a view with this id but
      // of another class throws ClassCastException rather than the NullPointerException below.
      ImageButton btnShare = ViewBindings.findChildViewById(rootView, id);
      if (btnShare == null) {
        break missingId;
      }

      id = R.id.imgClock;
      ImageView imgClock = ViewBindings.findChildViewById(rootView, id);
      if (imgClock == null) {
        break missingId;
      }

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

      id = R.id.tvInvoiceNumber;
      TextView tvInvoiceNumber = ViewBindings.findChildViewById(rootView, id);
      if (tvInvoiceNumber == null) {
        break missingId;
      }

      id = R.id.tvInvoiceStatus;
      TextView tvInvoiceStatus = ViewBindings.findChildViewById(rootView, id);
      if (tvInvoiceStatus == null) {
        break missingId;
      }

      id = R.id.tvInvoiceTaxBadge;
      TextView tvInvoiceTaxBadge = ViewBindings.findChildViewById(rootView, id);
      if (tvInvoiceTaxBadge == null) {
        break missingId;
      }

      id = R.id.viewStatusStrip;
      View viewStatusStrip = ViewBindings.findChildViewById(rootView, id);
      if (viewStatusStrip == null) {
        break missingId;
      }

      return new ItemInvoiceBinding((MaterialCardView) rootView, btnShare, imgClock,
          tvInvoiceAmount, tvInvoiceDate, tvInvoiceNumber, tvInvoiceStatus, tvInvoiceTaxBadge,
          viewStatusStrip);
    }
    // getResourceName turns the stored int into the full package:type/entry name, so the message
    // names the absent view rather than a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
