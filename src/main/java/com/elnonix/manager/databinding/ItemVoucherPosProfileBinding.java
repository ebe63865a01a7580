/*
 * Binds a card inflated from item_voucher_pos_profile to fifteen typed descendants: five
 * MaterialButtons, one LinearLayout and nine TextViews. The inflate overloads create the card and
 * forward it to bind. bind also accepts a card inflated elsewhere, and verifies each id in field
 * order before calling the private constructor. Callers either get a fully populated binding or a
 * NullPointerException naming the first id that was absent. Nothing here reads or writes view
 * content; the binding only holds references.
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
import com.google.android.material.card.MaterialCardView;

public final class ItemVoucherPosProfileBinding implements ViewBinding {
  /**
   * Holds the same card object that inflate produced, or that the caller passed to bind; getRoot
   * returns it unchanged.
   */
  private final MaterialCardView rootView;

  /**
   * Each MaterialButton field must match a MaterialButton in the layout; bind assigns each lookup
   * to a typed local, so a different class at one of these ids fails with ClassCastException in
   * bind.
   */
  public final MaterialButton btnPosDistribute;

  public final MaterialButton btnPosLedger;

  public final MaterialButton btnPosMore;

  public final MaterialButton btnPosPay;

  public final MaterialButton btnPosSettle;

  /**
   * Every public field is final and set once in the constructor, so after bind returns, all
   * fifteen views are non-null and can be reused for repeated updates.
   */
  public final LinearLayout llRemainingBox;

  public final TextView tvPosAdminAddress;

  public final TextView tvPosCardsMetric;

  public final TextView tvPosContactMeta;

  public final TextView tvPosName;

  public final TextView tvPosPaidDebtMetric;

  public final TextView tvPosRemainingLabel;

  public final TextView tvPosRemainingMetric;

  public final TextView tvPosSalesProfitMetric;

  public final TextView tvPosStatusBadge;

  /**
   * Private, so the only instances are those bind builds after every lookup succeeded; the
   * constructor itself performs no checks.
   */
  private ItemVoucherPosProfileBinding(@NonNull MaterialCardView rootView,
      @NonNull MaterialButton btnPosDistribute, @NonNull MaterialButton btnPosLedger,
      @NonNull MaterialButton btnPosMore, @NonNull MaterialButton btnPosPay,
      @NonNull MaterialButton btnPosSettle, @NonNull LinearLayout llRemainingBox,
      @NonNull TextView tvPosAdminAddress, @NonNull TextView tvPosCardsMetric,
      @NonNull TextView tvPosContactMeta, @NonNull TextView tvPosName,
      @NonNull TextView tvPosPaidDebtMetric, @NonNull TextView tvPosRemainingLabel,
      @NonNull TextView tvPosRemainingMetric, @NonNull TextView tvPosSalesProfitMetric,
      @NonNull TextView tvPosStatusBadge) {
    this.rootView = rootView;
    this.btnPosDistribute = btnPosDistribute;
    this.btnPosLedger = btnPosLedger;
    this.btnPosMore = btnPosMore;
    this.btnPosPay = btnPosPay;
    this.btnPosSettle = btnPosSettle;
    this.llRemainingBox = llRemainingBox;
    this.tvPosAdminAddress = tvPosAdminAddress;
    this.tvPosCardsMetric = tvPosCardsMetric;
    this.tvPosContactMeta = tvPosContactMeta;
    this.tvPosName = tvPosName;
    this.tvPosPaidDebtMetric = tvPosPaidDebtMetric;
    this.tvPosRemainingLabel = tvPosRemainingLabel;
    this.tvPosRemainingMetric = tvPosRemainingMetric;
    this.tvPosSalesProfitMetric = tvPosSalesProfitMetric;
    this.tvPosStatusBadge = tvPosStatusBadge;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  /**
   * Delegates with a null parent and no attach, so the root's layout_* attributes yield no layout
   * params until the card is added somewhere.
   */
  @NonNull
  public static ItemVoucherPosProfileBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent may be null only when attachToParent is false; with true, addView is called on it.
   */
  @NonNull
  public static ItemVoucherPosProfileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here so that the inflater returns the card rather than parent;
    // attaching, if requested, happens on the next line.
    View root = inflater.inflate(R.layout.item_voucher_pos_profile, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemVoucherPosProfileBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // The labeled block returns only when all fifteen lookups succeed; the first null breaks to
    // the code after it, which reports that id.
    missingId: {
      // Assigning id before each lookup keeps the failing id available after the break; if
      // btnPosPay and tvPosName are both absent, only btnPosPay is reported, since it is checked
      // first.
      id = R.id.btnPosDistribute;
      MaterialButton btnPosDistribute = ViewBindings.findChildViewById(rootView, id);
      if (btnPosDistribute == null) {
        break missingId;
      }

      id = R.id.btnPosLedger;
      MaterialButton btnPosLedger = ViewBindings.findChildViewById(rootView, id);
      if (btnPosLedger == null) {
        break missingId;
      }

      id = R.id.btnPosMore;
      MaterialButton btnPosMore = ViewBindings.findChildViewById(rootView, id);
      if (btnPosMore == null) {
        break missingId;
      }

      id = R.id.btnPosPay;
      MaterialButton btnPosPay = ViewBindings.findChildViewById(rootView, id);
      if (btnPosPay == null) {
        break missingId;
      }

      id = R.id.btnPosSettle;
      MaterialButton btnPosSettle = ViewBindings.findChildViewById(rootView, id);
      if (btnPosSettle == null) {
        break missingId;
      }

      id = R.id.llRemainingBox;
      LinearLayout llRemainingBox = ViewBindings.findChildViewById(rootView, id);
      if (llRemainingBox == null) {
        break missingId;
      }

      id = R.id.tvPosAdminAddress;
      TextView tvPosAdminAddress = ViewBindings.findChildViewById(rootView, id);
      if (tvPosAdminAddress == null) {
        break missingId;
      }

      id = R.id.tvPosCardsMetric;
      TextView tvPosCardsMetric = ViewBindings.findChildViewById(rootView, id);
      if (tvPosCardsMetric == null) {
        break missingId;
      }

      id = R.id.tvPosContactMeta;
      TextView tvPosContactMeta = ViewBindings.findChildViewById(rootView, id);
      if (tvPosContactMeta == null) {
        break missingId;
      }

      id = R.id.tvPosName;
      TextView tvPosName = ViewBindings.findChildViewById(rootView, id);
      if (tvPosName == null) {
        break missingId;
      }

      id = R.id.tvPosPaidDebtMetric;
      TextView tvPosPaidDebtMetric = ViewBindings.findChildViewById(rootView, id);
      if (tvPosPaidDebtMetric == null) {
        break missingId;
      }

      id = R.id.tvPosRemainingLabel;
      TextView tvPosRemainingLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvPosRemainingLabel == null) {
        break missingId;
      }

      id = R.id.tvPosRemainingMetric;
      TextView tvPosRemainingMetric = ViewBindings.findChildViewById(rootView, id);
      if (tvPosRemainingMetric == null) {
        break missingId;
      }

      id = R.id.tvPosSalesProfitMetric;
      TextView tvPosSalesProfitMetric = ViewBindings.findChildViewById(rootView, id);
      if (tvPosSalesProfitMetric == null) {
        break missingId;
      }

      id = R.id.tvPosStatusBadge;
      TextView tvPosStatusBadge = ViewBindings.findChildViewById(rootView, id);
      if (tvPosStatusBadge == null) {
        break missingId;
      }

      // The root is cast here rather than at entry, so a missing child is reported before a wrong
      // root class would be.
      return new ItemVoucherPosProfileBinding((MaterialCardView) rootView, btnPosDistribute,
          btnPosLedger, btnPosMore, btnPosPay, btnPosSettle, llRemainingBox, tvPosAdminAddress,
          tvPosCardsMetric, tvPosContactMeta, tvPosName, tvPosPaidDebtMetric, tvPosRemainingLabel,
          tvPosRemainingMetric, tvPosSalesProfitMetric, tvPosStatusBadge);
    }
    // Resolves the numeric id to a name such as package:id/tvPosName, giving the exception a
    // readable view name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
