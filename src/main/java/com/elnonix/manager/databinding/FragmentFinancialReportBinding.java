/*
 * Gives the financial report screen typed access to the views of the fragment_financial_report
 * layout, whose root is a ScrollView. The inflate overloads inflate that layout without attaching
 * and pass the root to bind. bind finds each of twenty required descendants by id in a fixed order
 * and only then calls the private constructor. If any is absent, bind stops at the first one and
 * throws a NullPointerException carrying its resource name.
 */
package com.elnonix.manager.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elnonix.manager.R;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.button.MaterialButtonToggleGroup;
import com.google.android.material.card.MaterialCardView;

/**
 * Instances exist only through bind, so every field below refers to a view that was present when
 * binding happened.
 */
public final class FragmentFinancialReportBinding implements ViewBinding {
  /**
   * Kept separately from the looked-up children; here no child field shares this object.
   */
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final MaterialButton btnAll;

  @NonNull
  public final MaterialButton btnMonth;

  @NonNull
  public final MaterialButton btnWeek;

  @NonNull
  public final MaterialCardView cardFinancialTaxStrip;

  @NonNull
  public final LinearLayout layoutContent;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final RecyclerView rvDailyChart;

  @NonNull
  public final MaterialButtonToggleGroup togglePeriod;

  @NonNull
  public final TextView tvDeferredCount;

  @NonNull
  public final TextView tvDeferredTotal;

  @NonNull
  public final TextView tvEmpty;

  @NonNull
  public final TextView tvExpensesCount;

  @NonNull
  public final TextView tvExpensesTotal;

  @NonNull
  public final TextView tvNetIncome;

  @NonNull
  public final TextView tvNetIncomeBeforeTax;

  @NonNull
  public final TextView tvPaidCount;

  @NonNull
  public final TextView tvPaidSubtotal;

  @NonNull
  public final TextView tvPaidTax;

  @NonNull
  public final TextView tvPaidTotal;

  @NonNull
  public final TextView tvTotalSubscribers;

  /**
   * Stores each argument as given. Parameters of the same type, such as the many TextViews, must
   * stay in the order bind passes them, or values land in the wrong fields without a compile
   * error.
   */
  private FragmentFinancialReportBinding(@NonNull ScrollView rootView,
      @NonNull MaterialButton btnAll, @NonNull MaterialButton btnMonth,
      @NonNull MaterialButton btnWeek, @NonNull MaterialCardView cardFinancialTaxStrip,
      @NonNull LinearLayout layoutContent, @NonNull ProgressBar progressBar,
      @NonNull RecyclerView rvDailyChart, @NonNull MaterialButtonToggleGroup togglePeriod,
      @NonNull TextView tvDeferredCount, @NonNull TextView tvDeferredTotal,
      @NonNull TextView tvEmpty, @NonNull TextView tvExpensesCount,
      @NonNull TextView tvExpensesTotal, @NonNull TextView tvNetIncome,
      @NonNull TextView tvNetIncomeBeforeTax, @NonNull TextView tvPaidCount,
      @NonNull TextView tvPaidSubtotal, @NonNull TextView tvPaidTax, @NonNull TextView tvPaidTotal,
      @NonNull TextView tvTotalSubscribers) {
    this.rootView = rootView;
    this.btnAll = btnAll;
    this.btnMonth = btnMonth;
    this.btnWeek = btnWeek;
    this.cardFinancialTaxStrip = cardFinancialTaxStrip;
    this.layoutContent = layoutContent;
    this.progressBar = progressBar;
    this.rvDailyChart = rvDailyChart;
    this.togglePeriod = togglePeriod;
    this.tvDeferredCount = tvDeferredCount;
    this.tvDeferredTotal = tvDeferredTotal;
    this.tvEmpty = tvEmpty;
    this.tvExpensesCount = tvExpensesCount;
    this.tvExpensesTotal = tvExpensesTotal;
    this.tvNetIncome = tvNetIncome;
    this.tvNetIncomeBeforeTax = tvNetIncomeBeforeTax;
    this.tvPaidCount = tvPaidCount;
    this.tvPaidSubtotal = tvPaidSubtotal;
    this.tvPaidTax = tvPaidTax;
    this.tvPaidTotal = tvPaidTotal;
    this.tvTotalSubscribers = tvTotalSubscribers;
  }

