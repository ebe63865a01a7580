/*
 * Provides typed handles to a voucher row card: two image buttons, a usage details container and
 * seven text views for date, usage, code, plan and status. Both inflate overloads pass the
 * inflated root into bind, which checks the ten children one by one in a fixed order and throws on
 * the first absent id. Only a complete set produces a holder, whose root is the MaterialCardView
 * returned by getRoot.
 */
package com.elnonix.manager.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elnonix.manager.R;
import com.google.android.material.card.MaterialCardView;

public final class ItemBatchVoucherRowBinding implements ViewBinding {
  /**
   * Same object that bind received, narrowed to MaterialCardView.
   */
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final ImageButton btnCopyCode;

  @NonNull
  public final ImageButton btnPrintSingle;

  @NonNull
  public final LinearLayout layoutUsageDetails;

  @NonNull
  public final TextView tvDateLabel;

  @NonNull
  public final TextView tvDateValue;

  @NonNull
  public final TextView tvUsageLabel;

  @NonNull
  public final TextView tvUsageUser;

  @NonNull
  public final TextView tvVoucherCode;

  @NonNull
  public final TextView tvVoucherPlan;

  @NonNull
  public final TextView tvVoucherStatus;

  /**
   * Private, so every instance comes from bind, which has already checked that each argument is
   * non-null.
   */
  private ItemBatchVoucherRowBinding(@NonNull MaterialCardView rootView,
      @NonNull ImageButton btnCopyCode, @NonNull ImageButton btnPrintSingle,
      @NonNull LinearLayout layoutUsageDetails, @NonNull TextView tvDateLabel,
      @NonNull TextView tvDateValue, @NonNull TextView tvUsageLabel, @NonNull TextView tvUsageUser,
      @NonNull TextView tvVoucherCode, @NonNull TextView tvVoucherPlan,
      @NonNull TextView tvVoucherStatus) {
    this.rootView = rootView;
    this.btnCopyCode = btnCopyCode;
    this.btnPrintSingle = btnPrintSingle;
    this.layoutUsageDetails = layoutUsageDetails;
    this.tvDateLabel = tvDateLabel;
    this.tvDateValue = tvDateValue;
    this.tvUsageLabel = tvUsageLabel;
    this.tvUsageUser = tvUsageUser;
    this.tvVoucherCode = tvVoucherCode;
    this.tvVoucherPlan = tvVoucherPlan;
    this.tvVoucherStatus = tvVoucherStatus;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  /**
   * A null parent means no layout params come from a container and nothing is attached.
   */
  @NonNull
  public static ItemBatchVoucherRowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemBatchVoucherRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The attach argument is false even when the caller wants attaching, so the parent's layout
    // params apply and the addView below attaches once; a true flag with a null parent throws
    // there.
    View root = inflater.inflate(R.layout.item_batch_voucher_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemBatchVoucherRowBinding bind(@NonNull View rootView) {
    // Leaves the block with id set to the first view that is missing.
    int id;
    missingId: {
      id = R.id.btnCopyCode;
      // A missing copy button ends the block at once, so the message names btnCopyCode even if
      // later views are also missing.
      ImageButton btnCopyCode = ViewBindings.findChildViewById(rootView, id);
      if (btnCopyCode == null) {
        break missingId;
      }

      id = R.id.btnPrintSingle;
      ImageButton btnPrintSingle = ViewBindings.findChildViewById(rootView, id);
      if (btnPrintSingle == null) {
        break missingId;
      }

      id = R.id.layoutUsageDetails;
      LinearLayout layoutUsageDetails = ViewBindings.findChildViewById(rootView, id);
      if (layoutUsageDetails == null) {
        break missingId;
      }

      id = R.id.tvDateLabel;
      TextView tvDateLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvDateLabel == null) {
        break missingId;
      }

      id = R.id.tvDateValue;
      TextView tvDateValue = ViewBindings.findChildViewById(rootView, id);
      if (tvDateValue == null) {
        break missingId;
      }

      id = R.id.tvUsageLabel;
      TextView tvUsageLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvUsageLabel == null) {
        break missingId;
      }

      id = R.id.tvUsageUser;
      TextView tvUsageUser = ViewBindings.findChildViewById(rootView, id);
      if (tvUsageUser == null) {
        break missingId;
      }

      id = R.id.tvVoucherCode;
      TextView tvVoucherCode = ViewBindings.findChildViewById(rootView, id);
      if (tvVoucherCode == null) {
        break missingId;
      }

      id = R.id.tvVoucherPlan;
      TextView tvVoucherPlan = ViewBindings.findChildViewById(rootView, id);
      if (tvVoucherPlan == null) {
        break missingId;
      }

      id = R.id.tvVoucherStatus;
      TextView tvVoucherStatus = ViewBindings.findChildViewById(rootView, id);
      if (tvVoucherStatus == null) {
        break missingId;
      }

      // Cast after all ten lookups; a root that is not a MaterialCardView throws
      // ClassCastException instead of the missing-view error.
      return new ItemBatchVoucherRowBinding((MaterialCardView) rootView, btnCopyCode, btnPrintSingle,
          layoutUsageDetails, tvDateLabel, tvDateValue, tvUsageLabel, tvUsageUser, tvVoucherCode,
          tvVoucherPlan, tvVoucherStatus);
    }
    // A row layout without tvVoucherPlan leaves id equal to R.id.tvVoucherPlan, giving a message
    // that ends with its name in the form package:id/tvVoucherPlan.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
