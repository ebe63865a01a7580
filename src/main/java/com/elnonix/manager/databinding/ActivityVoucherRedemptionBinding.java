/*
 * Binds the activity_voucher_redemption layout to four views (a button, a TextInputEditText, its
 * TextInputLayout and a toolbar) under a CoordinatorLayout root. The inflate overloads both finish
 * in bind, which checks each view exists before building the object and throws naming the first
 * missing ID.
 */
package com.elnonix.manager.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elnonix.manager.R;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

public final class ActivityVoucherRedemptionBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final Button btnRedeem;

  @NonNull
  public final TextInputEditText etVoucherCode;

  @NonNull
  public final TextInputLayout tlVoucherCode;

  @NonNull
  public final Toolbar toolbar;

  /**
   * Private, and reached only from bind after all four views were found.
   */
  private ActivityVoucherRedemptionBinding(@NonNull CoordinatorLayout rootView,
      @NonNull Button btnRedeem, @NonNull TextInputEditText etVoucherCode,
      @NonNull TextInputLayout tlVoucherCode, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.btnRedeem = btnRedeem;
    this.etVoucherCode = etVoucherCode;
    this.tlVoucherCode = tlVoucherCode;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityVoucherRedemptionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates detached and then attaches by hand, so parent only supplies layout params;
   * attachToParent true requires a non-null parent.
   */
  @NonNull
  public static ActivityVoucherRedemptionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_voucher_redemption, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * IDs are checked in field order, so if both etVoucherCode and toolbar are missing, only
   * etVoucherCode is reported.
   */
  @NonNull
  public static ActivityVoucherRedemptionBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the first missing one breaks out
    // of the block and its ID is reported.
    int id;
    missingId: {
      id = R.id.btnRedeem;
      Button btnRedeem = ViewBindings.findChildViewById(rootView, id);
      if (btnRedeem == null) {
        break missingId;
      }

      id = R.id.etVoucherCode;
      TextInputEditText etVoucherCode = ViewBindings.findChildViewById(rootView, id);
      if (etVoucherCode == null) {
        break missingId;
      }

      id = R.id.tlVoucherCode;
      TextInputLayout tlVoucherCode = ViewBindings.findChildViewById(rootView, id);
      if (tlVoucherCode == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the layout's top element is not a CoordinatorLayout.
      return new ActivityVoucherRedemptionBinding((CoordinatorLayout) rootView, btnRedeem,
          etVoucherCode, tlVoucherCode, toolbar);
    }
    // id holds the ID that failed, turned into its package:type/entry resource name for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
