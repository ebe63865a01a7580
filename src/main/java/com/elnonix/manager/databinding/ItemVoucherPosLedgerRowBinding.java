/*
 * Binds a card built from item_voucher_pos_ledger_row to seven typed child views: three buttons,
 * an action row container and three text views. inflate creates the card and passes it to bind.
 * bind looks up each id in turn and constructs an instance only when all seven are found;
 * otherwise it throws with the missing id's resource name.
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

public final class ItemVoucherPosLedgerRowBinding implements ViewBinding {
  /**
   * Typed as MaterialCardView because bind casts the root to that class, so getRoot exposes card
   * methods directly.
   */
  private final MaterialCardView rootView;

  /**
   * All seven view fields are final and non-null once bind returns, so a row holder can keep this
   * binding and update the views without further lookups.
   */
  public final MaterialButton btnRowAutoDebt;

  public final MaterialButton btnRowCancel;

  public final MaterialButton btnRowPay;

  public final LinearLayout llRowActions;

  public final TextView tvRowBadge;

  public final TextView tvRowSubtitle;

  public final TextView tvRowTitle;

  /**
   * Reachable only through bind, which has already null-checked every argument.
   */
  private ItemVoucherPosLedgerRowBinding(@NonNull MaterialCardView rootView,
      @NonNull MaterialButton btnRowAutoDebt, @NonNull MaterialButton btnRowCancel,
      @NonNull MaterialButton btnRowPay, @NonNull LinearLayout llRowActions,
      @NonNull TextView tvRowBadge, @NonNull TextView tvRowSubtitle, @NonNull TextView tvRowTitle) {
    this.rootView = rootView;
    this.btnRowAutoDebt = btnRowAutoDebt;
    this.btnRowCancel = btnRowCancel;
    this.btnRowPay = btnRowPay;
    this.llRowActions = llRowActions;
    this.tvRowBadge = tvRowBadge;
    this.tvRowSubtitle = tvRowSubtitle;
    this.tvRowTitle = tvRowTitle;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemVoucherPosLedgerRowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemVoucherPosLedgerRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The card is inflated detached but with parent's layout params; it is added by hand below so
    // that root stays the card, and parent must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.item_voucher_pos_ledger_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemVoucherPosLedgerRowBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // A null from any lookup jumps out of this block to the throw, skipping the constructor; id
    // always holds the most recent lookup's id, so the error names the first one missing in field
    // order.
    missingId: {
      id = R.id.btnRowAutoDebt;
      MaterialButton btnRowAutoDebt = ViewBindings.findChildViewById(rootView, id);
      if (btnRowAutoDebt == null) {
        break missingId;
      }

      id = R.id.btnRowCancel;
      MaterialButton btnRowCancel = ViewBindings.findChildViewById(rootView, id);
      if (btnRowCancel == null) {
        break missingId;
      }

      id = R.id.btnRowPay;
      MaterialButton btnRowPay = ViewBindings.findChildViewById(rootView, id);
      if (btnRowPay == null) {
        break missingId;
      }

      id = R.id.llRowActions;
      LinearLayout llRowActions = ViewBindings.findChildViewById(rootView, id);
      if (llRowActions == null) {
        break missingId;
      }

      id = R.id.tvRowBadge;
      TextView tvRowBadge = ViewBindings.findChildViewById(rootView, id);
      if (tvRowBadge == null) {
        break missingId;
      }

      id = R.id.tvRowSubtitle;
      TextView tvRowSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (tvRowSubtitle == null) {
        break missingId;
      }

      id = R.id.tvRowTitle;
      TextView tvRowTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvRowTitle == null) {
        break missingId;
      }

      // The cast happens after the child lookups, so a root of another class throws
      // ClassCastException rather than the missing-view error.
      return new ItemVoucherPosLedgerRowBinding((MaterialCardView) rootView, btnRowAutoDebt,
          btnRowCancel, btnRowPay, llRowActions, tvRowBadge, tvRowSubtitle, tvRowTitle);
    }
    // Converts the failing id into its package:id/entry name so the exception text identifies the
    // view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
