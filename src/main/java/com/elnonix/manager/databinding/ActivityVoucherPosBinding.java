/*
 * Binds the activity_voucher_pos layout to typed references to its sixteen named views and its
 * CoordinatorLayout root. Both inflate overloads end in bind, and a caller can also pass an
 * already inflated tree straight to bind. bind looks up every view by its ID before it builds the
 * object, so a binding exists only when all sixteen lookups succeed; otherwise it throws. All
 * fields are final, so one instance stays tied to one view tree for its whole life.
 */
package com.elnonix.manager.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elnonix.manager.R;
import com.google.android.material.chip.Chip;
import com.google.android.material.chip.ChipGroup;
import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton;

/**
 * Views are exposed as public final fields so callers can reach them without their own lookups;
 * the constructor is private, so bind is the only way to get an instance.
 */
public final class ActivityVoucherPosBinding implements ViewBinding {
  /**
   * Root of the tree, private and reached through getRoot; bind casts the given view to
   * CoordinatorLayout, so the layout's top element must be one.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final Chip chipCategoryActivation;

  @NonNull
  public final Chip chipCategoryAll;

  @NonNull
  public final Chip chipCategoryMac;

  @NonNull
  public final Chip chipCategoryRecharge;

  @NonNull
  public final Chip chipCategoryUser;

  @NonNull
  public final ChipGroup chipGroupCategory;

  @NonNull
  public final EditText etSearchPos;

  @NonNull
  public final ExtendedFloatingActionButton fabReprintLast;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final RecyclerView rvPosBatches;

  @NonNull
  public final SwipeRefreshLayout swipeRefresh;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextView tvEmptyState;

  @NonNull
  public final TextView tvTodayRevenue;

  @NonNull
  public final TextView tvTodaySoldCount;

  @NonNull
  public final TextView tvTotalAvailableStock;

  private ActivityVoucherPosBinding(@NonNull CoordinatorLayout rootView,
      @NonNull Chip chipCategoryActivation, @NonNull Chip chipCategoryAll,
      @NonNull Chip chipCategoryMac, @NonNull Chip chipCategoryRecharge,
      @NonNull Chip chipCategoryUser, @NonNull ChipGroup chipGroupCategory,
      @NonNull EditText etSearchPos, @NonNull ExtendedFloatingActionButton fabReprintLast,
      @NonNull ProgressBar progressBar, @NonNull RecyclerView rvPosBatches,
      @NonNull SwipeRefreshLayout swipeRefresh, @NonNull Toolbar toolbar,
      @NonNull TextView tvEmptyState, @NonNull TextView tvTodayRevenue,
      @NonNull TextView tvTodaySoldCount, @NonNull TextView tvTotalAvailableStock) {
    this.rootView = rootView;
    this.chipCategoryActivation = chipCategoryActivation;
    this.chipCategoryAll = chipCategoryAll;
    this.chipCategoryMac = chipCategoryMac;
    this.chipCategoryRecharge = chipCategoryRecharge;
    this.chipCategoryUser = chipCategoryUser;
    this.chipGroupCategory = chipGroupCategory;
    this.etSearchPos = etSearchPos;
    this.fabReprintLast = fabReprintLast;
    this.progressBar = progressBar;
    this.rvPosBatches = rvPosBatches;
    this.swipeRefresh = swipeRefresh;
    this.toolbar = toolbar;
    this.tvEmptyState = tvEmptyState;
    this.tvTodayRevenue = tvTodayRevenue;
    this.tvTodaySoldCount = tvTodaySoldCount;
    this.tvTotalAvailableStock = tvTotalAvailableStock;
  }

  /**
   * The return type is narrowed from View to CoordinatorLayout, so callers get the root's real
   * type without a cast.
   */
  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  /**
   * No parent means the root gets no layout params from a container and stays detached, leaving
   * the caller to place it.
   */
  @NonNull
  public static ActivityVoucherPosBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * LayoutInflater is always told not to attach; parent only supplies layout params for the root,
   * and attaching happens by hand below. When attachToParent is true, parent must be non-null,
   * because addView is called on it directly.
   */
  @NonNull
  public static ActivityVoucherPosBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_voucher_pos, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any addView, so if a lookup fails the exception is thrown with root already
    // inside parent.
    return bind(root);
  }

  /**
   * Lookups run in field order, so when several views are missing only the first is named. For
   * example, if etSearchPos and toolbar are both absent, id holds R.id.etSearchPos at the break,
   * and that name goes into the message.
   */
  @NonNull
  public static ActivityVoucherPosBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the first missing one breaks out
    // of the block and its ID is reported.
    int id;
    missingId: {
      id = R.id.chipCategoryActivation;
      // findChildViewById searches rootView's descendants for the ID and returns null when nothing
      // matches, which is the case each check tests.
      Chip chipCategoryActivation = ViewBindings.findChildViewById(rootView, id);
      if (chipCategoryActivation == null) {
        break missingId;
      }

      id = R.id.chipCategoryAll;
      Chip chipCategoryAll = ViewBindings.findChildViewById(rootView, id);
      if (chipCategoryAll == null) {
        break missingId;
      }

      id = R.id.chipCategoryMac;
      Chip chipCategoryMac = ViewBindings.findChildViewById(rootView, id);
      if (chipCategoryMac == null) {
        break missingId;
      }

      id = R.id.chipCategoryRecharge;
      Chip chipCategoryRecharge = ViewBindings.findChildViewById(rootView, id);
      if (chipCategoryRecharge == null) {
        break missingId;
      }

      id = R.id.chipCategoryUser;
      Chip chipCategoryUser = ViewBindings.findChildViewById(rootView, id);
      if (chipCategoryUser == null) {
        break missingId;
      }

      id = R.id.chipGroupCategory;
      ChipGroup chipGroupCategory = ViewBindings.findChildViewById(rootView, id);
      if (chipGroupCategory == null) {
        break missingId;
      }

      id = R.id.etSearchPos;
      EditText etSearchPos = ViewBindings.findChildViewById(rootView, id);
      if (etSearchPos == null) {
        break missingId;
      }

      id = R.id.fabReprintLast;
      ExtendedFloatingActionButton fabReprintLast = ViewBindings.findChildViewById(rootView, id);
      if (fabReprintLast == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.rvPosBatches;
      RecyclerView rvPosBatches = ViewBindings.findChildViewById(rootView, id);
      if (rvPosBatches == null) {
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

      id = R.id.tvEmptyState;
      TextView tvEmptyState = ViewBindings.findChildViewById(rootView, id);
      if (tvEmptyState == null) {
        break missingId;
      }

      id = R.id.tvTodayRevenue;
      TextView tvTodayRevenue = ViewBindings.findChildViewById(rootView, id);
      if (tvTodayRevenue == null) {
        break missingId;
      }

      id = R.id.tvTodaySoldCount;
      TextView tvTodaySoldCount = ViewBindings.findChildViewById(rootView, id);
      if (tvTodaySoldCount == null) {
        break missingId;
      }

      id = R.id.tvTotalAvailableStock;
      TextView tvTotalAvailableStock = ViewBindings.findChildViewById(rootView, id);
      if (tvTotalAvailableStock == null) {
        break missingId;
      }

      // Reached only when all sixteen lookups returned views; the cast throws ClassCastException
      // if the root is not a CoordinatorLayout.
      return new ActivityVoucherPosBinding((CoordinatorLayout) rootView, chipCategoryActivation,
          chipCategoryAll, chipCategoryMac, chipCategoryRecharge, chipCategoryUser,
          chipGroupCategory, etSearchPos, fabReprintLast, progressBar, rvPosBatches, swipeRefresh,
          toolbar, tvEmptyState, tvTodayRevenue, tvTodaySoldCount, tvTotalAvailableStock);
    }
    // id still holds the failing ID, because each step assigns it before searching;
    // getResourceName turns it into a readable package:type/entry name.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing here means no caller ever receives a binding with a null view field.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
