/*
 * Binds the item_renewal_log layout to typed fields: a MaterialCardView root holding three
 * LinearLayout containers and twenty-four text views. inflate creates the layout from its resource
 * and hands the root to bind. bind looks up all twenty-seven children in alphabetical order and
 * passes them, with the root, to the private constructor. A missing child stops binding with a
 * NullPointerException naming that child's id, so a binding object exists only when every field
 * has a view. After that the fields never change, and callers reach the views only through them.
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

public final class ItemRenewalLogBinding implements ViewBinding {
  @NonNull
  private final MaterialCardView rootView;

  /**
   * Typed as LinearLayout, not TextView, so this id must belong to a LinearLayout in the layout.
   * Otherwise the assignment in bind throws ClassCastException.
   */
  @NonNull
  public final LinearLayout llFinancialNormal;

  @NonNull
  public final LinearLayout llFinancialPartial;

  /**
   * The third container. Like the other two, it is found by id anywhere below the card, not just
   * among the card's direct children.
   */
  @NonNull
  public final LinearLayout llSubscriberInfo;

  @NonNull
  public final TextView tvActionBadge;

  @NonNull
  public final TextView tvCarriedQuotaTag;

  @NonNull
  public final TextView tvCarriedTimeTag;

  @NonNull
  public final TextView tvChannelBadge;

  @NonNull
  public final TextView tvCyclesBadge;

  @NonNull
  public final TextView tvDate;

  @NonNull
  public final TextView tvDatesRange;

  @NonNull
  public final TextView tvDurationBadge;

  @NonNull
  public final TextView tvInvoiceNumber;

  @NonNull
  public final TextView tvPartialPaid;

  @NonNull
  public final TextView tvPartialRemaining;

  @NonNull
  public final TextView tvPartialTotal;

  @NonNull
  public final TextView tvPaymentMethod;

  @NonNull
  public final TextView tvPaymentStatusBadge;

  @NonNull
  public final TextView tvPerformedBy;

  @NonNull
  public final TextView tvPlanName;

  @NonNull
  public final TextView tvPreviousPlan;

  @NonNull
  public final TextView tvQuotaBadge;

  @NonNull
  public final TextView tvReversalReason;

  @NonNull
  public final TextView tvReversedBadge;

  @NonNull
  public final TextView tvSpeedBadge;

  @NonNull
  public final TextView tvSubscriberName;

  @NonNull
  public final TextView tvSubscriberUsername;

  @NonNull
  public final TextView tvTotalPrice;

  /**
   * Takes the root and the twenty-seven children in field order. Because twenty-four parameters
   * share the TextView type, swapping two of them still compiles but silently binds the wrong
   * views, so the call in bind must match this order exactly.
   */
  private ItemRenewalLogBinding(@NonNull MaterialCardView rootView,
      @NonNull LinearLayout llFinancialNormal, @NonNull LinearLayout llFinancialPartial,
      @NonNull LinearLayout llSubscriberInfo, @NonNull TextView tvActionBadge,
      @NonNull TextView tvCarriedQuotaTag, @NonNull TextView tvCarriedTimeTag,
      @NonNull TextView tvChannelBadge, @NonNull TextView tvCyclesBadge, @NonNull TextView tvDate,
      @NonNull TextView tvDatesRange, @NonNull TextView tvDurationBadge,
      @NonNull TextView tvInvoiceNumber, @NonNull TextView tvPartialPaid,
      @NonNull TextView tvPartialRemaining, @NonNull TextView tvPartialTotal,
      @NonNull TextView tvPaymentMethod, @NonNull TextView tvPaymentStatusBadge,
      @NonNull TextView tvPerformedBy, @NonNull TextView tvPlanName,
      @NonNull TextView tvPreviousPlan, @NonNull TextView tvQuotaBadge,
      @NonNull TextView tvReversalReason, @NonNull TextView tvReversedBadge,
      @NonNull TextView tvSpeedBadge, @NonNull TextView tvSubscriberName,
      @NonNull TextView tvSubscriberUsername, @NonNull TextView tvTotalPrice) {
    this.rootView = rootView;
    this.llFinancialNormal = llFinancialNormal;
    this.llFinancialPartial = llFinancialPartial;
    this.llSubscriberInfo = llSubscriberInfo;
    this.tvActionBadge = tvActionBadge;
    this.tvCarriedQuotaTag = tvCarriedQuotaTag;
    this.tvCarriedTimeTag = tvCarriedTimeTag;
    this.tvChannelBadge = tvChannelBadge;
    this.tvCyclesBadge = tvCyclesBadge;
    this.tvDate = tvDate;
    this.tvDatesRange = tvDatesRange;
    this.tvDurationBadge = tvDurationBadge;
    this.tvInvoiceNumber = tvInvoiceNumber;
    this.tvPartialPaid = tvPartialPaid;
    this.tvPartialRemaining = tvPartialRemaining;
    this.tvPartialTotal = tvPartialTotal;
    this.tvPaymentMethod = tvPaymentMethod;
    this.tvPaymentStatusBadge = tvPaymentStatusBadge;
    this.tvPerformedBy = tvPerformedBy;
    this.tvPlanName = tvPlanName;
    this.tvPreviousPlan = tvPreviousPlan;
    this.tvQuotaBadge = tvQuotaBadge;
    this.tvReversalReason = tvReversalReason;
    this.tvReversedBadge = tvReversedBadge;
    this.tvSpeedBadge = tvSpeedBadge;
    this.tvSubscriberName = tvSubscriberName;
    this.tvSubscriberUsername = tvSubscriberUsername;
    this.tvTotalPrice = tvTotalPrice;
  }

  /**
   * Narrows ViewBinding's View return type to MaterialCardView, so card-specific methods can be
   * called on the result without a cast.
   */
  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  /**
   * With a null parent, the inflater has nothing to build layout params from, so the root's layout
   * attributes are not turned into params until a container adds it.
   */
  @NonNull
  public static ItemRenewalLogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates without attaching even when attachToParent is true, then adds the root itself.
   * Passing the parent still lets the inflater apply the root's layout attributes. A null parent
   * with attachToParent true fails at addView.
   */
  @NonNull
  public static ItemRenewalLogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_renewal_log, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Also works on a view inflated elsewhere, as long as it is a MaterialCardView containing every
   * required id. Otherwise it throws rather than returning a binding with empty fields.
   */
  @NonNull
  public static ItemRenewalLogBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one is reported by its resource name.
    int id;
    // Each failed lookup breaks out of this block, so the constructor call is reached only when
    // all twenty-seven lookups succeed. id lives outside the block so its last value survives the
    // break.
    missingId: {
      id = R.id.llFinancialNormal;
      // The generic result is cast to LinearLayout on assignment, so a view with this id of
      // another type throws ClassCastException here instead of reaching the missing-view message.
      LinearLayout llFinancialNormal = ViewBindings.findChildViewById(rootView, id);
      if (llFinancialNormal == null) {
        break missingId;
      }

      id = R.id.llFinancialPartial;
      LinearLayout llFinancialPartial = ViewBindings.findChildViewById(rootView, id);
      if (llFinancialPartial == null) {
        break missingId;
      }

      id = R.id.llSubscriberInfo;
      LinearLayout llSubscriberInfo = ViewBindings.findChildViewById(rootView, id);
      if (llSubscriberInfo == null) {
        break missingId;
      }

      id = R.id.tvActionBadge;
      TextView tvActionBadge = ViewBindings.findChildViewById(rootView, id);
      if (tvActionBadge == null) {
        break missingId;
      }

      id = R.id.tvCarriedQuotaTag;
      TextView tvCarriedQuotaTag = ViewBindings.findChildViewById(rootView, id);
      if (tvCarriedQuotaTag == null) {
        break missingId;
      }

      id = R.id.tvCarriedTimeTag;
      TextView tvCarriedTimeTag = ViewBindings.findChildViewById(rootView, id);
      if (tvCarriedTimeTag == null) {
        break missingId;
      }

      id = R.id.tvChannelBadge;
      TextView tvChannelBadge = ViewBindings.findChildViewById(rootView, id);
      if (tvChannelBadge == null) {
        break missingId;
      }

      id = R.id.tvCyclesBadge;
      TextView tvCyclesBadge = ViewBindings.findChildViewById(rootView, id);
      if (tvCyclesBadge == null) {
        break missingId;
      }

      // For example, if tvDate is absent, the eight lookups above succeed and id is left at
      // R.id.tvDate. The remaining eighteen are never tried, so a second missing view only shows
      // up once this one is restored.
      id = R.id.tvDate;
      TextView tvDate = ViewBindings.findChildViewById(rootView, id);
      if (tvDate == null) {
        break missingId;
      }

      id = R.id.tvDatesRange;
      TextView tvDatesRange = ViewBindings.findChildViewById(rootView, id);
      if (tvDatesRange == null) {
        break missingId;
      }

      id = R.id.tvDurationBadge;
      TextView tvDurationBadge = ViewBindings.findChildViewById(rootView, id);
      if (tvDurationBadge == null) {
        break missingId;
      }

      id = R.id.tvInvoiceNumber;
      TextView tvInvoiceNumber = ViewBindings.findChildViewById(rootView, id);
      if (tvInvoiceNumber == null) {
        break missingId;
      }

      id = R.id.tvPartialPaid;
      TextView tvPartialPaid = ViewBindings.findChildViewById(rootView, id);
      if (tvPartialPaid == null) {
        break missingId;
      }

      id = R.id.tvPartialRemaining;
      TextView tvPartialRemaining = ViewBindings.findChildViewById(rootView, id);
      if (tvPartialRemaining == null) {
        break missingId;
      }

      id = R.id.tvPartialTotal;
      TextView tvPartialTotal = ViewBindings.findChildViewById(rootView, id);
      if (tvPartialTotal == null) {
        break missingId;
      }

      id = R.id.tvPaymentMethod;
      TextView tvPaymentMethod = ViewBindings.findChildViewById(rootView, id);
      if (tvPaymentMethod == null) {
        break missingId;
      }

      id = R.id.tvPaymentStatusBadge;
      TextView tvPaymentStatusBadge = ViewBindings.findChildViewById(rootView, id);
      if (tvPaymentStatusBadge == null) {
        break missingId;
      }

      id = R.id.tvPerformedBy;
      TextView tvPerformedBy = ViewBindings.findChildViewById(rootView, id);
      if (tvPerformedBy == null) {
        break missingId;
      }

      id = R.id.tvPlanName;
      TextView tvPlanName = ViewBindings.findChildViewById(rootView, id);
      if (tvPlanName == null) {
        break missingId;
      }

      id = R.id.tvPreviousPlan;
      TextView tvPreviousPlan = ViewBindings.findChildViewById(rootView, id);
      if (tvPreviousPlan == null) {
        break missingId;
      }

      id = R.id.tvQuotaBadge;
      TextView tvQuotaBadge = ViewBindings.findChildViewById(rootView, id);
      if (tvQuotaBadge == null) {
        break missingId;
      }

      id = R.id.tvReversalReason;
      TextView tvReversalReason = ViewBindings.findChildViewById(rootView, id);
      if (tvReversalReason == null) {
        break missingId;
      }

      id = R.id.tvReversedBadge;
      TextView tvReversedBadge = ViewBindings.findChildViewById(rootView, id);
      if (tvReversedBadge == null) {
        break missingId;
      }

      id = R.id.tvSpeedBadge;
      TextView tvSpeedBadge = ViewBindings.findChildViewById(rootView, id);
      if (tvSpeedBadge == null) {
        break missingId;
      }

      id = R.id.tvSubscriberName;
      TextView tvSubscriberName = ViewBindings.findChildViewById(rootView, id);
      if (tvSubscriberName == null) {
        break missingId;
      }

      id = R.id.tvSubscriberUsername;
      TextView tvSubscriberUsername = ViewBindings.findChildViewById(rootView, id);
      if (tvSubscriberUsername == null) {
        break missingId;
      }

      // This is the last lookup. If it passes, the block returns and id is never read.
      id = R.id.tvTotalPrice;
      TextView tvTotalPrice = ViewBindings.findChildViewById(rootView, id);
      if (tvTotalPrice == null) {
        break missingId;
      }

      // The root is cast here, only after every child lookup. A root that is not a
      // MaterialCardView therefore fails with ClassCastException even when all children are
      // present.
      return new ItemRenewalLogBinding((MaterialCardView) rootView, llFinancialNormal,
          llFinancialPartial, llSubscriberInfo, tvActionBadge, tvCarriedQuotaTag, tvCarriedTimeTag,
          tvChannelBadge, tvCyclesBadge, tvDate, tvDatesRange, tvDurationBadge, tvInvoiceNumber,
          tvPartialPaid, tvPartialRemaining, tvPartialTotal, tvPaymentMethod, tvPaymentStatusBadge,
          tvPerformedBy, tvPlanName, tvPreviousPlan, tvQuotaBadge, tvReversalReason,
          tvReversedBadge, tvSpeedBadge, tvSubscriberName, tvSubscriberUsername, tvTotalPrice);
    }
    // getResourceName returns "package:type/entry". For example, a failed last lookup gives
    // "com.elnonix.manager:id/tvTotalPrice".
    String missingId = rootView.getResources().getResourceName(id);
    // A missing view is thrown as a NullPointerException rather than returned as null, in keeping
    // with bind's @NonNull return. Both inflate overloads pass it on unchanged.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
