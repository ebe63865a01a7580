/*
 * Maps the session card layout, rooted at a MaterialCardView, to typed references for its revoke
 * button, icon, text container and the device, address and last-used text views. inflate hands the
 * new root to bind, which looks up the seven children in a fixed order. bind throws naming the
 * first missing id; otherwise the holder's fields stay fixed for its lifetime.
 */
package com.elnonix.manager.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elnonix.manager.R;
import com.google.android.material.card.MaterialCardView;

public final class ItemAppSessionBinding implements ViewBinding {
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final ImageButton btnRevokeSession;

  @NonNull
  public final LinearLayout iconContainer;

  @NonNull
  public final ImageView ivSessionIcon;

  @NonNull
  public final LinearLayout llSessionText;

  @NonNull
  public final TextView tvSessionDevice;

  @NonNull
  public final TextView tvSessionIp;

  @NonNull
  public final TextView tvSessionLastUsed;

  private ItemAppSessionBinding(@NonNull MaterialCardView rootView,
      @NonNull ImageButton btnRevokeSession, @NonNull LinearLayout iconContainer,
      @NonNull ImageView ivSessionIcon, @NonNull LinearLayout llSessionText,
      @NonNull TextView tvSessionDevice, @NonNull TextView tvSessionIp,
      @NonNull TextView tvSessionLastUsed) {
    this.rootView = rootView;
    this.btnRevokeSession = btnRevokeSession;
    this.iconContainer = iconContainer;
    this.ivSessionIcon = ivSessionIcon;
    this.llSessionText = llSessionText;
    this.tvSessionDevice = tvSessionDevice;
    this.tvSessionIp = tvSessionIp;
    this.tvSessionLastUsed = tvSessionLastUsed;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  /**
   * Creates a detached root without layout params from a container.
   */
  @NonNull
  public static ItemAppSessionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemAppSessionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With a parent given, its layout params size the root even when it is not attached;
    // attachment is left to the check below, which requires the parent to be non-null.
    View root = inflater.inflate(R.layout.item_app_session, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemAppSessionBinding bind(@NonNull View rootView) {
    // Leaves the block with id set to the first view that is missing.
    int id;
    missingId: {
      id = R.id.btnRevokeSession;
      // Each lookup searches the views below rootView; a rootView that is not a ViewGroup makes
      // this first lookup return null, so the error names btnRevokeSession.
      ImageButton btnRevokeSession = ViewBindings.findChildViewById(rootView, id);
      if (btnRevokeSession == null) {
        break missingId;
      }

      id = R.id.iconContainer;
      LinearLayout iconContainer = ViewBindings.findChildViewById(rootView, id);
      if (iconContainer == null) {
        break missingId;
      }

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

      id = R.id.tvSessionDevice;
      TextView tvSessionDevice = ViewBindings.findChildViewById(rootView, id);
      if (tvSessionDevice == null) {
        break missingId;
      }

      id = R.id.tvSessionIp;
      TextView tvSessionIp = ViewBindings.findChildViewById(rootView, id);
      if (tvSessionIp == null) {
        break missingId;
      }

      id = R.id.tvSessionLastUsed;
      TextView tvSessionLastUsed = ViewBindings.findChildViewById(rootView, id);
      if (tvSessionLastUsed == null) {
        break missingId;
      }

      // Reached only when all seven lookups succeeded; the cast throws ClassCastException if the
      // root is not a MaterialCardView.
      return new ItemAppSessionBinding((MaterialCardView) rootView, btnRevokeSession, iconContainer,
          ivSessionIcon, llSessionText, tvSessionDevice, tvSessionIp, tvSessionLastUsed);
    }
    // For a layout missing tvSessionIp, the first five lookups pass, id is R.id.tvSessionIp, and
    // tvSessionLastUsed is never searched.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
