/*
 * Wraps a payment card inflated from the item_invoice_payment layout and holds final references to
 * its icon image and five text views for amount, collector, date, method badge and notes. Both
 * inflate overloads create the card and pass its root to bind, which resolves the six children by
 * id in field order and calls the private constructor only after all are found. bind can also be
 * applied to a card root that was inflated elsewhere.
 */
package com.elnonix.manager.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elnonix.manager.R;
import com.google.android.material.card.MaterialCardView;

public final class ItemInvoicePaymentBinding implements ViewBinding {
  /**
   * The card returned by getRoot; bind casts its argument to MaterialCardView, so a root of
   * another class throws ClassCastException.
   */
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final ImageView ivPaymentIcon;

  @NonNull
  public final TextView tvPaymentAmount;

  @NonNull
  public final TextView tvPaymentCollector;

  @NonNull
  public final TextView tvPaymentDate;

  @NonNull
  public final TextView tvPaymentMethodBadge;

  @NonNull
  public final TextView tvPaymentNotes;

  private ItemInvoicePaymentBinding(@NonNull MaterialCardView rootView,
      @NonNull ImageView ivPaymentIcon, @NonNull TextView tvPaymentAmount,
      @NonNull TextView tvPaymentCollector, @NonNull TextView tvPaymentDate,
      @NonNull TextView tvPaymentMethodBadge, @NonNull TextView tvPaymentNotes) {
    this.rootView = rootView;
    this.ivPaymentIcon = ivPaymentIcon;
    this.tvPaymentAmount = tvPaymentAmount;
    this.tvPaymentCollector = tvPaymentCollector;
    this.tvPaymentDate = tvPaymentDate;
    this.tvPaymentMethodBadge = tvPaymentMethodBadge;
    this.tvPaymentNotes = tvPaymentNotes;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemInvoicePaymentBinding inflate(@NonNull LayoutInflater inflater) {
    // Supplies a null parent and false, so the returned card has no container layout params and no
    // parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemInvoicePaymentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Keeping attachToRoot false makes the inflater return the card itself while still using the
    // parent for layout params; addView below attaches it only when asked, and then the parent
    // must not be null.
    View root = inflater.inflate(R.layout.item_invoice_payment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemInvoicePaymentBinding bind(@NonNull View rootView) {
    // Stops at the first missing child view and reports its id.
    int id;
    // id is overwritten before each of the six lookups, so after a break it still holds the id
    // whose lookup failed.
    missingId: {
      id = R.id.ivPaymentIcon;
      // The generic return is cast to ImageView on assignment, so a view with this id but another
      // class throws ClassCastException instead of reaching the message below.
      ImageView ivPaymentIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivPaymentIcon == null) {
        break missingId;
      }

      id = R.id.tvPaymentAmount;
      TextView tvPaymentAmount = ViewBindings.findChildViewById(rootView, id);
      if (tvPaymentAmount == null) {
        break missingId;
      }

      id = R.id.tvPaymentCollector;
      TextView tvPaymentCollector = ViewBindings.findChildViewById(rootView, id);
      if (tvPaymentCollector == null) {
        break missingId;
      }

      id = R.id.tvPaymentDate;
      TextView tvPaymentDate = ViewBindings.findChildViewById(rootView, id);
      if (tvPaymentDate == null) {
        break missingId;
      }

      id = R.id.tvPaymentMethodBadge;
      TextView tvPaymentMethodBadge = ViewBindings.findChildViewById(rootView, id);
      if (tvPaymentMethodBadge == null) {
        break missingId;
      }

      id = R.id.tvPaymentNotes;
      TextView tvPaymentNotes = ViewBindings.findChildViewById(rootView, id);
      if (tvPaymentNotes == null) {
        break missingId;
      }

      return new ItemInvoicePaymentBinding((MaterialCardView) rootView, ivPaymentIcon,
          tvPaymentAmount, tvPaymentCollector, tvPaymentDate, tvPaymentMethodBadge, tvPaymentNotes);
    }
    // getResourceName gives the package:type/entry form of the id, which makes the message
    // readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
