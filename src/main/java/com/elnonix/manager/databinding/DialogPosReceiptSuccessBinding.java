/*
 * Keeps typed references to the views of the receipt-success dialog layout, so callers can fill in
 * its text and wire its buttons without looking views up again. Both inflate overloads build the
 * view tree from R.layout.dialog_pos_receipt_success and hand its root to bind. bind resolves each
 * required child by id and passes all of them to the private constructor. After construction the
 * root ScrollView and the fourteen child references never change.
 */
package com.elnonix.manager.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elnonix.manager.R;
import com.google.android.material.button.MaterialButton;

public final class DialogPosReceiptSuccessBinding implements ViewBinding {
  /**
   * The same view object that was passed to bind, held as a ScrollView because bind casts it to
   * that type.
   */
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final MaterialButton btnReceiptCopy;

  @NonNull
  public final MaterialButton btnReceiptDone;

  @NonNull
  public final MaterialButton btnReceiptPrintThermal;

  @NonNull
  public final MaterialButton btnReceiptShareWhatsApp;

  @NonNull
  public final LinearLayout layoutCredentials;

  @NonNull
  public final LinearLayout layoutReceiptTaxDetails;

  @NonNull
  public final TextView tvReceiptPlanName;

  @NonNull
  public final TextView tvReceiptPrice;

  @NonNull
  public final TextView tvReceiptSubtitle;

  @NonNull
  public final TextView tvReceiptSubtotal;

  @NonNull
  public final TextView tvReceiptTaxAmount;

  @NonNull
  public final TextView tvReceiptTaxLabel;

  @NonNull
  public final TextView tvReceiptUsername;

  @NonNull
  public final TextView tvReceiptVoucherCode;

  /**
   * Private, so bind is the only way to build an instance, and bind reaches this constructor only
   * after every lookup has returned a non-null view.
   */
  private DialogPosReceiptSuccessBinding(@NonNull ScrollView rootView,
      @NonNull MaterialButton btnReceiptCopy, @NonNull MaterialButton btnReceiptDone,
      @NonNull MaterialButton btnReceiptPrintThermal,
      @NonNull MaterialButton btnReceiptShareWhatsApp, @NonNull LinearLayout layoutCredentials,
      @NonNull LinearLayout layoutReceiptTaxDetails, @NonNull TextView tvReceiptPlanName,
      @NonNull TextView tvReceiptPrice, @NonNull TextView tvReceiptSubtitle,
      @NonNull TextView tvReceiptSubtotal, @NonNull TextView tvReceiptTaxAmount,
      @NonNull TextView tvReceiptTaxLabel, @NonNull TextView tvReceiptUsername,
      @NonNull TextView tvReceiptVoucherCode) {
    this.rootView = rootView;
    this.btnReceiptCopy = btnReceiptCopy;
    this.btnReceiptDone = btnReceiptDone;
    this.btnReceiptPrintThermal = btnReceiptPrintThermal;
    this.btnReceiptShareWhatsApp = btnReceiptShareWhatsApp;
    this.layoutCredentials = layoutCredentials;
    this.layoutReceiptTaxDetails = layoutReceiptTaxDetails;
    this.tvReceiptPlanName = tvReceiptPlanName;
    this.tvReceiptPrice = tvReceiptPrice;
    this.tvReceiptSubtitle = tvReceiptSubtitle;
    this.tvReceiptSubtotal = tvReceiptSubtotal;
    this.tvReceiptTaxAmount = tvReceiptTaxAmount;
    this.tvReceiptTaxLabel = tvReceiptTaxLabel;
    this.tvReceiptUsername = tvReceiptUsername;
    this.tvReceiptVoucherCode = tvReceiptVoucherCode;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    // Returns the layout's top-level view, which is what must be shown or attached for any of the
    // child references to be visible.
    return rootView;
  }

