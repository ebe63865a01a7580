/*
 * Holds typed references to the views of the activity_create_subscriber layout, so callers need no
 * per-view lookups. inflate builds the view tree from that layout and hands its root to bind. bind
 * finds each required child by id, in a fixed order, and then either passes them all to the
 * private constructor or throws an exception naming the first id it could not find. Because the
 * constructor is private and bind reaches it only after every lookup has succeeded, each public
 * field of a returned instance refers to a view found under the root. getRoot exposes the
 * CoordinatorLayout at the top of that tree.
 */
package com.elnonix.manager.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elnonix.manager.R;
import com.google.android.material.button.MaterialButtonToggleGroup;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.chip.ChipGroup;
import com.google.android.material.switchmaterial.SwitchMaterial;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

/**
 * Every field is final and set once in the constructor, so a binding points at the same views for
 * its whole life; fresh views need a new inflate or bind.
 */
public final class ActivityCreateSubscriberBinding implements ViewBinding {
  /**
   * Top of the bound tree, kept private and reached through getRoot; bind casts the given view to
   * this type, so a root of any other view type makes bind throw ClassCastException.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  /**
   * btnCreate is the first id bind checks, so a layout lacking it fails before any other lookup
   * runs.
   */
  @NonNull
  public final Button btnCreate;

  /**
   * Two MaterialCardView containers bound by id; the binding neither shows nor hides them itself.
   */
  @NonNull
  public final MaterialCardView cardCustomPackage;

  @NonNull
  public final MaterialCardView cardNewSubOfferPreview;

  /**
   * ChipGroup bound from R.id.chipGroupSubTaxes; the binding holds it but adds no chips to it.
   */
  @NonNull
  public final ChipGroup chipGroupSubTaxes;

  /**
   * Text inputs from etActivationDate through etUsername are all TextInputEditText; the binding
   * reads no text from them, so parsing and checking their contents belongs to whatever code uses
   * the binding.
   */
  @NonNull
  public final TextInputEditText etActivationDate;

  @NonNull
  public final TextInputEditText etAddress;

  @NonNull
  public final TextInputEditText etContractNumber;

  @NonNull
  public final TextInputEditText etCustomDailyQuota;

  @NonNull
  public final TextInputEditText etCustomTotalQuota;

  @NonNull
  public final TextInputEditText etDueDate;

  @NonNull
  public final TextInputEditText etInitialBalance;

  @NonNull
  public final TextInputEditText etName;

  @NonNull
  public final TextInputEditText etPassword;

  @NonNull
  public final TextInputEditText etPhone;

  @NonNull
  public final TextInputEditText etSimultaneousSessions;

  @NonNull
  public final TextInputEditText etUsername;

  /**
   * layoutDueDate and layoutPlan are TextInputLayout wrappers, while layoutApplyToActiveSub,
   * layoutCustomQuotaFields, layoutPaymentStatus and layoutSubscriberTaxSection are LinearLayout.
   */
  @NonNull
  public final LinearLayout layoutApplyToActiveSub;

  @NonNull
  public final LinearLayout layoutCustomQuotaFields;

  @NonNull
  public final TextInputLayout layoutDueDate;

  @NonNull
  public final LinearLayout layoutPaymentStatus;

  @NonNull
  public final TextInputLayout layoutPlan;

  @NonNull
  public final LinearLayout layoutSubscriberTaxSection;

  /**
   * rbDeferred, rbExpired, rbNoPlan, rbPaid and rbWithPlan are typed as plain Button, so code
   * using them gets only the Button API unless it casts.
   */
  @NonNull
  public final Button rbDeferred;

  @NonNull
  public final Button rbExpired;

  @NonNull
  public final Button rbNoPlan;

  @NonNull
  public final Button rbPaid;

  @NonNull
  public final Button rbWithPlan;

  /**
   * A RadioGroup and a MaterialButtonToggleGroup are both bound for join mode, and likewise for
   * payment status; all four must exist in the layout for bind to succeed, whichever of them a
   * caller uses.
   */
  @NonNull
  public final RadioGroup rgJoinMode;

  @NonNull
  public final MaterialButtonToggleGroup rgJoinModeToggle;

