/*
 * Gives typed references to the status image and seven text views of the item_subscriber_safe
 * layout, whose top view is a LinearLayout. Either inflate overload feeds the inflated view to
 * bind, which finds each id in turn and builds the immutable binding only when all are present;
 * the first missing id ends the call with a NullPointerException naming it.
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

public final class ItemSubscriberSafeBinding implements ViewBinding {
  /**
   * Typed as LinearLayout because bind casts the passed view to that class; a different root type
   * throws ClassCastException.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView imgStatus;

  @NonNull
  public final TextView tvBalance;

  @NonNull
  public final TextView tvConnectionType;

  @NonNull
  public final TextView tvExpiry;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final TextView tvPlan;

  @NonNull
  public final TextView tvUsage;

  @NonNull
  public final TextView tvUsername;

  private ItemSubscriberSafeBinding(@NonNull LinearLayout rootView, @NonNull ImageView imgStatus,
      @NonNull TextView tvBalance, @NonNull TextView tvConnectionType, @NonNull TextView tvExpiry,
      @NonNull TextView tvName, @NonNull TextView tvPlan, @NonNull TextView tvUsage,
      @NonNull TextView tvUsername) {
    this.rootView = rootView;
    this.imgStatus = imgStatus;
    this.tvBalance = tvBalance;
    this.tvConnectionType = tvConnectionType;
    this.tvExpiry = tvExpiry;
    this.tvName = tvName;
    this.tvPlan = tvPlan;
    this.tvUsage = tvUsage;
    this.tvUsername = tvUsername;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSubscriberSafeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSubscriberSafeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating without attaching keeps root as the layout's own LinearLayout; parent must be
    // non-null when attachToParent is true, since addView is called on it.
    View root = inflater.inflate(R.layout.item_subscriber_safe, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSubscriberSafeBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup breaks out of this block to the shared throw, with id still holding the
    // id that was not found.
    missingId: {
      id = R.id.imgStatus;
      ImageView imgStatus = ViewBindings.findChildViewById(rootView, id);
      if (imgStatus == null) {
        break missingId;
      }

      id = R.id.tvBalance;
      TextView tvBalance = ViewBindings.findChildViewById(rootView, id);
      if (tvBalance == null) {
        break missingId;
      }

      id = R.id.tvConnectionType;
      TextView tvConnectionType = ViewBindings.findChildViewById(rootView, id);
      if (tvConnectionType == null) {
        break missingId;
      }

      id = R.id.tvExpiry;
      TextView tvExpiry = ViewBindings.findChildViewById(rootView, id);
      if (tvExpiry == null) {
        break missingId;
      }

      id = R.id.tvName;
      TextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      id = R.id.tvPlan;
      TextView tvPlan = ViewBindings.findChildViewById(rootView, id);
      if (tvPlan == null) {
        break missingId;
      }

      id = R.id.tvUsage;
      TextView tvUsage = ViewBindings.findChildViewById(rootView, id);
      if (tvUsage == null) {
        break missingId;
      }

      id = R.id.tvUsername;
      TextView tvUsername = ViewBindings.findChildViewById(rootView, id);
      if (tvUsername == null) {
        break missingId;
      }

      // Runs only after all eight lookups returned views, so every field of the new binding is
      // non-null.
      return new ItemSubscriberSafeBinding((LinearLayout) rootView, imgStatus, tvBalance,
          tvConnectionType, tvExpiry, tvName, tvPlan, tvUsage, tvUsername);
    }
    // Converts the numeric id into its resource name so the message identifies, for example,
    // tvUsage rather than an integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
