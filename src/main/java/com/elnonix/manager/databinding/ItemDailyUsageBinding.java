/*
 * Binds a daily usage card, rooted at a MaterialCardView, to four text views named for date, down,
 * total and up. inflate creates the view tree and hands it to bind, which finds the four children
 * in a fixed order. It then returns an unchanging holder, or throws naming the first missing id.
 */
package com.elnonix.manager.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elnonix.manager.R;
import com.google.android.material.card.MaterialCardView;

public final class ItemDailyUsageBinding implements ViewBinding {
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final TextView tvUsageDate;

  @NonNull
  public final TextView tvUsageDown;

  @NonNull
  public final TextView tvUsageTotal;

  @NonNull
  public final TextView tvUsageUp;

  private ItemDailyUsageBinding(@NonNull MaterialCardView rootView, @NonNull TextView tvUsageDate,
      @NonNull TextView tvUsageDown, @NonNull TextView tvUsageTotal, @NonNull TextView tvUsageUp) {
    this.rootView = rootView;
    this.tvUsageDate = tvUsageDate;
    this.tvUsageDown = tvUsageDown;
    this.tvUsageTotal = tvUsageTotal;
    this.tvUsageUp = tvUsageUp;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  /**
   * Produces a root with no layout params from a container that is not attached anywhere.
   */
  @NonNull
  public static ItemDailyUsageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemDailyUsageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent gives layout params only; attaching is done by addView below and needs a non-null
    // parent.
    View root = inflater.inflate(R.layout.item_daily_usage, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemDailyUsageBinding bind(@NonNull View rootView) {
    // Leaves the block with id set to the first view that is missing.
    int id;
    missingId: {
      // Lookups run date, down, total, up, and the first null one decides the reported id.
      id = R.id.tvUsageDate;
      TextView tvUsageDate = ViewBindings.findChildViewById(rootView, id);
      if (tvUsageDate == null) {
        break missingId;
      }

      id = R.id.tvUsageDown;
      TextView tvUsageDown = ViewBindings.findChildViewById(rootView, id);
      if (tvUsageDown == null) {
        break missingId;
      }

      id = R.id.tvUsageTotal;
      TextView tvUsageTotal = ViewBindings.findChildViewById(rootView, id);
      if (tvUsageTotal == null) {
        break missingId;
      }

      id = R.id.tvUsageUp;
      TextView tvUsageUp = ViewBindings.findChildViewById(rootView, id);
      if (tvUsageUp == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is not a MaterialCardView.
      return new ItemDailyUsageBinding((MaterialCardView) rootView, tvUsageDate, tvUsageDown,
          tvUsageTotal, tvUsageUp);
    }
    // If the total view is missing, id is R.id.tvUsageTotal and tvUsageUp is never searched.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