  @NonNull
  public final RadioGroup rgPaymentStatus;

  @NonNull
  public final MaterialButtonToggleGroup rgPaymentStatusToggle;

  /**
   * AutoCompleteTextView fields; the binding attaches no adapter to any of them.
   */
  @NonNull
  public final AutoCompleteTextView spinnerAutoRenewalType;

  @NonNull
  public final AutoCompleteTextView spinnerGroup;

  @NonNull
  public final AutoCompleteTextView spinnerPlan;

  /**
   * SwitchMaterial toggles; the binding sets no checked state on them, so their state comes from
   * the layout or the caller.
   */
  @NonNull
  public final SwitchMaterial swApplyToActiveSub;

  @NonNull
  public final SwitchMaterial swCustomQuota;

  @NonNull
  public final SwitchMaterial swMacLock;

  @NonNull
  public final SwitchMaterial swStatus;

  /**
   * This is the AppCompat Toolbar class rather than android.widget.Toolbar, which is the type
   * AppCompatActivity.setSupportActionBar accepts.
   */
  @NonNull
  public final Toolbar toolbar;

  /**
   * TextView fields from tvNewSubOfferBadge through tvTitle; like every other field, they are
   * bound once and never replaced.
   */
  @NonNull
  public final TextView tvNewSubOfferBadge;

  @NonNull
  public final TextView tvNewSubOfferIcon;

  @NonNull
  public final TextView tvNewSubOfferRenewals;

  @NonNull
  public final TextView tvNewSubOfferReward;

  @NonNull
  public final TextView tvNewSubOfferTiming;

  @NonNull
  public final TextView tvNewSubOfferTitle;

  @NonNull
  public final TextView tvSubTaxGrandTotal;

  @NonNull
  public final TextView tvSubTaxSubtotal;

  @NonNull
  public final TextView tvSubTaxTotal;

  @NonNull
  public final TextView tvTitle;

