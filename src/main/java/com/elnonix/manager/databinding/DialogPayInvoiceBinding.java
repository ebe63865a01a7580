/*
 * Holds typed references to the views of the invoice-payment dialog layout, so callers can reach
 * each control without looking it up again. Callers get an instance in one of two ways: inflate
 * builds the view tree from R.layout.dialog_pay_invoice and hands it to bind, or bind is called
 * directly on a tree that already exists. bind looks up each required id under the root in a fixed
 * order. It either returns a binding whose final fields all point at found views, or throws a
 * NullPointerException naming the first id it could not find. The references never change after
 * construction, and getRoot returns the NestedScrollView at the top of the tree.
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

public final class DialogPayInvoiceBinding implements ViewBinding {
  /**
   * The top view of the tree, kept private and exposed only through getRoot, which returns it with
   * its concrete NestedScrollView type.
   */
  @NonNull
  private final NestedScrollView rootView;

  @NonNull
  public final MaterialButton btnConfirmPayment;

  @NonNull
  public final MaterialButton btnDialogCancel;

  @NonNull
  public final ImageButton btnDialogClose;

  @NonNull
  public final MaterialButton btnModeBalance;

  @NonNull
  public final MaterialButton btnModeCash;

  /**
   * Declared as a TextView, so bind accepts a view at this id only if its class is TextView or a
   * subclass. A view of another class would fail the cast at the assignment in bind with a
   * ClassCastException.
   */
  @NonNull
  public final TextView btnQuickFullPay;

  @NonNull
  public final TextInputEditText etAmount;

  @NonNull
  public final TextInputEditText etDiscount;

  @NonNull
  public final LinearLayout layoutDiscountContainer;

  @NonNull
  public final LinearLayout layoutFullSettlementBadge;

  @NonNull
  public final LinearLayout layoutPreviewChange;

  @NonNull
  public final LinearLayout layoutPreviewRemaining;

  @NonNull
  public final LinearLayout layoutSubscriberWallet;

  @NonNull
  public final TextView lblPreviewChange;

  @NonNull
  public final TextView lblPreviewRemaining;

  @NonNull
  public final ProgressBar pbPaymentLoading;

  @NonNull
  public final LinearLayout rowPreviewDiscount;

  @NonNull
  public final TextInputLayout tilAmount;

  @NonNull
  public final TextInputLayout tilDiscount;

  @NonNull
  public final MaterialButtonToggleGroup togglePaymentMethod;

  @NonNull
  public final TextView tvDialogInvoiceNumber;

  @NonNull
  public final TextView tvDueAmountHeader;

  @NonNull
  public final TextView tvPreviewChange;

  @NonNull
  public final TextView tvPreviewDiscount;

  @NonNull
  public final TextView tvPreviewPaid;

  @NonNull
  public final TextView tvPreviewRemaining;

  @NonNull
  public final TextView tvPreviewTotal;

  @NonNull
  public final TextView tvSubscriberWalletBalance;

  /**
   * Private, so instances come only from bind, which passes a non-null reference for every
   * argument. The constructor does no checks of its own and just stores the references.
   */
  private DialogPayInvoiceBinding(@NonNull NestedScrollView rootView,
      @NonNull MaterialButton btnConfirmPayment, @NonNull MaterialButton btnDialogCancel,
      @NonNull ImageButton btnDialogClose, @NonNull MaterialButton btnModeBalance,
      @NonNull MaterialButton btnModeCash, @NonNull TextView btnQuickFullPay,
      @NonNull TextInputEditText etAmount, @NonNull TextInputEditText etDiscount,
      @NonNull LinearLayout layoutDiscountContainer, @NonNull LinearLayout layoutFullSettlementBadge,
      @NonNull LinearLayout layoutPreviewChange, @NonNull LinearLayout layoutPreviewRemaining,
      @NonNull LinearLayout layoutSubscriberWallet, @NonNull TextView lblPreviewChange,
      @NonNull TextView lblPreviewRemaining, @NonNull ProgressBar pbPaymentLoading,
      @NonNull LinearLayout rowPreviewDiscount, @NonNull TextInputLayout tilAmount,
      @NonNull TextInputLayout tilDiscount, @NonNull MaterialButtonToggleGroup togglePaymentMethod,
      @NonNull TextView tvDialogInvoiceNumber, @NonNull TextView tvDueAmountHeader,
      @NonNull TextView tvPreviewChange, @NonNull TextView tvPreviewDiscount,
      @NonNull TextView tvPreviewPaid, @NonNull TextView tvPreviewRemaining,
      @NonNull TextView tvPreviewTotal, @NonNull TextView tvSubscriberWalletBalance) {
    this.rootView = rootView;
    this.btnConfirmPayment = btnConfirmPayment;
    this.btnDialogCancel = btnDialogCancel;
    this.btnDialogClose = btnDialogClose;
    this.btnModeBalance = btnModeBalance;
    this.btnModeCash = btnModeCash;
    this.btnQuickFullPay = btnQuickFullPay;
    this.etAmount = etAmount;
    this.etDiscount = etDiscount;
    this.layoutDiscountContainer = layoutDiscountContainer;
    this.layoutFullSettlementBadge = layoutFullSettlementBadge;
    this.layoutPreviewChange = layoutPreviewChange;
    this.layoutPreviewRemaining = layoutPreviewRemaining;
    this.layoutSubscriberWallet = layoutSubscriberWallet;
    this.lblPreviewChange = lblPreviewChange;
    this.lblPreviewRemaining = lblPreviewRemaining;
    this.pbPaymentLoading = pbPaymentLoading;
    this.rowPreviewDiscount = rowPreviewDiscount;
    this.tilAmount = tilAmount;
    this.tilDiscount = tilDiscount;
    this.togglePaymentMethod = togglePaymentMethod;
    this.tvDialogInvoiceNumber = tvDialogInvoiceNumber;
    this.tvDueAmountHeader = tvDueAmountHeader;
    this.tvPreviewChange = tvPreviewChange;
    this.tvPreviewDiscount = tvPreviewDiscount;
    this.tvPreviewPaid = tvPreviewPaid;
    this.tvPreviewRemaining = tvPreviewRemaining;
    this.tvPreviewTotal = tvPreviewTotal;
    this.tvSubscriberWalletBalance = tvSubscriberWalletBalance;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  /**
   * Passes a null parent and no attach, so the inflated root gets no layout params derived from a
   * parent, and the caller must place or show it.
   */
  @NonNull
  public static DialogPayInvoiceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent may be null only when attachToParent is false. Passing true with a null parent reaches
   * parent.addView and throws a NullPointerException.
   */
  @NonNull
  public static DialogPayInvoiceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with attach set to false lets the inflater build layout params for the
    // root that suit the parent's type. Attaching is left to the explicit addView below.
    View root = inflater.inflate(R.layout.dialog_pay_invoice, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // All lookups happen in bind, so a layout that lacks a required view fails here, after
    // inflation. When attachToParent is true, the root has already been added to parent by the
    // time bind throws.
    return bind(root);
  }

  /**
   * Works on any view tree, not only one built by inflate. The root must be a NestedScrollView, or
   * the cast at the constructor call throws a ClassCastException. That cast runs only after every
   * lookup has succeeded.
   */
  @NonNull
  public static DialogPayInvoiceBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // The labelled block gives every missing view a single exit. Each failed lookup breaks out
    // with id still set to the id it was searching for, while the success path returns from inside
    // the block and never reaches the throw below.
    missingId: {
      // id is assigned before each lookup, so at a break it names exactly the view that failed.
      // The lookups run in this fixed order, so when several views are missing only the first in
      // this order is reported. For example, if both etAmount and tilAmount are absent, the break
      // happens at etAmount and tilAmount is never searched.
      id = R.id.btnConfirmPayment;
      // findChildViewById searches the views below rootView and returns null when none carries the
      // id; the null check then turns that into a break.
      MaterialButton btnConfirmPayment = ViewBindings.findChildViewById(rootView, id);
      if (btnConfirmPayment == null) {
        break missingId;
      }

      id = R.id.btnDialogCancel;
      MaterialButton btnDialogCancel = ViewBindings.findChildViewById(rootView, id);
      if (btnDialogCancel == null) {
        break missingId;
      }

      id = R.id.btnDialogClose;
      ImageButton btnDialogClose = ViewBindings.findChildViewById(rootView, id);
      if (btnDialogClose == null) {
        break missingId;
      }

      id = R.id.btnModeBalance;
      MaterialButton btnModeBalance = ViewBindings.findChildViewById(rootView, id);
      if (btnModeBalance == null) {
        break missingId;
      }

      id = R.id.btnModeCash;
      MaterialButton btnModeCash = ViewBindings.findChildViewById(rootView, id);
      if (btnModeCash == null) {
        break missingId;
      }

      id = R.id.btnQuickFullPay;
      TextView btnQuickFullPay = ViewBindings.findChildViewById(rootView, id);
      if (btnQuickFullPay == null) {
        break missingId;
      }

      id = R.id.etAmount;
      TextInputEditText etAmount = ViewBindings.findChildViewById(rootView, id);
      if (etAmount == null) {
        break missingId;
      }

      id = R.id.etDiscount;
      TextInputEditText etDiscount = ViewBindings.findChildViewById(rootView, id);
      if (etDiscount == null) {
        break missingId;
      }

      id = R.id.layoutDiscountContainer;
      LinearLayout layoutDiscountContainer = ViewBindings.findChildViewById(rootView, id);
      if (layoutDiscountContainer == null) {
        break missingId;
      }

      id = R.id.layoutFullSettlementBadge;
      LinearLayout layoutFullSettlementBadge = ViewBindings.findChildViewById(rootView, id);
      if (layoutFullSettlementBadge == null) {
        break missingId;
      }

      id = R.id.layoutPreviewChange;
      LinearLayout layoutPreviewChange = ViewBindings.findChildViewById(rootView, id);
      if (layoutPreviewChange == null) {
        break missingId;
      }

      id = R.id.layoutPreviewRemaining;
      LinearLayout layoutPreviewRemaining = ViewBindings.findChildViewById(rootView, id);
      if (layoutPreviewRemaining == null) {
        break missingId;
      }

      id = R.id.layoutSubscriberWallet;
      LinearLayout layoutSubscriberWallet = ViewBindings.findChildViewById(rootView, id);
      if (layoutSubscriberWallet == null) {
        break missingId;
      }

      id = R.id.lblPreviewChange;
      TextView lblPreviewChange = ViewBindings.findChildViewById(rootView, id);
      if (lblPreviewChange == null) {
        break missingId;
      }

      id = R.id.lblPreviewRemaining;
      TextView lblPreviewRemaining = ViewBindings.findChildViewById(rootView, id);
      if (lblPreviewRemaining == null) {
        break missingId;
      }

      id = R.id.pbPaymentLoading;
      ProgressBar pbPaymentLoading = ViewBindings.findChildViewById(rootView, id);
      if (pbPaymentLoading == null) {
        break missingId;
      }

      id = R.id.rowPreviewDiscount;
      LinearLayout rowPreviewDiscount = ViewBindings.findChildViewById(rootView, id);
      if (rowPreviewDiscount == null) {
        break missingId;
      }

      id = R.id.tilAmount;
      TextInputLayout tilAmount = ViewBindings.findChildViewById(rootView, id);
      if (tilAmount == null) {
        break missingId;
      }

      id = R.id.tilDiscount;
      TextInputLayout tilDiscount = ViewBindings.findChildViewById(rootView, id);
      if (tilDiscount == null) {
        break missingId;
      }

      // If the view at this id is not a MaterialButtonToggleGroup, the assignment fails with a
      // ClassCastException instead of the missing-view error below.
      id = R.id.togglePaymentMethod;
      MaterialButtonToggleGroup togglePaymentMethod = ViewBindings.findChildViewById(rootView, id);
      if (togglePaymentMethod == null) {
        break missingId;
      }

      id = R.id.tvDialogInvoiceNumber;
      TextView tvDialogInvoiceNumber = ViewBindings.findChildViewById(rootView, id);
      if (tvDialogInvoiceNumber == null) {
        break missingId;
      }

      id = R.id.tvDueAmountHeader;
      TextView tvDueAmountHeader = ViewBindings.findChildViewById(rootView, id);
      if (tvDueAmountHeader == null) {
        break missingId;
      }

      id = R.id.tvPreviewChange;
      TextView tvPreviewChange = ViewBindings.findChildViewById(rootView, id);
      if (tvPreviewChange == null) {
        break missingId;
      }

      id = R.id.tvPreviewDiscount;
      TextView tvPreviewDiscount = ViewBindings.findChildViewById(rootView, id);
      if (tvPreviewDiscount == null) {
        break missingId;
      }

      id = R.id.tvPreviewPaid;
      TextView tvPreviewPaid = ViewBindings.findChildViewById(rootView, id);
      if (tvPreviewPaid == null) {
        break missingId;
      }

      id = R.id.tvPreviewRemaining;
      TextView tvPreviewRemaining = ViewBindings.findChildViewById(rootView, id);
      if (tvPreviewRemaining == null) {
        break missingId;
      }

      id = R.id.tvPreviewTotal;
      TextView tvPreviewTotal = ViewBindings.findChildViewById(rootView, id);
      if (tvPreviewTotal == null) {
        break missingId;
      }

      id = R.id.tvSubscriberWalletBalance;
      TextView tvSubscriberWalletBalance = ViewBindings.findChildViewById(rootView, id);
      if (tvSubscriberWalletBalance == null) {
        break missingId;
      }

      // Reached only when all twenty-eight lookups returned non-null, so every @NonNull field of
      // the new binding is filled.
      return new DialogPayInvoiceBinding((NestedScrollView) rootView, btnConfirmPayment,
          btnDialogCancel, btnDialogClose, btnModeBalance, btnModeCash, btnQuickFullPay, etAmount,
          etDiscount, layoutDiscountContainer, layoutFullSettlementBadge, layoutPreviewChange,
          layoutPreviewRemaining, layoutSubscriberWallet, lblPreviewChange, lblPreviewRemaining,
          pbPaymentLoading, rowPreviewDiscount, tilAmount, tilDiscount, togglePaymentMethod,
          tvDialogInvoiceNumber, tvDueAmountHeader, tvPreviewChange, tvPreviewDiscount,
          tvPreviewPaid, tvPreviewRemaining, tvPreviewTotal, tvSubscriberWalletBalance);
    }
    // getResourceName turns the int id into its package:type/name form, so the message names the
    // view, for example "com.elnonix.manager:id/etAmount".
    String missingId = rootView.getResources().getResourceName(id);
    // Callers that want to handle a layout missing one of these views must catch a
    // NullPointerException, because no other exception type is used for a missing view.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
