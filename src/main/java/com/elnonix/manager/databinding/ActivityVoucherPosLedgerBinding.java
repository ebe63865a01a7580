/*
 * Binds the activity_voucher_pos_ledger layout to twenty typed views under a CoordinatorLayout
 * root: four MaterialButtons, six period chips and their ChipGroup, a search field, a
 * LinearLayout, a RecyclerView inside a SwipeRefreshLayout field, a TabLayout, a toolbar and three
 * TextViews. Control always flows from inflate to bind to the private constructor. bind does all
 * the checking, so a constructed binding holds only non-null references. A missing view stops
 * binding with a NullPointerException that names the first absent ID in lookup order.
 */
package com.elnonix.manager.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elnonix.manager.R;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.chip.Chip;
import com.google.android.material.chip.ChipGroup;
import com.google.android.material.tabs.TabLayout;

/**
 * Fields are public and final for direct access; only the static bind can create an instance,
 * because the constructor is private.
 */
public final class ActivityVoucherPosLedgerBinding implements ViewBinding {
  /**
   * Kept private and returned by getRoot; it is the same object passed to bind, cast to
   * CoordinatorLayout there.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final MaterialButton btnLedgerPay;

  @NonNull
  public final MaterialButton btnLedgerSendStatement;

  @NonNull
  public final MaterialButton btnLedgerSync;

  @NonNull
  public final MaterialButton btnLedgerWhatsApp;

  @NonNull
  public final Chip chipAct30Days;

  @NonNull
  public final Chip chipAct3Days;

  @NonNull
  public final Chip chipAct7Days;

  @NonNull
  public final Chip chipActAll;

  @NonNull
  public final Chip chipActToday;

  @NonNull
  public final Chip chipActYesterday;

  @NonNull
  public final ChipGroup chipGroupActPeriod;

  @NonNull
  public final EditText etActSearch;

  /**
   * Typed only as LinearLayout, so callers get plain ViewGroup behaviour from it, with nothing
   * material-specific.
   */
  @NonNull
  public final LinearLayout llActivationFilters;

  @NonNull
  public final RecyclerView rvLedger;

  @NonNull
  public final SwipeRefreshLayout swipeRefresh;

  @NonNull
  public final TabLayout tabLedger;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextView tvEmptyLedger;

  @NonNull
  public final TextView tvLedgerSummaryLine;

  @NonNull
  public final TextView tvPeriodStatsBanner;

  /**
   * Stores each argument unchanged; bind has already rejected null for every one, which is what
   * makes the field annotations true.
   */
  private ActivityVoucherPosLedgerBinding(@NonNull CoordinatorLayout rootView,
      @NonNull MaterialButton btnLedgerPay, @NonNull MaterialButton btnLedgerSendStatement,
      @NonNull MaterialButton btnLedgerSync, @NonNull MaterialButton btnLedgerWhatsApp,
      @NonNull Chip chipAct30Days, @NonNull Chip chipAct3Days, @NonNull Chip chipAct7Days,
      @NonNull Chip chipActAll, @NonNull Chip chipActToday, @NonNull Chip chipActYesterday,
      @NonNull ChipGroup chipGroupActPeriod, @NonNull EditText etActSearch,
      @NonNull LinearLayout llActivationFilters, @NonNull RecyclerView rvLedger,
      @NonNull SwipeRefreshLayout swipeRefresh, @NonNull TabLayout tabLedger,
      @NonNull Toolbar toolbar, @NonNull TextView tvEmptyLedger,
      @NonNull TextView tvLedgerSummaryLine, @NonNull TextView tvPeriodStatsBanner) {
    this.rootView = rootView;
    this.btnLedgerPay = btnLedgerPay;
    this.btnLedgerSendStatement = btnLedgerSendStatement;
    this.btnLedgerSync = btnLedgerSync;
    this.btnLedgerWhatsApp = btnLedgerWhatsApp;
    this.chipAct30Days = chipAct30Days;
    this.chipAct3Days = chipAct3Days;
    this.chipAct7Days = chipAct7Days;
    this.chipActAll = chipActAll;
    this.chipActToday = chipActToday;
    this.chipActYesterday = chipActYesterday;
    this.chipGroupActPeriod = chipGroupActPeriod;
    this.etActSearch = etActSearch;
    this.llActivationFilters = llActivationFilters;
    this.rvLedger = rvLedger;
    this.swipeRefresh = swipeRefresh;
    this.tabLedger = tabLedger;
    this.toolbar = toolbar;
    this.tvEmptyLedger = tvEmptyLedger;
    this.tvLedgerSummaryLine = tvLedgerSummaryLine;
    this.tvPeriodStatsBanner = tvPeriodStatsBanner;
  }

