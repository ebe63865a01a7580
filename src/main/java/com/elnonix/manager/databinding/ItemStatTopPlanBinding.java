/*
 * Binds the item_stat_top_plan layout, a MaterialCardView holding one ProgressBar and four
 * TextViews, to an object with a final field per view. inflate creates the tree under an optional
 * parent and calls bind. bind checks the five IDs in order, throwing NullPointerException that
 * names the first missing one, and otherwise passes all views to the private constructor.
 */
package com.elnonix.manager.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elnonix.manager.R;
import com.google.android.material.card.MaterialCardView;

public final class ItemStatTopPlanBinding implements ViewBinding {
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final ProgressBar progressBarPlanShare;

  @NonNull
  public final TextView tvPlanActivatedCount;

  @NonNull
  public final TextView tvPlanName;

  @NonNull
  public final TextView tvPlanPrice;

  @NonNull
  public final TextView tvPlanRank;

  /**
   * Private; instances come only from bind, which supplies five non-null views and the cast root.
   */
  private ItemStatTopPlanBinding(@NonNull MaterialCardView rootView,
      @NonNull ProgressBar progressBarPlanShare, @NonNull TextView tvPlanActivatedCount,
      @NonNull TextView tvPlanName, @NonNull TextView tvPlanPrice, @NonNull TextView tvPlanRank) {
    this.rootView = rootView;
    this.progressBarPlanShare = progressBarPlanShare;
    this.tvPlanActivatedCount = tvPlanActivatedCount;
    this.tvPlanName = tvPlanName;
    this.tvPlanPrice = tvPlanPrice;
    this.tvPlanRank = tvPlanRank;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemStatTopPlanBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent and without attaching, so the caller decides where the card goes.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemStatTopPlanBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is left to the check below, so parent only informs the root's layout params here.
    View root = inflater.inflate(R.layout.item_stat_top_plan, parent, false);
    if (attachToParent) {
      // attachToParent true demands a non-null parent; otherwise addView throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemStatTopPlanBinding bind(@NonNull View rootView) {
    // Breaks out with the ID of the first missing view.
    int id;
    // Order decides which ID gets reported when several are absent: if both tvPlanName and
    // tvPlanRank are missing, only R.id.tvPlanName appears in the message, since the block exits
    // on the first null.
    missingId: {
      id = R.id.progressBarPlanShare;
      ProgressBar progressBarPlanShare = ViewBindings.findChildViewById(rootView, id);
      if (progressBarPlanShare == null) {
        break missingId;
      }

      id = R.id.tvPlanActivatedCount;
      TextView tvPlanActivatedCount = ViewBindings.findChildViewById(rootView, id);
      if (tvPlanActivatedCount == null) {
        break missingId;
      }

      id = R.id.tvPlanName;
      TextView tvPlanName = ViewBindings.findChildViewById(rootView, id);
      if (tvPlanName == null) {
        break missingId;
      }

      id = R.id.tvPlanPrice;
      TextView tvPlanPrice = ViewBindings.findChildViewById(rootView, id);
      if (tvPlanPrice == null) {
        break missingId;
      }

      id = R.id.tvPlanRank;
      TextView tvPlanRank = ViewBindings.findChildViewById(rootView, id);
      if (tvPlanRank == null) {
        break missingId;
      }

      // Throws ClassCastException if the root given to bind is not a MaterialCardView.
      return new ItemStatTopPlanBinding((MaterialCardView) rootView, progressBarPlanShare,
          tvPlanActivatedCount, tvPlanName, tvPlanPrice, tvPlanRank);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
