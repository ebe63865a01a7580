/*
 * Connects the views of the dialog_smart_pay layout to typed, non-null fields, so callers can
 * reach its 27 views without calling findViewById themselves. Either inflate overload builds the
 * view tree and hands its root to bind. bind looks up every required id beneath that root and
 * passes the results to the private constructor in one fixed order. An instance exists only when
 * every view was found; otherwise bind throws and names the first id it could not find. The root
 * is a NestedScrollView and is what getRoot returns.
 */
package com.elnonix.manager.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elnonix.manager.R;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.button.MaterialButtonToggleGroup;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

/**
 * Holds no state beyond the view references captured at bind time and never creates or changes
 * views afterwards, so a newly inflated layout needs a new instance.
 */
public final class DialogSmartPayBinding implements ViewBinding {
  /**
   * The inflated layout's root. bind casts the view it is given to NestedScrollView after all
   * lookups have passed, so a root of any other type fails with ClassCastException at that last
   * step.
   */
  @NonNull
  private final NestedScrollView rootView;

  /**
   * Every public field is final and is assigned once, with a view that bind has already checked
   * against null, so callers can use these fields without null checks for the life of the binding.
   */
  @NonNull
  public final MaterialButton btnConfirmSmartPay;

  @NonNull
  public final MaterialButton btnSmartDialogCancel;

  @NonNull
  public final MaterialButton btnSmartModeBalance;

  @NonNull
  public final MaterialButton btnSmartModeCash;

  @NonNull
  public final ImageButton btnSmartPayClose;

  /**
   * Typed as TextView to match the cast bind applies to the view under this id; if the layout
   * element changes class, this field, the constructor parameter and the lookup must change with
   * it.
   */
  @NonNull
  public final TextView btnSmartQuickFullPay;

  @NonNull
  public final TextInputEditText etSmartDiscount;

  @NonNull
  public final TextInputEditText etSmartPayAmount;

  @NonNull
  public final LinearLayout layoutSmartDiscountContainer;

  @NonNull
  public final LinearLayout layoutSmartFullSettlementBadge;

  @NonNull
  public final LinearLayout layoutSmartPreviewChange;

  @NonNull
  public final LinearLayout layoutSmartPreviewRemaining;

  @NonNull
  public final LinearLayout layoutSmartSubscriberWallet;

  @NonNull
  public final ProgressBar pbSmartPayLoading;

  @NonNull
  public final LinearLayout rowSmartPreviewDiscount;

  @NonNull
  public final TextInputLayout tilSmartDiscount;

  @NonNull
  public final TextInputLayout tilSmartPayAmount;

  @NonNull
  public final MaterialButtonToggleGroup toggleSmartPayMethod;

  @NonNull
  public final TextView tvSmartPayDialogTitle;

  @NonNull
  public final TextView tvSmartPaySubscriberInfo;

  @NonNull
  public final TextView tvSmartPayTotalDebt;

  @NonNull
  public final TextView tvSmartPreviewChange;

  @NonNull
  public final TextView tvSmartPreviewDiscount;

  @NonNull
  public final TextView tvSmartPreviewPaid;

  @NonNull
  public final TextView tvSmartPreviewRemaining;

  @NonNull
  public final TextView tvSmartPreviewTotal;

  @NonNull
  public final TextView tvSmartSubscriberWalletBalance;