  /**
   * Returns the root typed as ScrollView rather than the interface's View.
   */
  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  /**
   * Delegates with a null parent and no attachment, so the root's layout attributes get no params
   * from a container.
   */
  @NonNull
  public static FragmentFinancialReportBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentFinancialReportBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attach is always false here so inflate returns the layout root and not parent. The parent is
    // still passed so layout params can be built for the root.
    View root = inflater.inflate(R.layout.fragment_financial_report, parent, false);
    // When true, parent must be non-null, or addView throws. The root is appended as the last
    // child.
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding happens after any attach, so a missing view still throws after the root has joined
    // parent.
    return bind(root);
  }

  /**
   * The buttons btnAll, btnMonth and btnWeek are found independently of togglePeriod; each only
   * needs to exist somewhere under the root. The root must be a ScrollView for the final cast to
   * succeed.
   */
  @NonNull
  public static FragmentFinancialReportBinding bind(@NonNull View rootView) {
    // Leaves the block with id set to the first view that could not be found.
    int id;
    // Since the checks run in this order, with several views missing the message names only the
    // earliest. For example, with both progressBar and tvEmpty absent, progressBar is reported.
    missingId: {
      // id is set before every lookup so that a break leaves it naming the view just searched for.
      id = R.id.btnAll;
      MaterialButton btnAll = ViewBindings.findChildViewById(rootView, id);
      if (btnAll == null) {
        break missingId;
      }

      id = R.id.btnMonth;
      MaterialButton btnMonth = ViewBindings.findChildViewById(rootView, id);
      if (btnMonth == null) {
        break missingId;
      }

      id = R.id.btnWeek;
      MaterialButton btnWeek = ViewBindings.findChildViewById(rootView, id);
      if (btnWeek == null) {
        break missingId;
      }

      id = R.id.cardFinancialTaxStrip;
      MaterialCardView cardFinancialTaxStrip = ViewBindings.findChildViewById(rootView, id);
      if (cardFinancialTaxStrip == null) {
        break missingId;
      }

      id = R.id.layoutContent;
      LinearLayout layoutContent = ViewBindings.findChildViewById(rootView, id);
      if (layoutContent == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.rvDailyChart;
      RecyclerView rvDailyChart = ViewBindings.findChildViewById(rootView, id);
      if (rvDailyChart == null) {
        break missingId;
      }

      id = R.id.togglePeriod;
      MaterialButtonToggleGroup togglePeriod = ViewBindings.findChildViewById(rootView, id);
      if (togglePeriod == null) {
        break missingId;
      }

      id = R.id.tvDeferredCount;
      TextView tvDeferredCount = ViewBindings.findChildViewById(rootView, id);
      if (tvDeferredCount == null) {
        break missingId;
      }

      id = R.id.tvDeferredTotal;
      TextView tvDeferredTotal = ViewBindings.findChildViewById(rootView, id);
      if (tvDeferredTotal == null) {
        break missingId;
      }

      id = R.id.tvEmpty;
      TextView tvEmpty = ViewBindings.findChildViewById(rootView, id);
      if (tvEmpty == null) {
        break missingId;
      }

      id = R.id.tvExpensesCount;
      TextView tvExpensesCount = ViewBindings.findChildViewById(rootView, id);
      if (tvExpensesCount == null) {
        break missingId;
      }

      id = R.id.tvExpensesTotal;
      TextView tvExpensesTotal = ViewBindings.findChildViewById(rootView, id);
      if (tvExpensesTotal == null) {
        break missingId;
      }

      id = R.id.tvNetIncome;
      TextView tvNetIncome = ViewBindings.findChildViewById(rootView, id);
      if (tvNetIncome == null) {
        break missingId;
      }

      id = R.id.tvNetIncomeBeforeTax;
      TextView tvNetIncomeBeforeTax = ViewBindings.findChildViewById(rootView, id);
      if (tvNetIncomeBeforeTax == null) {
        break missingId;
      }

      id = R.id.tvPaidCount;
      TextView tvPaidCount = ViewBindings.findChildViewById(rootView, id);
      if (tvPaidCount == null) {
        break missingId;
      }

      id = R.id.tvPaidSubtotal;
      TextView tvPaidSubtotal = ViewBindings.findChildViewById(rootView, id);
      if (tvPaidSubtotal == null) {
        break missingId;
      }

      id = R.id.tvPaidTax;
      TextView tvPaidTax = ViewBindings.findChildViewById(rootView, id);
      if (tvPaidTax == null) {
        break missingId;
      }

      id = R.id.tvPaidTotal;
      TextView tvPaidTotal = ViewBindings.findChildViewById(rootView, id);
      if (tvPaidTotal == null) {
        break missingId;
      }

      id = R.id.tvTotalSubscribers;
      TextView tvTotalSubscribers = ViewBindings.findChildViewById(rootView, id);
      if (tvTotalSubscribers == null) {
        break missingId;
      }

      // Reached only when all twenty lookups returned non-null; the cast assumes the root is a
      // ScrollView.
      return new FragmentFinancialReportBinding((ScrollView) rootView, btnAll, btnMonth, btnWeek,
          cardFinancialTaxStrip, layoutContent, progressBar, rvDailyChart, togglePeriod,
          tvDeferredCount, tvDeferredTotal, tvEmpty, tvExpensesCount, tvExpensesTotal, tvNetIncome,
          tvNetIncomeBeforeTax, tvPaidCount, tvPaidSubtotal, tvPaidTax, tvPaidTotal,
          tvTotalSubscribers);
    }
    // Converts the failed numeric id into its package:type/entry resource name for the message,
    // such as one ending in id/tvTotalSubscribers when only the last lookup failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
