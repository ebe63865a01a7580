/*
 * Gives typed references to the dialog_app_sessions layout's root card and its five views with
 * ids: a close image button, a progress bar, a RecyclerView and two text views. inflate(inflater)
 * delegates to inflate(inflater, parent, attach), which inflates the layout detached, optionally
 * adds it to parent and hands the root to bind. bind finds each view under the root, stops at the
 * first one missing and throws with that id's resource name. Otherwise it casts the root to
 * MaterialCardView and builds the binding.
 */
package com.elnonix.manager.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elnonix.manager.R;
import com.google.android.material.card.MaterialCardView;

public final class DialogAppSessionsBinding implements ViewBinding {
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final ImageButton ibClose;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final RecyclerView rvSessions;

  @NonNull
  public final TextView tvDialogTitle;

  @NonNull
  public final TextView tvEmptyState;

  private DialogAppSessionsBinding(@NonNull MaterialCardView rootView, @NonNull ImageButton ibClose,
      @NonNull ProgressBar progressBar, @NonNull RecyclerView rvSessions,
      @NonNull TextView tvDialogTitle, @NonNull TextView tvEmptyState) {
    this.rootView = rootView;
    this.ibClose = ibClose;
    this.progressBar = progressBar;
    this.rvSessions = rvSessions;
    this.tvDialogTitle = tvDialogTitle;
    this.tvEmptyState = tvEmptyState;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogAppSessionsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogAppSessionsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating detached makes inflate return the card itself, which bind casts. parent is still
    // used to build layout params, and attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.dialog_app_sessions, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogAppSessionsBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // The lookups run in alphabetical id order. If rvSessions is absent, for example, id is left
    // as R.id.rvSessions, and tvDialogTitle and tvEmptyState are never searched.
    missingId: {
      id = R.id.ibClose;
      ImageButton ibClose = ViewBindings.findChildViewById(rootView, id);
      if (ibClose == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.rvSessions;
      RecyclerView rvSessions = ViewBindings.findChildViewById(rootView, id);
      if (rvSessions == null) {
        break missingId;
      }

      id = R.id.tvDialogTitle;
      TextView tvDialogTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvDialogTitle == null) {
        break missingId;
      }

      id = R.id.tvEmptyState;
      TextView tvEmptyState = ViewBindings.findChildViewById(rootView, id);
      if (tvEmptyState == null) {
        break missingId;
      }

      // Reached only when all five lookups returned non-null views, so no field of the binding is
      // null.
      return new DialogAppSessionsBinding((MaterialCardView) rootView, ibClose, progressBar,
          rvSessions, tvDialogTitle, tvEmptyState);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
