/*
 * Binds the views of the layout R.layout.activity_create_voucher_batch to typed, final fields so
 * callers can reach each widget without their own findViewById calls and casts. The inflate
 * methods inflate the layout and hand its root to bind. bind looks up every required child id in a
 * fixed order, then passes all the results to the private constructor, which stores them. If any
 * id is absent, bind throws a NullPointerException that names the first missing id and returns no
 * partly filled binding. The root must be a CoordinatorLayout, and getRoot returns it for use with
 * setContentView or a parent container.
 */
package com.elnonix.manager.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elnonix.manager.R;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.chip.ChipGroup;
import com.google.android.material.switchmaterial.SwitchMaterial;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

public final class ActivityCreateVoucherBatchBinding implements ViewBinding {
  /**
   * Root of the inflated hierarchy, returned by getRoot. It is private, unlike the child fields,
   * so callers reach it only through that method, which returns it already typed as
   * CoordinatorLayout.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final MaterialButton btnCreate;

  @NonNull
  public final MaterialButton btnManagePosProfiles;

  @NonNull
  public final MaterialButton btnSaveAsPreset;

  @NonNull
  public final MaterialButton btnSelectNasDevices;

  @NonNull
  public final MaterialCardView cardPresets;

  @NonNull
  public final ChipGroup chipGroupPosColors;

  @NonNull
  public final LinearLayout containerPresets;

  /**
   * Inputs typed AutoCompleteTextView accept typed text and can also show a dropdown of
   * suggestions from an adapter set on them. The others are TextInputEditText. Both extend
   * EditText, so getText() reads any of them, and the result may be empty but is not null.
   */
  @NonNull
  public final AutoCompleteTextView inputAdmin;

  @NonNull
  public final TextInputEditText inputBatchName;

  @NonNull
  public final AutoCompleteTextView inputCodeLength;

  @NonNull
  public final TextInputEditText inputCodePrefix;

  @NonNull
  public final TextInputEditText inputCount;

  @NonNull
  public final TextInputEditText inputExpiresIn;

  @NonNull
  public final TextInputEditText inputMaxSpeedDecrease;

  @NonNull
  public final TextInputEditText inputMaxSpeedIncrease;

  @NonNull
  public final TextInputEditText inputMediaSpeedLimit;

  @NonNull
  public final AutoCompleteTextView inputPasswordOption;

  @NonNull
  public final TextInputEditText inputPosName;

  @NonNull
  public final TextInputEditText inputPosPrice;

  @NonNull
  public final AutoCompleteTextView inputPosProfile;

  @NonNull
  public final TextInputEditText inputPresetSearch;

  @NonNull
  public final TextInputEditText inputSerialPrefix;

  @NonNull
  public final TextInputEditText inputSerialStart;

  @NonNull
  public final AutoCompleteTextView inputServicePlan;

  @NonNull
  public final TextInputEditText inputSessions;

  @NonNull
  public final AutoCompleteTextView inputTemplate;

  @NonNull
  public final AutoCompleteTextView inputType;

  @NonNull
  public final TextInputEditText inputUsernameLength;

  @NonNull
  public final TextInputEditText inputUsernamePrefix;

  @NonNull
  public final AutoCompleteTextView inputUsernameType;

  @NonNull
  public final TextInputEditText inputValue;

  /**
   * Fields typed TextInputLayout are container views, separate from the edit fields bound above.
   * Hiding one of them with setVisibility also hides everything it holds.
   */
  @NonNull
  public final TextInputLayout layoutAdmin;

  /**
   * Plain LinearLayout groups. Changing the visibility of one of these affects all of its children
   * together.
   */
  @NonNull
  public final LinearLayout layoutCustomSpeed;

  @NonNull
  public final TextInputLayout layoutPlan;

  @NonNull
  public final LinearLayout layoutPosDistributorDetails;

  @NonNull
  public final LinearLayout layoutPosInputs;

  @NonNull
  public final TextInputLayout layoutPosProfile;

  @NonNull
  public final LinearLayout layoutSerialInputs;

  @NonNull
  public final TextInputLayout layoutTemplate;

  /**
   * Despite its layout prefix this field is typed MaterialCardView, so the view with this id in
   * the XML has to be a MaterialCardView. Otherwise the lookup in bind fails with a
   * ClassCastException.
   */
  @NonNull
  public final MaterialCardView layoutUserOptions;

