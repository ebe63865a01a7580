/*
 * Binds the activity_voucher_batches layout to five typed view fields plus its CoordinatorLayout
 * root. Both inflate overloads end in bind. bind finds each view by ID in field-name order and
 * throws on the first one missing, so a returned binding never holds a null field.
 */
package com.elnonix.manager.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.google.android.material.floatingactionbutton.FloatingActionButton;

/**
 * Holds the views of the activity_voucher_batches layout: the batch list with its pull-to-refresh,
 * the empty-state text and the create button.
 */
public final class ActivityVoucherBatchesBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final FloatingActionButton fabCreateBatch;

  @NonNull
  public final RecyclerView recyclerViewBatches;

  @NonNull
  public final SwipeRefreshLayout swipeRefreshLayout;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextView tvEmptyState;

  /**
   * Private so that instances come only from bind, after every view has been found.
   */
  private ActivityVoucherBatchesBinding(@NonNull CoordinatorLayout rootView,
      @NonNull FloatingActionButton fabCreateBatch, @NonNull RecyclerView recyclerViewBatches,
      @NonNull SwipeRefreshLayout swipeRefreshLayout, @NonNull Toolbar toolbar,
      @NonNull TextView tvEmptyState) {
    this.rootView = rootView;
    this.fabCreateBatch = fabCreateBatch;
    this.recyclerViewBatches = recyclerViewBatches;
    this.swipeRefreshLayout = swipeRefreshLayout;
    this.toolbar = toolbar;
    this.tvEmptyState = tvEmptyState;
  }

  /**
   * Covariant override of ViewBinding.getRoot that returns the CoordinatorLayout root cast in
   * bind.
   */
  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityVoucherBatchesBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, the root's layout attributes get no layout params and the root stays
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityVoucherBatchesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false so that the inflated root, not the parent, comes back;
    // attaching happens by hand below.
    View root = inflater.inflate(R.layout.activity_voucher_batches, parent, false);
    // attachToParent true requires a non-null parent, since addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    // Views are checked after the attach, so a failed bind leaves the root already inside the
    // parent.
    return bind(root);
  }

  @NonNull
  public static ActivityVoucherBatchesBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the first missing one breaks out
    // of the block and its ID is reported.
    int id;
    // id outlives the labelled block so that, after a break, it still names the view that was not
    // found.
    missingId: {
      // Order decides which ID is reported when several views are missing; for example, with
      // toolbar and tvEmptyState both absent, toolbar is named.
      id = R.id.fabCreateBatch;
      // The generic lookup is cast to the variable's type on assignment, so a view of the wrong
      // class under this ID throws ClassCastException.
      FloatingActionButton fabCreateBatch = ViewBindings.findChildViewById(rootView, id);
      if (fabCreateBatch == null) {
        break missingId;
      }

      id = R.id.recyclerViewBatches;
      RecyclerView recyclerViewBatches = ViewBindings.findChildViewById(rootView, id);
      if (recyclerViewBatches == null) {
        break missingId;
      }

      id = R.id.swipeRefreshLayout;
      SwipeRefreshLayout swipeRefreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (swipeRefreshLayout == null) {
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

      // The root is cast, not searched for, so a non-CoordinatorLayout root fails with
      // ClassCastException.
      return new ActivityVoucherBatchesBinding((CoordinatorLayout) rootView, fabCreateBatch,
          recyclerViewBatches, swipeRefreshLayout, toolbar, tvEmptyState);
    }
    // Converts the numeric ID into its package:type/entry name, for example
    // com.elnonix.manager:id/toolbar.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
