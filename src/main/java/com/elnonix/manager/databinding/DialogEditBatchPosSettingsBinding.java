/*
 * Gives typed access to the five views of the dialog_edit_batch_pos_settings layout, whose root is
 * a ScrollView: two buttons, two text inputs and a switch. Inflation and binding share one path
 * through bind. bind checks each id in turn and builds the object only when all five are present.
 */
package com.elnonix.manager.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elnonix.manager.R;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.switchmaterial.SwitchMaterial;
import com.google.android.material.textfield.TextInputEditText;

/**
 * The root type here is ScrollView, so getRoot and the cast in bind both depend on the layout's
 * top element being a ScrollView.
 */
public final class DialogEditBatchPosSettingsBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final MaterialButton btnCancelPosSettings;

  @NonNull
  public final MaterialButton btnSavePosSettings;

  @NonNull
  public final TextInputEditText etPosDisplayName;

  @NonNull
  public final TextInputEditText etPosDisplayPrice;

  @NonNull
  public final SwitchMaterial switchPosEnabled;

  private DialogEditBatchPosSettingsBinding(@NonNull ScrollView rootView,
      @NonNull MaterialButton btnCancelPosSettings, @NonNull MaterialButton btnSavePosSettings,
      @NonNull TextInputEditText etPosDisplayName, @NonNull TextInputEditText etPosDisplayPrice,
      @NonNull SwitchMaterial switchPosEnabled) {
    this.rootView = rootView;
    this.btnCancelPosSettings = btnCancelPosSettings;
    this.btnSavePosSettings = btnSavePosSettings;
    this.etPosDisplayName = etPosDisplayName;
    this.etPosDisplayPrice = etPosDisplayPrice;
    this.switchPosEnabled = switchPosEnabled;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogEditBatchPosSettingsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogEditBatchPosSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the inflater from attaching and makes it return the ScrollView itself, which is
    // what bind must receive.
    View root = inflater.inflate(R.layout.dialog_edit_batch_pos_settings, parent, false);
    // parent must be non-null whenever attachToParent is true, as addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogEditBatchPosSettingsBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.btnCancelPosSettings;
      MaterialButton btnCancelPosSettings = ViewBindings.findChildViewById(rootView, id);
      if (btnCancelPosSettings == null) {
        break missingId;
      }

      id = R.id.btnSavePosSettings;
      MaterialButton btnSavePosSettings = ViewBindings.findChildViewById(rootView, id);
      if (btnSavePosSettings == null) {
        break missingId;
      }

      id = R.id.etPosDisplayName;
      TextInputEditText etPosDisplayName = ViewBindings.findChildViewById(rootView, id);
      if (etPosDisplayName == null) {
        break missingId;
      }

      id = R.id.etPosDisplayPrice;
      TextInputEditText etPosDisplayPrice = ViewBindings.findChildViewById(rootView, id);
      if (etPosDisplayPrice == null) {
        break missingId;
      }

      id = R.id.switchPosEnabled;
      SwitchMaterial switchPosEnabled = ViewBindings.findChildViewById(rootView, id);
      if (switchPosEnabled == null) {
        break missingId;
      }

      // All five views were found; the ScrollView cast is the last check, and a root of any other
      // class throws ClassCastException here.
      return new DialogEditBatchPosSettingsBinding((ScrollView) rootView, btnCancelPosSettings,
          btnSavePosSettings, etPosDisplayName, etPosDisplayPrice, switchPosEnabled);
    }
    // Turns the id left by the break into its full name, such as
    // "com.elnonix.manager:id/switchPosEnabled", for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
