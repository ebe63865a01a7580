/*
 * Wraps the card-rooted credentials dialog layout so callers reach its two buttons and three text
 * inputs as typed fields rather than by id lookups. Both inflate overloads load
 * R.layout.dialog_edit_credentials and pass the root to bind. bind resolves every child and builds
 * the instance only when all five are found. bind can also be used on its own for a view inflated
 * elsewhere.
 */
package com.elnonix.manager.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elnonix.manager.R;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.textfield.TextInputEditText;

public final class DialogEditCredentialsBinding implements ViewBinding {
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final Button btnCancel;

  @NonNull
  public final Button btnConfirm;

  @NonNull
  public final TextInputEditText etPortalPassword;

  @NonNull
  public final TextInputEditText etRadiusPassword;

  @NonNull
  public final TextInputEditText etUsername;

  private DialogEditCredentialsBinding(@NonNull MaterialCardView rootView, @NonNull Button btnCancel,
      @NonNull Button btnConfirm, @NonNull TextInputEditText etPortalPassword,
      @NonNull TextInputEditText etRadiusPassword, @NonNull TextInputEditText etUsername) {
    this.rootView = rootView;
    this.btnCancel = btnCancel;
    this.btnConfirm = btnConfirm;
    this.etPortalPassword = etPortalPassword;
    this.etRadiusPassword = etRadiusPassword;
    this.etUsername = etUsername;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogEditCredentialsBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent means the root gets no container layout params and stays unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogEditCredentialsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is forced false here so that parent only supplies layout params. Attaching happens
    // through addView below, and attachToParent true with a null parent fails there with
    // NullPointerException.
    View root = inflater.inflate(R.layout.dialog_edit_credentials, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogEditCredentialsBinding bind(@NonNull View rootView) {
    // On a missing view, id keeps its resource id for the error message.
    int id;
    // The first lookup that returns null breaks out of this block past the return, leaving id set
    // to that view's id; later views are not searched. Example: if both etRadiusPassword and
    // etUsername are missing, the error names etRadiusPassword, because lookups run in
    // alphabetical field order.
    missingId: {
      id = R.id.btnCancel;
      Button btnCancel = ViewBindings.findChildViewById(rootView, id);
      if (btnCancel == null) {
        break missingId;
      }

      id = R.id.btnConfirm;
      Button btnConfirm = ViewBindings.findChildViewById(rootView, id);
      if (btnConfirm == null) {
        break missingId;
      }

      id = R.id.etPortalPassword;
      TextInputEditText etPortalPassword = ViewBindings.findChildViewById(rootView, id);
      if (etPortalPassword == null) {
        break missingId;
      }

      id = R.id.etRadiusPassword;
      TextInputEditText etRadiusPassword = ViewBindings.findChildViewById(rootView, id);
      if (etRadiusPassword == null) {
        break missingId;
      }

      id = R.id.etUsername;
      TextInputEditText etUsername = ViewBindings.findChildViewById(rootView, id);
      if (etUsername == null) {
        break missingId;
      }

      // Casting the root throws ClassCastException if the layout's root is not a MaterialCardView.
      return new DialogEditCredentialsBinding((MaterialCardView) rootView, btnCancel, btnConfirm,
          etPortalPassword, etRadiusPassword, etUsername);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