  @NonNull
  public static DialogPosReceiptSuccessBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout parameters are not resolved against any container and the
    // view is not attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogPosReceiptSuccessBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater build the root's layout params from
    // parent. In that mode inflate returns the inflated root rather than parent, so bind receives
    // the layout's own root.
    View root = inflater.inflate(R.layout.dialog_pos_receipt_success, parent, false);
    // When attachToParent is true, parent must be non-null because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogPosReceiptSuccessBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Any break leaves this block, skips the return and falls through to the exception below, with
    // id still holding the id that failed.
    missingId: {
      id = R.id.btnReceiptCopy;
      // findChildViewById searches the views under rootView; null means the supplied tree has no
      // view with this id.
      MaterialButton btnReceiptCopy = ViewBindings.findChildViewById(rootView, id);
      if (btnReceiptCopy == null) {
        break missingId;
      }

      id = R.id.btnReceiptDone;
      MaterialButton btnReceiptDone = ViewBindings.findChildViewById(rootView, id);
      if (btnReceiptDone == null) {
        break missingId;
      }

      id = R.id.btnReceiptPrintThermal;
      MaterialButton btnReceiptPrintThermal = ViewBindings.findChildViewById(rootView, id);
      if (btnReceiptPrintThermal == null) {
        break missingId;
      }

      id = R.id.btnReceiptShareWhatsApp;
      MaterialButton btnReceiptShareWhatsApp = ViewBindings.findChildViewById(rootView, id);
      if (btnReceiptShareWhatsApp == null) {
        break missingId;
      }

      id = R.id.layoutCredentials;
      LinearLayout layoutCredentials = ViewBindings.findChildViewById(rootView, id);
      if (layoutCredentials == null) {
        break missingId;
      }

      id = R.id.layoutReceiptTaxDetails;
      LinearLayout layoutReceiptTaxDetails = ViewBindings.findChildViewById(rootView, id);
      if (layoutReceiptTaxDetails == null) {
        break missingId;
      }

      id = R.id.tvReceiptPlanName;
      TextView tvReceiptPlanName = ViewBindings.findChildViewById(rootView, id);
      if (tvReceiptPlanName == null) {
        break missingId;
      }

      id = R.id.tvReceiptPrice;
      TextView tvReceiptPrice = ViewBindings.findChildViewById(rootView, id);
      if (tvReceiptPrice == null) {
        break missingId;
      }

      id = R.id.tvReceiptSubtitle;
      TextView tvReceiptSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (tvReceiptSubtitle == null) {
        break missingId;
      }

      id = R.id.tvReceiptSubtotal;
      TextView tvReceiptSubtotal = ViewBindings.findChildViewById(rootView, id);
      if (tvReceiptSubtotal == null) {
        break missingId;
      }

      id = R.id.tvReceiptTaxAmount;
      TextView tvReceiptTaxAmount = ViewBindings.findChildViewById(rootView, id);
      if (tvReceiptTaxAmount == null) {
        break missingId;
      }

      id = R.id.tvReceiptTaxLabel;
      TextView tvReceiptTaxLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvReceiptTaxLabel == null) {
        break missingId;
      }

      id = R.id.tvReceiptUsername;
      TextView tvReceiptUsername = ViewBindings.findChildViewById(rootView, id);
      if (tvReceiptUsername == null) {
        break missingId;
      }

      id = R.id.tvReceiptVoucherCode;
      TextView tvReceiptVoucherCode = ViewBindings.findChildViewById(rootView, id);
      if (tvReceiptVoucherCode == null) {
        break missingId;
      }

      // Reached only when all fourteen lookups succeeded, so the constructor never receives null.
      return new DialogPosReceiptSuccessBinding((ScrollView) rootView, btnReceiptCopy,
          btnReceiptDone, btnReceiptPrintThermal, btnReceiptShareWhatsApp, layoutCredentials,
          layoutReceiptTaxDetails, tvReceiptPlanName, tvReceiptPrice, tvReceiptSubtitle,
          tvReceiptSubtotal, tvReceiptTaxAmount, tvReceiptTaxLabel, tvReceiptUsername,
          tvReceiptVoucherCode);
    }
    // getResourceName turns the numeric id into its qualified name of the form package:id/entry.
    // If tvReceiptPrice were absent, for example, the message would end in id/tvReceiptPrice.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
