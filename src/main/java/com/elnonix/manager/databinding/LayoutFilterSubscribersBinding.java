/*
 * Holds typed references to the views of the subscriber filter layout: a NestedScrollView root,
 * three ChipGroups, the chips grouped under the accType and sort names, two MaterialButtons, a
 * close ImageView and five AutoCompleteTextView pickers. The inflate overloads expand
 * R.layout.layout_filter_subscribers and hand its root to bind. bind looks each child up by its ID
 * and passes them all to the private constructor. The constructor is only reached through bind, so
 * an instance exists only when all 23 children were found, and each public field is then non-null.
 */
package com.elnonix.manager.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elnonix.manager.R;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.chip.Chip;
import com.google.android.material.chip.ChipGroup;

public final class LayoutFilterSubscribersBinding implements ViewBinding {
  /**
   * The root is kept private and exposed only through getRoot, typed as NestedScrollView because
   * bind casts the view it receives to that class.
   */
  @NonNull
  private final NestedScrollView rootView;

  /**
   * Each public field here refers to the view that bind found by the ID of the same name. The
   * fields are final and set once in the constructor, so they cannot be swapped for other views
   * later.
   */
  @NonNull
  public final Chip accTypeAll;

  @NonNull
  public final Chip accTypeRegular;

  @NonNull
  public final Chip accTypeVoucher;

  @NonNull
  public final MaterialButton btnApply;

  @NonNull
  public final MaterialButton btnClear;

  @NonNull
  public final ImageView btnClose;

  @NonNull
  public final ChipGroup chipGroupAccountType;

  @NonNull
  public final ChipGroup chipGroupDirection;

  @NonNull
  public final ChipGroup chipGroupSort;

  @NonNull
  public final Chip sortAsc;

  @NonNull
  public final Chip sortBalance;

  @NonNull
  public final Chip sortDesc;

  @NonNull
  public final Chip sortExpiry;

  @NonNull
  public final Chip sortId;

  @NonNull
  public final Chip sortLatestRenewal;

  @NonNull
  public final Chip sortName;

  @NonNull
  public final Chip sortTodayUsage;

  @NonNull
  public final Chip sortUsage;

  /**
   * The five pickers are typed as AutoCompleteTextView, not Spinner. Code that fills or reads them
   * must use that class's API, such as setAdapter and getText.
   */
  @NonNull
  public final AutoCompleteTextView spinnerAdmin;

  @NonNull
  public final AutoCompleteTextView spinnerGroup;

  @NonNull
  public final AutoCompleteTextView spinnerNas;

  @NonNull
  public final AutoCompleteTextView spinnerPlan;

  @NonNull
  public final AutoCompleteTextView spinnerVoucherSource;