  @NonNull
  public final TextInputLayout layoutUsernameLength;

  @NonNull
  public final TextInputLayout layoutValue;

  /**
   * A horizontally scrolling container. A HorizontalScrollView may hold only one direct child, so
   * any added content goes into that child and not into this view.
   */
  @NonNull
  public final HorizontalScrollView scrollPresets;

  /**
   * Material switches. Callers read their state with isChecked() and react to toggles through
   * setOnCheckedChangeListener.
   */
  @NonNull
  public final SwitchMaterial switchAllowSpeedCustomization;

  @NonNull
  public final SwitchMaterial switchAutoDebt;

  @NonNull
  public final SwitchMaterial switchCustomSpeed;

  @NonNull
  public final SwitchMaterial switchEnableSerial;

  @NonNull
  public final SwitchMaterial switchFupRelogin;

  @NonNull
  public final SwitchMaterial switchMacLock;

  @NonNull
  public final SwitchMaterial switchPosEnabled;

  /**
   * This is the androidx.appcompat Toolbar, not android.widget.Toolbar, so it is the type that
   * AppCompatActivity.setSupportActionBar accepts.
   */
  @NonNull
  public final Toolbar toolbar;

  /**
   * Output-only TextViews. Callers fill them with setText, and the binding itself never writes
   * text to any view.
   */
  @NonNull
  public final TextView tvAvailableBalance;

  @NonNull
  public final TextView tvCostBreakdown;

  @NonNull
  public final TextView tvCostSourceBadge;

  @NonNull
  public final TextView tvCurrency;

  @NonNull
  public final TextView tvPosAutoDebtNotice;

  @NonNull
  public final TextView tvPosLinkedBanner;

  @NonNull
  public final TextView tvPosPricingSummary;

  @NonNull
  public final TextView tvPosProfitPctBadge;

  @NonNull
  public final TextView tvPosProfitPerCard;

  @NonNull
  public final TextView tvPosRetailPrice;

  @NonNull
  public final TextView tvPosTotalProfit;

  @NonNull
  public final TextView tvPosTotalSupply;

  @NonNull
  public final TextView tvPosWholesalePrice;

  @NonNull
  public final TextView tvPresetsEmpty;

  @NonNull
  public final TextView tvRemainingBalance;

  @NonNull
  public final TextView tvSelectedNasSummary;

  @NonNull
  public final TextView tvSerialRangePreview;

  @NonNull
  public final TextView tvTotalCost;

