/*
 * Wraps the item_session layout, whose root is a MaterialCardView, in an object holding a typed
 * reference to each of its nine required child views. Both inflate overloads build the view tree
 * and pass its root to bind. bind looks every ID up and either throws on the first one missing or
 * hands all references to the private constructor. Callers then read the public final fields and
 * getRoot.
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

public final class ItemSessionBinding implements ViewBinding {
  @NonNull
  private final MaterialCardView rootView;

  /**
   * Each public field is assigned once in the constructor and points at a view inside the tree
   * under rootView.
   */
  @NonNull
  public final View divider;

  @NonNull
  public final LinearLayout llDate;

  @NonNull
  public final TextView tvDay;

  @NonNull
  public final TextView tvIP;

  @NonNull
  public final TextView tvMAC;

  @NonNull
  public final TextView tvMonth;

  @NonNull
  public final TextView tvSessionDuration;

  @NonNull
  public final TextView tvSessionStart;

  @NonNull
  public final TextView tvSessionTotal;

  /**
   * Private, so bind is the only way to get an instance, and it gets here only after all nine
   * lookups returned non-null views.
   */
  private ItemSessionBinding(@NonNull MaterialCardView rootView, @NonNull View divider,
      @NonNull LinearLayout llDate, @NonNull TextView tvDay, @NonNull TextView tvIP,
      @NonNull TextView tvMAC, @NonNull TextView tvMonth, @NonNull TextView tvSessionDuration,
      @NonNull TextView tvSessionStart, @NonNull TextView tvSessionTotal) {
    this.rootView = rootView;
    this.divider = divider;
    this.llDate = llDate;
    this.tvDay = tvDay;
    this.tvIP = tvIP;
    this.tvMAC = tvMAC;
    this.tvMonth = tvMonth;
    this.tvSessionDuration = tvSessionDuration;
    this.tvSessionStart = tvSessionStart;
    this.tvSessionTotal = tvSessionTotal;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSessionBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as inflating with no parent and no attachment, so the returned root stays detached
    // until the caller adds it somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSessionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater gets parent but is told not to attach, so parent only shapes the root's layout
    // params; attaching happens by hand below.
    View root = inflater.inflate(R.layout.item_session, parent, false);
    if (attachToParent) {
      // Needs a non-null parent whenever attachToParent is true, or this call throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSessionBinding bind(@NonNull View rootView) {
    // Breaks out with the ID of the first missing view.
    int id;
    // Lookups run in field order, and the first null skips the return with id still holding that
    // ID; for example, if divider, llDate and tvDay are found but tvIP is not, id ends as
    // R.id.tvIP and later views are never searched.
    missingId: {
      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.llDate;
      LinearLayout llDate = ViewBindings.findChildViewById(rootView, id);
      if (llDate == null) {
        break missingId;
      }

      id = R.id.tvDay;
      TextView tvDay = ViewBindings.findChildViewById(rootView, id);
      if (tvDay == null) {
        break missingId;
      }

      id = R.id.tvIP;
      TextView tvIP = ViewBindings.findChildViewById(rootView, id);
      if (tvIP == null) {
        break missingId;
      }

      id = R.id.tvMAC;
      TextView tvMAC = ViewBindings.findChildViewById(rootView, id);
      if (tvMAC == null) {
        break missingId;
      }

      id = R.id.tvMonth;
      TextView tvMonth = ViewBindings.findChildViewById(rootView, id);
      if (tvMonth == null) {
        break missingId;
      }

      id = R.id.tvSessionDuration;
      TextView tvSessionDuration = ViewBindings.findChildViewById(rootView, id);
      if (tvSessionDuration == null) {
        break missingId;
      }

      id = R.id.tvSessionStart;
      TextView tvSessionStart = ViewBindings.findChildViewById(rootView, id);
      if (tvSessionStart == null) {
        break missingId;
      }

      id = R.id.tvSessionTotal;
      TextView tvSessionTotal = ViewBindings.findChildViewById(rootView, id);
      if (tvSessionTotal == null) {
        break missingId;
      }

      // Throws ClassCastException if the view passed to bind is not a MaterialCardView.
      return new ItemSessionBinding((MaterialCardView) rootView, divider, llDate, tvDay, tvIP,
          tvMAC, tvMonth, tvSessionDuration, tvSessionStart, tvSessionTotal);
    }
    // getResourceName yields the full package:type/entry form, so the message ends in ":id/tvIP"
    // rather than a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
