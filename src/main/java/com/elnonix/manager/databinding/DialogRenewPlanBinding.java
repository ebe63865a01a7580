/*
 * Holds typed references to the 37 views of the renew-plan dialog layout, so callers read them as
 * fields instead of searching by id. Either inflate method builds the view tree from
 * R.layout.dialog_renew_plan and hands its root to bind. bind looks up every child by id, in field
 * order, and only then calls the private constructor, so every binding has all fields non-null. A
 * missing id stops the lookups and throws a NullPointerException naming that id. getRoot returns
 * the card at the top of the tree, and the fields stay tied to that one tree.
 */
package com.elnonix.manager.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elnonix.manager.R;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.checkbox.MaterialCheckBox;
import com.google.android.material.chip.ChipGroup;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

/**
 * Layout file 'res/layout/dialog_renew_plan.xml'.
 */
public final class DialogRenewPlanBinding implements ViewBinding {
  /**
   * Top view of the inflated layout. bind casts it to MaterialCardView, so a layout whose root is
   * another type fails there with a ClassCastException. It is private and exposed only through
   * getRoot.
   */
  @NonNull
  private final MaterialCardView rootView;

  /**
   * Like every public field below, set once by the constructor from bind's lookup of the view with
   * the same id name. It is never null, because bind throws before building a binding if any
   * lookup fails.
   */
  @NonNull
  public final MaterialButton btnProcessRenewal;

  @NonNull
  public final MaterialCardView cardRenewOfferBanner;

  @NonNull
  public final MaterialCardView cardSummary;

  @NonNull
  public final MaterialCheckBox cbCarryOver;

  @NonNull
  public final MaterialCheckBox cbCarryOverTime;

  @NonNull
  public final MaterialCheckBox cbCustomDate;

  @NonNull
  public final MaterialCheckBox cbImmediate;

  @NonNull
  public final MaterialCheckBox cbOnQuota;

  @NonNull
  public final MaterialCheckBox cbQueue;

  @NonNull
  public final ChipGroup chipGroupRenewTaxes;

  @NonNull
  public final TextInputEditText etCustomDate;

  @NonNull
  public final TextInputEditText etCycles;

  @NonNull
  public final TextInputEditText etDueDate;

  @NonNull
  public final TextInputEditText etNotes;

  @NonNull
  public final TextInputEditText etPartialAmount;

  @NonNull
  public final ImageView ivHeaderIcon;

  @NonNull
  public final LinearLayout layoutDeferredOptions;

  @NonNull
  public final RadioButton rbAdmin;

  @NonNull
  public final RadioButton rbBalance;

  @NonNull
  public final RadioButton rbDeferred;

  @NonNull
  public final RadioButton rbLumpSum;

  @NonNull
  public final RadioButton rbQueued;

  @NonNull
  public final RadioGroup rgMultiCycleMode;

  @NonNull
  public final Spinner spinnerPlan;

  @NonNull
  public final TextInputLayout tilCustomDate;

  @NonNull
  public final MaterialCardView tileAdmin;

  @NonNull
  public final MaterialCardView tileBalance;

  @NonNull
  public final MaterialCardView tileDeferred;

  @NonNull
  public final TextView tvBalanceValue;

  @NonNull
  public final TextView tvCostValue;

  @NonNull
  public final TextView tvCurrentPlanLabel;

  @NonNull
  public final TextView tvRenewOfferBadge;

  @NonNull
  public final TextView tvRenewOfferProgress;

  @NonNull
  public final TextView tvRenewOfferReward;

  @NonNull
  public final TextView tvRenewOfferTitle;

  @NonNull
  public final TextView tvRenewTaxSummary;

  @NonNull
  public final TextView tvSummaryStatus;

