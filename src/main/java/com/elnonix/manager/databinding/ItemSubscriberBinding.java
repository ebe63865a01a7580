/*
 * Inflates or wraps the item_subscriber layout and hands back one immutable object holding typed
 * references to its named child views, so callers fetch them once instead of searching the tree
 * each time. Control runs from either inflate overload into bind, which looks each id up in a
 * fixed order and only then calls the private constructor, so a binding exists only when every
 * lookup succeeded. The first id not found stops the lookups and raises a NullPointerException
 * that names it. All fields are final and set once, so an instance holds no changing state and
 * depends on no order of calls after it is built.
 */
package com.elnonix.manager.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elnonix.manager.R;
import com.google.android.material.card.MaterialCardView;

public final class ItemSubscriberBinding implements ViewBinding {
  /**
   * The layout's top view, typed as MaterialCardView because bind casts the passed view to that
   * type; getRoot returns it so callers can add it to a list or parent.
   */
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final FrameLayout avatarContainer;

  @NonNull
  public final LinearLayout btnPhone;

  @NonNull
  public final ImageView imgOnlineStatus;

  @NonNull
  public final ImageView imgUnpaidIcon;

  @NonNull
  public final ImageView imgWalletIcon;

  @NonNull
  public final ImageView ivSubscriberPhoto;

  @NonNull
  public final LinearLayout layoutActivation;

  @NonNull
  public final LinearLayout layoutBadges;

  @NonNull
  public final LinearLayout layoutBalance;

  @NonNull
  public final LinearLayout layoutDailyUsage;

  @NonNull
  public final LinearLayout layoutExpiry;

  /**
   * A MaterialCardView nested beneath the root card, so its type differs from the LinearLayout
   * groups around it.
   */
  @NonNull
  public final MaterialCardView layoutUnpaidAlert;

  @NonNull
  public final LinearLayout layoutVoucherSource;

  /**
   * Two distinct ProgressBar views, pbDailyUsage and pbUsage, resolved from separate ids; updating
   * one never touches the other.
   */
  @NonNull
  public final ProgressBar pbDailyUsage;

  @NonNull
  public final ProgressBar pbUsage;

  @NonNull
  public final LinearLayout rowMetadata;

  @NonNull
  public final LinearLayout rowStatus;

  @NonNull
  public final TextView tvActivationDate;

  @NonNull
  public final TextView tvAdminName;

  @NonNull
  public final TextView tvAvatar;

  @NonNull
  public final TextView tvBalance;

  @NonNull
  public final TextView tvCurrency;

  @NonNull
  public final TextView tvCustomPlanBadge;

  @NonNull
  public final TextView tvDailyUsagePercent;

  @NonNull
  public final TextView tvDailyUsageStats;

  @NonNull
  public final TextView tvDaysRemaining;

  @NonNull
  public final TextView tvDaysSuffix;

  @NonNull
  public final TextView tvExpiryDate;

  @NonNull
  public final TextView tvGroupName;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final TextView tvPhone;

  @NonNull
  public final TextView tvPlan;

  @NonNull
  public final TextView tvTotalUnpaidAmount;

  @NonNull
  public final TextView tvUnpaidInvoicesCount;

  @NonNull
  public final TextView tvUsageStats;

  @NonNull
  public final TextView tvUsername;

  @NonNull
  public final TextView tvVoucherOriginBadge;

  @NonNull
  public final TextView tvVoucherTypeBadge;

