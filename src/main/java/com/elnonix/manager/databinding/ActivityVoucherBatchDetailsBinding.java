/*
 * Binds the activity_voucher_batch_details layout to typed view references, so callers need no
 * findViewById lookups of their own. A caller either inflates the layout through one of the
 * inflate overloads, both of which end in bind, or passes an already inflated root straight to
 * bind. bind resolves twenty-one child views by ID and throws as soon as one is absent. Only when
 * all are found does it run the private constructor, so every public field of a returned instance
 * is non-null. The root itself is cast to CoordinatorLayout, so the layout's top element has to be
 * one.
 */
package com.elnonix.manager.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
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
import com.google.android.material.button.MaterialButton;
import com.google.android.material.chip.ChipGroup;

/**
 * Holds the views of the activity_voucher_batch_details layout: the batch header card, the stock
 * counters, the search field and status chips, and the voucher list.
 */
public final class ActivityVoucherBatchDetailsBinding implements ViewBinding {
  /**
   * Returned by getRoot and typed by the cast in bind, not by a lookup.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  /**
   * Each public field below is final and is assigned once, in the constructor, from the view that
   * bind found under the R.id entry of the same name.
   */
  @NonNull
  public final MaterialButton btnEditExpirationInCard;

  @NonNull
  public final MaterialButton btnExportPdfInCard;

  @NonNull
  public final ChipGroup chipGroupFilter;

  @NonNull
  public final EditText etSearch;

  @NonNull
  public final ImageView ivTypeIcon;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final ProgressBar progressBarLoading;

  @NonNull
  public final RecyclerView recyclerViewVouchers;

  @NonNull
  public final SwipeRefreshLayout swipeRefreshLayout;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextView tvAdmin;

  @NonNull
  public final TextView tvBatchId;

  @NonNull
  public final TextView tvPlanValue;

  @NonNull
  public final TextView tvProgressLabel;

  @NonNull
  public final TextView tvStatus;

  @NonNull
  public final TextView tvStockInStock;

  @NonNull
  public final TextView tvStockPrinted;

  @NonNull
  public final TextView tvStockTotal;

  @NonNull
  public final TextView tvStockUsed;

  @NonNull
  public final TextView tvTypeLabel;

  @NonNull
  public final View viewColorBar;

  /**
   * Private so that instances come only from bind, which has already checked every argument for
   * null; the constructor just stores the references.
   */
  private ActivityVoucherBatchDetailsBinding(@NonNull CoordinatorLayout rootView,
      @NonNull MaterialButton btnEditExpirationInCard, @NonNull MaterialButton btnExportPdfInCard,
      @NonNull ChipGroup chipGroupFilter, @NonNull EditText etSearch, @NonNull ImageView ivTypeIcon,
      @NonNull ProgressBar progressBar, @NonNull ProgressBar progressBarLoading,
      @NonNull RecyclerView recyclerViewVouchers, @NonNull SwipeRefreshLayout swipeRefreshLayout,
      @NonNull Toolbar toolbar, @NonNull TextView tvAdmin, @NonNull TextView tvBatchId,
      @NonNull TextView tvPlanValue, @NonNull TextView tvProgressLabel, @NonNull TextView tvStatus,
      @NonNull TextView tvStockInStock, @NonNull TextView tvStockPrinted,
      @NonNull TextView tvStockTotal, @NonNull TextView tvStockUsed, @NonNull TextView tvTypeLabel,
      @NonNull View viewColorBar) {
    this.rootView = rootView;
    this.btnEditExpirationInCard = btnEditExpirationInCard;
    this.btnExportPdfInCard = btnExportPdfInCard;
    this.chipGroupFilter = chipGroupFilter;
    this.etSearch = etSearch;
    this.ivTypeIcon = ivTypeIcon;
    this.progressBar = progressBar;
    this.progressBarLoading = progressBarLoading;
    this.recyclerViewVouchers = recyclerViewVouchers;
    this.swipeRefreshLayout = swipeRefreshLayout;
    this.toolbar = toolbar;
    this.tvAdmin = tvAdmin;
    this.tvBatchId = tvBatchId;
    this.tvPlanValue = tvPlanValue;
    this.tvProgressLabel = tvProgressLabel;
    this.tvStatus = tvStatus;
    this.tvStockInStock = tvStockInStock;
    this.tvStockPrinted = tvStockPrinted;
    this.tvStockTotal = tvStockTotal;
    this.tvStockUsed = tvStockUsed;
    this.tvTypeLabel = tvTypeLabel;
    this.viewColorBar = viewColorBar;
  }