  /**
   * Private, so bind is the only caller. Its arguments are positional and many share a type (nine
   * TextViews, six MaterialCardViews, six MaterialCheckBoxes, five RadioButtons, five
   * TextInputEditTexts). Reordering parameters here or in bind's call would still compile but
   * would silently put views into the wrong fields.
   */
  private DialogRenewPlanBinding(@NonNull MaterialCardView rootView,
      @NonNull MaterialButton btnProcessRenewal, @NonNull MaterialCardView cardRenewOfferBanner,
      @NonNull MaterialCardView cardSummary, @NonNull MaterialCheckBox cbCarryOver,
      @NonNull MaterialCheckBox cbCarryOverTime, @NonNull MaterialCheckBox cbCustomDate,
      @NonNull MaterialCheckBox cbImmediate, @NonNull MaterialCheckBox cbOnQuota,
      @NonNull MaterialCheckBox cbQueue, @NonNull ChipGroup chipGroupRenewTaxes,
      @NonNull TextInputEditText etCustomDate, @NonNull TextInputEditText etCycles,
      @NonNull TextInputEditText etDueDate, @NonNull TextInputEditText etNotes,
      @NonNull TextInputEditText etPartialAmount, @NonNull ImageView ivHeaderIcon,
      @NonNull LinearLayout layoutDeferredOptions, @NonNull RadioButton rbAdmin,
      @NonNull RadioButton rbBalance, @NonNull RadioButton rbDeferred,
      @NonNull RadioButton rbLumpSum, @NonNull RadioButton rbQueued,
      @NonNull RadioGroup rgMultiCycleMode, @NonNull Spinner spinnerPlan,
      @NonNull TextInputLayout tilCustomDate, @NonNull MaterialCardView tileAdmin,
      @NonNull MaterialCardView tileBalance, @NonNull MaterialCardView tileDeferred,
      @NonNull TextView tvBalanceValue, @NonNull TextView tvCostValue,
      @NonNull TextView tvCurrentPlanLabel, @NonNull TextView tvRenewOfferBadge,
      @NonNull TextView tvRenewOfferProgress, @NonNull TextView tvRenewOfferReward,
      @NonNull TextView tvRenewOfferTitle, @NonNull TextView tvRenewTaxSummary,
      @NonNull TextView tvSummaryStatus) {
    // Stores the arguments without checks; the non-null guarantee comes entirely from bind.
    this.rootView = rootView;
    this.btnProcessRenewal = btnProcessRenewal;
    this.cardRenewOfferBanner = cardRenewOfferBanner;
    this.cardSummary = cardSummary;
    this.cbCarryOver = cbCarryOver;
    this.cbCarryOverTime = cbCarryOverTime;
    this.cbCustomDate = cbCustomDate;
    this.cbImmediate = cbImmediate;
    this.cbOnQuota = cbOnQuota;
    this.cbQueue = cbQueue;
    this.chipGroupRenewTaxes = chipGroupRenewTaxes;
    this.etCustomDate = etCustomDate;
    this.etCycles = etCycles;
    this.etDueDate = etDueDate;
    this.etNotes = etNotes;
    this.etPartialAmount = etPartialAmount;
    this.ivHeaderIcon = ivHeaderIcon;
    this.layoutDeferredOptions = layoutDeferredOptions;
    this.rbAdmin = rbAdmin;
    this.rbBalance = rbBalance;
    this.rbDeferred = rbDeferred;
    this.rbLumpSum = rbLumpSum;
    this.rbQueued = rbQueued;
    this.rgMultiCycleMode = rgMultiCycleMode;
    this.spinnerPlan = spinnerPlan;
    this.tilCustomDate = tilCustomDate;
    this.tileAdmin = tileAdmin;
    this.tileBalance = tileBalance;
    this.tileDeferred = tileDeferred;
    this.tvBalanceValue = tvBalanceValue;
    this.tvCostValue = tvCostValue;
    this.tvCurrentPlanLabel = tvCurrentPlanLabel;
    this.tvRenewOfferBadge = tvRenewOfferBadge;
    this.tvRenewOfferProgress = tvRenewOfferProgress;
    this.tvRenewOfferReward = tvRenewOfferReward;
    this.tvRenewOfferTitle = tvRenewOfferTitle;
    this.tvRenewTaxSummary = tvRenewTaxSummary;
    this.tvSummaryStatus = tvSummaryStatus;
  }

