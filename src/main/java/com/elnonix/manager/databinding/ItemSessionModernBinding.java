/*
 * Wraps the item_session_modern layout, rooted at a MaterialCardView, in an object with typed
 * references to its ten required child views: five TextViews, three LinearLayouts, one ImageView
 * and one plain View. The inflate overloads create the tree and defer to bind. bind resolves each
 * ID in a fixed order and either reports the first absent one by its resource name or builds the
 * binding. After that the instance is a fixed set of references read through public fields and
 * getRoot.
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

public final class ItemSessionModernBinding implements ViewBinding {
  @NonNull
  private final MaterialCardView rootView;

  /**
   * Typed as a plain View, so whatever class the layout uses for this ID passes the lookup without
   * a cast.
   */
  @NonNull
  public final View dividerSession;

  @NonNull
  public final LinearLayout iconContainer;

  @NonNull
  public final ImageView ivSessionIcon;

  @NonNull
  public final LinearLayout llSessionText;

  @NonNull
  public final LinearLayout llTimeInfo;

  @NonNull
  public final TextView tvSessionDevice;

  @NonNull
  public final TextView tvSessionDuration;

  @NonNull
  public final TextView tvSessionInfo;

  @NonNull
  public final TextView tvSessionTime;

  @NonNull
  public final TextView tvSessionTraffic;

  /**
   * Reached only from bind, after every lookup has succeeded, so no field is ever null.
   */
  private ItemSessionModernBinding(@NonNull MaterialCardView rootView,
      @NonNull View dividerSession, @NonNull LinearLayout iconContainer,
      @NonNull ImageView ivSessionIcon, @NonNull LinearLayout llSessionText,
      @NonNull LinearLayout llTimeInfo, @NonNull TextView tvSessionDevice,
      @NonNull TextView tvSessionDuration, @NonNull TextView tvSessionInfo,
      @NonNull TextView tvSessionTime, @NonNull TextView tvSessionTraffic) {
    this.rootView = rootView;
    this.dividerSession = dividerSession;
    this.iconContainer = iconContainer;
    this.ivSessionIcon = ivSessionIcon;
    this.llSessionText = llSessionText;
    this.llTimeInfo = llTimeInfo;
    this.tvSessionDevice = tvSessionDevice;
    this.tvSessionDuration = tvSessionDuration;
    this.tvSessionInfo = tvSessionInfo;
    this.tvSessionTime = tvSessionTime;
    this.tvSessionTraffic = tvSessionTraffic;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSessionModernBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and attachToParent false, leaving the new root unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSessionModernBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent while forbidding attachment lets the inflater derive layout params from the
    // container without adding the view twice.
    View root = inflater.inflate(R.layout.item_session_modern, parent, false);
    if (attachToParent) {
      // With attachToParent true and a null parent this throws NullPointerException, so the
      // one-argument overload is the route for inflating without a container.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSessionModernBinding bind(@NonNull View rootView) {
    // Breaks out with the ID of the first missing view.
    int id;
    // Each found view is assigned to a typed local, so a view with the right ID but the wrong
    // class throws ClassCastException here instead of being reported as missing.
    missingId: {
      id = R.id.dividerSession;
      View dividerSession = ViewBindings.findChildViewById(rootView, id);
      if (dividerSession == null) {
        break missingId;
      }

      id = R.id.iconContainer;
      LinearLayout iconContainer = ViewBindings.findChildViewById(rootView, id);
      if (iconContainer == null) {
        break missingId;
      }

      // Example: if dividerSession and iconContainer resolve but this lookup returns null, the
      // block exits with id equal to R.id.ivSessionIcon and the remaining seven IDs are not
      // checked.
      id = R.id.ivSessionIcon;
      ImageView ivSessionIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivSessionIcon == null) {
        break missingId;
      }

      id = R.id.llSessionText;
      LinearLayout llSessionText = ViewBindings.findChildViewById(rootView, id);
      if (llSessionText == null) {
        break missingId;
      }

      id = R.id.llTimeInfo;
      LinearLayout llTimeInfo = ViewBindings.findChildViewById(rootView, id);
      if (llTimeInfo == null) {
        break missingId;
      }

      id = R.id.tvSessionDevice;
      TextView tvSessionDevice = ViewBindings.findChildViewById(rootView, id);
      if (tvSessionDevice == null) {
        break missingId;
      }

      id = R.id.tvSessionDuration;
      TextView tvSessionDuration = ViewBindings.findChildViewById(rootView, id);
      if (tvSessionDuration == null) {
        break missingId;
      }

      id = R.id.tvSessionInfo;
      TextView tvSessionInfo = ViewBindings.findChildViewById(rootView, id);
      if (tvSessionInfo == null) {
        break missingId;
      }

      id = R.id.tvSessionTime;
      TextView tvSessionTime = ViewBindings.findChildViewById(rootView, id);
      if (tvSessionTime == null) {
        break missingId;
      }

      id = R.id.tvSessionTraffic;
      TextView tvSessionTraffic = ViewBindings.findChildViewById(rootView, id);
      if (tvSessionTraffic == null) {
        break missingId;
      }

      return new ItemSessionModernBinding((MaterialCardView) rootView, dividerSession, iconContainer,
          ivSessionIcon, llSessionText, llTimeInfo, tvSessionDevice, tvSessionDuration, tvSessionInfo,
          tvSessionTime, tvSessionTraffic);
    }
    // Turns the integer ID into its package:type/entry name for the message, so the failure names
    // the view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