  /**
   * Private, so bind is the only way to create an instance. The list has several parameters of the
   * same type: ten TextViews, six LinearLayouts and four MaterialButtons. bind's call must pass
   * them in exactly this order, because swapping two of the same type still compiles but wires the
   * wrong view to a field.
   */
  private DialogSmartPayBinding(@NonNull NestedScrollView rootView,
      @NonNull MaterialButton btnConfirmSmartPay, @NonNull MaterialButton btnSmartDialogCancel,
      @NonNull MaterialButton btnSmartModeBalance, @NonNull MaterialButton btnSmartModeCash,
      @NonNull ImageButton btnSmartPayClose, @NonNull TextView btnSmartQuickFullPay,
      @NonNull TextInputEditText etSmartDiscount, @NonNull TextInputEditText etSmartPayAmount,
      @NonNull LinearLayout layoutSmartDiscountContainer,
      @NonNull LinearLayout layoutSmartFullSettlementBadge,
      @NonNull LinearLayout layoutSmartPreviewChange,
      @NonNull LinearLayout layoutSmartPreviewRemaining,
      @NonNull LinearLayout layoutSmartSubscriberWallet, @NonNull ProgressBar pbSmartPayLoading,
      @NonNull LinearLayout rowSmartPreviewDiscount, @NonNull TextInputLayout tilSmartDiscount,
      @NonNull TextInputLayout tilSmartPayAmount,
      @NonNull MaterialButtonToggleGroup toggleSmartPayMethod,
      @NonNull TextView tvSmartPayDialogTitle, @NonNull TextView tvSmartPaySubscriberInfo,
      @NonNull TextView tvSmartPayTotalDebt, @NonNull TextView tvSmartPreviewChange,
      @NonNull TextView tvSmartPreviewDiscount, @NonNull TextView tvSmartPreviewPaid,
      @NonNull TextView tvSmartPreviewRemaining, @NonNull TextView tvSmartPreviewTotal,
      @NonNull TextView tvSmartSubscriberWalletBalance) {
    this.rootView = rootView;
    this.btnConfirmSmartPay = btnConfirmSmartPay;
    this.btnSmartDialogCancel = btnSmartDialogCancel;
    this.btnSmartModeBalance = btnSmartModeBalance;
    this.btnSmartModeCash = btnSmartModeCash;
    this.btnSmartPayClose = btnSmartPayClose;
    this.btnSmartQuickFullPay = btnSmartQuickFullPay;
    this.etSmartDiscount = etSmartDiscount;
    this.etSmartPayAmount = etSmartPayAmount;
    this.layoutSmartDiscountContainer = layoutSmartDiscountContainer;
    this.layoutSmartFullSettlementBadge = layoutSmartFullSettlementBadge;
    this.layoutSmartPreviewChange = layoutSmartPreviewChange;
    this.layoutSmartPreviewRemaining = layoutSmartPreviewRemaining;
    this.layoutSmartSubscriberWallet = layoutSmartSubscriberWallet;
    this.pbSmartPayLoading = pbSmartPayLoading;
    this.rowSmartPreviewDiscount = rowSmartPreviewDiscount;
    this.tilSmartDiscount = tilSmartDiscount;
    this.tilSmartPayAmount = tilSmartPayAmount;
    this.toggleSmartPayMethod = toggleSmartPayMethod;
    this.tvSmartPayDialogTitle = tvSmartPayDialogTitle;
    this.tvSmartPaySubscriberInfo = tvSmartPaySubscriberInfo;
    this.tvSmartPayTotalDebt = tvSmartPayTotalDebt;
    this.tvSmartPreviewChange = tvSmartPreviewChange;
    this.tvSmartPreviewDiscount = tvSmartPreviewDiscount;
    this.tvSmartPreviewPaid = tvSmartPreviewPaid;
    this.tvSmartPreviewRemaining = tvSmartPreviewRemaining;
    this.tvSmartPreviewTotal = tvSmartPreviewTotal;
    this.tvSmartSubscriberWalletBalance = tvSmartSubscriberWalletBalance;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  /**
   * Delegates with no parent and no attaching, so the root comes back detached. Because
   * LayoutInflater gets no parent, layout_ attributes on the root element produce no LayoutParams
   * until the caller adds the view somewhere.
   */
  @NonNull
  public static DialogSmartPayBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogSmartPayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes false for attaching even when attachToParent is true. Passing parent still lets the
    // inflater build LayoutParams that suit it, and the return value stays the layout's own root
    // rather than parent, which is what bind needs.
    View root = inflater.inflate(R.layout.dialog_smart_pay, parent, false);
    // Attaching is done by hand after inflation. A true flag with a null parent fails here with
    // NullPointerException, so callers that ask to attach must supply a parent.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any attach, so if a required view is missing the exception is thrown while
    // the root has already been added to parent.
    return bind(root);
  }

