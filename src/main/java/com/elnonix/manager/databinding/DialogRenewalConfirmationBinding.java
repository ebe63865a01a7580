/*
 * Gives typed access to the five child views of the renewal confirmation dialog layout, whose root
 * is a MaterialCardView. inflate builds the tree and passes its root to bind, which finds each
 * child by id and only then constructs the binding, so no field is ever null. The first missing id
 * throws a NullPointerException carrying its resource name.
 */
package com.elnonix.manager.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elnonix.manager.R;
import com.google.android.material.card.MaterialCardView;

/**
 * Layout file 'res/layout/dialog_renewal_confirmation.xml'.
 */
public final class DialogRenewalConfirmationBinding implements ViewBinding {
  @NonNull
  private final MaterialCardView rootView;

  /**
   * Typed as TextView, not as a button class, so only TextView methods are available on it without
   * a cast.
   */
  @NonNull
  public final TextView btnCancel;

  @NonNull
  public final AppCompatButton btnConfirm;

  @NonNull
  public final TextView tvConfirmMessage;

  @NonNull
  public final TextView tvPlanName;

  @NonNull
  public final TextView tvPlanPrice;

  private DialogRenewalConfirmationBinding(@NonNull MaterialCardView rootView,
      @NonNull TextView btnCancel, @NonNull AppCompatButton btnConfirm,
      @NonNull TextView tvConfirmMessage, @NonNull TextView tvPlanName,
      @NonNull TextView tvPlanPrice) {
    this.rootView = rootView;
    this.btnCancel = btnCancel;
    this.btnConfirm = btnConfirm;
    this.tvConfirmMessage = tvConfirmMessage;
    this.tvPlanName = tvPlanName;
    this.tvPlanPrice = tvPlanPrice;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogRenewalConfirmationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogRenewalConfirmationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Returns the layout root rather than parent because false is passed; parent only supplies
    // layout parameters.
    View root = inflater.inflate(R.layout.dialog_renewal_confirmation, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogRenewalConfirmationBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    missingId: {
      id = R.id.btnCancel;
      TextView btnCancel = ViewBindings.findChildViewById(rootView, id);
      if (btnCancel == null) {
        break missingId;
      }

      id = R.id.btnConfirm;
      AppCompatButton btnConfirm = ViewBindings.findChildViewById(rootView, id);
      if (btnConfirm == null) {
        break missingId;
      }

      id = R.id.tvConfirmMessage;
      TextView tvConfirmMessage = ViewBindings.findChildViewById(rootView, id);
      if (tvConfirmMessage == null) {
        break missingId;
      }

      id = R.id.tvPlanName;
      TextView tvPlanName = ViewBindings.findChildViewById(rootView, id);
      if (tvPlanName == null) {
        break missingId;
      }

      id = R.id.tvPlanPrice;
      TextView tvPlanPrice = ViewBindings.findChildViewById(rootView, id);
      if (tvPlanPrice == null) {
        break missingId;
      }

      // Because of this cast, a layout whose root is not a MaterialCardView throws
      // ClassCastException even when all five children exist.
      return new DialogRenewalConfirmationBinding((MaterialCardView) rootView, btnCancel, btnConfirm,
          tvConfirmMessage, tvPlanName, tvPlanPrice);
    }
    // id still holds the failed lookup's id. For example, it is R.id.tvConfirmMessage when the
    // first two lookups succeed and the third returns null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