  /**
   * Private, so only bind can create a binding, and only after every lookup has returned non-null;
   * the constructor just stores its arguments.
   */
  private ActivityCreateSubscriberBinding(@NonNull CoordinatorLayout rootView,
      @NonNull Button btnCreate, @NonNull MaterialCardView cardCustomPackage,
      @NonNull MaterialCardView cardNewSubOfferPreview, @NonNull ChipGroup chipGroupSubTaxes,
      @NonNull TextInputEditText etActivationDate, @NonNull TextInputEditText etAddress,
      @NonNull TextInputEditText etContractNumber, @NonNull TextInputEditText etCustomDailyQuota,
      @NonNull TextInputEditText etCustomTotalQuota, @NonNull TextInputEditText etDueDate,
      @NonNull TextInputEditText etInitialBalance, @NonNull TextInputEditText etName,
      @NonNull TextInputEditText etPassword, @NonNull TextInputEditText etPhone,
      @NonNull TextInputEditText etSimultaneousSessions, @NonNull TextInputEditText etUsername,
      @NonNull LinearLayout layoutApplyToActiveSub,
      @NonNull LinearLayout layoutCustomQuotaFields, @NonNull TextInputLayout layoutDueDate,
      @NonNull LinearLayout layoutPaymentStatus, @NonNull TextInputLayout layoutPlan,
      @NonNull LinearLayout layoutSubscriberTaxSection, @NonNull Button rbDeferred,
      @NonNull Button rbExpired, @NonNull Button rbNoPlan, @NonNull Button rbPaid,
      @NonNull Button rbWithPlan, @NonNull RadioGroup rgJoinMode,
      @NonNull MaterialButtonToggleGroup rgJoinModeToggle, @NonNull RadioGroup rgPaymentStatus,
      @NonNull MaterialButtonToggleGroup rgPaymentStatusToggle,
      @NonNull AutoCompleteTextView spinnerAutoRenewalType,
      @NonNull AutoCompleteTextView spinnerGroup, @NonNull AutoCompleteTextView spinnerPlan,
      @NonNull SwitchMaterial swApplyToActiveSub, @NonNull SwitchMaterial swCustomQuota,
      @NonNull SwitchMaterial swMacLock, @NonNull SwitchMaterial swStatus,
      @NonNull Toolbar toolbar, @NonNull TextView tvNewSubOfferBadge,
      @NonNull TextView tvNewSubOfferIcon, @NonNull TextView tvNewSubOfferRenewals,
      @NonNull TextView tvNewSubOfferReward, @NonNull TextView tvNewSubOfferTiming,
      @NonNull TextView tvNewSubOfferTitle, @NonNull TextView tvSubTaxGrandTotal,
      @NonNull TextView tvSubTaxSubtotal, @NonNull TextView tvSubTaxTotal,
      @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.btnCreate = btnCreate;
    this.cardCustomPackage = cardCustomPackage;
    this.cardNewSubOfferPreview = cardNewSubOfferPreview;
    this.chipGroupSubTaxes = chipGroupSubTaxes;
    this.etActivationDate = etActivationDate;
    this.etAddress = etAddress;
    this.etContractNumber = etContractNumber;
    this.etCustomDailyQuota = etCustomDailyQuota;
    this.etCustomTotalQuota = etCustomTotalQuota;
    this.etDueDate = etDueDate;
    this.etInitialBalance = etInitialBalance;
    this.etName = etName;
    this.etPassword = etPassword;
    this.etPhone = etPhone;
    this.etSimultaneousSessions = etSimultaneousSessions;
    this.etUsername = etUsername;
    this.layoutApplyToActiveSub = layoutApplyToActiveSub;
    this.layoutCustomQuotaFields = layoutCustomQuotaFields;
    this.layoutDueDate = layoutDueDate;
    this.layoutPaymentStatus = layoutPaymentStatus;
    this.layoutPlan = layoutPlan;
    this.layoutSubscriberTaxSection = layoutSubscriberTaxSection;
    this.rbDeferred = rbDeferred;
    this.rbExpired = rbExpired;
    this.rbNoPlan = rbNoPlan;
    this.rbPaid = rbPaid;
    this.rbWithPlan = rbWithPlan;
    this.rgJoinMode = rgJoinMode;
    this.rgJoinModeToggle = rgJoinModeToggle;
    this.rgPaymentStatus = rgPaymentStatus;
    this.rgPaymentStatusToggle = rgPaymentStatusToggle;
    this.spinnerAutoRenewalType = spinnerAutoRenewalType;
    this.spinnerGroup = spinnerGroup;
    this.spinnerPlan = spinnerPlan;
    this.swApplyToActiveSub = swApplyToActiveSub;
    this.swCustomQuota = swCustomQuota;
    this.swMacLock = swMacLock;
    this.swStatus = swStatus;
    this.toolbar = toolbar;
    this.tvNewSubOfferBadge = tvNewSubOfferBadge;
    this.tvNewSubOfferIcon = tvNewSubOfferIcon;
    this.tvNewSubOfferRenewals = tvNewSubOfferRenewals;
    this.tvNewSubOfferReward = tvNewSubOfferReward;
    this.tvNewSubOfferTiming = tvNewSubOfferTiming;
    this.tvNewSubOfferTitle = tvNewSubOfferTitle;
    this.tvSubTaxGrandTotal = tvSubTaxGrandTotal;
    this.tvSubTaxSubtotal = tvSubTaxSubtotal;
    this.tvSubTaxTotal = tvSubTaxTotal;
    this.tvTitle = tvTitle;
  }

