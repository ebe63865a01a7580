/*
 * Holds typed references to the views of the dialog_notifications_sheet layout: a LinearLayout
 * root plus an ImageButton, a LinearLayout, a ProgressBar, a RecyclerView, a SwipeRefreshLayout
 * and a TextView. Callers use inflate to build the layout and bind in one step, or call bind alone
 * on an existing tree. bind checks all six child views before constructing, so a binding either
 * has every reference or is not created at all.
 */
package com.elnonix.manager.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elnonix.manager.R;

/**
 * Fields are final and are set only through the private constructor, so the view references never
 * change for the life of the binding.
 */
public final class DialogNotificationsSheetBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageButton btnNotifSheetClose;

  @NonNull
  public final LinearLayout layoutNotifEmpty;

  @NonNull
  public final ProgressBar progressNotifLoading;

  @NonNull
  public final RecyclerView rvNotifications;

  @NonNull
  public final SwipeRefreshLayout swipeRefreshNotifs;

  @NonNull
  public final TextView tvSheetNotifCount;

  /**
   * Reachable only from bind, after each of the six lookups has returned non-null.
   */
  private DialogNotificationsSheetBinding(@NonNull LinearLayout rootView,
      @NonNull ImageButton btnNotifSheetClose, @NonNull LinearLayout layoutNotifEmpty,
      @NonNull ProgressBar progressNotifLoading, @NonNull RecyclerView rvNotifications,
      @NonNull SwipeRefreshLayout swipeRefreshNotifs, @NonNull TextView tvSheetNotifCount) {
    this.rootView = rootView;
    this.btnNotifSheetClose = btnNotifSheetClose;
    this.layoutNotifEmpty = layoutNotifEmpty;
    this.progressNotifLoading = progressNotifLoading;
    this.rvNotifications = rvNotifications;
    this.swipeRefreshNotifs = swipeRefreshNotifs;
    this.tvSheetNotifCount = tvSheetNotifCount;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogNotificationsSheetBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout_ attributes are not turned into layout params and the view
    // starts detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogNotificationsSheetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the call returns the inflated root itself. The parent only
    // supplies layout params.
    View root = inflater.inflate(R.layout.dialog_notifications_sheet, parent, false);
    // Calling this overload with attachToParent true and a null parent fails at addView, so the
    // two arguments must agree.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogNotificationsSheetBinding bind(@NonNull View rootView) {
    // Each lookup keeps its id so the first missing view can be named in the exception.
    int id;
    // Lookups go in field order. The first one that returns null breaks out with id still set to
    // its id and skips the constructor.
    missingId: {
      id = R.id.btnNotifSheetClose;
      ImageButton btnNotifSheetClose = ViewBindings.findChildViewById(rootView, id);
      if (btnNotifSheetClose == null) {
        break missingId;
      }

      id = R.id.layoutNotifEmpty;
      LinearLayout layoutNotifEmpty = ViewBindings.findChildViewById(rootView, id);
      if (layoutNotifEmpty == null) {
        break missingId;
      }

      id = R.id.progressNotifLoading;
      ProgressBar progressNotifLoading = ViewBindings.findChildViewById(rootView, id);
      if (progressNotifLoading == null) {
        break missingId;
      }

      id = R.id.rvNotifications;
      RecyclerView rvNotifications = ViewBindings.findChildViewById(rootView, id);
      if (rvNotifications == null) {
        break missingId;
      }

      id = R.id.swipeRefreshNotifs;
      SwipeRefreshLayout swipeRefreshNotifs = ViewBindings.findChildViewById(rootView, id);
      if (swipeRefreshNotifs == null) {
        break missingId;
      }

      id = R.id.tvSheetNotifCount;
      TextView tvSheetNotifCount = ViewBindings.findChildViewById(rootView, id);
      if (tvSheetNotifCount == null) {
        break missingId;
      }

      // rootView is cast to LinearLayout only after every lookup has succeeded, so a wrong root
      // type surfaces here as ClassCastException rather than as a missing-view error.
      return new DialogNotificationsSheetBinding((LinearLayout) rootView, btnNotifSheetClose,
          layoutNotifEmpty, progressNotifLoading, rvNotifications, swipeRefreshNotifs,
          tvSheetNotifCount);
    }
    // id still holds the failed lookup, giving a message such as "Missing required view with ID:
    // com.elnonix.manager:id/rvNotifications".
    String missingId = rootView.getResources().getResourceName(id);
    // bind never returns null: it yields a full binding or throws here.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
