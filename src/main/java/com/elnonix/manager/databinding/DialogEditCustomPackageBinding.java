/*
 * Wraps the card-rooted custom package dialog layout, exposing as typed fields its confirm and
 * cancel buttons, two quota inputs, two switches, two linear layouts and a subscriber info label.
 * inflate loads R.layout.dialog_edit_custom_package and hands the root to bind. bind resolves the
 * nine children by id in alphabetical field order and returns an instance only if every one is
 * found. Otherwise it throws, naming the first one missing. Callers keep the returned object and
 * read these fields plus getRoot to reach the views.
 */
package com.elnonix.manager.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elnonix.manager.R;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.switchmaterial.SwitchMaterial;
import com.google.android.material.textfield.TextInputEditText;

public final class DialogEditCustomPackageBinding implements ViewBinding {
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final Button btnCancel;

  @NonNull
  public final Button btnConfirm;

  @NonNull
  public final TextInputEditText etCustomDailyQuota;

  @NonNull
  public final TextInputEditText etCustomTotalQuota;

  /**
   * layoutApplyToActiveSub and layoutCustomQuotaFields are held as plain references next to the
   * switches. Nothing here links a switch to a container, so any showing or hiding is left to the
   * caller.
   */
  @NonNull
  public final LinearLayout layoutApplyToActiveSub;

  @NonNull
  public final LinearLayout layoutCustomQuotaFields;

  @NonNull
  public final SwitchMaterial swApplyToActiveSub;

  @NonNull
  public final SwitchMaterial swCustomQuota;

  @NonNull
  public final TextView tvSubscriberSubInfo;

  private DialogEditCustomPackageBinding(@NonNull MaterialCardView rootView,
      @NonNull Button btnCancel, @NonNull Button btnConfirm,
      @NonNull TextInputEditText etCustomDailyQuota, @NonNull TextInputEditText etCustomTotalQuota,
      @NonNull LinearLayout layoutApplyToActiveSub, @NonNull LinearLayout layoutCustomQuotaFields,
      @NonNull SwitchMaterial swApplyToActiveSub, @NonNull SwitchMaterial swCustomQuota,
      @NonNull TextView tvSubscriberSubInfo) {
    this.rootView = rootView;
    this.btnCancel = btnCancel;
    this.btnConfirm = btnConfirm;
    this.etCustomDailyQuota = etCustomDailyQuota;
    this.etCustomTotalQuota = etCustomTotalQuota;
    this.layoutApplyToActiveSub = layoutApplyToActiveSub;
    this.layoutCustomQuotaFields = layoutCustomQuotaFields;
    this.swApplyToActiveSub = swApplyToActiveSub;
    this.swCustomQuota = swCustomQuota;
    this.tvSubscriberSubInfo = tvSubscriberSubInfo;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogEditCustomPackageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogEditCustomPackageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false and adding the root afterwards keeps bind's input the inflated
    // root itself. Passing true would make inflate return parent instead, and bind would then
    // search the wrong tree.
    View root = inflater.inflate(R.layout.dialog_edit_custom_package, parent, false);
    if (attachToParent) {
      // Throws NullPointerException when attachToParent is true but parent is null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogEditCustomPackageBinding bind(@NonNull View rootView) {
    // On a missing view, id keeps its resource id for the error message.
    int id;
    // Each step stores the id before its lookup, so a break leaves id pointing at the missing view
    // and jumps straight to the throw after this block. Example: a layout without swCustomQuota
    // passes the first seven lookups and breaks at the eighth, so tvSubscriberSubInfo is never
    // checked.
    missingId: {
      id = R.id.btnCancel;
      // Lookups search the subtrees of rootView's children, so the root itself never matches. A
      // found view whose class differs from the declared field type fails the assignment with
      // ClassCastException.
      Button btnCancel = ViewBindings.findChildViewById(rootView, id);
      if (btnCancel == null) {
        break missingId;
      }

      id = R.id.btnConfirm;
      Button btnConfirm = ViewBindings.findChildViewById(rootView, id);
      if (btnConfirm == null) {
        break missingId;
      }

      id = R.id.etCustomDailyQuota;
      TextInputEditText etCustomDailyQuota = ViewBindings.findChildViewById(rootView, id);
      if (etCustomDailyQuota == null) {
        break missingId;
      }

      id = R.id.etCustomTotalQuota;
      TextInputEditText etCustomTotalQuota = ViewBindings.findChildViewById(rootView, id);
      if (etCustomTotalQuota == null) {
        break missingId;
      }

      id = R.id.layoutApplyToActiveSub;
      LinearLayout layoutApplyToActiveSub = ViewBindings.findChildViewById(rootView, id);
      if (layoutApplyToActiveSub == null) {
        break missingId;
      }

      id = R.id.layoutCustomQuotaFields;
      LinearLayout layoutCustomQuotaFields = ViewBindings.findChildViewById(rootView, id);
      if (layoutCustomQuotaFields == null) {
        break missingId;
      }

      id = R.id.swApplyToActiveSub;
      SwitchMaterial swApplyToActiveSub = ViewBindings.findChildViewById(rootView, id);
      if (swApplyToActiveSub == null) {
        break missingId;
      }

      id = R.id.swCustomQuota;
      SwitchMaterial swCustomQuota = ViewBindings.findChildViewById(rootView, id);
      if (swCustomQuota == null) {
        break missingId;
      }

      id = R.id.tvSubscriberSubInfo;
      TextView tvSubscriberSubInfo = ViewBindings.findChildViewById(rootView, id);
      if (tvSubscriberSubInfo == null) {
        break missingId;
      }

      // The root cast to MaterialCardView fails with ClassCastException for a layout rooted in
      // another type.
      return new DialogEditCustomPackageBinding((MaterialCardView) rootView, btnCancel, btnConfirm,
          etCustomDailyQuota, etCustomTotalQuota, layoutApplyToActiveSub, layoutCustomQuotaFields,
          swApplyToActiveSub, swCustomQuota, tvSubscriberSubInfo);
    }
    // getResourceName yields package:type/entry text, so the message ends with id/ followed by the
    // view's entry name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
