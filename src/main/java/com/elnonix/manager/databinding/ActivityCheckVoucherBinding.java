/*
 * Binds the views of layout activity_check_voucher to typed, final fields, so callers reach them
 * without doing their own lookups. Callers use one of the inflate methods, which inflate the
 * layout and hand its root to bind. bind looks up every id in a fixed order and, only when all are
 * found, passes them to the private constructor. The first id with no view aborts the lookups and
 * becomes a NullPointerException naming that id. Once built, the object only holds references, and
 * getRoot returns the CoordinatorLayout root for setContentView or for attaching elsewhere.
 */
package com.elnonix.manager.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elnonix.manager.R;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

/**
 * View binding for layout {@code activity_check_voucher.xml}.
 */
public final class ActivityCheckVoucherBinding implements ViewBinding {
    /**
     * Root of the inflated layout, returned by getRoot; bind casts it to CoordinatorLayout, so the
     * layout's root element must be that class or bind throws ClassCastException.
     */
    private final CoordinatorLayout rootView;

    /**
     * Each public field holds the view whose id has the same name as the field; none is null in a
     * built object, because bind throws before the constructor runs if any lookup returns null.
     */
    public final TextView badgeOnlineStatus;
    public final TextView badgePrintCount;
    public final MaterialButton btnCheck;
    public final MaterialButton btnCopyFullVoucher;
    public final ImageButton btnCopyPassword;
    public final ImageButton btnCopyUsername;
    public final MaterialButton btnCopyVoucherCode;
    public final MaterialButton btnDeleteVoucher;
    public final MaterialButton btnOpenSubscriberProfile;
    public final MaterialButton btnQuickDeposit;
    public final MaterialButton btnRedeemVoucher;
    public final MaterialButton btnResetMac;
    public final MaterialButton btnTogglePrint;
    /**
     * The three cards, like every other field, are required: a layout variant that omits one makes
     * bind fail instead of leaving the field null.
     */
    public final MaterialCardView cardPrintDetails;
    public final MaterialCardView cardSubscriber;
    public final MaterialCardView cardUsageQuota;
    public final TextView chipBatchCode;
    public final TextView chipPlanName;
    public final TextView chipValue;
    /**
     * inputCode and inputLayoutCode come from separate lookups, so both the edit text and the
     * layout around it must carry their own ids.
     */
    public final TextInputEditText inputCode;
    public final TextInputLayout inputLayoutCode;
    public final ImageView ivHeroTypeIcon;
    public final LinearLayout layoutActionsBar;
    public final LinearLayout layoutIntroState;
    public final LinearLayout layoutResultContainer;
    public final LinearLayout layoutTypePill;
    /**
     * Two separate ProgressBar views of the same type; callers must pick the right field by name,
     * since the compiler cannot tell them apart.
     */
    public final ProgressBar progressCheck;
    public final ProgressBar progressQuota;
    /**
     * Declared as the AndroidX AppCompat Toolbar, not the platform android.widget.Toolbar, so the
     * view in the layout must be of the AppCompat class for the typed lookup to succeed.
     */
    public final Toolbar toolbar;
    public final TextView tvAdminName;
    public final TextView tvCreatedAt;
    public final TextView tvExpiryLabel;
    public final TextView tvExpiryValue;
    public final TextView tvHeroStatusBadge;
    public final TextView tvHeroTypeLabel;
    public final TextView tvHeroVoucherCode;
    public final TextView tvMacLockStatus;
    public final TextView tvPrintNotice;
    public final TextView tvPrintedAt;
    public final TextView tvPrintedBy;
    public final TextView tvQuotaRemainingPct;
    public final TextView tvQuotaSummary;
    public final TextView tvQuotaUsedPct;
    public final TextView tvSessionsCount;
    public final TextView tvSubscriberHeaderName;
    public final TextView tvSubscriberPassword;
    public final TextView tvSubscriberUsername;
    public final TextView tvSubscriptionExpiresAt;