  /**
   * Stores the references without checking them. Its only caller is bind, which has already
   * rejected any null lookup.
   */
  private LayoutFilterSubscribersBinding(@NonNull NestedScrollView rootView,
      @NonNull Chip accTypeAll, @NonNull Chip accTypeRegular, @NonNull Chip accTypeVoucher,
      @NonNull MaterialButton btnApply, @NonNull MaterialButton btnClear,
      @NonNull ImageView btnClose, @NonNull ChipGroup chipGroupAccountType,
      @NonNull ChipGroup chipGroupDirection, @NonNull ChipGroup chipGroupSort,
      @NonNull Chip sortAsc, @NonNull Chip sortBalance, @NonNull Chip sortDesc,
      @NonNull Chip sortExpiry, @NonNull Chip sortId, @NonNull Chip sortLatestRenewal,
      @NonNull Chip sortName, @NonNull Chip sortTodayUsage, @NonNull Chip sortUsage,
      @NonNull AutoCompleteTextView spinnerAdmin, @NonNull AutoCompleteTextView spinnerGroup,
      @NonNull AutoCompleteTextView spinnerNas, @NonNull AutoCompleteTextView spinnerPlan,
      @NonNull AutoCompleteTextView spinnerVoucherSource) {
    this.rootView = rootView;
    this.accTypeAll = accTypeAll;
    this.accTypeRegular = accTypeRegular;
    this.accTypeVoucher = accTypeVoucher;
    this.btnApply = btnApply;
    this.btnClear = btnClear;
    this.btnClose = btnClose;
    this.chipGroupAccountType = chipGroupAccountType;
    this.chipGroupDirection = chipGroupDirection;
    this.chipGroupSort = chipGroupSort;
    this.sortAsc = sortAsc;
    this.sortBalance = sortBalance;
    this.sortDesc = sortDesc;
    this.sortExpiry = sortExpiry;
    this.sortId = sortId;
    this.sortLatestRenewal = sortLatestRenewal;
    this.sortName = sortName;
    this.sortTodayUsage = sortTodayUsage;
    this.sortUsage = sortUsage;
    this.spinnerAdmin = spinnerAdmin;
    this.spinnerGroup = spinnerGroup;
    this.spinnerNas = spinnerNas;
    this.spinnerPlan = spinnerPlan;
    this.spinnerVoucherSource = spinnerVoucherSource;
  }

