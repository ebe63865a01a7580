/*
 * Wraps one row of the item_invoice_item_row layout, a LinearLayout holding text views for
 * description, subtotal and unit price. Both inflate overloads build the row and hand its root to
 * bind, which finds the three children by id and builds the binding only if every one exists. bind
 * can also be called on a row root obtained any other way.
 */
package com.elnonix.manager.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elnonix.manager.R;

public final class ItemInvoiceItemRowBinding implements ViewBinding {
  /**
   * Returned by getRoot; bind casts the root it is given to LinearLayout, so a root of any other
   * class throws ClassCastException.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvItemDescription;

  @NonNull
  public final TextView tvItemSubtotal;

  @NonNull
  public final TextView tvItemUnitPrice;

  private ItemInvoiceItemRowBinding(@NonNull LinearLayout rootView,
      @NonNull TextView tvItemDescription, @NonNull TextView tvItemSubtotal,
      @NonNull TextView tvItemUnitPrice) {
    this.rootView = rootView;
    this.tvItemDescription = tvItemDescription;
    this.tvItemSubtotal = tvItemSubtotal;
    this.tvItemUnitPrice = tvItemUnitPrice;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemInvoiceItemRowBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent the row gets no container layout params and is not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemInvoiceItemRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent while keeping attachToRoot false gives the row layout params yet returns
    // the row itself; addView below attaches it only on request and needs a non-null parent then.
    View root = inflater.inflate(R.layout.item_invoice_item_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemInvoiceItemRowBinding bind(@NonNull View rootView) {
    // Stops at the first missing child view and reports its id.
    int id;
    // The lookups run description, subtotal, unit price; if both the first and the last are
    // absent, the message names only the first.
    missingId: {
      id = R.id.tvItemDescription;
      TextView tvItemDescription = ViewBindings.findChildViewById(rootView, id);
      if (tvItemDescription == null) {
        break missingId;
      }

      id = R.id.tvItemSubtotal;
      TextView tvItemSubtotal = ViewBindings.findChildViewById(rootView, id);
      if (tvItemSubtotal == null) {
        break missingId;
      }

      id = R.id.tvItemUnitPrice;
      TextView tvItemUnitPrice = ViewBindings.findChildViewById(rootView, id);
      if (tvItemUnitPrice == null) {
        break missingId;
      }

      return new ItemInvoiceItemRowBinding((LinearLayout) rootView, tvItemDescription,
          tvItemSubtotal, tvItemUnitPrice);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
