/*
 * Turns an inflated activity_invoices layout into an object holding typed references to its
 * CoordinatorLayout root and fifteen named child views: status filter chips, a search field, a
 * create button, a list with its swipe-to-refresh wrapper, a progress bar, and empty-state and
 * summary texts. The two inflate methods build the view tree and hand its root to bind. bind looks
 * up each child by resource ID in a fixed order and stops at the first one it cannot find. The
 * constructor is private and only bind calls it, so an instance exists only when all sixteen
 * references were found, and the final fields never change afterwards.
 */
package com.elnonix.manager.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.textfield.TextInputEditText;

public final class ActivityInvoicesBinding implements ViewBinding {
  /**
   * Same object that bind received, narrowed to CoordinatorLayout; kept private and handed out
   * only through getRoot.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final Chip chipAll;

  @NonNull
  public final ChipGroup chipGroupStatus;

  @NonNull
  public final Chip chipPaid;

  @NonNull
  public final Chip chipPartial;

  @NonNull
  public final Chip chipUnpaid;

  @NonNull
  public final TextInputEditText etSearchInvoice;

  @NonNull
  public final FloatingActionButton fabCreateInvoice;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final RecyclerView rvInvoicesList;

  @NonNull
  public final SwipeRefreshLayout swipeRefresh;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextView tvEmptyState;

  @NonNull
  public final TextView tvPaidInvoicesAmount;

  @NonNull
  public final TextView tvTotalInvoicesCount;

  @NonNull
  public final TextView tvUnpaidInvoicesAmount;

  /**
   * Private so that bind is the single way to build an instance, which keeps the rule that no
   * field is ever null.
   */
  private ActivityInvoicesBinding(@NonNull CoordinatorLayout rootView, @NonNull Chip chipAll,
      @NonNull ChipGroup chipGroupStatus, @NonNull Chip chipPaid, @NonNull Chip chipPartial,
      @NonNull Chip chipUnpaid, @NonNull TextInputEditText etSearchInvoice,
      @NonNull FloatingActionButton fabCreateInvoice, @NonNull ProgressBar progressBar,
      @NonNull RecyclerView rvInvoicesList, @NonNull SwipeRefreshLayout swipeRefresh,
      @NonNull Toolbar toolbar, @NonNull TextView tvEmptyState,
      @NonNull TextView tvPaidInvoicesAmount, @NonNull TextView tvTotalInvoicesCount,
      @NonNull TextView tvUnpaidInvoicesAmount) {
    this.rootView = rootView;
    this.chipAll = chipAll;
    this.chipGroupStatus = chipGroupStatus;
    this.chipPaid = chipPaid;
    this.chipPartial = chipPartial;
    this.chipUnpaid = chipUnpaid;
    this.etSearchInvoice = etSearchInvoice;
    this.fabCreateInvoice = fabCreateInvoice;
    this.progressBar = progressBar;
    this.rvInvoicesList = rvInvoicesList;
    this.swipeRefresh = swipeRefresh;
    this.toolbar = toolbar;
    this.tvEmptyState = tvEmptyState;
    this.tvPaidInvoicesAmount = tvPaidInvoicesAmount;
    this.tvTotalInvoicesCount = tvTotalInvoicesCount;
    this.tvUnpaidInvoicesAmount = tvUnpaidInvoicesAmount;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityInvoicesBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the layout_* attributes on the XML root have no parent to be resolved
    // against, and the view is not attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityInvoicesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here because a true value makes inflate return the parent
    // rather than the new root, and bind needs the root. The parent is still passed so the root's
    // layout params get the parent's type.
    View root = inflater.inflate(R.layout.activity_invoices, parent, false);
    if (attachToParent) {
      // A null parent with attachToParent true throws NullPointerException here, before any view
      // lookup happens.
      parent.addView(root);
    }
    // Lookups run after attaching, so if bind throws, the root has already been added to the
    // parent.
    return bind(root);
  }

  @NonNull
  public static ActivityInvoicesBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each step stores its ID in id before searching and leaves this labelled block on the first
    // miss. id then names exactly the view that failed, and the lookups after it never run.
    missingId: {
      id = R.id.chipAll;
      // Searches the descendants of rootView and returns null when the ID is absent. The result is
      // cast to the declared type on assignment, so a view of another class with this ID throws
      // ClassCastException instead.
      Chip chipAll = ViewBindings.findChildViewById(rootView, id);
      if (chipAll == null) {
        break missingId;
      }

      id = R.id.chipGroupStatus;
      ChipGroup chipGroupStatus = ViewBindings.findChildViewById(rootView, id);
      if (chipGroupStatus == null) {
        break missingId;
      }

      id = R.id.chipPaid;
      Chip chipPaid = ViewBindings.findChildViewById(rootView, id);
      if (chipPaid == null) {
        break missingId;
      }

      id = R.id.chipPartial;
      Chip chipPartial = ViewBindings.findChildViewById(rootView, id);
      if (chipPartial == null) {
        break missingId;
      }

      id = R.id.chipUnpaid;
      Chip chipUnpaid = ViewBindings.findChildViewById(rootView, id);
      if (chipUnpaid == null) {
        break missingId;
      }

      id = R.id.etSearchInvoice;
      TextInputEditText etSearchInvoice = ViewBindings.findChildViewById(rootView, id);
      if (etSearchInvoice == null) {
        break missingId;
      }

      id = R.id.fabCreateInvoice;
      FloatingActionButton fabCreateInvoice = ViewBindings.findChildViewById(rootView, id);
      if (fabCreateInvoice == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.rvInvoicesList;
      RecyclerView rvInvoicesList = ViewBindings.findChildViewById(rootView, id);
      if (rvInvoicesList == null) {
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

      id = R.id.tvPaidInvoicesAmount;
      TextView tvPaidInvoicesAmount = ViewBindings.findChildViewById(rootView, id);
      if (tvPaidInvoicesAmount == null) {
        break missingId;
      }

      id = R.id.tvTotalInvoicesCount;
      TextView tvTotalInvoicesCount = ViewBindings.findChildViewById(rootView, id);
      if (tvTotalInvoicesCount == null) {
        break missingId;
      }

      id = R.id.tvUnpaidInvoicesAmount;
      TextView tvUnpaidInvoicesAmount = ViewBindings.findChildViewById(rootView, id);
      if (tvUnpaidInvoicesAmount == null) {
        break missingId;
      }

      // Throws ClassCastException if the root passed to bind is not a CoordinatorLayout, even when
      // every child was found.
      return new ActivityInvoicesBinding((CoordinatorLayout) rootView, chipAll, chipGroupStatus,
          chipPaid, chipPartial, chipUnpaid, etSearchInvoice, fabCreateInvoice, progressBar,
          rvInvoicesList, swipeRefresh, toolbar, tvEmptyState, tvPaidInvoicesAmount,
          tvTotalInvoicesCount, tvUnpaidInvoicesAmount);
    }
    // Reached only through break. getResourceName turns the numeric ID into its full name, for
    // example one ending in id/chipPaid when that chip is missing, and it throws
    // Resources.NotFoundException for an ID unknown to the resources.
    String missingId = rootView.getResources().getResourceName(id);
    // Only the first absent view in lookup order is reported, so a layout missing several views
    // shows just one of them per run.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
