/*
 * Wraps a status card inflated from the item_nas_status layout and keeps final references to four
 * text views: active users count, address, name and online status. Both inflate overloads create
 * the card and send its root to bind, which resolves each child by id and builds the binding only
 * once all four have been found. Calling bind directly on a card root inflated elsewhere runs the
 * same checks.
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

public final class ItemNasStatusBinding implements ViewBinding {
  /**
   * The card returned by getRoot; bind casts the supplied root to MaterialCardView, so a root of
   * any other class throws ClassCastException.
   */
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final TextView tvActiveUsersCount;

  @NonNull
  public final TextView tvNasIp;

  @NonNull
  public final TextView tvNasName;

  @NonNull
  public final TextView tvOnlineStatus;

  private ItemNasStatusBinding(@NonNull MaterialCardView rootView,
      @NonNull TextView tvActiveUsersCount, @NonNull TextView tvNasIp, @NonNull TextView tvNasName,
      @NonNull TextView tvOnlineStatus) {
    this.rootView = rootView;
    this.tvActiveUsersCount = tvActiveUsersCount;
    this.tvNasIp = tvNasIp;
    this.tvNasName = tvNasName;
    this.tvOnlineStatus = tvOnlineStatus;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemNasStatusBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and false, so the card comes back detached and without container layout
    // params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemNasStatusBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the inflater returns the card rather than the parent; addView
    // below attaches it only when asked and then needs a non-null parent.
    View root = inflater.inflate(R.layout.item_nas_status, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemNasStatusBinding bind(@NonNull View rootView) {
    // Stops at the first missing child view and reports its id.
    int id;
    // Lookups run active users count, address, name, online status, and the first one that fails
    // ends the block.
    missingId: {
      id = R.id.tvActiveUsersCount;
      TextView tvActiveUsersCount = ViewBindings.findChildViewById(rootView, id);
      if (tvActiveUsersCount == null) {
        break missingId;
      }

      id = R.id.tvNasIp;
      TextView tvNasIp = ViewBindings.findChildViewById(rootView, id);
      if (tvNasIp == null) {
        break missingId;
      }

      id = R.id.tvNasName;
      TextView tvNasName = ViewBindings.findChildViewById(rootView, id);
      if (tvNasName == null) {
        break missingId;
      }

      id = R.id.tvOnlineStatus;
      TextView tvOnlineStatus = ViewBindings.findChildViewById(rootView, id);
      if (tvOnlineStatus == null) {
        break missingId;
      }

      return new ItemNasStatusBinding((MaterialCardView) rootView, tvActiveUsersCount, tvNasIp,
          tvNasName, tvOnlineStatus);
    }
    // Only reached after a break, so id holds the missing child's id, reported in
    // package:type/entry form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
