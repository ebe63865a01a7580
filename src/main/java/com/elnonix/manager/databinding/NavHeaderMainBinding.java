/*
 * Holds typed references to the navigation header's views: two ImageViews and two TextViews under
 * a LinearLayout root. inflate expands R.layout.nav_header_main and passes its root to bind;
 * callers that already have a header view can call bind directly. bind finds the four children by
 * ID and builds the instance through the private constructor. If any ID is not found, bind throws
 * a NullPointerException naming the first missing one.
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

public final class NavHeaderMainBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView navHeaderAvatar;

  @NonNull
  public final ImageView navHeaderLogo;

  @NonNull
  public final TextView navHeaderName;

  @NonNull
  public final TextView navHeaderSub;

  /**
   * Only bind calls this, after all four lookups have succeeded, so each field is non-null.
   */
  private NavHeaderMainBinding(@NonNull LinearLayout rootView, @NonNull ImageView navHeaderAvatar,
      @NonNull ImageView navHeaderLogo, @NonNull TextView navHeaderName,
      @NonNull TextView navHeaderSub) {
    this.rootView = rootView;
    this.navHeaderAvatar = navHeaderAvatar;
    this.navHeaderLogo = navHeaderLogo;
    this.navHeaderName = navHeaderName;
    this.navHeaderSub = navHeaderSub;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NavHeaderMainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NavHeaderMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so that bind receives the header's own LinearLayout and not parent.
    // When attachToParent is true, the root is added to parent afterwards.
    View root = inflater.inflate(R.layout.nav_header_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NavHeaderMainBinding bind(@NonNull View rootView) {
    // Looks up every required view; the first missing one breaks out to the exception below.
    int id;
    missingId: {
      // If navHeaderLogo is absent, the avatar lookup succeeds, id is left at R.id.navHeaderLogo,
      // and that name appears in the exception message.
      id = R.id.navHeaderAvatar;
      ImageView navHeaderAvatar = ViewBindings.findChildViewById(rootView, id);
      if (navHeaderAvatar == null) {
        break missingId;
      }

      id = R.id.navHeaderLogo;
      ImageView navHeaderLogo = ViewBindings.findChildViewById(rootView, id);
      if (navHeaderLogo == null) {
        break missingId;
      }

      id = R.id.navHeaderName;
      TextView navHeaderName = ViewBindings.findChildViewById(rootView, id);
      if (navHeaderName == null) {
        break missingId;
      }

      id = R.id.navHeaderSub;
      TextView navHeaderSub = ViewBindings.findChildViewById(rootView, id);
      if (navHeaderSub == null) {
        break missingId;
      }

      // The cast requires the view given to bind to be the LinearLayout root. A child view or any
      // other root type throws a ClassCastException here.
      return new NavHeaderMainBinding((LinearLayout) rootView, navHeaderAvatar, navHeaderLogo,
          navHeaderName, navHeaderSub);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
