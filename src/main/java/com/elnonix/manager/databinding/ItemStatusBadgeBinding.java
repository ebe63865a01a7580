/*
 * Binds the item_status_badge layout, a MaterialCardView containing one ImageView and one
 * TextView, to typed final fields. inflate produces the tree and passes its root to bind, which
 * fails on the first absent ID or builds the binding.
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

public final class ItemStatusBadgeBinding implements ViewBinding {
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final ImageView ivBadgeIcon;

  @NonNull
  public final TextView tvBadgeText;

  private ItemStatusBadgeBinding(@NonNull MaterialCardView rootView,
      @NonNull ImageView ivBadgeIcon, @NonNull TextView tvBadgeText) {
    this.rootView = rootView;
    this.ivBadgeIcon = ivBadgeIcon;
    this.tvBadgeText = tvBadgeText;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemStatusBadgeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemStatusBadgeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent informs the root's layout params only; adding to parent happens below and needs it
    // non-null.
    View root = inflater.inflate(R.layout.item_status_badge, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemStatusBadgeBinding bind(@NonNull View rootView) {
    // Breaks out with the ID of the first missing view.
    int id;
    // Checks ivBadgeIcon before tvBadgeText, so if both are missing the message names ivBadgeIcon
    // only.
    missingId: {
      id = R.id.ivBadgeIcon;
      ImageView ivBadgeIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivBadgeIcon == null) {
        break missingId;
      }

      id = R.id.tvBadgeText;
      TextView tvBadgeText = ViewBindings.findChildViewById(rootView, id);
      if (tvBadgeText == null) {
        break missingId;
      }

      // The cast throws ClassCastException when bind receives a root that is not a
      // MaterialCardView.
      return new ItemStatusBadgeBinding((MaterialCardView) rootView, ivBadgeIcon, tvBadgeText);
    }
    // getResourceName turns id into its package:type/entry name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
