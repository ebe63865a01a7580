/*
 * Inflates or wraps the item_usage_history layout and resolves a LinearLayout and five TextViews
 * under a MaterialCardView root. Both inflate overloads route through bind, which looks up each id
 * in a fixed order and returns a holder of final references only when all six are found, throwing
 * with the first missing id otherwise.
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
import com.google.android.material.card.MaterialCardView;

/**
 * Instances come only from bind, as the constructor is private, so every child field is non-null.
 */
public final class ItemUsageHistoryBinding implements ViewBinding {
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final LinearLayout llDate;

  @NonNull
  public final TextView tvDay;

  @NonNull
  public final TextView tvDownload;

  @NonNull
  public final TextView tvMonth;

  @NonNull
  public final TextView tvTotalUsage;

  @NonNull
  public final TextView tvUpload;

  private ItemUsageHistoryBinding(@NonNull MaterialCardView rootView, @NonNull LinearLayout llDate,
      @NonNull TextView tvDay, @NonNull TextView tvDownload, @NonNull TextView tvMonth,
      @NonNull TextView tvTotalUsage, @NonNull TextView tvUpload) {
    this.rootView = rootView;
    this.llDate = llDate;
    this.tvDay = tvDay;
    this.tvDownload = tvDownload;
    this.tvMonth = tvMonth;
    this.tvTotalUsage = tvTotalUsage;
    this.tvUpload = tvUpload;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemUsageHistoryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemUsageHistoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Detached inflation returns the layout root rather than the parent, and a non-null parent
    // still provides that root's layout params.
    View root = inflater.inflate(R.layout.item_usage_history, parent, false);
    if (attachToParent) {
      // A true attachToParent requires a non-null parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemUsageHistoryBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.llDate;
      // The lookup is cast to LinearLayout at this assignment, so a view with this id of another
      // type throws ClassCastException rather than being reported missing.
      LinearLayout llDate = ViewBindings.findChildViewById(rootView, id);
      if (llDate == null) {
        break missingId;
      }

      // The id is reassigned before every lookup: with llDate found and tvDay missing, id is
      // R.id.tvDay when the block is left and the message names it.
      id = R.id.tvDay;
      TextView tvDay = ViewBindings.findChildViewById(rootView, id);
      if (tvDay == null) {
        break missingId;
      }

      id = R.id.tvDownload;
      TextView tvDownload = ViewBindings.findChildViewById(rootView, id);
      if (tvDownload == null) {
        break missingId;
      }

      id = R.id.tvMonth;
      TextView tvMonth = ViewBindings.findChildViewById(rootView, id);
      if (tvMonth == null) {
        break missingId;
      }

      id = R.id.tvTotalUsage;
      TextView tvTotalUsage = ViewBindings.findChildViewById(rootView, id);
      if (tvTotalUsage == null) {
        break missingId;
      }

      id = R.id.tvUpload;
      TextView tvUpload = ViewBindings.findChildViewById(rootView, id);
      if (tvUpload == null) {
        break missingId;
      }

      return new ItemUsageHistoryBinding((MaterialCardView) rootView, llDate, tvDay, tvDownload,
          tvMonth, tvTotalUsage, tvUpload);
    }
    // getResourceName returns package:id/entry, so the example above gives a message ending in
    // id/tvDay.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
