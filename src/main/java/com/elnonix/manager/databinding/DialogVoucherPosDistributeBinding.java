/*
 * Wraps the dialog_voucher_pos_distribute layout. Both inflate overloads build the view tree and
 * pass its root to bind. bind looks up nine required descendants by id and hands them to the
 * private constructor, which stores them as public final fields beside the NestedScrollView root.
 * Because bind is the only caller of the constructor, a binding exists only after every view has
 * been found. A failed lookup throws a NullPointerException naming the first id not found, so a
 * layout that lacks one of these ids fails at bind time rather than later at use.
 */
package com.elnonix.manager.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elnonix.manager.R;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;

public final class DialogVoucherPosDistributeBinding implements ViewBinding {
  /**
   * Private and exposed only through getRoot, which narrows ViewBinding's View return type to
   * NestedScrollView so callers need no cast.
   */
  @NonNull
  private final NestedScrollView rootView;

  @NonNull
  public final MaterialButton btnConfirmDistribute;

  @NonNull
  public final TextInputEditText etDistNotes;

  @NonNull
  public final TextInputEditText etDistQty;

  @NonNull
  public final RadioButton rbAutoDebt;

  @NonNull
  public final RadioButton rbManualQuota;

  @NonNull
  public final RadioGroup rgDistType;

  @NonNull
  public final Spinner spinnerDistBatch;

  @NonNull
  public final TextView tvDistPricePreview;

  @NonNull
  public final TextView tvDistributeTitle;

  /**
   * Private, so instances come only from bind, which has already null-checked every argument; the
   * constructor itself checks nothing.
   */
  private DialogVoucherPosDistributeBinding(@NonNull NestedScrollView rootView,
      @NonNull MaterialButton btnConfirmDistribute, @NonNull TextInputEditText etDistNotes,
      @NonNull TextInputEditText etDistQty, @NonNull RadioButton rbAutoDebt,
      @NonNull RadioButton rbManualQuota, @NonNull RadioGroup rgDistType,
      @NonNull Spinner spinnerDistBatch, @NonNull TextView tvDistPricePreview,
      @NonNull TextView tvDistributeTitle) {
    this.rootView = rootView;
    this.btnConfirmDistribute = btnConfirmDistribute;
    this.etDistNotes = etDistNotes;
    this.etDistQty = etDistQty;
    this.rbAutoDebt = rbAutoDebt;
    this.rbManualQuota = rbManualQuota;
    this.rgDistType = rgDistType;
    this.spinnerDistBatch = spinnerDistBatch;
    this.tvDistPricePreview = tvDistPricePreview;
    this.tvDistributeTitle = tvDistributeTitle;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogVoucherPosDistributeBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the inflater has no parent to build layout params from, so the root's
    // layout_ attributes are not turned into LayoutParams until it is added somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogVoucherPosDistributeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here: the inflater then returns the layout's own root rather
    // than the parent, which is what bind needs, and attaching is done separately below.
    View root = inflater.inflate(R.layout.dialog_voucher_pos_distribute, parent, false);
    // A true attachToParent needs a non-null parent, because addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogVoucherPosDistributeBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // Each step stores its id in id before searching, so a break out of this block leaves id
    // naming the view that was not found. Lookups run in field order, so if both rbAutoDebt and
    // spinnerDistBatch were absent, rbAutoDebt would be reported.
    missingId: {
      id = R.id.btnConfirmDistribute;
      MaterialButton btnConfirmDistribute = ViewBindings.findChildViewById(rootView, id);
      if (btnConfirmDistribute == null) {
        break missingId;
      }

      id = R.id.etDistNotes;
      TextInputEditText etDistNotes = ViewBindings.findChildViewById(rootView, id);
      if (etDistNotes == null) {
        break missingId;
      }

      id = R.id.etDistQty;
      TextInputEditText etDistQty = ViewBindings.findChildViewById(rootView, id);
      if (etDistQty == null) {
        break missingId;
      }

      id = R.id.rbAutoDebt;
      RadioButton rbAutoDebt = ViewBindings.findChildViewById(rootView, id);
      if (rbAutoDebt == null) {
        break missingId;
      }

      id = R.id.rbManualQuota;
      RadioButton rbManualQuota = ViewBindings.findChildViewById(rootView, id);
      if (rbManualQuota == null) {
        break missingId;
      }

      id = R.id.rgDistType;
      RadioGroup rgDistType = ViewBindings.findChildViewById(rootView, id);
      if (rgDistType == null) {
        break missingId;
      }

      id = R.id.spinnerDistBatch;
      Spinner spinnerDistBatch = ViewBindings.findChildViewById(rootView, id);
      if (spinnerDistBatch == null) {
        break missingId;
      }

      id = R.id.tvDistPricePreview;
      TextView tvDistPricePreview = ViewBindings.findChildViewById(rootView, id);
      if (tvDistPricePreview == null) {
        break missingId;
      }

      id = R.id.tvDistributeTitle;
      TextView tvDistributeTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvDistributeTitle == null) {
        break missingId;
      }

      // The cast throws ClassCastException when rootView is not a NestedScrollView, for example
      // when bind is handed some view other than this layout's root.
      return new DialogVoucherPosDistributeBinding((NestedScrollView) rootView, btnConfirmDistribute,
          etDistNotes, etDistQty, rbAutoDebt, rbManualQuota, rgDistType, spinnerDistBatch,
          tvDistPricePreview, tvDistributeTitle);
    }
    // Reached only through a break. getResourceName turns the int id into a name such as
    // <package>:id/etDistQty for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
