/*
 * Wraps the view tree of the dialog_manage_manager layout in an object whose final fields point
 * straight at its child views, so callers reach them without repeated lookups. Both inflate
 * overloads build the tree and hand its root to bind. bind looks up all 32 child ids under that
 * root and stops at the first one it cannot find, throwing with that id's resource name. Otherwise
 * it passes every view to the private constructor. Once built, the binding does not change: each
 * field and the root stay fixed for its life, and getRoot returns the card at the top of the tree.
 */
package com.elnonix.manager.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elnonix.manager.R;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.button.MaterialButtonToggleGroup;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.materialswitch.MaterialSwitch;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

/**
 * Instances come only from bind, directly or through inflate, because the constructor is private;
 * each one holds references that bind has already checked.
 */
public final class DialogManageManagerBinding implements ViewBinding {
  /**
   * Root of the tree, typed as MaterialCardView because bind casts the root to that type; private
   * so callers reach it only through getRoot.
   */
  @NonNull
  private final MaterialCardView rootView;

  /**
   * Each public field below is a view that bind found under the root by the id of the same name;
   * none can be null, since bind throws before construction if any lookup fails.
   */
  @NonNull
  public final Button btnCash;

  @NonNull
  public final MaterialButton btnEditFull;

  @NonNull
  public final Button btnModeCash;

  @NonNull
  public final Button btnModeDeferred;

  @NonNull
  public final Button btnModePartial;

  @NonNull
  public final MaterialButton btnProcess;

  @NonNull
  public final Button btnSettle;

  @NonNull
  public final MaterialButton btnViewDetails;

  @NonNull
  public final Button btnWithdraw;

  @NonNull
  public final LinearLayout containerDebtItems;

  @NonNull
  public final TextInputEditText etAmount;

  @NonNull
  public final TextInputEditText etNotes;

  @NonNull
  public final TextInputEditText etPaidAmount;

  @NonNull
  public final ImageView ivStatusIcon;

  @NonNull
  public final LinearLayout layoutAccountModule;

  @NonNull
  public final LinearLayout layoutBonusPreview;

  @NonNull
  public final LinearLayout layoutDebtBreakdown;

  @NonNull
  public final LinearLayout layoutFinanceModule;

  @NonNull
  public final MaterialSwitch switchStatus;

  @NonNull
  public final TabLayout tabLayoutToggle;

  @NonNull
  public final TextInputLayout tilPaidAmount;

  @NonNull
  public final MaterialButtonToggleGroup toggleModeGroup;

  @NonNull
  public final MaterialButtonToggleGroup toggleTransactionGroup;

  @NonNull
  public final TextView tvBonusAmount;

  @NonNull
  public final TextView tvBonusLabel;

  @NonNull
  public final TextView tvCommissionRate;

  @NonNull
  public final TextView tvDebtCount;

  @NonNull
  public final TextView tvHeaderAvatar;

  @NonNull
  public final TextView tvManagerInfo;

  @NonNull
  public final TextView tvManagerName;

  @NonNull
  public final TextView tvStatusLabel;

  @NonNull
  public final TextView tvTotalImpact;

