/*
 * Collects typed, non-null references to the views of the dialog_adjust_quota layout: its card
 * root and the buttons, text inputs, toggle groups, chip group, progress bars, linear layouts and
 * text views under it. Callers then reach each view through a field instead of a separate
 * findViewById call. Control runs from inflate(inflater) to inflate(inflater, parent, attach) to
 * bind(root) and then the private constructor, and bind can also be called alone on a tree
 * inflated elsewhere. Construction is all or nothing: bind either returns a binding with every
 * field set or throws, naming the first id it could not find. The binding keeps no state beyond
 * its final references.
 */
package com.elnonix.manager.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elnonix.manager.R;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.button.MaterialButtonToggleGroup;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.chip.ChipGroup;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

/**
 * Implements ViewBinding so generic code can ask for the root through getRoot. Instances come only
 * from bind, because the constructor is private and both inflate overloads end in bind.
 */
public final class DialogAdjustQuotaBinding implements ViewBinding {
  /**
   * Typed as the card because bind casts the view it receives to MaterialCardView. It stays
   * private and is reached only through getRoot.
   */
  @NonNull
  private final MaterialCardView rootView;

  /**
   * The public fields are final and set once in the constructor, so a binding's references never
   * change after bind. They follow the layout ids in alphabetical order, the same order in which
   * bind checks them and the constructor receives them. Keeping that order makes the field list,
   * the parameter list and the lookups easy to compare when an id is added or removed.
   */
  @NonNull
  public final MaterialButton btnActionAdd;

  @NonNull
  public final MaterialButton btnActionRemove;

  @NonNull
  public final Button btnApply;

  @NonNull
  public final Button btnCancel;

  @NonNull
  public final MaterialButton btnFinOption1;

  @NonNull
  public final MaterialButton btnFinOption2;

  @NonNull
  public final MaterialButton btnPayBalance;

  @NonNull
  public final MaterialButton btnPayCash;

  @NonNull
  public final MaterialButton btnPayDeferred;

  @NonNull
  public final MaterialButton btnUnitGb;

  @NonNull
  public final MaterialButton btnUnitMb;

  @NonNull
  public final MaterialCardView cardExpectedImpact;

  @NonNull
  public final ChipGroup chipGroupQuotaTaxes;

  @NonNull
  public final TextInputEditText etAmount;

  @NonNull
  public final TextInputEditText etPricePerGb;

  @NonNull
  public final LinearLayout layoutCurrentQuotaBento;

  @NonNull
  public final LinearLayout layoutFinancialMode;

  @NonNull
  public final LinearLayout layoutPaymentMethod;

  @NonNull
  public final LinearLayout layoutPriceDetails;

  @NonNull
  public final LinearLayout layoutQuotaTaxSection;

  @NonNull
  public final LinearLayout layoutTotalCost;

  @NonNull
  public final ProgressBar pbQuotaPreview;

  @NonNull
  public final ProgressBar pbRemainingPreview;

  @NonNull
  public final TextInputLayout tilAmount;

  @NonNull
  public final TextInputLayout tilPricePerGb;

  /**
   * The toggle groups are held as their own fields, separate from the MaterialButton fields above,
   * so a caller can work with a whole group, such as its checked state, without another lookup.
   */
  @NonNull
  public final MaterialButtonToggleGroup toggleAction;

  @NonNull
  public final MaterialButtonToggleGroup toggleFinancialMode;

  @NonNull
  public final MaterialButtonToggleGroup togglePaymentMethod;

  @NonNull
  public final MaterialButtonToggleGroup toggleUnit;

  @NonNull
  public final TextView tvConsumedQuota;

  @NonNull
  public final TextView tvCurrentQuota;

  @NonNull
  public final TextView tvDialogTitle;

  @NonNull
  public final TextView tvPreviewBalance;

  @NonNull
  public final TextView tvPreviewBalanceLabel;

  @NonNull
  public final TextView tvPreviewQuota;

  @NonNull
  public final TextView tvPreviewRemainingQuota;

  @NonNull
  public final TextView tvQuotaTaxBreakdown;

  @NonNull
  public final TextView tvRemainingQuota;

  @NonNull
  public final TextView tvSubscriberName;