  /**
   * Narrows the ViewBinding return type to CoordinatorLayout, matching the cast made in bind.
   */
  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  /**
   * Delegates with a null parent and no attachment, so the root gets no container layout params
   * and is returned detached.
   */
  @NonNull
  public static ActivityVoucherPosLedgerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The inflater never attaches the view itself; the parent, when given, only shapes the root's
   * layout params. Attaching is then done explicitly, so attachToParent true needs a non-null
   * parent or addView fails.
   */
  @NonNull
  public static ActivityVoucherPosLedgerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_voucher_pos_ledger, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Runs after any attach, so a lookup failure in bind leaves root already added to parent when
    // the exception propagates.
    return bind(root);
  }

  /**
   * Works on any view, not only one made by inflate, as long as its top element is a
   * CoordinatorLayout and all twenty IDs are among its descendants. IDs are checked in field
   * order, so if chipAct7Days and tvEmptyLedger are both missing, id is R.id.chipAct7Days at the
   * break and only that name is reported.
   */
  @NonNull
  public static ActivityVoucherPosLedgerBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the first missing one breaks out
    // of the block and its ID is reported.
    int id;
    missingId: {
      id = R.id.btnLedgerPay;
      // findChildViewById returns null rather than throwing when the ID is absent, so each lookup
      // is followed by its own null test.
      MaterialButton btnLedgerPay = ViewBindings.findChildViewById(rootView, id);
      if (btnLedgerPay == null) {
        break missingId;
      }

      id = R.id.btnLedgerSendStatement;
      MaterialButton btnLedgerSendStatement = ViewBindings.findChildViewById(rootView, id);
      if (btnLedgerSendStatement == null) {
        break missingId;
      }

      id = R.id.btnLedgerSync;
      MaterialButton btnLedgerSync = ViewBindings.findChildViewById(rootView, id);
      if (btnLedgerSync == null) {
        break missingId;
      }

      id = R.id.btnLedgerWhatsApp;
      MaterialButton btnLedgerWhatsApp = ViewBindings.findChildViewById(rootView, id);
      if (btnLedgerWhatsApp == null) {
        break missingId;
      }

      id = R.id.chipAct30Days;
      Chip chipAct30Days = ViewBindings.findChildViewById(rootView, id);
      if (chipAct30Days == null) {
        break missingId;
      }

      id = R.id.chipAct3Days;
      Chip chipAct3Days = ViewBindings.findChildViewById(rootView, id);
      if (chipAct3Days == null) {
        break missingId;
      }

      id = R.id.chipAct7Days;
      Chip chipAct7Days = ViewBindings.findChildViewById(rootView, id);
      if (chipAct7Days == null) {
        break missingId;
      }

      id = R.id.chipActAll;
      Chip chipActAll = ViewBindings.findChildViewById(rootView, id);
      if (chipActAll == null) {
        break missingId;
      }

      id = R.id.chipActToday;
      Chip chipActToday = ViewBindings.findChildViewById(rootView, id);
      if (chipActToday == null) {
        break missingId;
      }

      id = R.id.chipActYesterday;
      Chip chipActYesterday = ViewBindings.findChildViewById(rootView, id);
      if (chipActYesterday == null) {
        break missingId;
      }

      id = R.id.chipGroupActPeriod;
      ChipGroup chipGroupActPeriod = ViewBindings.findChildViewById(rootView, id);
      if (chipGroupActPeriod == null) {
        break missingId;
      }

      id = R.id.etActSearch;
      EditText etActSearch = ViewBindings.findChildViewById(rootView, id);
      if (etActSearch == null) {
        break missingId;
      }

      id = R.id.llActivationFilters;
      LinearLayout llActivationFilters = ViewBindings.findChildViewById(rootView, id);
      if (llActivationFilters == null) {
        break missingId;
      }

      id = R.id.rvLedger;
      RecyclerView rvLedger = ViewBindings.findChildViewById(rootView, id);
      if (rvLedger == null) {
        break missingId;
      }

      id = R.id.swipeRefresh;
      SwipeRefreshLayout swipeRefresh = ViewBindings.findChildViewById(rootView, id);
      if (swipeRefresh == null) {
        break missingId;
      }

      // TabLayout comes from the Material library; its own missing-view case is handled by the
      // same null check as the rest.
      id = R.id.tabLedger;
      TabLayout tabLedger = ViewBindings.findChildViewById(rootView, id);
      if (tabLedger == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.tvEmptyLedger;
      TextView tvEmptyLedger = ViewBindings.findChildViewById(rootView, id);
      if (tvEmptyLedger == null) {
        break missingId;
      }

      id = R.id.tvLedgerSummaryLine;
      TextView tvLedgerSummaryLine = ViewBindings.findChildViewById(rootView, id);
      if (tvLedgerSummaryLine == null) {
        break missingId;
      }

      id = R.id.tvPeriodStatsBanner;
      TextView tvPeriodStatsBanner = ViewBindings.findChildViewById(rootView, id);
      if (tvPeriodStatsBanner == null) {
        break missingId;
      }

      // Reached only after every lookup passed; the cast to CoordinatorLayout throws
      // ClassCastException if the root is some other ViewGroup.
      return new ActivityVoucherPosLedgerBinding((CoordinatorLayout) rootView, btnLedgerPay,
          btnLedgerSendStatement, btnLedgerSync, btnLedgerWhatsApp, chipAct30Days, chipAct3Days,
          chipAct7Days, chipActAll, chipActToday, chipActYesterday, chipGroupActPeriod, etActSearch,
          llActivationFilters, rvLedger, swipeRefresh, tabLedger, toolbar, tvEmptyLedger,
          tvLedgerSummaryLine, tvPeriodStatsBanner);
    }
    // The last value written to id is the one that failed, since each step sets id before
    // searching; getResourceName renders it as package:type/entry.
    String missingId = rootView.getResources().getResourceName(id);
    // An unchecked exception here keeps null views from ever reaching the binding's fields.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