  /**
   * Returns the same CoordinatorLayout on every call; every public field was found by searching
   * below this view.
   */
  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  /**
   * Passes a null parent and false, so no parent supplies layout parameters for the root and
   * nothing is attached; the caller must place the returned root itself.
   */
  @NonNull
  public static ActivityCreateSubscriberBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent must be non-null when attachToParent is true, because addView is called on it; with
   * attachToParent false, parent may be null.
   */
  @NonNull
  public static ActivityCreateSubscriberBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false even when attaching, because LayoutInflater then returns
    // the layout's own root rather than the parent, and bind needs that root; a given parent still
    // supplies the root's layout parameters.
    View root = inflater.inflate(R.layout.activity_create_subscriber, parent, false);
    // Adding the view here, after inflation, leaves it in the same place that inflating with
    // attachToRoot true would.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after addView, so when attachToParent is true and a required view is missing, the
    // exception is thrown with root already added to parent.
    return bind(root);
  }

  /**
   * Works on any view tree, not only one made by inflate, as long as its root is a
   * CoordinatorLayout and it contains every required id; it does no inflation itself.
   */
  @NonNull
  public static ActivityCreateSubscriberBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by its id.
    int id;
    // Labeled block: a failed lookup breaks out with id still holding the id that failed, and only
    // a run that passes every check reaches the return inside the block.
    missingId: {
      id = R.id.btnCreate;
      // findChildViewById searches below the root and is generic, so a view that has this id but
      // is of another type makes the assignment throw ClassCastException instead of breaking out.
      Button btnCreate = ViewBindings.findChildViewById(rootView, id);
      if (btnCreate == null) {
        break missingId;
      }

      // Example: if btnCreate was found but this lookup returns null, id still equals
      // R.id.cardCustomPackage when the break runs, so the message names cardCustomPackage, and no
      // later id is checked even if those views are missing too.
      id = R.id.cardCustomPackage;
      MaterialCardView cardCustomPackage = ViewBindings.findChildViewById(rootView, id);
      if (cardCustomPackage == null) {
        break missingId;
      }

      id = R.id.cardNewSubOfferPreview;
      MaterialCardView cardNewSubOfferPreview = ViewBindings.findChildViewById(rootView, id);
      if (cardNewSubOfferPreview == null) {
        break missingId;
      }

      id = R.id.chipGroupSubTaxes;
      ChipGroup chipGroupSubTaxes = ViewBindings.findChildViewById(rootView, id);
      if (chipGroupSubTaxes == null) {
        break missingId;
      }

      id = R.id.etActivationDate;
      TextInputEditText etActivationDate = ViewBindings.findChildViewById(rootView, id);
      if (etActivationDate == null) {
        break missingId;
      }

      id = R.id.etAddress;
      TextInputEditText etAddress = ViewBindings.findChildViewById(rootView, id);
      if (etAddress == null) {
        break missingId;
      }

      id = R.id.etContractNumber;
      TextInputEditText etContractNumber = ViewBindings.findChildViewById(rootView, id);
      if (etContractNumber == null) {
        break missingId;
      }

      id = R.id.etCustomDailyQuota;
      TextInputEditText etCustomDailyQuota = ViewBindings.findChildViewById(rootView, id);
      if (etCustomDailyQuota == null) {
        break missingId;
      }

      id = R.id.etCustomTotalQuota;
      TextInputEditText etCustomTotalQuota = ViewBindings.findChildViewById(rootView, id);
      if (etCustomTotalQuota == null) {
        break missingId;
      }

      id = R.id.etDueDate;
      TextInputEditText etDueDate = ViewBindings.findChildViewById(rootView, id);
      if (etDueDate == null) {
        break missingId;
      }

      id = R.id.etInitialBalance;
      TextInputEditText etInitialBalance = ViewBindings.findChildViewById(rootView, id);
      if (etInitialBalance == null) {
        break missingId;
      }

      id = R.id.etName;
      TextInputEditText etName = ViewBindings.findChildViewById(rootView, id);
      if (etName == null) {
        break missingId;
      }

      id = R.id.etPassword;
      TextInputEditText etPassword = ViewBindings.findChildViewById(rootView, id);
      if (etPassword == null) {
        break missingId;
      }

      id = R.id.etPhone;
      TextInputEditText etPhone = ViewBindings.findChildViewById(rootView, id);
      if (etPhone == null) {
        break missingId;
      }

      id = R.id.etSimultaneousSessions;
      TextInputEditText etSimultaneousSessions = ViewBindings.findChildViewById(rootView, id);
      if (etSimultaneousSessions == null) {
        break missingId;
      }

      id = R.id.etUsername;
      TextInputEditText etUsername = ViewBindings.findChildViewById(rootView, id);
      if (etUsername == null) {
        break missingId;
      }

      // Container lookups are as required as the input fields, so removing any one of these
      // containers from the layout makes every bind throw.
      id = R.id.layoutApplyToActiveSub;
      LinearLayout layoutApplyToActiveSub = ViewBindings.findChildViewById(rootView, id);
      if (layoutApplyToActiveSub == null) {
        break missingId;
      }

      id = R.id.layoutCustomQuotaFields;
      LinearLayout layoutCustomQuotaFields = ViewBindings.findChildViewById(rootView, id);
      if (layoutCustomQuotaFields == null) {
        break missingId;
      }

      id = R.id.layoutDueDate;
      TextInputLayout layoutDueDate = ViewBindings.findChildViewById(rootView, id);
      if (layoutDueDate == null) {
        break missingId;
      }

      id = R.id.layoutPaymentStatus;
      LinearLayout layoutPaymentStatus = ViewBindings.findChildViewById(rootView, id);
      if (layoutPaymentStatus == null) {
        break missingId;
      }

      id = R.id.layoutPlan;
      TextInputLayout layoutPlan = ViewBindings.findChildViewById(rootView, id);
      if (layoutPlan == null) {
        break missingId;
      }

      id = R.id.layoutSubscriberTaxSection;
      LinearLayout layoutSubscriberTaxSection = ViewBindings.findChildViewById(rootView, id);
      if (layoutSubscriberTaxSection == null) {
        break missingId;
      }

      id = R.id.rbDeferred;
      Button rbDeferred = ViewBindings.findChildViewById(rootView, id);
      if (rbDeferred == null) {
        break missingId;
      }

      id = R.id.rbExpired;
      Button rbExpired = ViewBindings.findChildViewById(rootView, id);
      if (rbExpired == null) {
        break missingId;
      }

      id = R.id.rbNoPlan;
      Button rbNoPlan = ViewBindings.findChildViewById(rootView, id);
      if (rbNoPlan == null) {
        break missingId;
      }

      id = R.id.rbPaid;
      Button rbPaid = ViewBindings.findChildViewById(rootView, id);
      if (rbPaid == null) {
        break missingId;
      }

      id = R.id.rbWithPlan;
      Button rbWithPlan = ViewBindings.findChildViewById(rootView, id);
      if (rbWithPlan == null) {
        break missingId;
      }

      // rgJoinMode and rgJoinModeToggle are separate ids with separate types, so both must be
      // present.
      id = R.id.rgJoinMode;
      RadioGroup rgJoinMode = ViewBindings.findChildViewById(rootView, id);
      if (rgJoinMode == null) {
        break missingId;
      }

      id = R.id.rgJoinModeToggle;
      MaterialButtonToggleGroup rgJoinModeToggle = ViewBindings.findChildViewById(rootView, id);
      if (rgJoinModeToggle == null) {
        break missingId;
      }

      id = R.id.rgPaymentStatus;
      RadioGroup rgPaymentStatus = ViewBindings.findChildViewById(rootView, id);
      if (rgPaymentStatus == null) {
        break missingId;
      }

      id = R.id.rgPaymentStatusToggle;
      MaterialButtonToggleGroup rgPaymentStatusToggle = ViewBindings.findChildViewById(rootView, id);
      if (rgPaymentStatusToggle == null) {
        break missingId;
      }

      id = R.id.spinnerAutoRenewalType;
      AutoCompleteTextView spinnerAutoRenewalType = ViewBindings.findChildViewById(rootView, id);
      if (spinnerAutoRenewalType == null) {
        break missingId;
      }

      id = R.id.spinnerGroup;
      AutoCompleteTextView spinnerGroup = ViewBindings.findChildViewById(rootView, id);
      if (spinnerGroup == null) {
        break missingId;
      }

      id = R.id.spinnerPlan;
      AutoCompleteTextView spinnerPlan = ViewBindings.findChildViewById(rootView, id);
      if (spinnerPlan == null) {
        break missingId;
      }

      id = R.id.swApplyToActiveSub;
      SwitchMaterial swApplyToActiveSub = ViewBindings.findChildViewById(rootView, id);
      if (swApplyToActiveSub == null) {
        break missingId;
      }

      id = R.id.swCustomQuota;
      SwitchMaterial swCustomQuota = ViewBindings.findChildViewById(rootView, id);
      if (swCustomQuota == null) {
        break missingId;
      }

      id = R.id.swMacLock;
      SwitchMaterial swMacLock = ViewBindings.findChildViewById(rootView, id);
      if (swMacLock == null) {
        break missingId;
      }

      id = R.id.swStatus;
      SwitchMaterial swStatus = ViewBindings.findChildViewById(rootView, id);
      if (swStatus == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.tvNewSubOfferBadge;
      TextView tvNewSubOfferBadge = ViewBindings.findChildViewById(rootView, id);
      if (tvNewSubOfferBadge == null) {
        break missingId;
      }

      id = R.id.tvNewSubOfferIcon;
      TextView tvNewSubOfferIcon = ViewBindings.findChildViewById(rootView, id);
      if (tvNewSubOfferIcon == null) {
        break missingId;
      }

      id = R.id.tvNewSubOfferRenewals;
      TextView tvNewSubOfferRenewals = ViewBindings.findChildViewById(rootView, id);
      if (tvNewSubOfferRenewals == null) {
        break missingId;
      }

      id = R.id.tvNewSubOfferReward;
      TextView tvNewSubOfferReward = ViewBindings.findChildViewById(rootView, id);
      if (tvNewSubOfferReward == null) {
        break missingId;
      }

      id = R.id.tvNewSubOfferTiming;
      TextView tvNewSubOfferTiming = ViewBindings.findChildViewById(rootView, id);
      if (tvNewSubOfferTiming == null) {
        break missingId;
      }

      id = R.id.tvNewSubOfferTitle;
      TextView tvNewSubOfferTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvNewSubOfferTitle == null) {
        break missingId;
      }

      id = R.id.tvSubTaxGrandTotal;
      TextView tvSubTaxGrandTotal = ViewBindings.findChildViewById(rootView, id);
      if (tvSubTaxGrandTotal == null) {
        break missingId;
      }

      id = R.id.tvSubTaxSubtotal;
      TextView tvSubTaxSubtotal = ViewBindings.findChildViewById(rootView, id);
      if (tvSubTaxSubtotal == null) {
        break missingId;
      }

      id = R.id.tvSubTaxTotal;
      TextView tvSubTaxTotal = ViewBindings.findChildViewById(rootView, id);
      if (tvSubTaxTotal == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // Reached only when every lookup succeeded. Many arguments share a type, so their order must
      // match the constructor's parameter list exactly; a swap still compiles but binds fields to
      // the wrong views. The root cast happens here, after all children were found.
      return new ActivityCreateSubscriberBinding((CoordinatorLayout) rootView, btnCreate,
          cardCustomPackage, cardNewSubOfferPreview, chipGroupSubTaxes, etActivationDate, etAddress,
          etContractNumber, etCustomDailyQuota, etCustomTotalQuota, etDueDate, etInitialBalance,
          etName, etPassword, etPhone, etSimultaneousSessions, etUsername, layoutApplyToActiveSub,
          layoutCustomQuotaFields, layoutDueDate, layoutPaymentStatus, layoutPlan,
          layoutSubscriberTaxSection, rbDeferred, rbExpired, rbNoPlan, rbPaid, rbWithPlan,
          rgJoinMode, rgJoinModeToggle, rgPaymentStatus, rgPaymentStatusToggle,
          spinnerAutoRenewalType, spinnerGroup, spinnerPlan, swApplyToActiveSub, swCustomQuota,
          swMacLock, swStatus, toolbar, tvNewSubOfferBadge, tvNewSubOfferIcon,
          tvNewSubOfferRenewals, tvNewSubOfferReward, tvNewSubOfferTiming, tvNewSubOfferTitle,
          tvSubTaxGrandTotal, tvSubTaxSubtotal, tvSubTaxTotal, tvTitle);
    }
    // Reached only through a break; getResourceName turns the numeric id into its full resource
    // name of the form package:id/entry, so the message ends in id/tvTitle if that was the first
    // view missing.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing rather than returning null means no caller ever receives a binding with unset
    // fields.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
