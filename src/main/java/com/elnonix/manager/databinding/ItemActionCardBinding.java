/*
 * Binds the action card layout, whose root is a MaterialCardView, to typed fields for its icon
 * container, icon and label. Inflation always leads into bind, which resolves the children in a
 * fixed order. It either returns a holder of non-null views or throws with the name of the first
 * missing id.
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

public final class ItemActionCardBinding implements ViewBinding {
  @NonNull
  private final MaterialCardView rootView;

  /**
   * Refers to the same card object as rootView, since bind assigns both from the root.
   */
  @NonNull
  public final MaterialCardView cardActionRoot;

  @NonNull
  public final FrameLayout flActionIconContainer;

  @NonNull
  public final ImageView imgActionIcon;

  @NonNull
  public final TextView tvActionLabel;

  private ItemActionCardBinding(@NonNull MaterialCardView rootView,
      @NonNull MaterialCardView cardActionRoot, @NonNull FrameLayout flActionIconContainer,
      @NonNull ImageView imgActionIcon, @NonNull TextView tvActionLabel) {
    this.rootView = rootView;
    this.cardActionRoot = cardActionRoot;
    this.flActionIconContainer = flActionIconContainer;
    this.imgActionIcon = imgActionIcon;
    this.tvActionLabel = tvActionLabel;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemActionCardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemActionCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout params here; adding to it happens below when the flag is
    // true, and then the parent must not be null.
    View root = inflater.inflate(R.layout.item_action_card, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemActionCardBinding bind(@NonNull View rootView) {
    // Leaves the block with id set to the first view that is missing.
    int id;
    missingId: {
      // The card is the root itself rather than a child, so it is cast instead of looked up; a
      // root of another type throws ClassCastException here before any id check.
      MaterialCardView cardActionRoot = (MaterialCardView) rootView;

      id = R.id.flActionIconContainer;
      FrameLayout flActionIconContainer = ViewBindings.findChildViewById(rootView, id);
      if (flActionIconContainer == null) {
        break missingId;
      }

      id = R.id.imgActionIcon;
      ImageView imgActionIcon = ViewBindings.findChildViewById(rootView, id);
      if (imgActionIcon == null) {
        break missingId;
      }

      id = R.id.tvActionLabel;
      TextView tvActionLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvActionLabel == null) {
        break missingId;
      }

      return new ItemActionCardBinding((MaterialCardView) rootView, cardActionRoot,
          flActionIconContainer, imgActionIcon, tvActionLabel);
    }
    // id holds the last id assigned before the break, for example R.id.imgActionIcon when the
    // container exists but the icon does not, and getResourceName turns it into a readable name
    // for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