  /**
   * Stores the already-checked views as given and does no lookups or checks of its own, so a new
   * view must be added both as a parameter here and as a lookup in bind. Many parameters share a
   * type (nine TextView, six Button), so a swapped argument order in bind's call would still
   * compile but point fields at the wrong views.
   */
  private DialogManageManagerBinding(@NonNull MaterialCardView rootView,
      @NonNull Button btnCash, @NonNull MaterialButton btnEditFull, @NonNull Button btnModeCash,
      @NonNull Button btnModeDeferred, @NonNull Button btnModePartial,
      @NonNull MaterialButton btnProcess, @NonNull Button btnSettle,
      @NonNull MaterialButton btnViewDetails, @NonNull Button btnWithdraw,
      @NonNull LinearLayout containerDebtItems, @NonNull TextInputEditText etAmount,
      @NonNull TextInputEditText etNotes, @NonNull TextInputEditText etPaidAmount,
      @NonNull ImageView ivStatusIcon, @NonNull LinearLayout layoutAccountModule,
      @NonNull LinearLayout layoutBonusPreview, @NonNull LinearLayout layoutDebtBreakdown,
      @NonNull LinearLayout layoutFinanceModule, @NonNull MaterialSwitch switchStatus,
      @NonNull TabLayout tabLayoutToggle, @NonNull TextInputLayout tilPaidAmount,
      @NonNull MaterialButtonToggleGroup toggleModeGroup,
      @NonNull MaterialButtonToggleGroup toggleTransactionGroup, @NonNull TextView tvBonusAmount,
      @NonNull TextView tvBonusLabel, @NonNull TextView tvCommissionRate,
      @NonNull TextView tvDebtCount, @NonNull TextView tvHeaderAvatar,
      @NonNull TextView tvManagerInfo, @NonNull TextView tvManagerName,
      @NonNull TextView tvStatusLabel, @NonNull TextView tvTotalImpact) {
    this.rootView = rootView;
    this.btnCash = btnCash;
    this.btnEditFull = btnEditFull;
    this.btnModeCash = btnModeCash;
    this.btnModeDeferred = btnModeDeferred;
    this.btnModePartial = btnModePartial;
    this.btnProcess = btnProcess;
    this.btnSettle = btnSettle;
    this.btnViewDetails = btnViewDetails;
    this.btnWithdraw = btnWithdraw;
    this.containerDebtItems = containerDebtItems;
    this.etAmount = etAmount;
    this.etNotes = etNotes;
    this.etPaidAmount = etPaidAmount;
    this.ivStatusIcon = ivStatusIcon;
    this.layoutAccountModule = layoutAccountModule;
    this.layoutBonusPreview = layoutBonusPreview;
    this.layoutDebtBreakdown = layoutDebtBreakdown;
    this.layoutFinanceModule = layoutFinanceModule;
    this.switchStatus = switchStatus;
    this.tabLayoutToggle = tabLayoutToggle;
    this.tilPaidAmount = tilPaidAmount;
    this.toggleModeGroup = toggleModeGroup;
    this.toggleTransactionGroup = toggleTransactionGroup;
    this.tvBonusAmount = tvBonusAmount;
    this.tvBonusLabel = tvBonusLabel;
    this.tvCommissionRate = tvCommissionRate;
    this.tvDebtCount = tvDebtCount;
    this.tvHeaderAvatar = tvHeaderAvatar;
    this.tvManagerInfo = tvManagerInfo;
    this.tvManagerName = tvManagerName;
    this.tvStatusLabel = tvStatusLabel;
    this.tvTotalImpact = tvTotalImpact;
  }

