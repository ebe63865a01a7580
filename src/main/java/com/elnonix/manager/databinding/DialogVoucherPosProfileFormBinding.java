/*
 * Wraps the dialog_voucher_pos_profile_form layout. inflate builds the tree and passes its root to
 * bind. bind looks up fifteen required descendants, covering buttons, text inputs, three
 * LinearLayouts, a spinner, a switch and two text views, and passes them to the private
 * constructor. Callers then reach each view through a public final field and the NestedScrollView
 * root through getRoot. As the only caller of the constructor, bind guarantees that every field is
 * non-null. The first id it cannot find aborts binding with a NullPointerException that names that
 * id.
 */
package com.elnonix.manager.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elnonix.manager.R;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.switchmaterial.SwitchMaterial;
import com.google.android.material.textfield.TextInputEditText;

public final class DialogVoucherPosProfileFormBinding implements ViewBinding {
  /**
   * Held as the concrete NestedScrollView type so getRoot can return it without a cast. It is the
   * same object that bind received.
   */
  @NonNull
  private final NestedScrollView rootView;

  @NonNull
  public final MaterialButton btnApplyPct;

  @NonNull
  public final MaterialButton btnSavePosProfile;

  @NonNull
  public final TextInputEditText etCustomPct;

  @NonNull
  public final TextInputEditText etPosAddress;

  @NonNull
  public final TextInputEditText etPosContact;

  @NonNull
  public final TextInputEditText etPosName;

  @NonNull
  public final TextInputEditText etPosNotes;

  @NonNull
  public final TextInputEditText etPosPhone;

  @NonNull
  public final LinearLayout llAdminSelector;

  @NonNull
  public final LinearLayout llCustomPctRow;

  @NonNull
  public final LinearLayout llPlanPricesContainer;

  @NonNull
  public final Spinner spinnerFormAdmin;

  @NonNull
  public final SwitchMaterial switchPosActive;

  @NonNull
  public final TextView tvDialogTitle;

  @NonNull
  public final TextView tvPosPolicyBanner;