    /**
     * Private, so bind is the only way to build an instance. The call in bind passes arguments by
     * position, and many parameters share the TextView or MaterialButton type. Swapping two of
     * them there still compiles but wires a field to the wrong view, so any added parameter must
     * keep the same order in both places.
     */
    private ActivityCheckVoucherBinding(
            CoordinatorLayout rootView,
            TextView badgeOnlineStatus, TextView badgePrintCount,
            MaterialButton btnCheck, MaterialButton btnCopyFullVoucher,
            ImageButton btnCopyPassword, ImageButton btnCopyUsername,
            MaterialButton btnCopyVoucherCode, MaterialButton btnDeleteVoucher,
            MaterialButton btnOpenSubscriberProfile,
            MaterialButton btnQuickDeposit, MaterialButton btnRedeemVoucher,
            MaterialButton btnResetMac, MaterialButton btnTogglePrint,
            MaterialCardView cardPrintDetails, MaterialCardView cardSubscriber,
            MaterialCardView cardUsageQuota,
            TextView chipBatchCode, TextView chipPlanName, TextView chipValue,
            TextInputEditText inputCode, TextInputLayout inputLayoutCode,
            ImageView ivHeroTypeIcon,
            LinearLayout layoutActionsBar, LinearLayout layoutIntroState,
            LinearLayout layoutResultContainer, LinearLayout layoutTypePill,
            ProgressBar progressCheck, ProgressBar progressQuota,
            Toolbar toolbar,
            TextView tvAdminName, TextView tvCreatedAt,
            TextView tvExpiryLabel, TextView tvExpiryValue,
            TextView tvHeroStatusBadge, TextView tvHeroTypeLabel, TextView tvHeroVoucherCode,
            TextView tvMacLockStatus,
            TextView tvPrintNotice, TextView tvPrintedAt, TextView tvPrintedBy,
            TextView tvQuotaRemainingPct, TextView tvQuotaSummary, TextView tvQuotaUsedPct,
            TextView tvSessionsCount,
            TextView tvSubscriberHeaderName, TextView tvSubscriberPassword,
            TextView tvSubscriberUsername, TextView tvSubscriptionExpiresAt) {
        // Plain reference assignments; the constructor does no checks of its own and relies on
        // bind having rejected null views.
        this.rootView = rootView;
        this.badgeOnlineStatus = badgeOnlineStatus;
        this.badgePrintCount = badgePrintCount;
        this.btnCheck = btnCheck;
        this.btnCopyFullVoucher = btnCopyFullVoucher;
        this.btnCopyPassword = btnCopyPassword;
        this.btnCopyUsername = btnCopyUsername;
        this.btnCopyVoucherCode = btnCopyVoucherCode;
        this.btnDeleteVoucher = btnDeleteVoucher;
        this.btnOpenSubscriberProfile = btnOpenSubscriberProfile;
        this.btnQuickDeposit = btnQuickDeposit;
        this.btnRedeemVoucher = btnRedeemVoucher;
        this.btnResetMac = btnResetMac;
        this.btnTogglePrint = btnTogglePrint;
        this.cardPrintDetails = cardPrintDetails;
        this.cardSubscriber = cardSubscriber;
        this.cardUsageQuota = cardUsageQuota;
        this.chipBatchCode = chipBatchCode;
        this.chipPlanName = chipPlanName;
        this.chipValue = chipValue;
        this.inputCode = inputCode;
        this.inputLayoutCode = inputLayoutCode;
        this.ivHeroTypeIcon = ivHeroTypeIcon;
        this.layoutActionsBar = layoutActionsBar;
        this.layoutIntroState = layoutIntroState;
        this.layoutResultContainer = layoutResultContainer;
        this.layoutTypePill = layoutTypePill;
        this.progressCheck = progressCheck;
        this.progressQuota = progressQuota;
        this.toolbar = toolbar;
        this.tvAdminName = tvAdminName;
        this.tvCreatedAt = tvCreatedAt;
        this.tvExpiryLabel = tvExpiryLabel;
        this.tvExpiryValue = tvExpiryValue;
        this.tvHeroStatusBadge = tvHeroStatusBadge;
        this.tvHeroTypeLabel = tvHeroTypeLabel;
        this.tvHeroVoucherCode = tvHeroVoucherCode;
        this.tvMacLockStatus = tvMacLockStatus;
        this.tvPrintNotice = tvPrintNotice;
        this.tvPrintedAt = tvPrintedAt;
        this.tvPrintedBy = tvPrintedBy;
        this.tvQuotaRemainingPct = tvQuotaRemainingPct;
        this.tvQuotaSummary = tvQuotaSummary;
        this.tvQuotaUsedPct = tvQuotaUsedPct;
        this.tvSessionsCount = tvSessionsCount;
        this.tvSubscriberHeaderName = tvSubscriberHeaderName;
        this.tvSubscriberPassword = tvSubscriberPassword;
        this.tvSubscriberUsername = tvSubscriberUsername;
        this.tvSubscriptionExpiresAt = tvSubscriptionExpiresAt;
    }