  @NonNull
  public final TextView tvTotalCost;

  private DialogAdjustQuotaBinding(@NonNull MaterialCardView rootView,
      @NonNull MaterialButton btnActionAdd, @NonNull MaterialButton btnActionRemove,
      @NonNull Button btnApply, @NonNull Button btnCancel, @NonNull MaterialButton btnFinOption1,
      @NonNull MaterialButton btnFinOption2, @NonNull MaterialButton btnPayBalance,
      @NonNull MaterialButton btnPayCash, @NonNull MaterialButton btnPayDeferred,
      @NonNull MaterialButton btnUnitGb, @NonNull MaterialButton btnUnitMb,
      @NonNull MaterialCardView cardExpectedImpact, @NonNull ChipGroup chipGroupQuotaTaxes,
      @NonNull TextInputEditText etAmount, @NonNull TextInputEditText etPricePerGb,
      @NonNull LinearLayout layoutCurrentQuotaBento, @NonNull LinearLayout layoutFinancialMode,
      @NonNull LinearLayout layoutPaymentMethod, @NonNull LinearLayout layoutPriceDetails,
      @NonNull LinearLayout layoutQuotaTaxSection, @NonNull LinearLayout layoutTotalCost,
      @NonNull ProgressBar pbQuotaPreview, @NonNull ProgressBar pbRemainingPreview,
      @NonNull TextInputLayout tilAmount, @NonNull TextInputLayout tilPricePerGb,
      @NonNull MaterialButtonToggleGroup toggleAction,
      @NonNull MaterialButtonToggleGroup toggleFinancialMode,
      @NonNull MaterialButtonToggleGroup togglePaymentMethod,
      @NonNull MaterialButtonToggleGroup toggleUnit, @NonNull TextView tvConsumedQuota,
      @NonNull TextView tvCurrentQuota, @NonNull TextView tvDialogTitle,
      @NonNull TextView tvPreviewBalance, @NonNull TextView tvPreviewBalanceLabel,
      @NonNull TextView tvPreviewQuota, @NonNull TextView tvPreviewRemainingQuota,
      @NonNull TextView tvQuotaTaxBreakdown, @NonNull TextView tvRemainingQuota,
      @NonNull TextView tvSubscriberName, @NonNull TextView tvTotalCost) {
    this.rootView = rootView;
    this.btnActionAdd = btnActionAdd;
    this.btnActionRemove = btnActionRemove;
    this.btnApply = btnApply;
    this.btnCancel = btnCancel;
    this.btnFinOption1 = btnFinOption1;
    this.btnFinOption2 = btnFinOption2;
    this.btnPayBalance = btnPayBalance;
    this.btnPayCash = btnPayCash;
    this.btnPayDeferred = btnPayDeferred;
    this.btnUnitGb = btnUnitGb;
    this.btnUnitMb = btnUnitMb;
    this.cardExpectedImpact = cardExpectedImpact;
    this.chipGroupQuotaTaxes = chipGroupQuotaTaxes;
    this.etAmount = etAmount;
    this.etPricePerGb = etPricePerGb;
    this.layoutCurrentQuotaBento = layoutCurrentQuotaBento;
    this.layoutFinancialMode = layoutFinancialMode;
    this.layoutPaymentMethod = layoutPaymentMethod;
    this.layoutPriceDetails = layoutPriceDetails;
    this.layoutQuotaTaxSection = layoutQuotaTaxSection;
    this.layoutTotalCost = layoutTotalCost;
    this.pbQuotaPreview = pbQuotaPreview;
    this.pbRemainingPreview = pbRemainingPreview;
    this.tilAmount = tilAmount;
    this.tilPricePerGb = tilPricePerGb;
    this.toggleAction = toggleAction;
    this.toggleFinancialMode = toggleFinancialMode;
    this.togglePaymentMethod = togglePaymentMethod;
    this.toggleUnit = toggleUnit;
    this.tvConsumedQuota = tvConsumedQuota;
    this.tvCurrentQuota = tvCurrentQuota;
    this.tvDialogTitle = tvDialogTitle;
    this.tvPreviewBalance = tvPreviewBalance;
    this.tvPreviewBalanceLabel = tvPreviewBalanceLabel;
    this.tvPreviewQuota = tvPreviewQuota;
    this.tvPreviewRemainingQuota = tvPreviewRemainingQuota;
    this.tvQuotaTaxBreakdown = tvQuotaTaxBreakdown;
    this.tvRemainingQuota = tvRemainingQuota;
    this.tvSubscriberName = tvSubscriberName;
    this.tvTotalCost = tvTotalCost;
  }