  /**
   * Returns the same view object that was passed to bind, so adding this root to a window or
   * dialog shows every view that the fields point to.
   */
  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent. The root's layout_ attributes are therefore not turned into
   * LayoutParams, and the caller must attach the returned root itself.
   */
  @NonNull
  public static LayoutFilterSubscribersBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutFilterSubscribersBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false makes the inflater return the layout's own root instead of parent, which bind
    // needs. A non-null parent is still used to build LayoutParams for that root.
    View root = inflater.inflate(R.layout.layout_filter_subscribers, parent, false);
    // parent is marked @Nullable, but if attachToParent is true and parent is null, this call
    // throws a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Accepts any view whose descendants carry the IDs below, whether it came from inflate or from
   * elsewhere. The view itself must be a NestedScrollView, or the cast at the end throws a
   * ClassCastException.
   */
  @NonNull
  public static LayoutFilterSubscribersBinding bind(@NonNull View rootView) {
    // Looks up every required view; the first missing one breaks out to the exception below.
    int id;
    // id is assigned before each lookup, so after a break it still holds the ID that was not
    // found. For example, if only R.id.btnClear is absent, the accType and btnApply lookups pass,
    // id is left at R.id.btnClear, and the exception reports that name.
    missingId: {
      id = R.id.accTypeAll;
      // findChildViewById searches the views below rootView, not rootView itself. If the view with
      // this ID is not a Chip, the assignment throws a ClassCastException instead of breaking out.
      Chip accTypeAll = ViewBindings.findChildViewById(rootView, id);
      if (accTypeAll == null) {
        break missingId;
      }

      id = R.id.accTypeRegular;
      Chip accTypeRegular = ViewBindings.findChildViewById(rootView, id);
      if (accTypeRegular == null) {
        break missingId;
      }

      id = R.id.accTypeVoucher;
      Chip accTypeVoucher = ViewBindings.findChildViewById(rootView, id);
      if (accTypeVoucher == null) {
        break missingId;
      }

      id = R.id.btnApply;
      MaterialButton btnApply = ViewBindings.findChildViewById(rootView, id);
      if (btnApply == null) {
        break missingId;
      }

      id = R.id.btnClear;
      MaterialButton btnClear = ViewBindings.findChildViewById(rootView, id);
      if (btnClear == null) {
        break missingId;
      }

      id = R.id.btnClose;
      ImageView btnClose = ViewBindings.findChildViewById(rootView, id);
      if (btnClose == null) {
        break missingId;
      }

      id = R.id.chipGroupAccountType;
      ChipGroup chipGroupAccountType = ViewBindings.findChildViewById(rootView, id);
      if (chipGroupAccountType == null) {
        break missingId;
      }

      id = R.id.chipGroupDirection;
      ChipGroup chipGroupDirection = ViewBindings.findChildViewById(rootView, id);
      if (chipGroupDirection == null) {
        break missingId;
      }

      id = R.id.chipGroupSort;
      ChipGroup chipGroupSort = ViewBindings.findChildViewById(rootView, id);
      if (chipGroupSort == null) {
        break missingId;
      }

      id = R.id.sortAsc;
      Chip sortAsc = ViewBindings.findChildViewById(rootView, id);
      if (sortAsc == null) {
        break missingId;
      }

      id = R.id.sortBalance;
      Chip sortBalance = ViewBindings.findChildViewById(rootView, id);
      if (sortBalance == null) {
        break missingId;
      }

      id = R.id.sortDesc;
      Chip sortDesc = ViewBindings.findChildViewById(rootView, id);
      if (sortDesc == null) {
        break missingId;
      }

      id = R.id.sortExpiry;
      Chip sortExpiry = ViewBindings.findChildViewById(rootView, id);
      if (sortExpiry == null) {
        break missingId;
      }

      id = R.id.sortId;
      Chip sortId = ViewBindings.findChildViewById(rootView, id);
      if (sortId == null) {
        break missingId;
      }

      id = R.id.sortLatestRenewal;
      Chip sortLatestRenewal = ViewBindings.findChildViewById(rootView, id);
      if (sortLatestRenewal == null) {
        break missingId;
      }

      id = R.id.sortName;
      Chip sortName = ViewBindings.findChildViewById(rootView, id);
      if (sortName == null) {
        break missingId;
      }

      id = R.id.sortTodayUsage;
      Chip sortTodayUsage = ViewBindings.findChildViewById(rootView, id);
      if (sortTodayUsage == null) {
        break missingId;
      }

      id = R.id.sortUsage;
      Chip sortUsage = ViewBindings.findChildViewById(rootView, id);
      if (sortUsage == null) {
        break missingId;
      }

      id = R.id.spinnerAdmin;
      AutoCompleteTextView spinnerAdmin = ViewBindings.findChildViewById(rootView, id);
      if (spinnerAdmin == null) {
        break missingId;
      }

      id = R.id.spinnerGroup;
      AutoCompleteTextView spinnerGroup = ViewBindings.findChildViewById(rootView, id);
      if (spinnerGroup == null) {
        break missingId;
      }

      id = R.id.spinnerNas;
      AutoCompleteTextView spinnerNas = ViewBindings.findChildViewById(rootView, id);
      if (spinnerNas == null) {
        break missingId;
      }

      id = R.id.spinnerPlan;
      AutoCompleteTextView spinnerPlan = ViewBindings.findChildViewById(rootView, id);
      if (spinnerPlan == null) {
        break missingId;
      }

      id = R.id.spinnerVoucherSource;
      AutoCompleteTextView spinnerVoucherSource = ViewBindings.findChildViewById(rootView, id);
      if (spinnerVoucherSource == null) {
        break missingId;
      }

      // Reached only when every lookup returned non-null. Views are passed in the same order as
      // the constructor's parameters.
      return new LayoutFilterSubscribersBinding((NestedScrollView) rootView, accTypeAll,
          accTypeRegular, accTypeVoucher, btnApply, btnClear, btnClose, chipGroupAccountType,
          chipGroupDirection, chipGroupSort, sortAsc, sortBalance, sortDesc, sortExpiry, sortId,
          sortLatestRenewal, sortName, sortTodayUsage, sortUsage, spinnerAdmin, spinnerGroup,
          spinnerNas, spinnerPlan, spinnerVoucherSource);
    }
    // Turns the failed int ID into its resource name, for example one ending in id/btnClear, so
    // the message says which view the layout lacks instead of giving a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown on the first absent ID, so bind never returns a partly filled binding.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
