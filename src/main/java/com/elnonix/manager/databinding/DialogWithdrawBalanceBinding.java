/*
 * Wraps the dialog_withdraw_balance layout, whose root is a MaterialCardView. inflate builds the
 * tree and passes its root to bind. bind finds four required descendants (two buttons, an amount
 * input and a balance text view) and gives them to the private constructor. The first view that
 * cannot be found aborts binding with a NullPointerException that names its id.
 */
package com.elnonix.manager.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elnonix.manager.R;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.textfield.TextInputEditText;

public final class DialogWithdrawBalanceBinding implements ViewBinding {
  /**
   * Typed as MaterialCardView so getRoot returns the card without a cast.
   */
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final Button btnCancel;

  @NonNull
  public final Button btnWithdraw;

  @NonNull
  public final TextInputEditText etAmount;

  @NonNull
  public final TextView tvCurrentBalance;

  private DialogWithdrawBalanceBinding(@NonNull MaterialCardView rootView,
      @NonNull Button btnCancel, @NonNull Button btnWithdraw, @NonNull TextInputEditText etAmount,
      @NonNull TextView tvCurrentBalance) {
    this.rootView = rootView;
    this.btnCancel = btnCancel;
    this.btnWithdraw = btnWithdraw;
    this.etAmount = etAmount;
    this.tvCurrentBalance = tvCurrentBalance;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogWithdrawBalanceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogWithdrawBalanceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout root is returned rather than the parent because attachToRoot is false. Attaching
    // below requires a non-null parent.
    View root = inflater.inflate(R.layout.dialog_withdraw_balance, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogWithdrawBalanceBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // id is set before each search, so a break leaves it naming the failed view. If btnCancel and
    // etAmount were both absent, btnCancel would be reported, because it is checked first.
    missingId: {
      id = R.id.btnCancel;
      Button btnCancel = ViewBindings.findChildViewById(rootView, id);
      if (btnCancel == null) {
        break missingId;
      }

      id = R.id.btnWithdraw;
      Button btnWithdraw = ViewBindings.findChildViewById(rootView, id);
      if (btnWithdraw == null) {
        break missingId;
      }

      id = R.id.etAmount;
      TextInputEditText etAmount = ViewBindings.findChildViewById(rootView, id);
      if (etAmount == null) {
        break missingId;
      }

      id = R.id.tvCurrentBalance;
      TextView tvCurrentBalance = ViewBindings.findChildViewById(rootView, id);
      if (tvCurrentBalance == null) {
        break missingId;
      }

      // The cast throws ClassCastException when the root handed to bind is not a MaterialCardView.
      return new DialogWithdrawBalanceBinding((MaterialCardView) rootView, btnCancel, btnWithdraw,
          etAmount, tvCurrentBalance);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
