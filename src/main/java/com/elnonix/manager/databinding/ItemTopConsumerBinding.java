/*
 * Inflates or wraps the item_top_consumer layout and resolves five required TextViews under a
 * MaterialCardView root. Both inflate overloads pass the inflated root to bind, which looks up the
 * ids in a fixed order, returns a holder when every one is found and throws naming the first
 * missing one otherwise.
 */
package com.elnonix.manager.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elnonix.manager.R;
import com.google.android.material.card.MaterialCardView;

/**
 * Only bind can construct this, through the private constructor, so a caller never sees a partly
 * filled instance.
 */
public final class ItemTopConsumerBinding implements ViewBinding {
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final TextView tvDlUl;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final TextView tvRank;

  @NonNull
  public final TextView tvTotal;

  @NonNull
  public final TextView tvUsername;

  private ItemTopConsumerBinding(@NonNull MaterialCardView rootView, @NonNull TextView tvDlUl,
      @NonNull TextView tvName, @NonNull TextView tvRank, @NonNull TextView tvTotal,
      @NonNull TextView tvUsername) {
    this.rootView = rootView;
    this.tvDlUl = tvDlUl;
    this.tvName = tvName;
    this.tvRank = tvRank;
    this.tvTotal = tvTotal;
    this.tvUsername = tvUsername;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemTopConsumerBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent the root comes back unattached and with no container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemTopConsumerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating detached still lets parent supply layout params, while the return value stays the
    // layout root that bind expects.
    View root = inflater.inflate(R.layout.item_top_consumer, parent, false);
    if (attachToParent) {
      // Requires parent to be non-null whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemTopConsumerBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      // The id variable is overwritten before every lookup, so when tvRank is the first view
      // missing, id equals R.id.tvRank as the block is left and the message names it.
      id = R.id.tvDlUl;
      TextView tvDlUl = ViewBindings.findChildViewById(rootView, id);
      if (tvDlUl == null) {
        break missingId;
      }

      id = R.id.tvName;
      TextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      id = R.id.tvRank;
      TextView tvRank = ViewBindings.findChildViewById(rootView, id);
      if (tvRank == null) {
        break missingId;
      }

      id = R.id.tvTotal;
      TextView tvTotal = ViewBindings.findChildViewById(rootView, id);
      if (tvTotal == null) {
        break missingId;
      }

      id = R.id.tvUsername;
      TextView tvUsername = ViewBindings.findChildViewById(rootView, id);
      if (tvUsername == null) {
        break missingId;
      }

      return new ItemTopConsumerBinding((MaterialCardView) rootView, tvDlUl, tvName, tvRank,
          tvTotal, tvUsername);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
