/*
 * Binds the dropdown row layout, rooted at a LinearLayout, to its name and username text views.
 * bind checks the name view first and then the username view, throwing with the missing id's name,
 * and otherwise returns an immutable holder.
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

public final class ItemAdminDropdownBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvAdminName;

  @NonNull
  public final TextView tvAdminUsername;

  private ItemAdminDropdownBinding(@NonNull LinearLayout rootView, @NonNull TextView tvAdminName,
      @NonNull TextView tvAdminUsername) {
    this.rootView = rootView;
    this.tvAdminName = tvAdminName;
    this.tvAdminUsername = tvAdminUsername;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Yields a detached root with no layout params from a container.
   */
  @NonNull
  public static ItemAdminDropdownBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemAdminDropdownBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params; attaching happens at addView below and needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.item_admin_dropdown, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemAdminDropdownBinding bind(@NonNull View rootView) {
    // Leaves the block with id set to the first view that is missing.
    int id;
    missingId: {
      id = R.id.tvAdminName;
      TextView tvAdminName = ViewBindings.findChildViewById(rootView, id);
      if (tvAdminName == null) {
        break missingId;
      }

      id = R.id.tvAdminUsername;
      TextView tvAdminUsername = ViewBindings.findChildViewById(rootView, id);
      if (tvAdminUsername == null) {
        break missingId;
      }

      // The root is cast, not looked up; a root of another type throws ClassCastException.
      return new ItemAdminDropdownBinding((LinearLayout) rootView, tvAdminName, tvAdminUsername);
    }
    // If only the username view is absent, id holds R.id.tvAdminUsername and the message ends with
    // its resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