  /**
   * Overrides ViewBinding.getRoot with the narrower MaterialCardView return type, so callers can
   * use card methods on the root without a cast.
   */
  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  /**
   * For when no parent is known: the tree is built detached, and the caller must attach getRoot
   * itself.
   */
  @NonNull
  public static DialogManageManagerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Builds the layout and binds it. When attachToParent is true, parent must be non-null because
   * addView is called on it.
   */
  @NonNull
  public static DialogManageManagerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false here makes inflate return the layout's own root rather than the parent, which
    // bind needs; a non-null parent still lets the inflater build matching layout params for that
    // root.
    View root = inflater.inflate(R.layout.dialog_manage_manager, parent, false);
    // Adding by hand keeps root as the value passed to bind, whereas inflating with attach set to
    // true would return the parent instead.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after the root may already have been added to parent, so if an id is missing, the
    // unbound view stays attached when attachToParent was true.
    return bind(root);
  }

  /**
   * Takes a tree that is already built, such as one the caller inflated itself, then checks and
   * collects its child views; both inflate overloads end here.
   */
  @NonNull
  public static DialogManageManagerBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id kept for the error below.
    int id;
    // Lookups run in the order below, which follows the field names alphabetically, so when
    // several views are absent only the first in that order is reported. For example, with
    // btnProcess and tvDebtCount both missing, the break happens at btnProcess and the error names
    // it; tvDebtCount is never looked up.
    missingId: {
      // id is assigned before each lookup so that, on a break, it holds exactly the id whose
      // lookup came back null.
      id = R.id.btnCash;
      // findChildViewById searches the views under rootView and returns null when none carries the
      // id. The result is assigned to the declared type without a check, so a view of another
      // class with this id fails with ClassCastException rather than the missing-view error.
      Button btnCash = ViewBindings.findChildViewById(rootView, id);
      if (btnCash == null) {
        break missingId;
      }

      id = R.id.btnEditFull;
      MaterialButton btnEditFull = ViewBindings.findChildViewById(rootView, id);
      if (btnEditFull == null) {
        break missingId;
      }

      id = R.id.btnModeCash;
      Button btnModeCash = ViewBindings.findChildViewById(rootView, id);
      if (btnModeCash == null) {
        break missingId;
      }

      id = R.id.btnModeDeferred;
      Button btnModeDeferred = ViewBindings.findChildViewById(rootView, id);
      if (btnModeDeferred == null) {
        break missingId;
      }

      id = R.id.btnModePartial;
      Button btnModePartial = ViewBindings.findChildViewById(rootView, id);
      if (btnModePartial == null) {
        break missingId;
      }

      id = R.id.btnProcess;
      MaterialButton btnProcess = ViewBindings.findChildViewById(rootView, id);
      if (btnProcess == null) {
        break missingId;
      }

      id = R.id.btnSettle;
      Button btnSettle = ViewBindings.findChildViewById(rootView, id);
      if (btnSettle == null) {
        break missingId;
      }

      id = R.id.btnViewDetails;
      MaterialButton btnViewDetails = ViewBindings.findChildViewById(rootView, id);
      if (btnViewDetails == null) {
        break missingId;
      }

      id = R.id.btnWithdraw;
      Button btnWithdraw = ViewBindings.findChildViewById(rootView, id);
      if (btnWithdraw == null) {
        break missingId;
      }

      id = R.id.containerDebtItems;
      LinearLayout containerDebtItems = ViewBindings.findChildViewById(rootView, id);
      if (containerDebtItems == null) {
        break missingId;
      }

      id = R.id.etAmount;
      TextInputEditText etAmount = ViewBindings.findChildViewById(rootView, id);
      if (etAmount == null) {
        break missingId;
      }

      id = R.id.etNotes;
      TextInputEditText etNotes = ViewBindings.findChildViewById(rootView, id);
      if (etNotes == null) {
        break missingId;
      }

      id = R.id.etPaidAmount;
      TextInputEditText etPaidAmount = ViewBindings.findChildViewById(rootView, id);
      if (etPaidAmount == null) {
        break missingId;
      }

      id = R.id.ivStatusIcon;
      ImageView ivStatusIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivStatusIcon == null) {
        break missingId;
      }

      id = R.id.layoutAccountModule;
      LinearLayout layoutAccountModule = ViewBindings.findChildViewById(rootView, id);
      if (layoutAccountModule == null) {
        break missingId;
      }

      id = R.id.layoutBonusPreview;
      LinearLayout layoutBonusPreview = ViewBindings.findChildViewById(rootView, id);
      if (layoutBonusPreview == null) {
        break missingId;
      }

      id = R.id.layoutDebtBreakdown;
      LinearLayout layoutDebtBreakdown = ViewBindings.findChildViewById(rootView, id);
      if (layoutDebtBreakdown == null) {
        break missingId;
      }

      id = R.id.layoutFinanceModule;
      LinearLayout layoutFinanceModule = ViewBindings.findChildViewById(rootView, id);
      if (layoutFinanceModule == null) {
        break missingId;
      }

      id = R.id.switchStatus;
      MaterialSwitch switchStatus = ViewBindings.findChildViewById(rootView, id);
      if (switchStatus == null) {
        break missingId;
      }

      id = R.id.tabLayoutToggle;
      TabLayout tabLayoutToggle = ViewBindings.findChildViewById(rootView, id);
      if (tabLayoutToggle == null) {
        break missingId;
      }

      id = R.id.tilPaidAmount;
      TextInputLayout tilPaidAmount = ViewBindings.findChildViewById(rootView, id);
      if (tilPaidAmount == null) {
        break missingId;
      }

      id = R.id.toggleModeGroup;
      MaterialButtonToggleGroup toggleModeGroup = ViewBindings.findChildViewById(rootView, id);
      if (toggleModeGroup == null) {
        break missingId;
      }

      id = R.id.toggleTransactionGroup;
      MaterialButtonToggleGroup toggleTransactionGroup = ViewBindings.findChildViewById(rootView, id);
      if (toggleTransactionGroup == null) {
        break missingId;
      }

      id = R.id.tvBonusAmount;
      TextView tvBonusAmount = ViewBindings.findChildViewById(rootView, id);
      if (tvBonusAmount == null) {
        break missingId;
      }

      id = R.id.tvBonusLabel;
      TextView tvBonusLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvBonusLabel == null) {
        break missingId;
      }

      id = R.id.tvCommissionRate;
      TextView tvCommissionRate = ViewBindings.findChildViewById(rootView, id);
      if (tvCommissionRate == null) {
        break missingId;
      }

      id = R.id.tvDebtCount;
      TextView tvDebtCount = ViewBindings.findChildViewById(rootView, id);
      if (tvDebtCount == null) {
        break missingId;
      }

      id = R.id.tvHeaderAvatar;
      TextView tvHeaderAvatar = ViewBindings.findChildViewById(rootView, id);
      if (tvHeaderAvatar == null) {
        break missingId;
      }

      id = R.id.tvManagerInfo;
      TextView tvManagerInfo = ViewBindings.findChildViewById(rootView, id);
      if (tvManagerInfo == null) {
        break missingId;
      }

      id = R.id.tvManagerName;
      TextView tvManagerName = ViewBindings.findChildViewById(rootView, id);
      if (tvManagerName == null) {
        break missingId;
      }

      id = R.id.tvStatusLabel;
      TextView tvStatusLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvStatusLabel == null) {
        break missingId;
      }

      // Last lookup: getting past it to the return below means all 32 views were found.
      id = R.id.tvTotalImpact;
      TextView tvTotalImpact = ViewBindings.findChildViewById(rootView, id);
      if (tvTotalImpact == null) {
        break missingId;
      }

      // The root cast runs only after every child is found; if rootView is not a MaterialCardView,
      // this throws ClassCastException instead of the missing-view error.
      return new DialogManageManagerBinding((MaterialCardView) rootView, btnCash, btnEditFull,
          btnModeCash, btnModeDeferred, btnModePartial, btnProcess, btnSettle, btnViewDetails,
          btnWithdraw, containerDebtItems, etAmount, etNotes, etPaidAmount, ivStatusIcon,
          layoutAccountModule, layoutBonusPreview, layoutDebtBreakdown, layoutFinanceModule,
          switchStatus, tabLayoutToggle, tilPaidAmount, toggleModeGroup, toggleTransactionGroup,
          tvBonusAmount, tvBonusLabel, tvCommissionRate, tvDebtCount, tvHeaderAvatar,
          tvManagerInfo, tvManagerName, tvStatusLabel, tvTotalImpact);
    }
    // Reached only through a break. getResourceName gives the full package:type/entry form, so a
    // missing btnProcess yields a name ending in :id/btnProcess.
    String missingId = rootView.getResources().getResourceName(id);
    // The message is the fixed prefix plus that name; callers see NullPointerException for any
    // absent view, not only for a null argument.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