  /**
   * Private, so bind is the only way to obtain an instance. The parameter list must stay in the
   * same order as the argument list in bind. Many neighbouring parameters share a type, for
   * example the long run of TextViews, so swapping two of them would still compile but would bind
   * the wrong widget to a field.
   */
  private ActivityCreateVoucherBatchBinding(@NonNull CoordinatorLayout rootView,
      @NonNull MaterialButton btnCreate, @NonNull MaterialButton btnManagePosProfiles,
      @NonNull MaterialButton btnSaveAsPreset, @NonNull MaterialButton btnSelectNasDevices,
      @NonNull MaterialCardView cardPresets, @NonNull ChipGroup chipGroupPosColors,
      @NonNull LinearLayout containerPresets, @NonNull AutoCompleteTextView inputAdmin,
      @NonNull TextInputEditText inputBatchName, @NonNull AutoCompleteTextView inputCodeLength,
      @NonNull TextInputEditText inputCodePrefix, @NonNull TextInputEditText inputCount,
      @NonNull TextInputEditText inputExpiresIn, @NonNull TextInputEditText inputMaxSpeedDecrease,
      @NonNull TextInputEditText inputMaxSpeedIncrease,
      @NonNull TextInputEditText inputMediaSpeedLimit,
      @NonNull AutoCompleteTextView inputPasswordOption, @NonNull TextInputEditText inputPosName,
      @NonNull TextInputEditText inputPosPrice, @NonNull AutoCompleteTextView inputPosProfile,
      @NonNull TextInputEditText inputPresetSearch, @NonNull TextInputEditText inputSerialPrefix,
      @NonNull TextInputEditText inputSerialStart, @NonNull AutoCompleteTextView inputServicePlan,
      @NonNull TextInputEditText inputSessions, @NonNull AutoCompleteTextView inputTemplate,
      @NonNull AutoCompleteTextView inputType, @NonNull TextInputEditText inputUsernameLength,
      @NonNull TextInputEditText inputUsernamePrefix,
      @NonNull AutoCompleteTextView inputUsernameType, @NonNull TextInputEditText inputValue,
      @NonNull TextInputLayout layoutAdmin, @NonNull LinearLayout layoutCustomSpeed,
      @NonNull TextInputLayout layoutPlan, @NonNull LinearLayout layoutPosDistributorDetails,
      @NonNull LinearLayout layoutPosInputs, @NonNull TextInputLayout layoutPosProfile,
      @NonNull LinearLayout layoutSerialInputs, @NonNull TextInputLayout layoutTemplate,
      @NonNull MaterialCardView layoutUserOptions,
      @NonNull TextInputLayout layoutUsernameLength, @NonNull TextInputLayout layoutValue,
      @NonNull HorizontalScrollView scrollPresets,
      @NonNull SwitchMaterial switchAllowSpeedCustomization, @NonNull SwitchMaterial switchAutoDebt,
      @NonNull SwitchMaterial switchCustomSpeed, @NonNull SwitchMaterial switchEnableSerial,
      @NonNull SwitchMaterial switchFupRelogin, @NonNull SwitchMaterial switchMacLock,
      @NonNull SwitchMaterial switchPosEnabled, @NonNull Toolbar toolbar,
      @NonNull TextView tvAvailableBalance, @NonNull TextView tvCostBreakdown,
      @NonNull TextView tvCostSourceBadge, @NonNull TextView tvCurrency,
      @NonNull TextView tvPosAutoDebtNotice, @NonNull TextView tvPosLinkedBanner,
      @NonNull TextView tvPosPricingSummary, @NonNull TextView tvPosProfitPctBadge,
      @NonNull TextView tvPosProfitPerCard, @NonNull TextView tvPosRetailPrice,
      @NonNull TextView tvPosTotalProfit, @NonNull TextView tvPosTotalSupply,
      @NonNull TextView tvPosWholesalePrice, @NonNull TextView tvPresetsEmpty,
      @NonNull TextView tvRemainingBalance, @NonNull TextView tvSelectedNasSummary,
      @NonNull TextView tvSerialRangePreview, @NonNull TextView tvTotalCost) {
    // Only stores the references. No checks run here because bind has already rejected null
    // lookups before calling.
    this.rootView = rootView;
    this.btnCreate = btnCreate;
    this.btnManagePosProfiles = btnManagePosProfiles;
    this.btnSaveAsPreset = btnSaveAsPreset;
    this.btnSelectNasDevices = btnSelectNasDevices;
    this.cardPresets = cardPresets;
    this.chipGroupPosColors = chipGroupPosColors;
    this.containerPresets = containerPresets;
    this.inputAdmin = inputAdmin;
    this.inputBatchName = inputBatchName;
    this.inputCodeLength = inputCodeLength;
    this.inputCodePrefix = inputCodePrefix;
    this.inputCount = inputCount;
    this.inputExpiresIn = inputExpiresIn;
    this.inputMaxSpeedDecrease = inputMaxSpeedDecrease;
    this.inputMaxSpeedIncrease = inputMaxSpeedIncrease;
    this.inputMediaSpeedLimit = inputMediaSpeedLimit;
    this.inputPasswordOption = inputPasswordOption;
    this.inputPosName = inputPosName;
    this.inputPosPrice = inputPosPrice;
    this.inputPosProfile = inputPosProfile;
    this.inputPresetSearch = inputPresetSearch;
    this.inputSerialPrefix = inputSerialPrefix;
    this.inputSerialStart = inputSerialStart;
    this.inputServicePlan = inputServicePlan;
    this.inputSessions = inputSessions;
    this.inputTemplate = inputTemplate;
    this.inputType = inputType;
    this.inputUsernameLength = inputUsernameLength;
    this.inputUsernamePrefix = inputUsernamePrefix;
    this.inputUsernameType = inputUsernameType;
    this.inputValue = inputValue;
    this.layoutAdmin = layoutAdmin;
    this.layoutCustomSpeed = layoutCustomSpeed;
    this.layoutPlan = layoutPlan;
    this.layoutPosDistributorDetails = layoutPosDistributorDetails;
    this.layoutPosInputs = layoutPosInputs;
    this.layoutPosProfile = layoutPosProfile;
    this.layoutSerialInputs = layoutSerialInputs;
    this.layoutTemplate = layoutTemplate;
    this.layoutUserOptions = layoutUserOptions;
    this.layoutUsernameLength = layoutUsernameLength;
    this.layoutValue = layoutValue;
    this.scrollPresets = scrollPresets;
    this.switchAllowSpeedCustomization = switchAllowSpeedCustomization;
    this.switchAutoDebt = switchAutoDebt;
    this.switchCustomSpeed = switchCustomSpeed;
    this.switchEnableSerial = switchEnableSerial;
    this.switchFupRelogin = switchFupRelogin;
    this.switchMacLock = switchMacLock;
    this.switchPosEnabled = switchPosEnabled;
    this.toolbar = toolbar;
    this.tvAvailableBalance = tvAvailableBalance;
    this.tvCostBreakdown = tvCostBreakdown;
    this.tvCostSourceBadge = tvCostSourceBadge;
    this.tvCurrency = tvCurrency;
    this.tvPosAutoDebtNotice = tvPosAutoDebtNotice;
    this.tvPosLinkedBanner = tvPosLinkedBanner;
    this.tvPosPricingSummary = tvPosPricingSummary;
    this.tvPosProfitPctBadge = tvPosProfitPctBadge;
    this.tvPosProfitPerCard = tvPosProfitPerCard;
    this.tvPosRetailPrice = tvPosRetailPrice;
    this.tvPosTotalProfit = tvPosTotalProfit;
    this.tvPosTotalSupply = tvPosTotalSupply;
    this.tvPosWholesalePrice = tvPosWholesalePrice;
    this.tvPresetsEmpty = tvPresetsEmpty;
    this.tvRemainingBalance = tvRemainingBalance;
    this.tvSelectedNasSummary = tvSelectedNasSummary;
    this.tvSerialRangePreview = tvSerialRangePreview;
    this.tvTotalCost = tvTotalCost;
  }

