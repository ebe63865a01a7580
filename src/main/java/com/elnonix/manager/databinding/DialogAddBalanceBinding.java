/*
 * Holds typed references to the views of the add balance dialog, whose root is a MaterialCardView.
 * inflate creates R.layout.dialog_add_balance and hands its root to bind. bind finds each of ten
 * child views by id and throws on the first one missing; only when all are found does the private
 * constructor store them. The class keeps no state beyond these final references.
 */
package com.elnonix.manager.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elnonix.manager.R;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.chip.ChipGroup;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.textfield.TextInputEditText;

public final class DialogAddBalanceBinding implements ViewBinding {
  /**
   * Root returned by getRoot; typed MaterialCardView because bind casts the given view to it.
   */
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final Button btnAdd;

  @NonNull
  public final Button btnCancel;

  @NonNull
  public final ChipGroup chipGroupAmounts;

  /**
   * etAmount and the two deposit fields are separate inputs; reading or validating their text is
   * left to callers.
   */
  @NonNull
  public final TextInputEditText etAmount;

  @NonNull
  public final TextInputEditText etDepositAmount;

  @NonNull
  public final TextInputEditText etDepositPhone;

  /**
   * The two containers and tabLayout are only referenced here; nothing in this class connects a
   * tab selection to either container's visibility.
   */
  @NonNull
  public final LinearLayout llAutomatedContainer;

  @NonNull
  public final LinearLayout llManualContainer;

  @NonNull
  public final TabLayout tabLayout;

  /**
   * tvCurrentBalance receives no text from this class; its initial content comes from the layout
   * until a caller sets it.
   */
  @NonNull
  public final TextView tvCurrentBalance;

  private DialogAddBalanceBinding(@NonNull MaterialCardView rootView, @NonNull Button btnAdd,
      @NonNull Button btnCancel, @NonNull ChipGroup chipGroupAmounts,
      @NonNull TextInputEditText etAmount, @NonNull TextInputEditText etDepositAmount,
      @NonNull TextInputEditText etDepositPhone, @NonNull LinearLayout llAutomatedContainer,
      @NonNull LinearLayout llManualContainer, @NonNull TabLayout tabLayout,
      @NonNull TextView tvCurrentBalance) {
    this.rootView = rootView;
    this.btnAdd = btnAdd;
    this.btnCancel = btnCancel;
    this.chipGroupAmounts = chipGroupAmounts;
    this.etAmount = etAmount;
    this.etDepositAmount = etDepositAmount;
    this.etDepositPhone = etDepositPhone;
    this.llAutomatedContainer = llAutomatedContainer;
    this.llManualContainer = llManualContainer;
    this.tabLayout = tabLayout;
    this.tvCurrentBalance = tvCurrentBalance;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogAddBalanceBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root's layout_ attributes give no LayoutParams, and
    // nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogAddBalanceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attach false so that root is the card, not parent; when attachToParent
    // is true, parent must be non-null for addView.
    View root = inflater.inflate(R.layout.dialog_add_balance, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogAddBalanceBinding bind(@NonNull View rootView) {
    // Leaves the block with id set to the first view that is not found.
    int id;
    // Example: if btnAdd, btnCancel and chipGroupAmounts are found but etAmount is not, the block
    // exits with id equal to R.id.etAmount and the remaining six lookups are skipped.
    missingId: {
      id = R.id.btnAdd;
      Button btnAdd = ViewBindings.findChildViewById(rootView, id);
      if (btnAdd == null) {
        break missingId;
      }

      id = R.id.btnCancel;
      Button btnCancel = ViewBindings.findChildViewById(rootView, id);
      if (btnCancel == null) {
        break missingId;
      }

      id = R.id.chipGroupAmounts;
      ChipGroup chipGroupAmounts = ViewBindings.findChildViewById(rootView, id);
      if (chipGroupAmounts == null) {
        break missingId;
      }

      id = R.id.etAmount;
      TextInputEditText etAmount = ViewBindings.findChildViewById(rootView, id);
      if (etAmount == null) {
        break missingId;
      }

      id = R.id.etDepositAmount;
      TextInputEditText etDepositAmount = ViewBindings.findChildViewById(rootView, id);
      if (etDepositAmount == null) {
        break missingId;
      }

      id = R.id.etDepositPhone;
      TextInputEditText etDepositPhone = ViewBindings.findChildViewById(rootView, id);
      if (etDepositPhone == null) {
        break missingId;
      }

      id = R.id.llAutomatedContainer;
      LinearLayout llAutomatedContainer = ViewBindings.findChildViewById(rootView, id);
      if (llAutomatedContainer == null) {
        break missingId;
      }

      id = R.id.llManualContainer;
      LinearLayout llManualContainer = ViewBindings.findChildViewById(rootView, id);
      if (llManualContainer == null) {
        break missingId;
      }

      id = R.id.tabLayout;
      TabLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
      if (tabLayout == null) {
        break missingId;
      }

      id = R.id.tvCurrentBalance;
      TextView tvCurrentBalance = ViewBindings.findChildViewById(rootView, id);
      if (tvCurrentBalance == null) {
        break missingId;
      }

      // Reached only when all ten lookups succeeded; the cast requires a MaterialCardView root and
      // throws ClassCastException otherwise.
      return new DialogAddBalanceBinding((MaterialCardView) rootView, btnAdd, btnCancel,
          chipGroupAmounts, etAmount, etDepositAmount, etDepositPhone, llAutomatedContainer,
          llManualContainer, tabLayout, tvCurrentBalance);
    }
    // The name comes out as package:id/etAmount for the example above and ends the
    // NullPointerException message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
