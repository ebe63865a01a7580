/*
 * Holds typed references to the views of the voucher statistics screen so callers can reach them
 * without their own lookups. Callers get an instance from one of the two inflate methods, which
 * inflate R.layout.activity_voucher_statistics and pass the root to bind. They can also call bind
 * directly on a root that is already inflated. bind looks up every required view by id in a fixed
 * order, stops at the first one that is absent and throws, and otherwise hands all references to
 * the private constructor. The instance keeps no other state; its fields are final and set once.
 */
package com.elnonix.manager.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elnonix.manager.R;
import com.google.android.material.chip.Chip;
import com.google.android.material.chip.ChipGroup;

public final class ActivityVoucherStatisticsBinding implements ViewBinding {
  /**
   * Root of the inflated layout, returned by getRoot; it is a CoordinatorLayout because bind casts
   * the view it is given to that type.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  /**
   * The period chip group and the five chips below are only looked up and stored here; nothing in
   * this class sets their checked state or listens to them.
   */
  @NonNull
  public final ChipGroup chipGroupPeriod;

  @NonNull
  public final Chip chipPeriodAllTime;

  @NonNull
  public final Chip chipPeriodLastMonth;

  @NonNull
  public final Chip chipPeriodThisMonth;

  @NonNull
  public final Chip chipPeriodThisYear;

  @NonNull
  public final Chip chipPeriodToday;

  /**
   * Only the container itself is bound, not its children; callers that fill it must add and remove
   * its child views themselves.
   */
  @NonNull
  public final LinearLayout containerTopPlans;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final SwipeRefreshLayout swipeRefresh;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextView tvDistExpired;

  @NonNull
  public final TextView tvDistPrinted;

  @NonNull
  public final TextView tvDistUnprinted;

  @NonNull
  public final TextView tvDistUsed;

  @NonNull
  public final TextView tvStatActivatedCount;

  @NonNull
  public final TextView tvStatActiveSessions;

  @NonNull
  public final TextView tvStatActiveStock;

  @NonNull
  public final TextView tvStatSoldCount;

  @NonNull
  public final TextView tvStatTotalRevenue;

  /**
   * Private, so instances come only from bind; it stores each reference as given and does no
   * checks, relying on bind to pass only views it found.
   */
  private ActivityVoucherStatisticsBinding(@NonNull CoordinatorLayout rootView,
      @NonNull ChipGroup chipGroupPeriod, @NonNull Chip chipPeriodAllTime,
      @NonNull Chip chipPeriodLastMonth, @NonNull Chip chipPeriodThisMonth,
      @NonNull Chip chipPeriodThisYear, @NonNull Chip chipPeriodToday,
      @NonNull LinearLayout containerTopPlans, @NonNull ProgressBar progressBar,
      @NonNull SwipeRefreshLayout swipeRefresh, @NonNull Toolbar toolbar,
      @NonNull TextView tvDistExpired, @NonNull TextView tvDistPrinted,
      @NonNull TextView tvDistUnprinted, @NonNull TextView tvDistUsed,
      @NonNull TextView tvStatActivatedCount, @NonNull TextView tvStatActiveSessions,
      @NonNull TextView tvStatActiveStock, @NonNull TextView tvStatSoldCount,
      @NonNull TextView tvStatTotalRevenue) {
    this.rootView = rootView;
    this.chipGroupPeriod = chipGroupPeriod;
    this.chipPeriodAllTime = chipPeriodAllTime;
    this.chipPeriodLastMonth = chipPeriodLastMonth;
    this.chipPeriodThisMonth = chipPeriodThisMonth;
    this.chipPeriodThisYear = chipPeriodThisYear;
    this.chipPeriodToday = chipPeriodToday;
    this.containerTopPlans = containerTopPlans;
    this.progressBar = progressBar;
    this.swipeRefresh = swipeRefresh;
    this.toolbar = toolbar;
    this.tvDistExpired = tvDistExpired;
    this.tvDistPrinted = tvDistPrinted;
    this.tvDistUnprinted = tvDistUnprinted;
    this.tvDistUsed = tvDistUsed;
    this.tvStatActivatedCount = tvStatActivatedCount;
    this.tvStatActiveSessions = tvStatActiveSessions;
    this.tvStatActiveStock = tvStatActiveStock;
    this.tvStatSoldCount = tvStatSoldCount;
    this.tvStatTotalRevenue = tvStatTotalRevenue;
  }

