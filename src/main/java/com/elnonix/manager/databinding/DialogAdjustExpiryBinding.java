/*
 * Turns the adjust-expiry dialog layout into an object holding typed references to its card root
 * and twenty-one required child views. An inflate overload builds the tree from
 * R.layout.dialog_adjust_expiry and passes it to bind, or a caller with a tree already inflated
 * calls bind directly. bind looks up every child by id in declaration order, stops at the first
 * absent one and throws with its resource name, so every field of a returned binding is non-null.
 * The binding keeps no state beyond these references and registers no listeners.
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
import com.google.android.material.button.MaterialButton;
import com.google.android.material.button.MaterialButtonToggleGroup;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.chip.ChipGroup;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

/**
 * Instances come only from bind, since the constructor is private; each field is final and refers
 * to a view inside the inflated hierarchy, so the binding is only meaningful while that tree is in
 * use.
 */
public final class DialogAdjustExpiryBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot, whose return type narrows the ViewBinding contract
   * to MaterialCardView.
   */
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final Button btnApply;

  @NonNull
  public final Button btnCancel;

  @NonNull
  public final MaterialButton btnExpiryFree;

  @NonNull
  public final MaterialButton btnExpiryPaid;

  @NonNull
  public final MaterialButton btnExpiryPayAdmin;

  @NonNull
  public final MaterialButton btnExpiryPayDeferred;

  @NonNull
  public final MaterialButton btnExpiryPaySubBal;

  @NonNull
  public final MaterialButton btnModeDate;

  @NonNull
  public final MaterialButton btnModeDays;

  @NonNull
  public final ChipGroup chipGroupExpiryTaxes;

  @NonNull
  public final TextInputEditText etDate;

  @NonNull
  public final TextInputEditText etDays;

  @NonNull
  public final TextInputEditText etExpiryAmount;

  @NonNull
  public final LinearLayout layoutExpiryPaidSection;

  /**
   * The date and days inputs are bound twice, as the TextInputLayout wrapper here and as the
   * TextInputEditText above, so the two are separate references to different views.
   */
  @NonNull
  public final TextInputLayout tilDate;

  @NonNull
  public final TextInputLayout tilDays;

  @NonNull
  public final MaterialButtonToggleGroup toggleExpiryFinancialMode;

  @NonNull
  public final MaterialButtonToggleGroup toggleExpiryMode;

  @NonNull
  public final MaterialButtonToggleGroup toggleExpiryPayment;

  @NonNull
  public final TextView tvCurrentExpiry;

  @NonNull
  public final TextView tvExpiryTaxSummary;

  /**
   * Parameters follow the same order as the lookups in bind; several share a type, such as the
   * seven MaterialButtons, so swapping two of them would still compile yet bind the wrong views.
   */
  private DialogAdjustExpiryBinding(@NonNull MaterialCardView rootView, @NonNull Button btnApply,
      @NonNull Button btnCancel, @NonNull MaterialButton btnExpiryFree,
      @NonNull MaterialButton btnExpiryPaid, @NonNull MaterialButton btnExpiryPayAdmin,
      @NonNull MaterialButton btnExpiryPayDeferred, @NonNull MaterialButton btnExpiryPaySubBal,
      @NonNull MaterialButton btnModeDate, @NonNull MaterialButton btnModeDays,
      @NonNull ChipGroup chipGroupExpiryTaxes, @NonNull TextInputEditText etDate,
      @NonNull TextInputEditText etDays, @NonNull TextInputEditText etExpiryAmount,
      @NonNull LinearLayout layoutExpiryPaidSection, @NonNull TextInputLayout tilDate,
      @NonNull TextInputLayout tilDays,
      @NonNull MaterialButtonToggleGroup toggleExpiryFinancialMode,
      @NonNull MaterialButtonToggleGroup toggleExpiryMode,
      @NonNull MaterialButtonToggleGroup toggleExpiryPayment, @NonNull TextView tvCurrentExpiry,
      @NonNull TextView tvExpiryTaxSummary) {
    this.rootView = rootView;
    this.btnApply = btnApply;
    this.btnCancel = btnCancel;
    this.btnExpiryFree = btnExpiryFree;
    this.btnExpiryPaid = btnExpiryPaid;
    this.btnExpiryPayAdmin = btnExpiryPayAdmin;
    this.btnExpiryPayDeferred = btnExpiryPayDeferred;
    this.btnExpiryPaySubBal = btnExpiryPaySubBal;
    this.btnModeDate = btnModeDate;
    this.btnModeDays = btnModeDays;
    this.chipGroupExpiryTaxes = chipGroupExpiryTaxes;
    this.etDate = etDate;
    this.etDays = etDays;
    this.etExpiryAmount = etExpiryAmount;
    this.layoutExpiryPaidSection = layoutExpiryPaidSection;
    this.tilDate = tilDate;
    this.tilDays = tilDays;
    this.toggleExpiryFinancialMode = toggleExpiryFinancialMode;
    this.toggleExpiryMode = toggleExpiryMode;
    this.toggleExpiryPayment = toggleExpiryPayment;
    this.tvCurrentExpiry = tvCurrentExpiry;
    this.tvExpiryTaxSummary = tvExpiryTaxSummary;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    // Returns the same card that bind was given, so adding it to a dialog shows the tree these
    // fields point into.
    return rootView;
  }

  @NonNull
  public static DialogAdjustExpiryBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent and false leave the root inflated without parent layout parameters and
    // unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogAdjustExpiryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches here; parent only supplies layout parameters, and the add below
    // happens only when asked.
    View root = inflater.inflate(R.layout.dialog_adjust_expiry, parent, false);
    // With attachToParent true, parent must be non-null or addView throws a NullPointerException
    // before bind runs.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogAdjustExpiryBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the error.
    int id;
    // Each lookup that returns null breaks out of this labeled block, skipping the return and
    // reaching the throw with id still set to the view just searched for.
    missingId: {
      id = R.id.btnApply;
      // findChildViewById searches the descendants of rootView; its result type comes from the
      // local variable, so a view with this id but another class fails with ClassCastException
      // here instead of reaching the null check.
      Button btnApply = ViewBindings.findChildViewById(rootView, id);
      if (btnApply == null) {
        break missingId;
      }

      id = R.id.btnCancel;
      Button btnCancel = ViewBindings.findChildViewById(rootView, id);
      if (btnCancel == null) {
        break missingId;
      }

      id = R.id.btnExpiryFree;
      MaterialButton btnExpiryFree = ViewBindings.findChildViewById(rootView, id);
      if (btnExpiryFree == null) {
        break missingId;
      }

      id = R.id.btnExpiryPaid;
      MaterialButton btnExpiryPaid = ViewBindings.findChildViewById(rootView, id);
      if (btnExpiryPaid == null) {
        break missingId;
      }

      id = R.id.btnExpiryPayAdmin;
      MaterialButton btnExpiryPayAdmin = ViewBindings.findChildViewById(rootView, id);
      if (btnExpiryPayAdmin == null) {
        break missingId;
      }

      id = R.id.btnExpiryPayDeferred;
      MaterialButton btnExpiryPayDeferred = ViewBindings.findChildViewById(rootView, id);
      if (btnExpiryPayDeferred == null) {
        break missingId;
      }

      id = R.id.btnExpiryPaySubBal;
      MaterialButton btnExpiryPaySubBal = ViewBindings.findChildViewById(rootView, id);
      if (btnExpiryPaySubBal == null) {
        break missingId;
      }

      id = R.id.btnModeDate;
      MaterialButton btnModeDate = ViewBindings.findChildViewById(rootView, id);
      if (btnModeDate == null) {
        break missingId;
      }

      id = R.id.btnModeDays;
      MaterialButton btnModeDays = ViewBindings.findChildViewById(rootView, id);
      if (btnModeDays == null) {
        break missingId;
      }

      // Only the ChipGroup itself is required; bind looks up nothing inside it.
      id = R.id.chipGroupExpiryTaxes;
      ChipGroup chipGroupExpiryTaxes = ViewBindings.findChildViewById(rootView, id);
      if (chipGroupExpiryTaxes == null) {
        break missingId;
      }

      id = R.id.etDate;
      TextInputEditText etDate = ViewBindings.findChildViewById(rootView, id);
      if (etDate == null) {
        break missingId;
      }

      id = R.id.etDays;
      TextInputEditText etDays = ViewBindings.findChildViewById(rootView, id);
      if (etDays == null) {
        break missingId;
      }

      id = R.id.etExpiryAmount;
      TextInputEditText etExpiryAmount = ViewBindings.findChildViewById(rootView, id);
      if (etExpiryAmount == null) {
        break missingId;
      }

      // Must be a LinearLayout in the layout file, since the assignment casts to that type.
      id = R.id.layoutExpiryPaidSection;
      LinearLayout layoutExpiryPaidSection = ViewBindings.findChildViewById(rootView, id);
      if (layoutExpiryPaidSection == null) {
        break missingId;
      }

      id = R.id.tilDate;
      TextInputLayout tilDate = ViewBindings.findChildViewById(rootView, id);
      if (tilDate == null) {
        break missingId;
      }

      id = R.id.tilDays;
      TextInputLayout tilDays = ViewBindings.findChildViewById(rootView, id);
      if (tilDays == null) {
        break missingId;
      }

      // The three toggle groups are bound as fields separate from the buttons; bind checks neither
      // which buttons they contain nor any checked state.
      id = R.id.toggleExpiryFinancialMode;
      MaterialButtonToggleGroup toggleExpiryFinancialMode = ViewBindings.findChildViewById(rootView, id);
      if (toggleExpiryFinancialMode == null) {
        break missingId;
      }

      id = R.id.toggleExpiryMode;
      MaterialButtonToggleGroup toggleExpiryMode = ViewBindings.findChildViewById(rootView, id);
      if (toggleExpiryMode == null) {
        break missingId;
      }

      id = R.id.toggleExpiryPayment;
      MaterialButtonToggleGroup toggleExpiryPayment = ViewBindings.findChildViewById(rootView, id);
      if (toggleExpiryPayment == null) {
        break missingId;
      }

      id = R.id.tvCurrentExpiry;
      TextView tvCurrentExpiry = ViewBindings.findChildViewById(rootView, id);
      if (tvCurrentExpiry == null) {
        break missingId;
      }

      id = R.id.tvExpiryTaxSummary;
      TextView tvExpiryTaxSummary = ViewBindings.findChildViewById(rootView, id);
      if (tvExpiryTaxSummary == null) {
        break missingId;
      }

      // The cast requires the root to be a MaterialCardView; any other root class throws
      // ClassCastException even when all children were found.
      return new DialogAdjustExpiryBinding((MaterialCardView) rootView, btnApply, btnCancel,
          btnExpiryFree, btnExpiryPaid, btnExpiryPayAdmin, btnExpiryPayDeferred, btnExpiryPaySubBal,
          btnModeDate, btnModeDays, chipGroupExpiryTaxes, etDate, etDays, etExpiryAmount,
          layoutExpiryPaidSection, tilDate, tilDays, toggleExpiryFinancialMode, toggleExpiryMode,
          toggleExpiryPayment, tvCurrentExpiry, tvExpiryTaxSummary);
    }
    // getResourceName turns the numeric id into its package:type/entry name; for example, if
    // etDays is missing while every earlier view exists, the message names etDays and later views
    // such as etExpiryAmount are never checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