  /**
   * Satisfies ViewBinding with a narrower return type, so callers get the MaterialCardView without
   * casting; it is the same object bind received.
   */
  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  /**
   * Passes no parent, so the view is left detached and the root's layout attributes are not turned
   * into layout parameters; the caller must install the view itself.
   */
  @NonNull
  public static DialogRenewPlanBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Precondition: parent must be non-null when attachToParent is true, because it is dereferenced
   * to add the view.
   */
  @NonNull
  public static DialogRenewPlanBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always passes false to the inflater, because with true it would return the parent instead of
    // the layout root that bind needs. Passing parent still lets the inflater build layout
    // parameters for the root.
    View root = inflater.inflate(R.layout.dialog_renew_plan, parent, false);
    // Attaching here, after inflating, adds the root after the parent's existing children while
    // keeping the root itself in hand for bind.
    if (attachToParent) {
      parent.addView(root);
    }
    // A missing view surfaces here as bind's NullPointerException, after the root may already have
    // been added to parent.
    return bind(root);
  }

  /**
   * Also works on a view tree built elsewhere, such as an already inflated dialog_renew_plan.
   * rootView must be the MaterialCardView root of that layout, because lookups search beneath it
   * and it is cast at the end.
   */
  @NonNull
  public static DialogRenewPlanBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    // Every step assigns id before its lookup, so after a break id still names the view that
    // failed. Lookups run in field order and stop at the first failure. For example, if both
    // cbQueue and tvSummaryStatus were absent, the first eight lookups succeed, the ninth breaks
    // with id set to R.id.cbQueue, and only cbQueue is reported.
    missingId: {
      id = R.id.btnProcessRenewal;
      // findChildViewById returns null when no view with this id is found under rootView. The
      // assignment to MaterialButton is a checked cast, so a view of another class with this id
      // fails here with a ClassCastException rather than the missing-view error.
      MaterialButton btnProcessRenewal = ViewBindings.findChildViewById(rootView, id);
      if (btnProcessRenewal == null) {
        break missingId;
      }

      id = R.id.cardRenewOfferBanner;
      MaterialCardView cardRenewOfferBanner = ViewBindings.findChildViewById(rootView, id);
      if (cardRenewOfferBanner == null) {
        break missingId;
      }

      id = R.id.cardSummary;
      MaterialCardView cardSummary = ViewBindings.findChildViewById(rootView, id);
      if (cardSummary == null) {
        break missingId;
      }

      id = R.id.cbCarryOver;
      MaterialCheckBox cbCarryOver = ViewBindings.findChildViewById(rootView, id);
      if (cbCarryOver == null) {
        break missingId;
      }

      id = R.id.cbCarryOverTime;
      MaterialCheckBox cbCarryOverTime = ViewBindings.findChildViewById(rootView, id);
      if (cbCarryOverTime == null) {
        break missingId;
      }

      id = R.id.cbCustomDate;
      MaterialCheckBox cbCustomDate = ViewBindings.findChildViewById(rootView, id);
      if (cbCustomDate == null) {
        break missingId;
      }

      id = R.id.cbImmediate;
      MaterialCheckBox cbImmediate = ViewBindings.findChildViewById(rootView, id);
      if (cbImmediate == null) {
        break missingId;
      }

      id = R.id.cbOnQuota;
      MaterialCheckBox cbOnQuota = ViewBindings.findChildViewById(rootView, id);
      if (cbOnQuota == null) {
        break missingId;
      }

      id = R.id.cbQueue;
      MaterialCheckBox cbQueue = ViewBindings.findChildViewById(rootView, id);
      if (cbQueue == null) {
        break missingId;
      }

      id = R.id.chipGroupRenewTaxes;
      ChipGroup chipGroupRenewTaxes = ViewBindings.findChildViewById(rootView, id);
      if (chipGroupRenewTaxes == null) {
        break missingId;
      }

      id = R.id.etCustomDate;
      TextInputEditText etCustomDate = ViewBindings.findChildViewById(rootView, id);
      if (etCustomDate == null) {
        break missingId;
      }

      id = R.id.etCycles;
      TextInputEditText etCycles = ViewBindings.findChildViewById(rootView, id);
      if (etCycles == null) {
        break missingId;
      }

      id = R.id.etDueDate;
      TextInputEditText etDueDate = ViewBindings.findChildViewById(rootView, id);
      if (etDueDate == null) {
        break missingId;
      }

      id = R.id.etNotes;
      TextInputEditText etNotes = ViewBindings.findChildViewById(rootView, id);
      if (etNotes == null) {
        break missingId;
      }

      id = R.id.etPartialAmount;
      TextInputEditText etPartialAmount = ViewBindings.findChildViewById(rootView, id);
      if (etPartialAmount == null) {
        break missingId;
      }

      id = R.id.ivHeaderIcon;
      ImageView ivHeaderIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivHeaderIcon == null) {
        break missingId;
      }

      // Containers get the same treatment: only presence and class are checked, not what they
      // hold.
      id = R.id.layoutDeferredOptions;
      LinearLayout layoutDeferredOptions = ViewBindings.findChildViewById(rootView, id);
      if (layoutDeferredOptions == null) {
        break missingId;
      }

      id = R.id.rbAdmin;
      RadioButton rbAdmin = ViewBindings.findChildViewById(rootView, id);
      if (rbAdmin == null) {
        break missingId;
      }

      id = R.id.rbBalance;
      RadioButton rbBalance = ViewBindings.findChildViewById(rootView, id);
      if (rbBalance == null) {
        break missingId;
      }

      id = R.id.rbDeferred;
      RadioButton rbDeferred = ViewBindings.findChildViewById(rootView, id);
      if (rbDeferred == null) {
        break missingId;
      }

      id = R.id.rbLumpSum;
      RadioButton rbLumpSum = ViewBindings.findChildViewById(rootView, id);
      if (rbLumpSum == null) {
        break missingId;
      }

      id = R.id.rbQueued;
      RadioButton rbQueued = ViewBindings.findChildViewById(rootView, id);
      if (rbQueued == null) {
        break missingId;
      }

      id = R.id.rgMultiCycleMode;
      RadioGroup rgMultiCycleMode = ViewBindings.findChildViewById(rootView, id);
      if (rgMultiCycleMode == null) {
        break missingId;
      }

      id = R.id.spinnerPlan;
      Spinner spinnerPlan = ViewBindings.findChildViewById(rootView, id);
      if (spinnerPlan == null) {
        break missingId;
      }

      id = R.id.tilCustomDate;
      TextInputLayout tilCustomDate = ViewBindings.findChildViewById(rootView, id);
      if (tilCustomDate == null) {
        break missingId;
      }

      id = R.id.tileAdmin;
      MaterialCardView tileAdmin = ViewBindings.findChildViewById(rootView, id);
      if (tileAdmin == null) {
        break missingId;
      }

      id = R.id.tileBalance;
      MaterialCardView tileBalance = ViewBindings.findChildViewById(rootView, id);
      if (tileBalance == null) {
        break missingId;
      }

      id = R.id.tileDeferred;
      MaterialCardView tileDeferred = ViewBindings.findChildViewById(rootView, id);
      if (tileDeferred == null) {
        break missingId;
      }

      id = R.id.tvBalanceValue;
      TextView tvBalanceValue = ViewBindings.findChildViewById(rootView, id);
      if (tvBalanceValue == null) {
        break missingId;
      }

      id = R.id.tvCostValue;
      TextView tvCostValue = ViewBindings.findChildViewById(rootView, id);
      if (tvCostValue == null) {
        break missingId;
      }

      id = R.id.tvCurrentPlanLabel;
      TextView tvCurrentPlanLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvCurrentPlanLabel == null) {
        break missingId;
      }

      id = R.id.tvRenewOfferBadge;
      TextView tvRenewOfferBadge = ViewBindings.findChildViewById(rootView, id);
      if (tvRenewOfferBadge == null) {
        break missingId;
      }

      id = R.id.tvRenewOfferProgress;
      TextView tvRenewOfferProgress = ViewBindings.findChildViewById(rootView, id);
      if (tvRenewOfferProgress == null) {
        break missingId;
      }

      id = R.id.tvRenewOfferReward;
      TextView tvRenewOfferReward = ViewBindings.findChildViewById(rootView, id);
      if (tvRenewOfferReward == null) {
        break missingId;
      }

      id = R.id.tvRenewOfferTitle;
      TextView tvRenewOfferTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvRenewOfferTitle == null) {
        break missingId;
      }

      id = R.id.tvRenewTaxSummary;
      TextView tvRenewTaxSummary = ViewBindings.findChildViewById(rootView, id);
      if (tvRenewTaxSummary == null) {
        break missingId;
      }

      // Last of the 37 lookups; getting past it is the only way to reach the return below.
      id = R.id.tvSummaryStatus;
      TextView tvSummaryStatus = ViewBindings.findChildViewById(rootView, id);
      if (tvSummaryStatus == null) {
        break missingId;
      }

      // This is the only point where rootView is cast. Even when all children are found, it throws
      // a ClassCastException if the root is not a MaterialCardView. The argument order must match
      // the constructor's parameter list exactly.
      return new DialogRenewPlanBinding((MaterialCardView) rootView, btnProcessRenewal,
          cardRenewOfferBanner, cardSummary, cbCarryOver, cbCarryOverTime, cbCustomDate, cbImmediate,
          cbOnQuota, cbQueue, chipGroupRenewTaxes, etCustomDate, etCycles, etDueDate, etNotes,
          etPartialAmount, ivHeaderIcon, layoutDeferredOptions, rbAdmin, rbBalance, rbDeferred,
          rbLumpSum, rbQueued, rgMultiCycleMode, spinnerPlan, tilCustomDate, tileAdmin, tileBalance,
          tileDeferred, tvBalanceValue, tvCostValue, tvCurrentPlanLabel, tvRenewOfferBadge,
          tvRenewOfferProgress, tvRenewOfferReward, tvRenewOfferTitle, tvRenewTaxSummary,
          tvSummaryStatus);
    }
    // Reached only through a break, because the block otherwise returns. getResourceName turns the
    // numeric id into its package:type/entry name, so the message names the missing view rather
    // than a number.
    String missingId = rootView.getResources().getResourceName(id);
    // Unchecked, so it passes straight through both inflate methods to their caller.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
