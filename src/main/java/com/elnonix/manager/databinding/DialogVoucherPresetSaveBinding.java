/*
 * Wraps the dialog_voucher_preset_save layout. inflate builds the view tree, and bind finds seven
 * required descendants: two buttons, a ChipGroup, two text inputs, a SwitchMaterial and a title
 * TextView. bind then passes them, with the NestedScrollView root, to the private constructor.
 * Since bind is the only path to an instance, every public field is non-null. If any id is not
 * found, binding stops with a NullPointerException naming that id.
 */
package com.elnonix.manager.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elnonix.manager.R;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.chip.ChipGroup;
import com.google.android.material.switchmaterial.SwitchMaterial;
import com.google.android.material.textfield.TextInputEditText;

public final class DialogVoucherPresetSaveBinding implements ViewBinding {
  @NonNull
  private final NestedScrollView rootView;

  @NonNull
  public final MaterialButton btnCancelPreset;

  @NonNull
  public final MaterialButton btnConfirmSavePreset;

  @NonNull
  public final ChipGroup chipGroupPresetColors;

  @NonNull
  public final TextInputEditText inputPresetBatchTemplate;

  @NonNull
  public final TextInputEditText inputPresetName;

  @NonNull
  public final SwitchMaterial switchPresetPinned;

  @NonNull
  public final TextView tvPresetDialogTitle;

  /**
   * Private, so callers can only obtain a binding through bind or inflate, which both verify every
   * view first.
   */
  private DialogVoucherPresetSaveBinding(@NonNull NestedScrollView rootView,
      @NonNull MaterialButton btnCancelPreset, @NonNull MaterialButton btnConfirmSavePreset,
      @NonNull ChipGroup chipGroupPresetColors,
      @NonNull TextInputEditText inputPresetBatchTemplate,
      @NonNull TextInputEditText inputPresetName, @NonNull SwitchMaterial switchPresetPinned,
      @NonNull TextView tvPresetDialogTitle) {
    this.rootView = rootView;
    this.btnCancelPreset = btnCancelPreset;
    this.btnConfirmSavePreset = btnConfirmSavePreset;
    this.chipGroupPresetColors = chipGroupPresetColors;
    this.inputPresetBatchTemplate = inputPresetBatchTemplate;
    this.inputPresetName = inputPresetName;
    this.switchPresetPinned = switchPresetPinned;
    this.tvPresetDialogTitle = tvPresetDialogTitle;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogVoucherPresetSaveBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogVoucherPresetSaveBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The false flag means the returned view is the layout root even when a parent is given. The
    // parent only supplies LayoutParams, and attaching happens in the next step, where a null
    // parent with attachToParent true would throw.
    View root = inflater.inflate(R.layout.dialog_voucher_preset_save, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogVoucherPresetSaveBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // Each lookup writes its id to id before searching, so a break leaves id pointing at the view
    // that was not found. Checks run in field order; with both chipGroupPresetColors and
    // switchPresetPinned absent, chipGroupPresetColors would be the one reported.
    missingId: {
      id = R.id.btnCancelPreset;
      MaterialButton btnCancelPreset = ViewBindings.findChildViewById(rootView, id);
      if (btnCancelPreset == null) {
        break missingId;
      }

      id = R.id.btnConfirmSavePreset;
      MaterialButton btnConfirmSavePreset = ViewBindings.findChildViewById(rootView, id);
      if (btnConfirmSavePreset == null) {
        break missingId;
      }

      id = R.id.chipGroupPresetColors;
      ChipGroup chipGroupPresetColors = ViewBindings.findChildViewById(rootView, id);
      if (chipGroupPresetColors == null) {
        break missingId;
      }

      id = R.id.inputPresetBatchTemplate;
      TextInputEditText inputPresetBatchTemplate = ViewBindings.findChildViewById(rootView, id);
      if (inputPresetBatchTemplate == null) {
        break missingId;
      }

      id = R.id.inputPresetName;
      TextInputEditText inputPresetName = ViewBindings.findChildViewById(rootView, id);
      if (inputPresetName == null) {
        break missingId;
      }

      id = R.id.switchPresetPinned;
      SwitchMaterial switchPresetPinned = ViewBindings.findChildViewById(rootView, id);
      if (switchPresetPinned == null) {
        break missingId;
      }

      id = R.id.tvPresetDialogTitle;
      TextView tvPresetDialogTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvPresetDialogTitle == null) {
        break missingId;
      }

      // Casting to NestedScrollView throws ClassCastException if the root passed to bind is some
      // other view type.
      return new DialogVoucherPresetSaveBinding((NestedScrollView) rootView, btnCancelPreset,
          btnConfirmSavePreset, chipGroupPresetColors, inputPresetBatchTemplate, inputPresetName,
          switchPresetPinned, tvPresetDialogTitle);
    }
    // Reached only by a break. The numeric id is converted to its resource name, such as
    // <package>:id/inputPresetName, for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