  /**
   * Private so that instances come only from bind, which has already checked every argument for
   * null.
   */
  private ItemSubscriberBinding(@NonNull MaterialCardView rootView,
      @NonNull FrameLayout avatarContainer, @NonNull LinearLayout btnPhone,
      @NonNull ImageView imgOnlineStatus, @NonNull ImageView imgUnpaidIcon,
      @NonNull ImageView imgWalletIcon, @NonNull ImageView ivSubscriberPhoto,
      @NonNull LinearLayout layoutActivation, @NonNull LinearLayout layoutBadges,
      @NonNull LinearLayout layoutBalance, @NonNull LinearLayout layoutDailyUsage,
      @NonNull LinearLayout layoutExpiry, @NonNull MaterialCardView layoutUnpaidAlert,
      @NonNull LinearLayout layoutVoucherSource, @NonNull ProgressBar pbDailyUsage,
      @NonNull ProgressBar pbUsage, @NonNull LinearLayout rowMetadata,
      @NonNull LinearLayout rowStatus, @NonNull TextView tvActivationDate,
      @NonNull TextView tvAdminName, @NonNull TextView tvAvatar, @NonNull TextView tvBalance,
      @NonNull TextView tvCurrency, @NonNull TextView tvCustomPlanBadge,
      @NonNull TextView tvDailyUsagePercent, @NonNull TextView tvDailyUsageStats,
      @NonNull TextView tvDaysRemaining, @NonNull TextView tvDaysSuffix,
      @NonNull TextView tvExpiryDate, @NonNull TextView tvGroupName, @NonNull TextView tvName,
      @NonNull TextView tvPhone, @NonNull TextView tvPlan, @NonNull TextView tvTotalUnpaidAmount,
      @NonNull TextView tvUnpaidInvoicesCount, @NonNull TextView tvUsageStats,
      @NonNull TextView tvUsername, @NonNull TextView tvVoucherOriginBadge,
      @NonNull TextView tvVoucherTypeBadge) {
    // Plain reference stores with no copying or checks; the binding shares the very views that
    // live in the inflated hierarchy.
    this.rootView = rootView;
    this.avatarContainer = avatarContainer;
    this.btnPhone = btnPhone;
    this.imgOnlineStatus = imgOnlineStatus;
    this.imgUnpaidIcon = imgUnpaidIcon;
    this.imgWalletIcon = imgWalletIcon;
    this.ivSubscriberPhoto = ivSubscriberPhoto;
    this.layoutActivation = layoutActivation;
    this.layoutBadges = layoutBadges;
    this.layoutBalance = layoutBalance;
    this.layoutDailyUsage = layoutDailyUsage;
    this.layoutExpiry = layoutExpiry;
    this.layoutUnpaidAlert = layoutUnpaidAlert;
    this.layoutVoucherSource = layoutVoucherSource;
    this.pbDailyUsage = pbDailyUsage;
    this.pbUsage = pbUsage;
    this.rowMetadata = rowMetadata;
    this.rowStatus = rowStatus;
    this.tvActivationDate = tvActivationDate;
    this.tvAdminName = tvAdminName;
    this.tvAvatar = tvAvatar;
    this.tvBalance = tvBalance;
    this.tvCurrency = tvCurrency;
    this.tvCustomPlanBadge = tvCustomPlanBadge;
    this.tvDailyUsagePercent = tvDailyUsagePercent;
    this.tvDailyUsageStats = tvDailyUsageStats;
    this.tvDaysRemaining = tvDaysRemaining;
    this.tvDaysSuffix = tvDaysSuffix;
    this.tvExpiryDate = tvExpiryDate;
    this.tvGroupName = tvGroupName;
    this.tvName = tvName;
    this.tvPhone = tvPhone;
    this.tvPlan = tvPlan;
    this.tvTotalUnpaidAmount = tvTotalUnpaidAmount;
    this.tvUnpaidInvoicesCount = tvUnpaidInvoicesCount;
    this.tvUsageStats = tvUsageStats;
    this.tvUsername = tvUsername;
    this.tvVoucherOriginBadge = tvVoucherOriginBadge;
    this.tvVoucherTypeBadge = tvVoucherTypeBadge;
  }

