/*
 * Gives typed access to eleven child views of an admin card layout rooted at a MaterialCardView.
 * Both inflate methods end in bind, which resolves each child by id in a fixed order. The lookup
 * stops at the first absent child and throws with that id's resource name. When all are present it
 * builds a holder whose fields never change, so every public field is non-null once bind returns.
 */
package com.elnonix.manager.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elnonix.manager.R;
import com.google.android.material.card.MaterialCardView;

public final class ItemAdminBinding implements ViewBinding {
  /**
   * Kept private and handed out by getRoot, typed as the MaterialCardView.
   */
  @NonNull
  private final MaterialCardView rootView;

  /**
   * divider and viewStatusIndicator are typed only as View, so nothing beyond View methods is
   * available on them without a cast.
   */
  @NonNull
  public final View divider;

  @NonNull
  public final FrameLayout layoutAvatar;

  @NonNull
  public final LinearLayout layoutBalanceContainer;

  @NonNull
  public final TextView tvAdminAvatar;

  @NonNull
  public final TextView tvAdminBalance;

  @NonNull
  public final TextView tvAdminCurrency;

  @NonNull
  public final TextView tvAdminDebt;

  @NonNull
  public final TextView tvAdminName;

  @NonNull
  public final TextView tvAdminRatio;

  @NonNull
  public final TextView tvAdminUsername;

  @NonNull
  public final View viewStatusIndicator;

  private ItemAdminBinding(@NonNull MaterialCardView rootView, @NonNull View divider,
      @NonNull FrameLayout layoutAvatar, @NonNull LinearLayout layoutBalanceContainer,
      @NonNull TextView tvAdminAvatar, @NonNull TextView tvAdminBalance,
      @NonNull TextView tvAdminCurrency, @NonNull TextView tvAdminDebt,
      @NonNull TextView tvAdminName, @NonNull TextView tvAdminRatio,
      @NonNull TextView tvAdminUsername, @NonNull View viewStatusIndicator) {
    this.rootView = rootView;
    this.divider = divider;
    this.layoutAvatar = layoutAvatar;
    this.layoutBalanceContainer = layoutBalanceContainer;
    this.tvAdminAvatar = tvAdminAvatar;
    this.tvAdminBalance = tvAdminBalance;
    this.tvAdminCurrency = tvAdminCurrency;
    this.tvAdminDebt = tvAdminDebt;
    this.tvAdminName = tvAdminName;
    this.tvAdminRatio = tvAdminRatio;
    this.tvAdminUsername = tvAdminUsername;
    this.viewStatusIndicator = viewStatusIndicator;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  /**
   * Same as inflating with a null parent and no attaching, so the root gets no layout params from
   * a container.
   */
  @NonNull
  public static ItemAdminBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemAdminBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The false here keeps attaching under the attachToParent check below, while a non-null parent
    // still supplies layout params for the root.
    View root = inflater.inflate(R.layout.item_admin, parent, false);
    // Attaching with a null parent throws NullPointerException at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemAdminBinding bind(@NonNull View rootView) {
    // Leaves the block with id set to the first view that is missing.
    int id;
    missingId: {
      // Order matters only for the error: the first null lookup decides which id is reported, so a
      // layout lacking both divider and tvAdminName reports divider.
      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.layoutAvatar;
      FrameLayout layoutAvatar = ViewBindings.findChildViewById(rootView, id);
      if (layoutAvatar == null) {
        break missingId;
      }

      id = R.id.layoutBalanceContainer;
      LinearLayout layoutBalanceContainer = ViewBindings.findChildViewById(rootView, id);
      if (layoutBalanceContainer == null) {
        break missingId;
      }

      id = R.id.tvAdminAvatar;
      TextView tvAdminAvatar = ViewBindings.findChildViewById(rootView, id);
      if (tvAdminAvatar == null) {
        break missingId;
      }

      id = R.id.tvAdminBalance;
      TextView tvAdminBalance = ViewBindings.findChildViewById(rootView, id);
      if (tvAdminBalance == null) {
        break missingId;
      }

      id = R.id.tvAdminCurrency;
      TextView tvAdminCurrency = ViewBindings.findChildViewById(rootView, id);
      if (tvAdminCurrency == null) {
        break missingId;
      }

      id = R.id.tvAdminDebt;
      TextView tvAdminDebt = ViewBindings.findChildViewById(rootView, id);
      if (tvAdminDebt == null) {
        break missingId;
      }

      id = R.id.tvAdminName;
      TextView tvAdminName = ViewBindings.findChildViewById(rootView, id);
      if (tvAdminName == null) {
        break missingId;
      }

      id = R.id.tvAdminRatio;
      TextView tvAdminRatio = ViewBindings.findChildViewById(rootView, id);
      if (tvAdminRatio == null) {
        break missingId;
      }

      id = R.id.tvAdminUsername;
      TextView tvAdminUsername = ViewBindings.findChildViewById(rootView, id);
      if (tvAdminUsername == null) {
        break missingId;
      }

      id = R.id.viewStatusIndicator;
      View viewStatusIndicator = ViewBindings.findChildViewById(rootView, id);
      if (viewStatusIndicator == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the inflated root is not a MaterialCardView; all
      // eleven lookups have already passed by then.
      return new ItemAdminBinding((MaterialCardView) rootView, divider, layoutAvatar,
          layoutBalanceContainer, tvAdminAvatar, tvAdminBalance, tvAdminCurrency, tvAdminDebt,
          tvAdminName, tvAdminRatio, tvAdminUsername, viewStatusIndicator);
    }
    // getResourceName turns the numeric id into a name of the form package:id/entry, which is
    // appended to the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
