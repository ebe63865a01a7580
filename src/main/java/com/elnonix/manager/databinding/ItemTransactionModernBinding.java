/*
 * Inflates or wraps the item_transaction_modern layout and resolves an ImageView, a LinearLayout
 * and three TextViews under a MaterialCardView root. Every inflate path ends in bind, which checks
 * the five ids in a fixed order; when all are found it returns a holder of final references, and
 * otherwise it throws with the resource name of the first missing id.
 */
package com.elnonix.manager.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elnonix.manager.R;
import com.google.android.material.card.MaterialCardView;

/**
 * Constructed only by bind through the private constructor, so all five child fields are non-null.
 */
public final class ItemTransactionModernBinding implements ViewBinding {
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final ImageView ivTransactionIcon;

  @NonNull
  public final LinearLayout llTransactionTypeIcon;

  @NonNull
  public final TextView tvTransactionAmount;

  @NonNull
  public final TextView tvTransactionDate;

  @NonNull
  public final TextView tvTransactionDesc;

  private ItemTransactionModernBinding(@NonNull MaterialCardView rootView,
      @NonNull ImageView ivTransactionIcon, @NonNull LinearLayout llTransactionTypeIcon,
      @NonNull TextView tvTransactionAmount, @NonNull TextView tvTransactionDate,
      @NonNull TextView tvTransactionDesc) {
    this.rootView = rootView;
    this.ivTransactionIcon = ivTransactionIcon;
    this.llTransactionTypeIcon = llTransactionTypeIcon;
    this.tvTransactionAmount = tvTransactionAmount;
    this.tvTransactionDate = tvTransactionDate;
    this.tvTransactionDesc = tvTransactionDesc;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemTransactionModernBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent the root is returned detached and gets no layout params from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemTransactionModernBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Detached inflation returns the layout's own root for bind while still letting a given parent
    // build its layout params; the attach step below is manual.
    View root = inflater.inflate(R.layout.item_transaction_modern, parent, false);
    if (attachToParent) {
      // Needs a non-null parent once attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemTransactionModernBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.ivTransactionIcon;
      ImageView ivTransactionIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivTransactionIcon == null) {
        break missingId;
      }

      id = R.id.llTransactionTypeIcon;
      // The result is cast to LinearLayout here, so a view with this id of another type throws
      // ClassCastException instead of counting as missing.
      LinearLayout llTransactionTypeIcon = ViewBindings.findChildViewById(rootView, id);
      if (llTransactionTypeIcon == null) {
        break missingId;
      }

      // Only the first failure is reported: if llTransactionTypeIcon is present but
      // tvTransactionAmount and tvTransactionDesc are both absent, id holds
      // R.id.tvTransactionAmount when the block is left.
      id = R.id.tvTransactionAmount;
      TextView tvTransactionAmount = ViewBindings.findChildViewById(rootView, id);
      if (tvTransactionAmount == null) {
        break missingId;
      }

      id = R.id.tvTransactionDate;
      TextView tvTransactionDate = ViewBindings.findChildViewById(rootView, id);
      if (tvTransactionDate == null) {
        break missingId;
      }

      id = R.id.tvTransactionDesc;
      TextView tvTransactionDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvTransactionDesc == null) {
        break missingId;
      }

      return new ItemTransactionModernBinding((MaterialCardView) rootView, ivTransactionIcon,
          llTransactionTypeIcon, tvTransactionAmount, tvTransactionDate, tvTransactionDesc);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