  /**
   * Returns the same card given to bind, not a parent, because inflate always inflates without
   * attaching.
   */
  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  /**
   * Shorthand for inflating with no parent and no attachment; without a parent the root's layout
   * parameters from the layout file are not applied until the view is added somewhere.
   */
  @NonNull
  public static ItemSubscriberBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates against parent so its layout parameters apply, then attaches separately if asked;
   * parent may be null only when attachToParent is false, since otherwise parent.addView is called
   * on it.
   */
  @NonNull
  public static ItemSubscriberBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false here matters: with true, LayoutInflater returns the parent instead of the new
    // card, and bind would then cast and search the wrong view.
    View root = inflater.inflate(R.layout.item_subscriber, parent, false);
    // Attaching after inflation keeps root pointing at the card itself, so bind still receives the
    // layout's own top view.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Builds a binding around a view that already holds this layout, such as one a RecyclerView
   * recycles; each id lookup happens once here, and any missing view ends the call with an
   * exception instead of a partial binding.
   */
  @NonNull
  public static ItemSubscriberBinding bind(@NonNull View rootView) {
    // Holds the id of the most recent lookup, so after a break it names exactly the view that was
    // absent.
    int id;
    // A labeled block lets every failed lookup jump straight to the shared error code below with
    // one break, skipping the constructor call.
    missingId: {
      // Each step first records the id, then searches beneath rootView for it; the search does not
      // match rootView itself.
      id = R.id.avatarContainer;
      FrameLayout avatarContainer = ViewBindings.findChildViewById(rootView, id);
      // Stops at the first missing view; later ids are never looked up, so only one name is ever
      // reported even if several are absent.
      if (avatarContainer == null) {
        break missingId;
      }

      id = R.id.btnPhone;
      LinearLayout btnPhone = ViewBindings.findChildViewById(rootView, id);
      if (btnPhone == null) {
        break missingId;
      }

      id = R.id.imgOnlineStatus;
      ImageView imgOnlineStatus = ViewBindings.findChildViewById(rootView, id);
      if (imgOnlineStatus == null) {
        break missingId;
      }

      id = R.id.imgUnpaidIcon;
      ImageView imgUnpaidIcon = ViewBindings.findChildViewById(rootView, id);
      if (imgUnpaidIcon == null) {
        break missingId;
      }

      id = R.id.imgWalletIcon;
      ImageView imgWalletIcon = ViewBindings.findChildViewById(rootView, id);
      if (imgWalletIcon == null) {
        break missingId;
      }

      id = R.id.ivSubscriberPhoto;
      ImageView ivSubscriberPhoto = ViewBindings.findChildViewById(rootView, id);
      if (ivSubscriberPhoto == null) {
        break missingId;
      }

      id = R.id.layoutActivation;
      LinearLayout layoutActivation = ViewBindings.findChildViewById(rootView, id);
      if (layoutActivation == null) {
        break missingId;
      }

      id = R.id.layoutBadges;
      LinearLayout layoutBadges = ViewBindings.findChildViewById(rootView, id);
      if (layoutBadges == null) {
        break missingId;
      }

      id = R.id.layoutBalance;
      LinearLayout layoutBalance = ViewBindings.findChildViewById(rootView, id);
      if (layoutBalance == null) {
        break missingId;
      }

      id = R.id.layoutDailyUsage;
      LinearLayout layoutDailyUsage = ViewBindings.findChildViewById(rootView, id);
      if (layoutDailyUsage == null) {
        break missingId;
      }

      id = R.id.layoutExpiry;
      LinearLayout layoutExpiry = ViewBindings.findChildViewById(rootView, id);
      if (layoutExpiry == null) {
        break missingId;
      }

      // The declared type of each local must match the real view class; findChildViewById returns
      // it unchecked, so a mismatch surfaces as a ClassCastException here, not as the missing-view
      // error.
      id = R.id.layoutUnpaidAlert;
      MaterialCardView layoutUnpaidAlert = ViewBindings.findChildViewById(rootView, id);
      if (layoutUnpaidAlert == null) {
        break missingId;
      }

      id = R.id.layoutVoucherSource;
      LinearLayout layoutVoucherSource = ViewBindings.findChildViewById(rootView, id);
      if (layoutVoucherSource == null) {
        break missingId;
      }

      id = R.id.pbDailyUsage;
      ProgressBar pbDailyUsage = ViewBindings.findChildViewById(rootView, id);
      if (pbDailyUsage == null) {
        break missingId;
      }

      id = R.id.pbUsage;
      ProgressBar pbUsage = ViewBindings.findChildViewById(rootView, id);
      if (pbUsage == null) {
        break missingId;
      }

      id = R.id.rowMetadata;
      LinearLayout rowMetadata = ViewBindings.findChildViewById(rootView, id);
      if (rowMetadata == null) {
        break missingId;
      }

      id = R.id.rowStatus;
      LinearLayout rowStatus = ViewBindings.findChildViewById(rootView, id);
      if (rowStatus == null) {
        break missingId;
      }

      id = R.id.tvActivationDate;
      TextView tvActivationDate = ViewBindings.findChildViewById(rootView, id);
      if (tvActivationDate == null) {
        break missingId;
      }

      id = R.id.tvAdminName;
      TextView tvAdminName = ViewBindings.findChildViewById(rootView, id);
      if (tvAdminName == null) {
        break missingId;
      }

      id = R.id.tvAvatar;
      TextView tvAvatar = ViewBindings.findChildViewById(rootView, id);
      if (tvAvatar == null) {
        break missingId;
      }

      id = R.id.tvBalance;
      TextView tvBalance = ViewBindings.findChildViewById(rootView, id);
      if (tvBalance == null) {
        break missingId;
      }

      id = R.id.tvCurrency;
      TextView tvCurrency = ViewBindings.findChildViewById(rootView, id);
      if (tvCurrency == null) {
        break missingId;
      }

      id = R.id.tvCustomPlanBadge;
      TextView tvCustomPlanBadge = ViewBindings.findChildViewById(rootView, id);
      if (tvCustomPlanBadge == null) {
        break missingId;
      }

      id = R.id.tvDailyUsagePercent;
      TextView tvDailyUsagePercent = ViewBindings.findChildViewById(rootView, id);
      if (tvDailyUsagePercent == null) {
        break missingId;
      }

      id = R.id.tvDailyUsageStats;
      TextView tvDailyUsageStats = ViewBindings.findChildViewById(rootView, id);
      if (tvDailyUsageStats == null) {
        break missingId;
      }

      id = R.id.tvDaysRemaining;
      TextView tvDaysRemaining = ViewBindings.findChildViewById(rootView, id);
      if (tvDaysRemaining == null) {
        break missingId;
      }

      id = R.id.tvDaysSuffix;
      TextView tvDaysSuffix = ViewBindings.findChildViewById(rootView, id);
      if (tvDaysSuffix == null) {
        break missingId;
      }

      id = R.id.tvExpiryDate;
      TextView tvExpiryDate = ViewBindings.findChildViewById(rootView, id);
      if (tvExpiryDate == null) {
        break missingId;
      }

      id = R.id.tvGroupName;
      TextView tvGroupName = ViewBindings.findChildViewById(rootView, id);
      if (tvGroupName == null) {
        break missingId;
      }

      id = R.id.tvName;
      TextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      id = R.id.tvPhone;
      TextView tvPhone = ViewBindings.findChildViewById(rootView, id);
      if (tvPhone == null) {
        break missingId;
      }

      id = R.id.tvPlan;
      TextView tvPlan = ViewBindings.findChildViewById(rootView, id);
      if (tvPlan == null) {
        break missingId;
      }

      id = R.id.tvTotalUnpaidAmount;
      TextView tvTotalUnpaidAmount = ViewBindings.findChildViewById(rootView, id);
      if (tvTotalUnpaidAmount == null) {
        break missingId;
      }

      id = R.id.tvUnpaidInvoicesCount;
      TextView tvUnpaidInvoicesCount = ViewBindings.findChildViewById(rootView, id);
      if (tvUnpaidInvoicesCount == null) {
        break missingId;
      }

      id = R.id.tvUsageStats;
      TextView tvUsageStats = ViewBindings.findChildViewById(rootView, id);
      if (tvUsageStats == null) {
        break missingId;
      }

      id = R.id.tvUsername;
      TextView tvUsername = ViewBindings.findChildViewById(rootView, id);
      if (tvUsername == null) {
        break missingId;
      }

      id = R.id.tvVoucherOriginBadge;
      TextView tvVoucherOriginBadge = ViewBindings.findChildViewById(rootView, id);
      if (tvVoucherOriginBadge == null) {
        break missingId;
      }

      // Last lookup; reaching past it means every view in the list was found.
      id = R.id.tvVoucherTypeBadge;
      TextView tvVoucherTypeBadge = ViewBindings.findChildViewById(rootView, id);
      if (tvVoucherTypeBadge == null) {
        break missingId;
      }

      // The cast assumes the top of the layout is a MaterialCardView; any other root type throws
      // ClassCastException here after all lookups have passed.
      return new ItemSubscriberBinding((MaterialCardView) rootView, avatarContainer, btnPhone,
          imgOnlineStatus, imgUnpaidIcon, imgWalletIcon, ivSubscriberPhoto, layoutActivation,
          layoutBadges, layoutBalance, layoutDailyUsage, layoutExpiry, layoutUnpaidAlert,
          layoutVoucherSource, pbDailyUsage, pbUsage, rowMetadata, rowStatus, tvActivationDate,
          tvAdminName, tvAvatar, tvBalance, tvCurrency, tvCustomPlanBadge, tvDailyUsagePercent,
          tvDailyUsageStats, tvDaysRemaining, tvDaysSuffix, tvExpiryDate, tvGroupName, tvName,
          tvPhone, tvPlan, tvTotalUnpaidAmount, tvUnpaidInvoicesCount, tvUsageStats, tvUsername,
          tvVoucherOriginBadge, tvVoucherTypeBadge);
    }
    // getResourceName turns the numeric id into its full resource name, so a missing tvPhone
    // yields a message ending in id/tvPhone rather than a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    // A NullPointerException keeps the failure unchecked, so callers need no try block yet still
    // learn which view was absent.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
