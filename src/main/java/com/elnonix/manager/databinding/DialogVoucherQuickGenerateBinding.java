/*
 * Wraps the dialog_voucher_quick_generate layout, whose root is a LinearLayout. inflate creates
 * the tree and passes its root to bind. bind resolves six required descendants (two buttons, two
 * text inputs and two text views) and stores them through the private constructor as public final
 * fields. Any id that cannot be found ends binding with a NullPointerException naming it, so no
 * partly bound instance is ever returned.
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
import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;

public final class DialogVoucherQuickGenerateBinding implements ViewBinding {
  /**
   * Typed as LinearLayout to match the layout root, which lets getRoot return that type directly.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MaterialButton btnCancelQuickGen;

  @NonNull
  public final MaterialButton btnConfirmQuickGen;

  @NonNull
  public final TextInputEditText inputQuickBatchName;

  @NonNull
  public final TextInputEditText inputQuickCount;

  @NonNull
  public final TextView tvQuickPresetMeta;

  @NonNull
  public final TextView tvQuickPresetName;

  private DialogVoucherQuickGenerateBinding(@NonNull LinearLayout rootView,
      @NonNull MaterialButton btnCancelQuickGen, @NonNull MaterialButton btnConfirmQuickGen,
      @NonNull TextInputEditText inputQuickBatchName,
      @NonNull TextInputEditText inputQuickCount, @NonNull TextView tvQuickPresetMeta,
      @NonNull TextView tvQuickPresetName) {
    this.rootView = rootView;
    this.btnCancelQuickGen = btnCancelQuickGen;
    this.btnConfirmQuickGen = btnConfirmQuickGen;
    this.inputQuickBatchName = inputQuickBatchName;
    this.inputQuickCount = inputQuickCount;
    this.tvQuickPresetMeta = tvQuickPresetMeta;
    this.tvQuickPresetName = tvQuickPresetName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogVoucherQuickGenerateBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogVoucherQuickGenerateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating without attaching keeps the return value as the layout root. The parent, when
    // present, only supplies LayoutParams, and a true attachToParent then needs it to be non-null.
    View root = inflater.inflate(R.layout.dialog_voucher_quick_generate, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogVoucherQuickGenerateBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // id is updated before every search, so a break leaves it holding the view that failed. For
    // example, if inputQuickCount were absent, the three lookups before it succeed and the fourth
    // breaks with id set to R.id.inputQuickCount.
    missingId: {
      id = R.id.btnCancelQuickGen;
      MaterialButton btnCancelQuickGen = ViewBindings.findChildViewById(rootView, id);
      if (btnCancelQuickGen == null) {
        break missingId;
      }

      id = R.id.btnConfirmQuickGen;
      MaterialButton btnConfirmQuickGen = ViewBindings.findChildViewById(rootView, id);
      if (btnConfirmQuickGen == null) {
        break missingId;
      }

      id = R.id.inputQuickBatchName;
      TextInputEditText inputQuickBatchName = ViewBindings.findChildViewById(rootView, id);
      if (inputQuickBatchName == null) {
        break missingId;
      }

      id = R.id.inputQuickCount;
      TextInputEditText inputQuickCount = ViewBindings.findChildViewById(rootView, id);
      if (inputQuickCount == null) {
        break missingId;
      }

      id = R.id.tvQuickPresetMeta;
      TextView tvQuickPresetMeta = ViewBindings.findChildViewById(rootView, id);
      if (tvQuickPresetMeta == null) {
        break missingId;
      }

      id = R.id.tvQuickPresetName;
      TextView tvQuickPresetName = ViewBindings.findChildViewById(rootView, id);
      if (tvQuickPresetName == null) {
        break missingId;
      }

      // The cast throws ClassCastException if rootView is not a LinearLayout.
      return new DialogVoucherQuickGenerateBinding((LinearLayout) rootView, btnCancelQuickGen,
          btnConfirmQuickGen, inputQuickBatchName, inputQuickCount, tvQuickPresetMeta,
          tvQuickPresetName);
    }
    // Only breaks arrive here. getResourceName turns the id into a name such as
    // <package>:id/inputQuickCount for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