    /**
     * Returns the same root object on every call, typed as CoordinatorLayout so callers need no
     * cast.
     */
    @Override
    public CoordinatorLayout getRoot() {
        return rootView;
    }

    /**
     * Passes a null parent and false, so the root's layout_ attributes have no parent to resolve
     * against; use the three-argument form when the view will live in a known container.
     */
    public static ActivityCheckVoucherBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * The inflater always gets false for attachToRoot, even when attachToParent is true, so it
     * returns the layout root itself rather than parent. That root is what bind needs, and the
     * addView below does the attaching.
     */
    public static ActivityCheckVoucherBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Passing parent here still lets the root's layout parameters be created for that parent
        // type, even though nothing is attached yet.
        View root = inflater.inflate(R.layout.activity_check_voucher, parent, false);
        // When attachToParent is true, parent must be non-null or addView throws
        // NullPointerException; when false, parent may be null.
        if (attachToParent) {
            parent.addView(root);
        }
        // Binding runs after attaching, so if a view is missing, the exception is thrown after
        // root has already been added to parent.
        return bind(root);
    }

    /**
     * Works on any root already inflated from this layout, for example one from a fragment's own
     * inflater. Lookups run in the fixed order below and stop at the first null, so once one view
     * is missing, later ids are never searched.
     */
    public static ActivityCheckVoucherBinding bind(View rootView) {
        // Declared outside the labeled block so that, after a break, the throw below can still
        // read which id was being searched.
        int id;
        // The labeled block stands in for deep nesting: each break missingId jumps past the return
        // straight to the throw.
        missingId: {
        id = R.id.badgeOnlineStatus;
        // findChildViewById is generic, so its result is cast to the declared type at assignment;
        // a view of the wrong class under this id throws ClassCastException here instead of taking
        // the break.
        TextView badgeOnlineStatus = ViewBindings.findChildViewById(rootView, id);
        if (badgeOnlineStatus == null) break missingId;
        id = R.id.badgePrintCount;
        TextView badgePrintCount = ViewBindings.findChildViewById(rootView, id);
        if (badgePrintCount == null) break missingId;
        id = R.id.btnCheck;
        MaterialButton btnCheck = ViewBindings.findChildViewById(rootView, id);
        if (btnCheck == null) break missingId;
        id = R.id.btnCopyFullVoucher;
        MaterialButton btnCopyFullVoucher = ViewBindings.findChildViewById(rootView, id);
        if (btnCopyFullVoucher == null) break missingId;
        id = R.id.btnCopyPassword;
        // Fully qualified, but this names the same android.widget.ImageButton type that is
        // imported above, so it matches the field type.
        android.widget.ImageButton btnCopyPassword = ViewBindings.findChildViewById(rootView, id);
        if (btnCopyPassword == null) break missingId;
        id = R.id.btnCopyUsername;
        android.widget.ImageButton btnCopyUsername = ViewBindings.findChildViewById(rootView, id);
        if (btnCopyUsername == null) break missingId;
        id = R.id.btnCopyVoucherCode;
        MaterialButton btnCopyVoucherCode = ViewBindings.findChildViewById(rootView, id);
        if (btnCopyVoucherCode == null) break missingId;
        id = R.id.btnDeleteVoucher;
        MaterialButton btnDeleteVoucher = ViewBindings.findChildViewById(rootView, id);
        if (btnDeleteVoucher == null) break missingId;
        id = R.id.btnOpenSubscriberProfile;
        MaterialButton btnOpenSubscriberProfile = ViewBindings.findChildViewById(rootView, id);
        if (btnOpenSubscriberProfile == null) break missingId;
        id = R.id.btnQuickDeposit;
        MaterialButton btnQuickDeposit = ViewBindings.findChildViewById(rootView, id);
        if (btnQuickDeposit == null) break missingId;
        id = R.id.btnRedeemVoucher;
        MaterialButton btnRedeemVoucher = ViewBindings.findChildViewById(rootView, id);
        if (btnRedeemVoucher == null) break missingId;
        id = R.id.btnResetMac;
        MaterialButton btnResetMac = ViewBindings.findChildViewById(rootView, id);
        if (btnResetMac == null) break missingId;
        id = R.id.btnTogglePrint;
        MaterialButton btnTogglePrint = ViewBindings.findChildViewById(rootView, id);
        if (btnTogglePrint == null) break missingId;
        id = R.id.cardPrintDetails;
        MaterialCardView cardPrintDetails = ViewBindings.findChildViewById(rootView, id);
        if (cardPrintDetails == null) break missingId;
        id = R.id.cardSubscriber;
        MaterialCardView cardSubscriber = ViewBindings.findChildViewById(rootView, id);
        if (cardSubscriber == null) break missingId;
        id = R.id.cardUsageQuota;
        MaterialCardView cardUsageQuota = ViewBindings.findChildViewById(rootView, id);
        if (cardUsageQuota == null) break missingId;
        id = R.id.chipBatchCode;
        TextView chipBatchCode = ViewBindings.findChildViewById(rootView, id);
        if (chipBatchCode == null) break missingId;
        id = R.id.chipPlanName;
        TextView chipPlanName = ViewBindings.findChildViewById(rootView, id);
        if (chipPlanName == null) break missingId;
        id = R.id.chipValue;
        TextView chipValue = ViewBindings.findChildViewById(rootView, id);
        if (chipValue == null) break missingId;
        id = R.id.inputCode;
        // id is set before each lookup so it always names the view currently being searched; keep
        // that pairing when adding views, or the error message will name the wrong id.
        TextInputEditText inputCode = ViewBindings.findChildViewById(rootView, id);
        if (inputCode == null) break missingId;
        id = R.id.inputLayoutCode;
        TextInputLayout inputLayoutCode = ViewBindings.findChildViewById(rootView, id);
        if (inputLayoutCode == null) break missingId;
        id = R.id.ivHeroTypeIcon;
        ImageView ivHeroTypeIcon = ViewBindings.findChildViewById(rootView, id);
        if (ivHeroTypeIcon == null) break missingId;
        id = R.id.layoutActionsBar;
        LinearLayout layoutActionsBar = ViewBindings.findChildViewById(rootView, id);
        if (layoutActionsBar == null) break missingId;
        id = R.id.layoutIntroState;
        LinearLayout layoutIntroState = ViewBindings.findChildViewById(rootView, id);
        if (layoutIntroState == null) break missingId;
        id = R.id.layoutResultContainer;
        LinearLayout layoutResultContainer = ViewBindings.findChildViewById(rootView, id);
        if (layoutResultContainer == null) break missingId;
        id = R.id.layoutTypePill;
        LinearLayout layoutTypePill = ViewBindings.findChildViewById(rootView, id);
        if (layoutTypePill == null) break missingId;
        id = R.id.progressCheck;
        ProgressBar progressCheck = ViewBindings.findChildViewById(rootView, id);
        if (progressCheck == null) break missingId;
        id = R.id.progressQuota;
        ProgressBar progressQuota = ViewBindings.findChildViewById(rootView, id);
        if (progressQuota == null) break missingId;
        id = R.id.toolbar;
        // Typed as the AppCompat Toolbar, so a platform Toolbar with this id fails the cast
        // instead of being bound.
        Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
        if (toolbar == null) break missingId;
        id = R.id.tvAdminName;
        TextView tvAdminName = ViewBindings.findChildViewById(rootView, id);
        if (tvAdminName == null) break missingId;
        id = R.id.tvCreatedAt;
        TextView tvCreatedAt = ViewBindings.findChildViewById(rootView, id);
        if (tvCreatedAt == null) break missingId;
        id = R.id.tvExpiryLabel;
        TextView tvExpiryLabel = ViewBindings.findChildViewById(rootView, id);
        if (tvExpiryLabel == null) break missingId;
        id = R.id.tvExpiryValue;
        TextView tvExpiryValue = ViewBindings.findChildViewById(rootView, id);
        if (tvExpiryValue == null) break missingId;
        id = R.id.tvHeroStatusBadge;
        TextView tvHeroStatusBadge = ViewBindings.findChildViewById(rootView, id);
        if (tvHeroStatusBadge == null) break missingId;
        id = R.id.tvHeroTypeLabel;
        TextView tvHeroTypeLabel = ViewBindings.findChildViewById(rootView, id);
        if (tvHeroTypeLabel == null) break missingId;
        id = R.id.tvHeroVoucherCode;
        TextView tvHeroVoucherCode = ViewBindings.findChildViewById(rootView, id);
        if (tvHeroVoucherCode == null) break missingId;
        id = R.id.tvMacLockStatus;
        TextView tvMacLockStatus = ViewBindings.findChildViewById(rootView, id);
        if (tvMacLockStatus == null) break missingId;
        id = R.id.tvPrintNotice;
        TextView tvPrintNotice = ViewBindings.findChildViewById(rootView, id);
        if (tvPrintNotice == null) break missingId;
        id = R.id.tvPrintedAt;
        TextView tvPrintedAt = ViewBindings.findChildViewById(rootView, id);
        if (tvPrintedAt == null) break missingId;
        id = R.id.tvPrintedBy;
        TextView tvPrintedBy = ViewBindings.findChildViewById(rootView, id);
        if (tvPrintedBy == null) break missingId;
        id = R.id.tvQuotaRemainingPct;
        TextView tvQuotaRemainingPct = ViewBindings.findChildViewById(rootView, id);
        if (tvQuotaRemainingPct == null) break missingId;
        id = R.id.tvQuotaSummary;
        TextView tvQuotaSummary = ViewBindings.findChildViewById(rootView, id);
        if (tvQuotaSummary == null) break missingId;
        id = R.id.tvQuotaUsedPct;
        TextView tvQuotaUsedPct = ViewBindings.findChildViewById(rootView, id);
        if (tvQuotaUsedPct == null) break missingId;
        id = R.id.tvSessionsCount;
        TextView tvSessionsCount = ViewBindings.findChildViewById(rootView, id);
        if (tvSessionsCount == null) break missingId;
        id = R.id.tvSubscriberHeaderName;
        TextView tvSubscriberHeaderName = ViewBindings.findChildViewById(rootView, id);
        if (tvSubscriberHeaderName == null) break missingId;
        id = R.id.tvSubscriberPassword;
        TextView tvSubscriberPassword = ViewBindings.findChildViewById(rootView, id);
        if (tvSubscriberPassword == null) break missingId;
        id = R.id.tvSubscriberUsername;
        TextView tvSubscriberUsername = ViewBindings.findChildViewById(rootView, id);
        if (tvSubscriberUsername == null) break missingId;
        id = R.id.tvSubscriptionExpiresAt;
        TextView tvSubscriptionExpiresAt = ViewBindings.findChildViewById(rootView, id);
        // Last check in the chain; getting past it means every lookup above returned a view.
        if (tvSubscriptionExpiresAt == null) break missingId;

        // Reached only when no lookup broke out; the cast of rootView to CoordinatorLayout happens
        // here, after all child lookups have succeeded.
        return new ActivityCheckVoucherBinding(
                (CoordinatorLayout) rootView,
                badgeOnlineStatus, badgePrintCount,
                btnCheck, btnCopyFullVoucher, btnCopyPassword, btnCopyUsername, btnCopyVoucherCode,
                btnDeleteVoucher, btnOpenSubscriberProfile, btnQuickDeposit, btnRedeemVoucher,
                btnResetMac, btnTogglePrint,
                cardPrintDetails, cardSubscriber, cardUsageQuota,
                chipBatchCode, chipPlanName, chipValue,
                inputCode, inputLayoutCode, ivHeroTypeIcon,
                layoutActionsBar, layoutIntroState, layoutResultContainer, layoutTypePill,
                progressCheck, progressQuota, toolbar,
                tvAdminName, tvCreatedAt,
                tvExpiryLabel, tvExpiryValue, tvHeroStatusBadge, tvHeroTypeLabel, tvHeroVoucherCode,
                tvMacLockStatus, tvPrintNotice, tvPrintedAt, tvPrintedBy,
                tvQuotaRemainingPct, tvQuotaSummary, tvQuotaUsedPct,
                tvSessionsCount,
                tvSubscriberHeaderName, tvSubscriberPassword, tvSubscriberUsername,
                tvSubscriptionExpiresAt);
        }
        // Reached only through a break, with id still holding the id of the first view not found;
        // getResourceName turns that int into its full resource name for the message. For example,
        // if every view up to tvAdminName exists but tvAdminName does not, id equals
        // R.id.tvAdminName when the block is left. The message names tvAdminName, and tvCreatedAt
        // and the later ids are never looked up.
        throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
    }
}