  /**
   * Returns the same root object on every call, the view created by inflate or the view passed to
   * bind.
   */
  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  /**
   * Shortcut for inflate(inflater, null, false). With no parent, the root gets no layout params
   * from a container, which suits setContentView for an activity.
   */
  @NonNull
  public static ActivityCreateVoucherBatchBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * With attachToParent true, parent must be non-null, because parent.addView is called on it
   * directly. With false, parent may be null and only shapes the root's layout params.
   */
  @NonNull
  public static ActivityCreateVoucherBatchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, so inflate returns the layout's own root and not the
    // parent. bind needs that root to find the children and to cast it to CoordinatorLayout. When
    // parent is non-null, the inflater still uses it to create matching layout params for the
    // root.
    View root = inflater.inflate(R.layout.activity_create_voucher_batch, parent, false);
    // Attaching by hand after inflating keeps the returned root the layout's root while still
    // giving the same result as inflating with attachToRoot true.
    if (attachToParent) {
      parent.addView(root);
    }
    // The view is already inflated, so binding it is the same work a caller does with bind on an
    // existing hierarchy.
    return bind(root);
  }

  /**
   * Turns an existing hierarchy into a binding in a single pass: one findChildViewById per field,
   * then one constructor call. The view does not have to come from inflate here, but it must
   * contain every id below and be a CoordinatorLayout.
   */
  @NonNull
  public static ActivityCreateVoucherBatchBinding bind(@NonNull View rootView) {
    // On the first missing view, leaves the block with its id still in 'id'.
    int id;
    // The labelled block makes each missing view jump straight to the error code after it, so
    // control never reaches the constructor with a null argument and no flag variable is needed.
    missingId: {
      // Lookups run in alphabetical order of id name. That order decides which id the error
      // reports when several are missing. For example, if btnCreate and tvTotalCost were both
      // absent, only btnCreate would be named, because the block exits at this first check.
      id = R.id.btnCreate;
      // ViewBindings.findChildViewById searches below rootView for a view with the given id and
      // returns null when there is none. Its generic return type is inferred from the declared
      // variable type.
      MaterialButton btnCreate = ViewBindings.findChildViewById(rootView, id);
      // A null result is the only condition that leaves the block early.
      if (btnCreate == null) {
        break missingId;
      }

      id = R.id.btnManagePosProfiles;
      MaterialButton btnManagePosProfiles = ViewBindings.findChildViewById(rootView, id);
      if (btnManagePosProfiles == null) {
        break missingId;
      }

      id = R.id.btnSaveAsPreset;
      MaterialButton btnSaveAsPreset = ViewBindings.findChildViewById(rootView, id);
      if (btnSaveAsPreset == null) {
        break missingId;
      }

      id = R.id.btnSelectNasDevices;
      MaterialButton btnSelectNasDevices = ViewBindings.findChildViewById(rootView, id);
      if (btnSelectNasDevices == null) {
        break missingId;
      }

      id = R.id.cardPresets;
      MaterialCardView cardPresets = ViewBindings.findChildViewById(rootView, id);
      if (cardPresets == null) {
        break missingId;
      }

      id = R.id.chipGroupPosColors;
      ChipGroup chipGroupPosColors = ViewBindings.findChildViewById(rootView, id);
      if (chipGroupPosColors == null) {
        break missingId;
      }

      id = R.id.containerPresets;
      LinearLayout containerPresets = ViewBindings.findChildViewById(rootView, id);
      if (containerPresets == null) {
        break missingId;
      }

      // The type of each lookup comes only from the variable it is assigned to. If the XML gives
      // this id to a view of another class, the assignment throws ClassCastException instead of
      // taking the missing-view path, so that failure does not produce the error message at the
      // end.
      id = R.id.inputAdmin;
      AutoCompleteTextView inputAdmin = ViewBindings.findChildViewById(rootView, id);
      if (inputAdmin == null) {
        break missingId;
      }

      id = R.id.inputBatchName;
      TextInputEditText inputBatchName = ViewBindings.findChildViewById(rootView, id);
      if (inputBatchName == null) {
        break missingId;
      }

      id = R.id.inputCodeLength;
      AutoCompleteTextView inputCodeLength = ViewBindings.findChildViewById(rootView, id);
      if (inputCodeLength == null) {
        break missingId;
      }

      id = R.id.inputCodePrefix;
      TextInputEditText inputCodePrefix = ViewBindings.findChildViewById(rootView, id);
      if (inputCodePrefix == null) {
        break missingId;
      }

      id = R.id.inputCount;
      TextInputEditText inputCount = ViewBindings.findChildViewById(rootView, id);
      if (inputCount == null) {
        break missingId;
      }

      id = R.id.inputExpiresIn;
      TextInputEditText inputExpiresIn = ViewBindings.findChildViewById(rootView, id);
      if (inputExpiresIn == null) {
        break missingId;
      }

      // Each step writes id before searching, so whenever a break happens, id holds the value that
      // was just looked up and not found.
      id = R.id.inputMaxSpeedDecrease;
      TextInputEditText inputMaxSpeedDecrease = ViewBindings.findChildViewById(rootView, id);
      if (inputMaxSpeedDecrease == null) {
        break missingId;
      }

      id = R.id.inputMaxSpeedIncrease;
      TextInputEditText inputMaxSpeedIncrease = ViewBindings.findChildViewById(rootView, id);
      if (inputMaxSpeedIncrease == null) {
        break missingId;
      }

      id = R.id.inputMediaSpeedLimit;
      TextInputEditText inputMediaSpeedLimit = ViewBindings.findChildViewById(rootView, id);
      if (inputMediaSpeedLimit == null) {
        break missingId;
      }

      id = R.id.inputPasswordOption;
      AutoCompleteTextView inputPasswordOption = ViewBindings.findChildViewById(rootView, id);
      if (inputPasswordOption == null) {
        break missingId;
      }

      id = R.id.inputPosName;
      TextInputEditText inputPosName = ViewBindings.findChildViewById(rootView, id);
      if (inputPosName == null) {
        break missingId;
      }

      id = R.id.inputPosPrice;
      TextInputEditText inputPosPrice = ViewBindings.findChildViewById(rootView, id);
      if (inputPosPrice == null) {
        break missingId;
      }

      id = R.id.inputPosProfile;
      AutoCompleteTextView inputPosProfile = ViewBindings.findChildViewById(rootView, id);
      if (inputPosProfile == null) {
        break missingId;
      }

      id = R.id.inputPresetSearch;
      TextInputEditText inputPresetSearch = ViewBindings.findChildViewById(rootView, id);
      if (inputPresetSearch == null) {
        break missingId;
      }

      id = R.id.inputSerialPrefix;
      TextInputEditText inputSerialPrefix = ViewBindings.findChildViewById(rootView, id);
      if (inputSerialPrefix == null) {
        break missingId;
      }

      id = R.id.inputSerialStart;
      TextInputEditText inputSerialStart = ViewBindings.findChildViewById(rootView, id);
      if (inputSerialStart == null) {
        break missingId;
      }

      id = R.id.inputServicePlan;
      AutoCompleteTextView inputServicePlan = ViewBindings.findChildViewById(rootView, id);
      if (inputServicePlan == null) {
        break missingId;
      }

      id = R.id.inputSessions;
      TextInputEditText inputSessions = ViewBindings.findChildViewById(rootView, id);
      if (inputSessions == null) {
        break missingId;
      }

      id = R.id.inputTemplate;
      AutoCompleteTextView inputTemplate = ViewBindings.findChildViewById(rootView, id);
      if (inputTemplate == null) {
        break missingId;
      }

      id = R.id.inputType;
      AutoCompleteTextView inputType = ViewBindings.findChildViewById(rootView, id);
      if (inputType == null) {
        break missingId;
      }

      id = R.id.inputUsernameLength;
      TextInputEditText inputUsernameLength = ViewBindings.findChildViewById(rootView, id);
      if (inputUsernameLength == null) {
        break missingId;
      }

      id = R.id.inputUsernamePrefix;
      TextInputEditText inputUsernamePrefix = ViewBindings.findChildViewById(rootView, id);
      if (inputUsernamePrefix == null) {
        break missingId;
      }

      id = R.id.inputUsernameType;
      AutoCompleteTextView inputUsernameType = ViewBindings.findChildViewById(rootView, id);
      if (inputUsernameType == null) {
        break missingId;
      }

      id = R.id.inputValue;
      TextInputEditText inputValue = ViewBindings.findChildViewById(rootView, id);
      if (inputValue == null) {
        break missingId;
      }

      // From here the lookups switch from edit fields to their containers. Each one is still
      // independent: finding a container does not mean the inputs inside it are found, or the
      // other way round.
      id = R.id.layoutAdmin;
      TextInputLayout layoutAdmin = ViewBindings.findChildViewById(rootView, id);
      if (layoutAdmin == null) {
        break missingId;
      }

      id = R.id.layoutCustomSpeed;
      LinearLayout layoutCustomSpeed = ViewBindings.findChildViewById(rootView, id);
      if (layoutCustomSpeed == null) {
        break missingId;
      }

      id = R.id.layoutPlan;
      TextInputLayout layoutPlan = ViewBindings.findChildViewById(rootView, id);
      if (layoutPlan == null) {
        break missingId;
      }

      id = R.id.layoutPosDistributorDetails;
      LinearLayout layoutPosDistributorDetails = ViewBindings.findChildViewById(rootView, id);
      if (layoutPosDistributorDetails == null) {
        break missingId;
      }

      id = R.id.layoutPosInputs;
      LinearLayout layoutPosInputs = ViewBindings.findChildViewById(rootView, id);
      if (layoutPosInputs == null) {
        break missingId;
      }

      id = R.id.layoutPosProfile;
      TextInputLayout layoutPosProfile = ViewBindings.findChildViewById(rootView, id);
      if (layoutPosProfile == null) {
        break missingId;
      }

      id = R.id.layoutSerialInputs;
      LinearLayout layoutSerialInputs = ViewBindings.findChildViewById(rootView, id);
      if (layoutSerialInputs == null) {
        break missingId;
      }

      id = R.id.layoutTemplate;
      TextInputLayout layoutTemplate = ViewBindings.findChildViewById(rootView, id);
      if (layoutTemplate == null) {
        break missingId;
      }

      // This id has to resolve to a MaterialCardView, matching the field type, even though its
      // name shares the prefix of the TextInputLayout and LinearLayout lookups around it.
      id = R.id.layoutUserOptions;
      MaterialCardView layoutUserOptions = ViewBindings.findChildViewById(rootView, id);
      if (layoutUserOptions == null) {
        break missingId;
      }

      id = R.id.layoutUsernameLength;
      TextInputLayout layoutUsernameLength = ViewBindings.findChildViewById(rootView, id);
      if (layoutUsernameLength == null) {
        break missingId;
      }

      id = R.id.layoutValue;
      TextInputLayout layoutValue = ViewBindings.findChildViewById(rootView, id);
      if (layoutValue == null) {
        break missingId;
      }

      id = R.id.scrollPresets;
      HorizontalScrollView scrollPresets = ViewBindings.findChildViewById(rootView, id);
      if (scrollPresets == null) {
        break missingId;
      }

      id = R.id.switchAllowSpeedCustomization;
      SwitchMaterial switchAllowSpeedCustomization = ViewBindings.findChildViewById(rootView, id);
      if (switchAllowSpeedCustomization == null) {
        break missingId;
      }

      id = R.id.switchAutoDebt;
      SwitchMaterial switchAutoDebt = ViewBindings.findChildViewById(rootView, id);
      if (switchAutoDebt == null) {
        break missingId;
      }

      id = R.id.switchCustomSpeed;
      SwitchMaterial switchCustomSpeed = ViewBindings.findChildViewById(rootView, id);
      if (switchCustomSpeed == null) {
        break missingId;
      }

      id = R.id.switchEnableSerial;
      SwitchMaterial switchEnableSerial = ViewBindings.findChildViewById(rootView, id);
      if (switchEnableSerial == null) {
        break missingId;
      }

      id = R.id.switchFupRelogin;
      SwitchMaterial switchFupRelogin = ViewBindings.findChildViewById(rootView, id);
      if (switchFupRelogin == null) {
        break missingId;
      }

      id = R.id.switchMacLock;
      SwitchMaterial switchMacLock = ViewBindings.findChildViewById(rootView, id);
      if (switchMacLock == null) {
        break missingId;
      }

      id = R.id.switchPosEnabled;
      SwitchMaterial switchPosEnabled = ViewBindings.findChildViewById(rootView, id);
      if (switchPosEnabled == null) {
        break missingId;
      }

      // Ids come from this package's R class. A layout that defines the same names under another
      // resource package does not satisfy these lookups.
      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.tvAvailableBalance;
      TextView tvAvailableBalance = ViewBindings.findChildViewById(rootView, id);
      if (tvAvailableBalance == null) {
        break missingId;
      }

      id = R.id.tvCostBreakdown;
      TextView tvCostBreakdown = ViewBindings.findChildViewById(rootView, id);
      if (tvCostBreakdown == null) {
        break missingId;
      }

      id = R.id.tvCostSourceBadge;
      TextView tvCostSourceBadge = ViewBindings.findChildViewById(rootView, id);
      if (tvCostSourceBadge == null) {
        break missingId;
      }

      id = R.id.tvCurrency;
      TextView tvCurrency = ViewBindings.findChildViewById(rootView, id);
      if (tvCurrency == null) {
        break missingId;
      }

      id = R.id.tvPosAutoDebtNotice;
      TextView tvPosAutoDebtNotice = ViewBindings.findChildViewById(rootView, id);
      if (tvPosAutoDebtNotice == null) {
        break missingId;
      }

      id = R.id.tvPosLinkedBanner;
      TextView tvPosLinkedBanner = ViewBindings.findChildViewById(rootView, id);
      if (tvPosLinkedBanner == null) {
        break missingId;
      }

      id = R.id.tvPosPricingSummary;
      TextView tvPosPricingSummary = ViewBindings.findChildViewById(rootView, id);
      if (tvPosPricingSummary == null) {
        break missingId;
      }

      id = R.id.tvPosProfitPctBadge;
      TextView tvPosProfitPctBadge = ViewBindings.findChildViewById(rootView, id);
      if (tvPosProfitPctBadge == null) {
        break missingId;
      }

      id = R.id.tvPosProfitPerCard;
      TextView tvPosProfitPerCard = ViewBindings.findChildViewById(rootView, id);
      if (tvPosProfitPerCard == null) {
        break missingId;
      }

      id = R.id.tvPosRetailPrice;
      TextView tvPosRetailPrice = ViewBindings.findChildViewById(rootView, id);
      if (tvPosRetailPrice == null) {
        break missingId;
      }

      id = R.id.tvPosTotalProfit;
      TextView tvPosTotalProfit = ViewBindings.findChildViewById(rootView, id);
      if (tvPosTotalProfit == null) {
        break missingId;
      }

      id = R.id.tvPosTotalSupply;
      TextView tvPosTotalSupply = ViewBindings.findChildViewById(rootView, id);
      if (tvPosTotalSupply == null) {
        break missingId;
      }

      id = R.id.tvPosWholesalePrice;
      TextView tvPosWholesalePrice = ViewBindings.findChildViewById(rootView, id);
      if (tvPosWholesalePrice == null) {
        break missingId;
      }

      id = R.id.tvPresetsEmpty;
      TextView tvPresetsEmpty = ViewBindings.findChildViewById(rootView, id);
      if (tvPresetsEmpty == null) {
        break missingId;
      }

      id = R.id.tvRemainingBalance;
      TextView tvRemainingBalance = ViewBindings.findChildViewById(rootView, id);
      if (tvRemainingBalance == null) {
        break missingId;
      }

      id = R.id.tvSelectedNasSummary;
      TextView tvSelectedNasSummary = ViewBindings.findChildViewById(rootView, id);
      if (tvSelectedNasSummary == null) {
        break missingId;
      }

      id = R.id.tvSerialRangePreview;
      TextView tvSerialRangePreview = ViewBindings.findChildViewById(rootView, id);
      if (tvSerialRangePreview == null) {
        break missingId;
      }

      // Last lookup. Control reaches the constructor only after this and every earlier check has
      // passed, so all 67 child references are non-null when they are stored.
      id = R.id.tvTotalCost;
      TextView tvTotalCost = ViewBindings.findChildViewById(rootView, id);
      if (tvTotalCost == null) {
        break missingId;
      }

      // rootView is cast here without a check, so a root of any class other than CoordinatorLayout
      // throws ClassCastException after all the child lookups have already succeeded. The
      // arguments follow the constructor's parameter order exactly.
      return new ActivityCreateVoucherBatchBinding((CoordinatorLayout) rootView, btnCreate,
          btnManagePosProfiles, btnSaveAsPreset, btnSelectNasDevices, cardPresets, chipGroupPosColors,
          containerPresets, inputAdmin, inputBatchName, inputCodeLength, inputCodePrefix, inputCount,
          inputExpiresIn, inputMaxSpeedDecrease, inputMaxSpeedIncrease, inputMediaSpeedLimit,
          inputPasswordOption, inputPosName, inputPosPrice, inputPosProfile, inputPresetSearch,
          inputSerialPrefix, inputSerialStart, inputServicePlan, inputSessions, inputTemplate,
          inputType, inputUsernameLength, inputUsernamePrefix, inputUsernameType, inputValue,
          layoutAdmin, layoutCustomSpeed, layoutPlan, layoutPosDistributorDetails, layoutPosInputs,
          layoutPosProfile, layoutSerialInputs, layoutTemplate, layoutUserOptions,
          layoutUsernameLength, layoutValue, scrollPresets, switchAllowSpeedCustomization,
          switchAutoDebt, switchCustomSpeed, switchEnableSerial, switchFupRelogin, switchMacLock,
          switchPosEnabled, toolbar, tvAvailableBalance, tvCostBreakdown, tvCostSourceBadge,
          tvCurrency, tvPosAutoDebtNotice, tvPosLinkedBanner, tvPosPricingSummary,
          tvPosProfitPctBadge, tvPosProfitPerCard, tvPosRetailPrice, tvPosTotalProfit,
          tvPosTotalSupply, tvPosWholesalePrice, tvPresetsEmpty, tvRemainingBalance,
          tvSelectedNasSummary, tvSerialRangePreview, tvTotalCost);
    }
    // Reached only through a break from the block above, so id is the first id whose lookup
    // returned null. getResourceName turns it into the full package:type/entry name for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing instead of returning null keeps bind's @NonNull result contract. The failure
    // appears at binding time, naming the id, and not later as a bare null dereference on some
    // field.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