  /**
   * Returns the same card instance on every call. The return type narrows ViewBinding's View to
   * MaterialCardView, so card methods can be used without a cast.
   */
  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  /**
   * With a null parent and no attachment, the root comes back without a parent. Its layout_
   * attributes get no parent to build layout params from, so the caller must place getRoot() into
   * a parent or window itself.
   */
  @NonNull
  public static DialogAdjustQuotaBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * attachToParent true needs a non-null parent, because parent.addView is called on it directly.
   */
  @NonNull
  public static DialogAdjustQuotaBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false even when attachment is wanted. Passing parent still lets
    // the inflater build layout params from the root's layout_ attributes, and false makes inflate
    // return the layout's own root rather than parent, which is what bind must receive.
    View root = inflater.inflate(R.layout.dialog_adjust_quota, parent, false);
    // Adding the root afterwards gives the same tree as inflating attached but keeps root pointing
    // at the card. With attachToRoot true, inflate would return parent and the cast in bind would
    // fail.
    if (attachToParent) {
      parent.addView(root);
    }
    // Any id missing from the freshly inflated layout surfaces here as the NullPointerException
    // thrown by bind.
    return bind(root);
  }

  /**
   * rootView must be the MaterialCardView at the top of this layout, or the cast at the end throws
   * ClassCastException. Every id below must also exist under rootView. The lookups only read the
   * tree and change nothing in it.
   */
  @NonNull
  public static DialogAdjustQuotaBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id always holds the id of the lookup in progress, so when a break leaves this labelled block
    // the code after it knows which view was not found. If the block runs to the end without a
    // break, every lookup succeeded and the method returns from inside it, so the code after the
    // block runs only on failure.
    missingId: {
      id = R.id.btnActionAdd;
      // findChildViewById returns null when no view under rootView carries the id. The result is
      // assigned straight to the declared type, so a view with the right id but an incompatible
      // class fails with ClassCastException rather than the missing-view message.
      MaterialButton btnActionAdd = ViewBindings.findChildViewById(rootView, id);
      if (btnActionAdd == null) {
        break missingId;
      }

      id = R.id.btnActionRemove;
      MaterialButton btnActionRemove = ViewBindings.findChildViewById(rootView, id);
      if (btnActionRemove == null) {
        // The first null ends all lookups. With btnActionAdd present but btnActionRemove absent,
        // id is left as R.id.btnActionRemove and btnApply onwards are never searched, so a call
        // reports only one missing view even when several are absent.
        break missingId;
      }

      // btnApply and btnCancel are declared as plain Button rather than MaterialButton, so their
      // views only need to be some kind of Button.
      id = R.id.btnApply;
      Button btnApply = ViewBindings.findChildViewById(rootView, id);
      if (btnApply == null) {
        break missingId;
      }

      id = R.id.btnCancel;
      Button btnCancel = ViewBindings.findChildViewById(rootView, id);
      if (btnCancel == null) {
        break missingId;
      }

      id = R.id.btnFinOption1;
      MaterialButton btnFinOption1 = ViewBindings.findChildViewById(rootView, id);
      if (btnFinOption1 == null) {
        break missingId;
      }

      id = R.id.btnFinOption2;
      MaterialButton btnFinOption2 = ViewBindings.findChildViewById(rootView, id);
      if (btnFinOption2 == null) {
        break missingId;
      }

      id = R.id.btnPayBalance;
      MaterialButton btnPayBalance = ViewBindings.findChildViewById(rootView, id);
      if (btnPayBalance == null) {
        break missingId;
      }

      id = R.id.btnPayCash;
      MaterialButton btnPayCash = ViewBindings.findChildViewById(rootView, id);
      if (btnPayCash == null) {
        break missingId;
      }

      id = R.id.btnPayDeferred;
      MaterialButton btnPayDeferred = ViewBindings.findChildViewById(rootView, id);
      if (btnPayDeferred == null) {
        break missingId;
      }

      id = R.id.btnUnitGb;
      MaterialButton btnUnitGb = ViewBindings.findChildViewById(rootView, id);
      if (btnUnitGb == null) {
        break missingId;
      }

      id = R.id.btnUnitMb;
      MaterialButton btnUnitMb = ViewBindings.findChildViewById(rootView, id);
      if (btnUnitMb == null) {
        break missingId;
      }

      id = R.id.cardExpectedImpact;
      MaterialCardView cardExpectedImpact = ViewBindings.findChildViewById(rootView, id);
      if (cardExpectedImpact == null) {
        break missingId;
      }

      // From here the lookups cover containers and inputs as well as buttons; each follows the
      // same find, null-check, break pattern, so a new view is added by copying one step and
      // slotting it into the alphabetical order.
      id = R.id.chipGroupQuotaTaxes;
      ChipGroup chipGroupQuotaTaxes = ViewBindings.findChildViewById(rootView, id);
      if (chipGroupQuotaTaxes == null) {
        break missingId;
      }

      id = R.id.etAmount;
      TextInputEditText etAmount = ViewBindings.findChildViewById(rootView, id);
      if (etAmount == null) {
        break missingId;
      }

      id = R.id.etPricePerGb;
      TextInputEditText etPricePerGb = ViewBindings.findChildViewById(rootView, id);
      if (etPricePerGb == null) {
        break missingId;
      }

      id = R.id.layoutCurrentQuotaBento;
      LinearLayout layoutCurrentQuotaBento = ViewBindings.findChildViewById(rootView, id);
      if (layoutCurrentQuotaBento == null) {
        break missingId;
      }

      id = R.id.layoutFinancialMode;
      LinearLayout layoutFinancialMode = ViewBindings.findChildViewById(rootView, id);
      if (layoutFinancialMode == null) {
        break missingId;
      }

      id = R.id.layoutPaymentMethod;
      LinearLayout layoutPaymentMethod = ViewBindings.findChildViewById(rootView, id);
      if (layoutPaymentMethod == null) {
        break missingId;
      }

      id = R.id.layoutPriceDetails;
      LinearLayout layoutPriceDetails = ViewBindings.findChildViewById(rootView, id);
      if (layoutPriceDetails == null) {
        break missingId;
      }

      id = R.id.layoutQuotaTaxSection;
      LinearLayout layoutQuotaTaxSection = ViewBindings.findChildViewById(rootView, id);
      if (layoutQuotaTaxSection == null) {
        break missingId;
      }

      id = R.id.layoutTotalCost;
      LinearLayout layoutTotalCost = ViewBindings.findChildViewById(rootView, id);
      if (layoutTotalCost == null) {
        break missingId;
      }

      id = R.id.pbQuotaPreview;
      ProgressBar pbQuotaPreview = ViewBindings.findChildViewById(rootView, id);
      if (pbQuotaPreview == null) {
        break missingId;
      }

      id = R.id.pbRemainingPreview;
      ProgressBar pbRemainingPreview = ViewBindings.findChildViewById(rootView, id);
      if (pbRemainingPreview == null) {
        break missingId;
      }

      id = R.id.tilAmount;
      TextInputLayout tilAmount = ViewBindings.findChildViewById(rootView, id);
      if (tilAmount == null) {
        break missingId;
      }

      id = R.id.tilPricePerGb;
      TextInputLayout tilPricePerGb = ViewBindings.findChildViewById(rootView, id);
      if (tilPricePerGb == null) {
        break missingId;
      }

      id = R.id.toggleAction;
      MaterialButtonToggleGroup toggleAction = ViewBindings.findChildViewById(rootView, id);
      if (toggleAction == null) {
        break missingId;
      }

      id = R.id.toggleFinancialMode;
      MaterialButtonToggleGroup toggleFinancialMode = ViewBindings.findChildViewById(rootView, id);
      if (toggleFinancialMode == null) {
        break missingId;
      }

      id = R.id.togglePaymentMethod;
      MaterialButtonToggleGroup togglePaymentMethod = ViewBindings.findChildViewById(rootView, id);
      if (togglePaymentMethod == null) {
        break missingId;
      }

      id = R.id.toggleUnit;
      MaterialButtonToggleGroup toggleUnit = ViewBindings.findChildViewById(rootView, id);
      if (toggleUnit == null) {
        break missingId;
      }

      id = R.id.tvConsumedQuota;
      TextView tvConsumedQuota = ViewBindings.findChildViewById(rootView, id);
      if (tvConsumedQuota == null) {
        break missingId;
      }

      id = R.id.tvCurrentQuota;
      TextView tvCurrentQuota = ViewBindings.findChildViewById(rootView, id);
      if (tvCurrentQuota == null) {
        break missingId;
      }

      id = R.id.tvDialogTitle;
      TextView tvDialogTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvDialogTitle == null) {
        break missingId;
      }

      id = R.id.tvPreviewBalance;
      TextView tvPreviewBalance = ViewBindings.findChildViewById(rootView, id);
      if (tvPreviewBalance == null) {
        break missingId;
      }

      id = R.id.tvPreviewBalanceLabel;
      TextView tvPreviewBalanceLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvPreviewBalanceLabel == null) {
        break missingId;
      }

      id = R.id.tvPreviewQuota;
      TextView tvPreviewQuota = ViewBindings.findChildViewById(rootView, id);
      if (tvPreviewQuota == null) {
        break missingId;
      }

      id = R.id.tvPreviewRemainingQuota;
      TextView tvPreviewRemainingQuota = ViewBindings.findChildViewById(rootView, id);
      if (tvPreviewRemainingQuota == null) {
        break missingId;
      }

      id = R.id.tvQuotaTaxBreakdown;
      TextView tvQuotaTaxBreakdown = ViewBindings.findChildViewById(rootView, id);
      if (tvQuotaTaxBreakdown == null) {
        break missingId;
      }

      id = R.id.tvRemainingQuota;
      TextView tvRemainingQuota = ViewBindings.findChildViewById(rootView, id);
      if (tvRemainingQuota == null) {
        break missingId;
      }

      id = R.id.tvSubscriberName;
      TextView tvSubscriberName = ViewBindings.findChildViewById(rootView, id);
      if (tvSubscriberName == null) {
        break missingId;
      }

      // This is the last check; passing it means every lookup returned a non-null view.
      id = R.id.tvTotalCost;
      TextView tvTotalCost = ViewBindings.findChildViewById(rootView, id);
      if (tvTotalCost == null) {
        break missingId;
      }

      // The cast enforces bind's rule that the root is a MaterialCardView. Locals go in the
      // constructor's parameter order, and many share a type, such as the TextViews, so swapping
      // two of them would still compile but wire the wrong views to the fields.
      return new DialogAdjustQuotaBinding((MaterialCardView) rootView, btnActionAdd,
          btnActionRemove, btnApply, btnCancel, btnFinOption1, btnFinOption2, btnPayBalance,
          btnPayCash, btnPayDeferred, btnUnitGb, btnUnitMb, cardExpectedImpact,
          chipGroupQuotaTaxes, etAmount, etPricePerGb, layoutCurrentQuotaBento, layoutFinancialMode,
          layoutPaymentMethod, layoutPriceDetails, layoutQuotaTaxSection, layoutTotalCost,
          pbQuotaPreview, pbRemainingPreview, tilAmount, tilPricePerGb, toggleAction,
          toggleFinancialMode, togglePaymentMethod, toggleUnit, tvConsumedQuota, tvCurrentQuota,
          tvDialogTitle, tvPreviewBalance, tvPreviewBalanceLabel, tvPreviewQuota,
          tvPreviewRemainingQuota, tvQuotaTaxBreakdown, tvRemainingQuota, tvSubscriberName,
          tvTotalCost);
    }
    // getResourceName gives the full name, for example "com.elnonix.manager:id/tvTotalCost". The
    // message therefore identifies exactly which view is absent.
    String missingId = rootView.getResources().getResourceName(id);
    // A missing view is thrown rather than returned as null, so callers never hold a partly built
    // binding and never need a null check on its fields.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