  /**
   * Satisfies ViewBinding with the narrower CoordinatorLayout return type, which Java permits as a
   * covariant override.
   */
  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  /**
   * Without a parent, the inflater has nothing to build layout params from, so the root's own
   * layout attributes are not applied and the root stays detached.
   */
  @NonNull
  public static ActivityVoucherBatchDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityVoucherBatchDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed so the root's layout attributes are turned into layout params, but
    // attachToRoot is always false. Attaching is done by hand below because inflate with
    // attachToRoot true returns the parent, not the inflated root that bind needs.
    View root = inflater.inflate(R.layout.activity_voucher_batch_details, parent, false);
    // Passing attachToParent as true requires a non-null parent, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    // The lookups run after the attach step, so when bind throws, the root has already been added
    // to the parent.
    return bind(root);
  }

  /**
   * Works on any root, not only one produced by inflate: ViewBindings.findChildViewById looks
   * under the root for each ID and yields null when nothing matches.
   */
  @NonNull
  public static ActivityVoucherBatchDetailsBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the first missing one breaks out
    // of the block and its ID is reported.
    int id;
    // id is declared before the labelled block so that its last assignment survives a break and
    // names the missing view. Control cannot fall off the end of the block, because the block ends
    // in a return.
    missingId: {
      // Lookups go in field-name order, so when several views are missing only the first is
      // reported. For example, if both etSearch and toolbar are absent, the message names
      // etSearch.
      id = R.id.btnEditExpirationInCard;
      // The result type is inferred from the variable, so a view of a different class under this
      // ID fails here with ClassCastException rather than giving null.
      MaterialButton btnEditExpirationInCard = ViewBindings.findChildViewById(rootView, id);
      if (btnEditExpirationInCard == null) {
        break missingId;
      }

      id = R.id.btnExportPdfInCard;
      MaterialButton btnExportPdfInCard = ViewBindings.findChildViewById(rootView, id);
      if (btnExportPdfInCard == null) {
        break missingId;
      }

      id = R.id.chipGroupFilter;
      ChipGroup chipGroupFilter = ViewBindings.findChildViewById(rootView, id);
      if (chipGroupFilter == null) {
        break missingId;
      }

      id = R.id.etSearch;
      EditText etSearch = ViewBindings.findChildViewById(rootView, id);
      if (etSearch == null) {
        break missingId;
      }

      id = R.id.ivTypeIcon;
      ImageView ivTypeIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivTypeIcon == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.progressBarLoading;
      ProgressBar progressBarLoading = ViewBindings.findChildViewById(rootView, id);
      if (progressBarLoading == null) {
        break missingId;
      }

      id = R.id.recyclerViewVouchers;
      RecyclerView recyclerViewVouchers = ViewBindings.findChildViewById(rootView, id);
      if (recyclerViewVouchers == null) {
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

      id = R.id.tvAdmin;
      TextView tvAdmin = ViewBindings.findChildViewById(rootView, id);
      if (tvAdmin == null) {
        break missingId;
      }

      id = R.id.tvBatchId;
      TextView tvBatchId = ViewBindings.findChildViewById(rootView, id);
      if (tvBatchId == null) {
        break missingId;
      }

      id = R.id.tvPlanValue;
      TextView tvPlanValue = ViewBindings.findChildViewById(rootView, id);
      if (tvPlanValue == null) {
        break missingId;
      }

      id = R.id.tvProgressLabel;
      TextView tvProgressLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvProgressLabel == null) {
        break missingId;
      }

      id = R.id.tvStatus;
      TextView tvStatus = ViewBindings.findChildViewById(rootView, id);
      if (tvStatus == null) {
        break missingId;
      }

      id = R.id.tvStockInStock;
      TextView tvStockInStock = ViewBindings.findChildViewById(rootView, id);
      if (tvStockInStock == null) {
        break missingId;
      }

      id = R.id.tvStockPrinted;
      TextView tvStockPrinted = ViewBindings.findChildViewById(rootView, id);
      if (tvStockPrinted == null) {
        break missingId;
      }

      id = R.id.tvStockTotal;
      TextView tvStockTotal = ViewBindings.findChildViewById(rootView, id);
      if (tvStockTotal == null) {
        break missingId;
      }

      id = R.id.tvStockUsed;
      TextView tvStockUsed = ViewBindings.findChildViewById(rootView, id);
      if (tvStockUsed == null) {
        break missingId;
      }

      id = R.id.tvTypeLabel;
      TextView tvTypeLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvTypeLabel == null) {
        break missingId;
      }

      id = R.id.viewColorBar;
      // Typed as a plain View, so a view of any class under this ID is accepted.
      View viewColorBar = ViewBindings.findChildViewById(rootView, id);
      if (viewColorBar == null) {
        break missingId;
      }

      // The root is cast rather than looked up; a root that is not a CoordinatorLayout throws
      // ClassCastException instead of the missing-view error.
      return new ActivityVoucherBatchDetailsBinding((CoordinatorLayout) rootView,
          btnEditExpirationInCard, btnExportPdfInCard, chipGroupFilter, etSearch, ivTypeIcon,
          progressBar, progressBarLoading, recyclerViewVouchers, swipeRefreshLayout, toolbar,
          tvAdmin, tvBatchId, tvPlanValue, tvProgressLabel, tvStatus, tvStockInStock,
          tvStockPrinted, tvStockTotal, tvStockUsed, tvTypeLabel, viewColorBar);
    }
    // getResourceName turns the numeric ID into the full package:type/entry form for the message,
    // for example com.elnonix.manager:id/etSearch.
    String missingId = rootView.getResources().getResourceName(id);
    // Whichever view is missing, the failure is a NullPointerException raised at inflate or bind
    // time, rather than later at the first use of a null field.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