  /**
   * Private. bind is its only caller and passes views that have already been checked, so each
   * public field is non-null for the lifetime of the binding.
   */
  private DialogVoucherPosProfileFormBinding(@NonNull NestedScrollView rootView,
      @NonNull MaterialButton btnApplyPct, @NonNull MaterialButton btnSavePosProfile,
      @NonNull TextInputEditText etCustomPct, @NonNull TextInputEditText etPosAddress,
      @NonNull TextInputEditText etPosContact, @NonNull TextInputEditText etPosName,
      @NonNull TextInputEditText etPosNotes, @NonNull TextInputEditText etPosPhone,
      @NonNull LinearLayout llAdminSelector, @NonNull LinearLayout llCustomPctRow,
      @NonNull LinearLayout llPlanPricesContainer, @NonNull Spinner spinnerFormAdmin,
      @NonNull SwitchMaterial switchPosActive, @NonNull TextView tvDialogTitle,
      @NonNull TextView tvPosPolicyBanner) {
    this.rootView = rootView;
    this.btnApplyPct = btnApplyPct;
    this.btnSavePosProfile = btnSavePosProfile;
    this.etCustomPct = etCustomPct;
    this.etPosAddress = etPosAddress;
    this.etPosContact = etPosContact;
    this.etPosName = etPosName;
    this.etPosNotes = etPosNotes;
    this.etPosPhone = etPosPhone;
    this.llAdminSelector = llAdminSelector;
    this.llCustomPctRow = llCustomPctRow;
    this.llPlanPricesContainer = llPlanPricesContainer;
    this.spinnerFormAdmin = spinnerFormAdmin;
    this.switchPosActive = switchPosActive;
    this.tvDialogTitle = tvDialogTitle;
    this.tvPosPolicyBanner = tvPosPolicyBanner;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogVoucherPosProfileFormBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attaching. The caller becomes responsible for placing
    // getRoot() into a window or container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogVoucherPosProfileFormBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only so the inflater can build LayoutParams for the root. Passing false
    // keeps the return value as the layout root, since passing true would return the parent and
    // bind would then search the wrong tree.
    View root = inflater.inflate(R.layout.dialog_voucher_pos_profile_form, parent, false);
    // With attachToParent true the parent must not be null, because addView is called on it
    // unconditionally.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogVoucherPosProfileFormBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // The labeled block turns every failed lookup into a single exit: break skips the return and
    // falls through to the exception. id is reassigned before each search, so after a break it
    // names the view that failed. For example, if etPosName and spinnerFormAdmin were both absent,
    // etPosName would be reported, because it is checked earlier.
    missingId: {
      id = R.id.btnApplyPct;
      // findChildViewById searches the descendants of rootView, not rootView itself, and returns
      // null when nothing matches.
      MaterialButton btnApplyPct = ViewBindings.findChildViewById(rootView, id);
      if (btnApplyPct == null) {
        break missingId;
      }

      id = R.id.btnSavePosProfile;
      MaterialButton btnSavePosProfile = ViewBindings.findChildViewById(rootView, id);
      if (btnSavePosProfile == null) {
        break missingId;
      }

      id = R.id.etCustomPct;
      TextInputEditText etCustomPct = ViewBindings.findChildViewById(rootView, id);
      if (etCustomPct == null) {
        break missingId;
      }

      id = R.id.etPosAddress;
      TextInputEditText etPosAddress = ViewBindings.findChildViewById(rootView, id);
      if (etPosAddress == null) {
        break missingId;
      }

      id = R.id.etPosContact;
      TextInputEditText etPosContact = ViewBindings.findChildViewById(rootView, id);
      if (etPosContact == null) {
        break missingId;
      }

      id = R.id.etPosName;
      TextInputEditText etPosName = ViewBindings.findChildViewById(rootView, id);
      if (etPosName == null) {
        break missingId;
      }

      id = R.id.etPosNotes;
      TextInputEditText etPosNotes = ViewBindings.findChildViewById(rootView, id);
      if (etPosNotes == null) {
        break missingId;
      }

      id = R.id.etPosPhone;
      TextInputEditText etPosPhone = ViewBindings.findChildViewById(rootView, id);
      if (etPosPhone == null) {
        break missingId;
      }

      id = R.id.llAdminSelector;
      LinearLayout llAdminSelector = ViewBindings.findChildViewById(rootView, id);
      if (llAdminSelector == null) {
        break missingId;
      }

      id = R.id.llCustomPctRow;
      LinearLayout llCustomPctRow = ViewBindings.findChildViewById(rootView, id);
      if (llCustomPctRow == null) {
        break missingId;
      }

      id = R.id.llPlanPricesContainer;
      LinearLayout llPlanPricesContainer = ViewBindings.findChildViewById(rootView, id);
      if (llPlanPricesContainer == null) {
        break missingId;
      }

      id = R.id.spinnerFormAdmin;
      Spinner spinnerFormAdmin = ViewBindings.findChildViewById(rootView, id);
      if (spinnerFormAdmin == null) {
        break missingId;
      }

      id = R.id.switchPosActive;
      // The lookup's result type comes from the local variable, so a view of a different class
      // under this id fails with ClassCastException instead of returning null.
      SwitchMaterial switchPosActive = ViewBindings.findChildViewById(rootView, id);
      if (switchPosActive == null) {
        break missingId;
      }

      id = R.id.tvDialogTitle;
      TextView tvDialogTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvDialogTitle == null) {
        break missingId;
      }

      id = R.id.tvPosPolicyBanner;
      TextView tvPosPolicyBanner = ViewBindings.findChildViewById(rootView, id);
      if (tvPosPolicyBanner == null) {
        break missingId;
      }

      // Casting rootView to NestedScrollView throws ClassCastException if bind is given a root of
      // another type.
      return new DialogVoucherPosProfileFormBinding((NestedScrollView) rootView, btnApplyPct,
          btnSavePosProfile, etCustomPct, etPosAddress, etPosContact, etPosName, etPosNotes,
          etPosPhone, llAdminSelector, llCustomPctRow, llPlanPricesContainer, spinnerFormAdmin,
          switchPosActive, tvDialogTitle, tvPosPolicyBanner);
    }
    // Only breaks reach this point. getResourceName converts the numeric id to a readable name
    // such as <package>:id/llCustomPctRow.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
