/*
 * Inflates or wraps the item_system_notification layout and resolves four required children under
 * a MaterialCardView root: a FrameLayout, an ImageView and two TextViews. Each inflate path hands
 * its root to bind, which searches the ids in a fixed order and builds the holder only when all
 * four are present, otherwise throwing with the first missing id.
 */
package com.elnonix.manager.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elnonix.manager.R;
import com.google.android.material.card.MaterialCardView;

/**
 * The private constructor means only bind creates instances, after every lookup has succeeded.
 */
public final class ItemSystemNotificationBinding implements ViewBinding {
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final FrameLayout iconContainer;

  @NonNull
  public final ImageView ivNotifIcon;

  @NonNull
  public final TextView tvNotifBody;

  @NonNull
  public final TextView tvNotifTitle;

  private ItemSystemNotificationBinding(@NonNull MaterialCardView rootView,
      @NonNull FrameLayout iconContainer, @NonNull ImageView ivNotifIcon,
      @NonNull TextView tvNotifBody, @NonNull TextView tvNotifTitle) {
    this.rootView = rootView;
    this.iconContainer = iconContainer;
    this.ivNotifIcon = ivNotifIcon;
    this.tvNotifBody = tvNotifBody;
    this.tvNotifTitle = tvNotifTitle;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSystemNotificationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSystemNotificationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating detached returns the layout root itself while still taking layout params from
    // parent when one is given; attaching follows manually.
    View root = inflater.inflate(R.layout.item_system_notification, parent, false);
    if (attachToParent) {
      // Reached only when attachToParent is true, which then requires parent to be non-null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSystemNotificationBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.iconContainer;
      // The lookup result is cast to FrameLayout at this assignment, so a view with this id of
      // another type throws ClassCastException instead of counting as missing.
      FrameLayout iconContainer = ViewBindings.findChildViewById(rootView, id);
      if (iconContainer == null) {
        break missingId;
      }

      // Lookups stop at the first failure: with iconContainer present and both ivNotifIcon and
      // tvNotifTitle absent, only ivNotifIcon is named.
      id = R.id.ivNotifIcon;
      ImageView ivNotifIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivNotifIcon == null) {
        break missingId;
      }

      id = R.id.tvNotifBody;
      TextView tvNotifBody = ViewBindings.findChildViewById(rootView, id);
      if (tvNotifBody == null) {
        break missingId;
      }

      id = R.id.tvNotifTitle;
      TextView tvNotifTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvNotifTitle == null) {
        break missingId;
      }

      return new ItemSystemNotificationBinding((MaterialCardView) rootView, iconContainer,
          ivNotifIcon, tvNotifBody, tvNotifTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