  @NonNull
  public static DialogSmartPayBinding bind(@NonNull View rootView) {
    // Each lookup sets id first, so a missing view is reported by its resource name.
    int id;
    // The labelled block ends in a return, so control reaches the code after it only through a
    // break. When that happens, id still holds the lookup that failed.
    missingId: {
      id = R.id.btnConfirmSmartPay;
      // The generic result is cast to MaterialButton at this assignment, so a view of another
      // class under this id throws ClassCastException here instead of being reported as missing.
      MaterialButton btnConfirmSmartPay = ViewBindings.findChildViewById(rootView, id);
      if (btnConfirmSmartPay == null) {
        // Leaving here skips all later lookups, so when several views are absent only the first
        // one in this order is reported.
        break missingId;
      }

      id = R.id.btnSmartDialogCancel;
      MaterialButton btnSmartDialogCancel = ViewBindings.findChildViewById(rootView, id);
      if (btnSmartDialogCancel == null) {
        break missingId;
      }

      id = R.id.btnSmartModeBalance;
      MaterialButton btnSmartModeBalance = ViewBindings.findChildViewById(rootView, id);
      if (btnSmartModeBalance == null) {
        break missingId;
      }

      id = R.id.btnSmartModeCash;
      MaterialButton btnSmartModeCash = ViewBindings.findChildViewById(rootView, id);
      if (btnSmartModeCash == null) {
        break missingId;
      }

      id = R.id.btnSmartPayClose;
      ImageButton btnSmartPayClose = ViewBindings.findChildViewById(rootView, id);
      if (btnSmartPayClose == null) {
        break missingId;
      }

      id = R.id.btnSmartQuickFullPay;
      TextView btnSmartQuickFullPay = ViewBindings.findChildViewById(rootView, id);
      if (btnSmartQuickFullPay == null) {
        break missingId;
      }

      id = R.id.etSmartDiscount;
      TextInputEditText etSmartDiscount = ViewBindings.findChildViewById(rootView, id);
      if (etSmartDiscount == null) {
        break missingId;
      }

      id = R.id.etSmartPayAmount;
      TextInputEditText etSmartPayAmount = ViewBindings.findChildViewById(rootView, id);
      if (etSmartPayAmount == null) {
        break missingId;
      }

      id = R.id.layoutSmartDiscountContainer;
      LinearLayout layoutSmartDiscountContainer = ViewBindings.findChildViewById(rootView, id);
      if (layoutSmartDiscountContainer == null) {
        break missingId;
      }

      id = R.id.layoutSmartFullSettlementBadge;
      LinearLayout layoutSmartFullSettlementBadge = ViewBindings.findChildViewById(rootView, id);
      if (layoutSmartFullSettlementBadge == null) {
        break missingId;
      }

      id = R.id.layoutSmartPreviewChange;
      LinearLayout layoutSmartPreviewChange = ViewBindings.findChildViewById(rootView, id);
      if (layoutSmartPreviewChange == null) {
        break missingId;
      }

      id = R.id.layoutSmartPreviewRemaining;
      LinearLayout layoutSmartPreviewRemaining = ViewBindings.findChildViewById(rootView, id);
      if (layoutSmartPreviewRemaining == null) {
        break missingId;
      }

      id = R.id.layoutSmartSubscriberWallet;
      LinearLayout layoutSmartSubscriberWallet = ViewBindings.findChildViewById(rootView, id);
      if (layoutSmartSubscriberWallet == null) {
        break missingId;
      }

      id = R.id.pbSmartPayLoading;
      ProgressBar pbSmartPayLoading = ViewBindings.findChildViewById(rootView, id);
      if (pbSmartPayLoading == null) {
        break missingId;
      }

      id = R.id.rowSmartPreviewDiscount;
      LinearLayout rowSmartPreviewDiscount = ViewBindings.findChildViewById(rootView, id);
      if (rowSmartPreviewDiscount == null) {
        break missingId;
      }

      id = R.id.tilSmartDiscount;
      TextInputLayout tilSmartDiscount = ViewBindings.findChildViewById(rootView, id);
      if (tilSmartDiscount == null) {
        break missingId;
      }

      id = R.id.tilSmartPayAmount;
      TextInputLayout tilSmartPayAmount = ViewBindings.findChildViewById(rootView, id);
      if (tilSmartPayAmount == null) {
        break missingId;
      }

      id = R.id.toggleSmartPayMethod;
      MaterialButtonToggleGroup toggleSmartPayMethod = ViewBindings.findChildViewById(rootView, id);
      if (toggleSmartPayMethod == null) {
        break missingId;
      }

      id = R.id.tvSmartPayDialogTitle;
      TextView tvSmartPayDialogTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvSmartPayDialogTitle == null) {
        break missingId;
      }

      id = R.id.tvSmartPaySubscriberInfo;
      TextView tvSmartPaySubscriberInfo = ViewBindings.findChildViewById(rootView, id);
      if (tvSmartPaySubscriberInfo == null) {
        break missingId;
      }

      id = R.id.tvSmartPayTotalDebt;
      TextView tvSmartPayTotalDebt = ViewBindings.findChildViewById(rootView, id);
      if (tvSmartPayTotalDebt == null) {
        break missingId;
      }

      id = R.id.tvSmartPreviewChange;
      TextView tvSmartPreviewChange = ViewBindings.findChildViewById(rootView, id);
      if (tvSmartPreviewChange == null) {
        break missingId;
      }

      id = R.id.tvSmartPreviewDiscount;
      TextView tvSmartPreviewDiscount = ViewBindings.findChildViewById(rootView, id);
      if (tvSmartPreviewDiscount == null) {
        break missingId;
      }

      id = R.id.tvSmartPreviewPaid;
      TextView tvSmartPreviewPaid = ViewBindings.findChildViewById(rootView, id);
      if (tvSmartPreviewPaid == null) {
        break missingId;
      }

      id = R.id.tvSmartPreviewRemaining;
      TextView tvSmartPreviewRemaining = ViewBindings.findChildViewById(rootView, id);
      if (tvSmartPreviewRemaining == null) {
        break missingId;
      }

      id = R.id.tvSmartPreviewTotal;
      TextView tvSmartPreviewTotal = ViewBindings.findChildViewById(rootView, id);
      if (tvSmartPreviewTotal == null) {
        break missingId;
      }

      id = R.id.tvSmartSubscriberWalletBalance;
      TextView tvSmartSubscriberWalletBalance = ViewBindings.findChildViewById(rootView, id);
      if (tvSmartSubscriberWalletBalance == null) {
        break missingId;
      }

      // Reached only when all 27 lookups found a view; the NestedScrollView cast is the final
      // check, and the arguments follow the constructor's parameter order one for one.
      return new DialogSmartPayBinding((NestedScrollView) rootView, btnConfirmSmartPay,
          btnSmartDialogCancel, btnSmartModeBalance, btnSmartModeCash, btnSmartPayClose,
          btnSmartQuickFullPay, etSmartDiscount, etSmartPayAmount, layoutSmartDiscountContainer,
          layoutSmartFullSettlementBadge, layoutSmartPreviewChange, layoutSmartPreviewRemaining,
          layoutSmartSubscriberWallet, pbSmartPayLoading, rowSmartPreviewDiscount,
          tilSmartDiscount, tilSmartPayAmount, toggleSmartPayMethod, tvSmartPayDialogTitle,
          tvSmartPaySubscriberInfo, tvSmartPayTotalDebt, tvSmartPreviewChange,
          tvSmartPreviewDiscount, tvSmartPreviewPaid, tvSmartPreviewRemaining, tvSmartPreviewTotal,
          tvSmartSubscriberWalletBalance);
    }
    // Example: if btnSmartModeCash is absent, the first three lookups pass, id keeps
    // R.id.btnSmartModeCash, and getResourceName turns it into a name of the form
    // package:id/btnSmartModeCash for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing here means a layout that is out of step with this class fails when bind is called,
    // before any field could be read.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
