/*
 * Holds typed references to the views of the NAS status screen layout, so the screen's code can
 * reach them without repeated lookups. The inflate overloads build the view tree from
 * R.layout.activity_nas_status and pass its root to bind. bind resolves each required child by ID
 * and throws as soon as one is absent. All view fields are final and set once in the private
 * constructor, so a binding exists only when every listed view was found.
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
import com.google.android.material.card.MaterialCardView;

public final class ActivityNasStatusBinding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot, whose return type narrows the ViewBinding root
   * to CoordinatorLayout.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final MaterialCardView cardSummaryStats;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final RecyclerView rvNasList;

  @NonNull
  public final SwipeRefreshLayout swipeRefresh;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextView tvEmptyState;

  @NonNull
  public final TextView tvOnlineNasCount;

  @NonNull
  public final TextView tvTotalNasCount;

  @NonNull
  public final TextView tvTotalNasSessionsCount;

  private ActivityNasStatusBinding(@NonNull CoordinatorLayout rootView,
      @NonNull MaterialCardView cardSummaryStats, @NonNull ProgressBar progressBar,
      @NonNull RecyclerView rvNasList, @NonNull SwipeRefreshLayout swipeRefresh,
      @NonNull Toolbar toolbar, @NonNull TextView tvEmptyState, @NonNull TextView tvOnlineNasCount,
      @NonNull TextView tvTotalNasCount, @NonNull TextView tvTotalNasSessionsCount) {
    this.rootView = rootView;
    this.cardSummaryStats = cardSummaryStats;
    this.progressBar = progressBar;
    this.rvNasList = rvNasList;
    this.swipeRefresh = swipeRefresh;
    this.toolbar = toolbar;
    this.tvEmptyState = tvEmptyState;
    this.tvOnlineNasCount = tvOnlineNasCount;
    this.tvTotalNasCount = tvTotalNasCount;
    this.tvTotalNasSessionsCount = tvTotalNasSessionsCount;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityNasStatusBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent and no attach request, so the returned root gets no layout params from a
    // container and sits in no hierarchy until the caller installs it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityNasStatusBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot fixed at false and attaches by hand below, because with true the
    // inflater would return the parent rather than the layout's own root, which bind needs.
    View root = inflater.inflate(R.layout.activity_nas_status, parent, false);
    if (attachToParent) {
      // parent is marked Nullable but must be non-null whenever attachToParent is true, or this
      // call throws a NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityNasStatusBinding bind(@NonNull View rootView) {
    // Each lookup records its ID first so a missing view can be named in the exception.
    int id;
    // A failed lookup breaks out of this labeled block, skipping the constructor, with id still
    // holding the ID that failed. For example, if progressBar is absent, the search stops there
    // and the later views are never looked up.
    missingId: {
      id = R.id.cardSummaryStats;
      MaterialCardView cardSummaryStats = ViewBindings.findChildViewById(rootView, id);
      if (cardSummaryStats == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.rvNasList;
      RecyclerView rvNasList = ViewBindings.findChildViewById(rootView, id);
      if (rvNasList == null) {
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

      id = R.id.tvOnlineNasCount;
      TextView tvOnlineNasCount = ViewBindings.findChildViewById(rootView, id);
      if (tvOnlineNasCount == null) {
        break missingId;
      }

      id = R.id.tvTotalNasCount;
      TextView tvTotalNasCount = ViewBindings.findChildViewById(rootView, id);
      if (tvTotalNasCount == null) {
        break missingId;
      }

      id = R.id.tvTotalNasSessionsCount;
      TextView tvTotalNasSessionsCount = ViewBindings.findChildViewById(rootView, id);
      if (tvTotalNasSessionsCount == null) {
        break missingId;
      }

      // The cast requires the layout's top-level element to be a CoordinatorLayout; any other root
      // type throws ClassCastException here.
      return new ActivityNasStatusBinding((CoordinatorLayout) rootView, cardSummaryStats,
          progressBar, rvNasList, swipeRefresh, toolbar, tvEmptyState, tvOnlineNasCount,
          tvTotalNasCount, tvTotalNasSessionsCount);
    }
    // Reached only after a break; the resource name replaces the numeric ID, so the message says
    // which view is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