  /**
   * Returns the same root view that was passed to bind, typed as CoordinatorLayout so callers need
   * no cast.
   */
  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and without attaching, so the root's layout_ attributes produce no
   * LayoutParams; the result can be passed to setContentView through getRoot.
   */
  @NonNull
  public static ActivityVoucherStatisticsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityVoucherStatisticsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The attach flag passed here is always false so that inflate returns the layout root rather
    // than parent; parent, if given, still supplies LayoutParams, and the root is added by hand
    // below.
    View root = inflater.inflate(R.layout.activity_voucher_statistics, parent, false);
    // When attachToParent is true, parent must not be null, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Works on a view that is already inflated, such as one set as content elsewhere; it does not
   * inflate anything itself.
   */
  @NonNull
  public static ActivityVoucherStatisticsBinding bind(@NonNull View rootView) {
    // Leaves the block with id set to the first view that is not found.
    int id;
    // Example: if chipGroupPeriod and chipPeriodAllTime are found but chipPeriodLastMonth is not,
    // the block exits with id equal to R.id.chipPeriodLastMonth and no later lookup runs.
    missingId: {
      id = R.id.chipGroupPeriod;
      // findChildViewById searches the descendants of rootView, not rootView itself, and returns
      // null when no view carries the id.
      ChipGroup chipGroupPeriod = ViewBindings.findChildViewById(rootView, id);
      if (chipGroupPeriod == null) {
        break missingId;
      }

      id = R.id.chipPeriodAllTime;
      Chip chipPeriodAllTime = ViewBindings.findChildViewById(rootView, id);
      if (chipPeriodAllTime == null) {
        break missingId;
      }

      id = R.id.chipPeriodLastMonth;
      Chip chipPeriodLastMonth = ViewBindings.findChildViewById(rootView, id);
      if (chipPeriodLastMonth == null) {
        break missingId;
      }

      id = R.id.chipPeriodThisMonth;
      Chip chipPeriodThisMonth = ViewBindings.findChildViewById(rootView, id);
      if (chipPeriodThisMonth == null) {
        break missingId;
      }

      id = R.id.chipPeriodThisYear;
      Chip chipPeriodThisYear = ViewBindings.findChildViewById(rootView, id);
      if (chipPeriodThisYear == null) {
        break missingId;
      }

      id = R.id.chipPeriodToday;
      Chip chipPeriodToday = ViewBindings.findChildViewById(rootView, id);
      if (chipPeriodToday == null) {
        break missingId;
      }

      id = R.id.containerTopPlans;
      LinearLayout containerTopPlans = ViewBindings.findChildViewById(rootView, id);
      if (containerTopPlans == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.swipeRefresh;
      SwipeRefreshLayout swipeRefresh = ViewBindings.findChildViewById(rootView, id);
      if (swipeRefresh == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.tvDistExpired;
      TextView tvDistExpired = ViewBindings.findChildViewById(rootView, id);
      if (tvDistExpired == null) {
        break missingId;
      }

      id = R.id.tvDistPrinted;
      TextView tvDistPrinted = ViewBindings.findChildViewById(rootView, id);
      if (tvDistPrinted == null) {
        break missingId;
      }

      id = R.id.tvDistUnprinted;
      TextView tvDistUnprinted = ViewBindings.findChildViewById(rootView, id);
      if (tvDistUnprinted == null) {
        break missingId;
      }

      id = R.id.tvDistUsed;
      TextView tvDistUsed = ViewBindings.findChildViewById(rootView, id);
      if (tvDistUsed == null) {
        break missingId;
      }

      id = R.id.tvStatActivatedCount;
      TextView tvStatActivatedCount = ViewBindings.findChildViewById(rootView, id);
      if (tvStatActivatedCount == null) {
        break missingId;
      }

      id = R.id.tvStatActiveSessions;
      TextView tvStatActiveSessions = ViewBindings.findChildViewById(rootView, id);
      if (tvStatActiveSessions == null) {
        break missingId;
      }

      id = R.id.tvStatActiveStock;
      TextView tvStatActiveStock = ViewBindings.findChildViewById(rootView, id);
      if (tvStatActiveStock == null) {
        break missingId;
      }

      id = R.id.tvStatSoldCount;
      TextView tvStatSoldCount = ViewBindings.findChildViewById(rootView, id);
      if (tvStatSoldCount == null) {
        break missingId;
      }

      id = R.id.tvStatTotalRevenue;
      TextView tvStatTotalRevenue = ViewBindings.findChildViewById(rootView, id);
      if (tvStatTotalRevenue == null) {
        break missingId;
      }

      // The cast requires the layout root to be a CoordinatorLayout; any other root type fails
      // here with a ClassCastException.
      return new ActivityVoucherStatisticsBinding((CoordinatorLayout) rootView, chipGroupPeriod,
          chipPeriodAllTime, chipPeriodLastMonth, chipPeriodThisMonth, chipPeriodThisYear,
          chipPeriodToday, containerTopPlans, progressBar, swipeRefresh, toolbar, tvDistExpired,
          tvDistPrinted, tvDistUnprinted, tvDistUsed, tvStatActivatedCount, tvStatActiveSessions,
          tvStatActiveStock, tvStatSoldCount, tvStatTotalRevenue);
    }
    // Turns the id kept from the block into its resource name, of the form package:id/name, so the
    // message names the missing view, for example ending in id/chipPeriodLastMonth.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
