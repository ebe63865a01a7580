/*
 * Inflates or wraps the item_transaction layout and resolves one ImageView and four TextViews
 * under a MaterialCardView root. Both inflate overloads end in bind, which searches the ids in a
 * fixed order and either builds the holder or throws for the first id missing from the tree.
 * Instances only return those references and hold nothing else.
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

/**
 * Since the constructor is private, every instance comes from bind with all five children found.
 */
public final class ItemTransactionBinding implements ViewBinding {
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final ImageView imgTransIcon;

  @NonNull
  public final TextView tvTransAmount;

  @NonNull
  public final TextView tvTransDate;

  @NonNull
  public final TextView tvTransDesc;

  @NonNull
  public final TextView tvTransType;

  private ItemTransactionBinding(@NonNull MaterialCardView rootView,
      @NonNull ImageView imgTransIcon, @NonNull TextView tvTransAmount,
      @NonNull TextView tvTransDate, @NonNull TextView tvTransDesc, @NonNull TextView tvTransType) {
    this.rootView = rootView;
    this.imgTransIcon = imgTransIcon;
    this.tvTransAmount = tvTransAmount;
    this.tvTransDate = tvTransDate;
    this.tvTransDesc = tvTransDesc;
    this.tvTransType = tvTransType;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemTransactionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemTransactionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // A detached inflate returns the layout root rather than the parent, and a non-null parent
    // still provides the root's layout params.
    View root = inflater.inflate(R.layout.item_transaction, parent, false);
    if (attachToParent) {
      // A true attachToParent demands a non-null parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemTransactionBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.imgTransIcon;
      // This assignment casts the lookup result to ImageView, so a view carrying this id but of
      // another type throws ClassCastException rather than being reported missing.
      ImageView imgTransIcon = ViewBindings.findChildViewById(rootView, id);
      if (imgTransIcon == null) {
        break missingId;
      }

      id = R.id.tvTransAmount;
      TextView tvTransAmount = ViewBindings.findChildViewById(rootView, id);
      if (tvTransAmount == null) {
        break missingId;
      }

      id = R.id.tvTransDate;
      TextView tvTransDate = ViewBindings.findChildViewById(rootView, id);
      if (tvTransDate == null) {
        break missingId;
      }

      id = R.id.tvTransDesc;
      TextView tvTransDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvTransDesc == null) {
        break missingId;
      }

      id = R.id.tvTransType;
      TextView tvTransType = ViewBindings.findChildViewById(rootView, id);
      if (tvTransType == null) {
        break missingId;
      }

      // The root passed in must itself be a MaterialCardView or this cast throws
      // ClassCastException.
      return new ItemTransactionBinding((MaterialCardView) rootView, imgTransIcon, tvTransAmount,
          tvTransDate, tvTransDesc, tvTransType);
    }
    // The name takes the form package:id/entry; a missing tvTransDate, for instance, gives a
    // message ending in id/tvTransDate.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
