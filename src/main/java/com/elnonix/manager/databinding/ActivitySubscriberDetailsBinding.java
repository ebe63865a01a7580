/*
 * Holds typed references to the views of the subscriber details layout so an activity can reach
 * each of them through a final field instead of repeated ID lookups. Callers get an instance from
 * one of the inflate overloads, which inflate R.layout.activity_subscriber_details and pass the
 * root to bind, or by calling bind on a root they inflated themselves. bind looks up each view
 * field's ID below the root in a fixed order, stops at the first ID it cannot find and throws with
 * that ID's resource name. Only when every lookup succeeds does it call the private constructor.
 * The result never changes after construction: each reference is set once, and getRoot hands back
 * the CoordinatorLayout at the top of the tree.
 */
package com.elnonix.manager.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elnonix.manager.R;
import com.github.mikephil.charting.charts.BarChart;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.chip.Chip;
import com.google.android.material.chip.ChipGroup;
import com.google.android.material.tabs.TabLayout;

/**
 * ViewBinding for the Subscriber Details activity layout.
 */
public final class ActivitySubscriberDetailsBinding implements ViewBinding {
    /**
     * Root of the inflated tree, kept private and exposed only through getRoot. bind casts the
     * view it is given to CoordinatorLayout, so a layout whose root element is a different class
     * fails with ClassCastException, and only after all the child lookups have already passed.
     */
    @NonNull
    private final CoordinatorLayout rootView;

    @NonNull
    public final FrameLayout avatarContainer;

    @NonNull
    public final Button btnActivateScheduled;

    @NonNull
    public final Button btnCancelScheduled;

    /**
     * Declared as TextView although the name starts with btn. bind looks it up with this type, so
     * the view under this ID in the layout must be a TextView or a subclass of it, and callers
     * reach it only through TextView methods.
     */
    @NonNull
    public final TextView btnOpenSubVoucherBatch;

    @NonNull
    public final TextView btnOpenSubVoucherPos;

    @NonNull
    public final MaterialCardView cardDailyUsage;

    @NonNull
    public final MaterialCardView cardLiveSession;

    @NonNull
    public final MaterialCardView cardScheduledSub;

    @NonNull
    public final MaterialCardView cardSubscriberActiveOffer;

    @NonNull
    public final MaterialCardView cardSubscriberVoucherOrigin;

    /**
     * The ChipGroup and the four Chip fields after it are bound separately. bind finds each Chip
     * by its own ID below the root rather than through the group, so a chip resolves even if
     * cgUsageFilter is never used, and a missing chip fails bind even when the group is present.
     */
    @NonNull
    public final ChipGroup cgUsageFilter;

    @NonNull
    public final Chip chip30Days;

    @NonNull
    public final Chip chip7Days;

    @NonNull
    public final Chip chipAllHistory;

    @NonNull
    public final Chip chipCustomDate;

    @NonNull
    public final RelativeLayout hubContainer;

    @NonNull
    public final ImageView imgOnlineStatus;

    /**
     * Typed as TextView despite its img prefix, so the view under this ID must be a TextView or
     * subclass, and image setters from ImageView are not available on this field.
     */
    @NonNull
    public final TextView imgUserAvatar;

    @NonNull
    public final ImageView imgWalletIcon;

    @NonNull
    public final ImageView ivSubscriberPhoto;

    @NonNull
    public final LinearLayout layoutBalance;

    @NonNull
    public final LinearLayout layoutDailyMeter;

    @NonNull
    public final LinearLayout layoutEliteHub;

    @NonNull
    public final LinearLayout layoutIdentityBanner;

    @NonNull
    public final LinearLayout layoutMetricsSection;

    @NonNull
    public final LinearLayout layoutScheduledRemaining;

    @NonNull
    public final LinearLayout layoutStatusBadges;

    /**
     * Held as a MaterialCardView although the name starts with layout. The lookup in bind casts to
     * this class, so changing the element in the layout to a plain layout class would make bind
     * fail with ClassCastException.
     */
    @NonNull
    public final MaterialCardView layoutUnpaidAlert;

    @NonNull
    public final LinearLayout llEmptyRenewals;

    @NonNull
    public final LinearLayout llFinancialContent;

    @NonNull
    public final LinearLayout llIdentity;

    @NonNull
    public final LinearLayout llIdentityHeader;

    @NonNull
    public final LinearLayout llInvoicesContent;

    @NonNull
    public final LinearLayout llOverviewContent;

    @NonNull
    public final LinearLayout llQuickActionsContainer;

    @NonNull
    public final LinearLayout llRenewalsContent;

    @NonNull
    public final LinearLayout llUsageContent;

    @NonNull
    public final ProgressBar pbDailyUsageDetails;

    @NonNull
    public final ProgressBar pbRenewalsLoading;

    @NonNull
    public final ProgressBar progressDaily;

    @NonNull
    public final ProgressBar progressQuota;

    @NonNull
    public final RecyclerView rvDailyUsage;

    @NonNull
    public final RecyclerView rvInvoices;

    @NonNull
    public final RecyclerView rvRenewals;

    @NonNull
    public final RecyclerView rvTransactions;

    /**
     * The scroll container and layoutStatusBadges are bound as two independent fields. Each is
     * found by its own ID, so nothing here checks that one actually sits inside the other in the
     * layout.
     */
    @NonNull
    public final HorizontalScrollView scrollStatusBadges;

    /**
     * SwipeRefreshLayout from androidx, bound by ID like every other field. bind only finds it; it
     * registers no refresh listener and leaves the refreshing state as the layout defines it.
     */
    @NonNull
    public final SwipeRefreshLayout swipeRefresh;

    @NonNull
    public final TabLayout tabLayout;

    /**
     * This is the androidx.appcompat Toolbar named in the imports, not android.widget.Toolbar. A
     * platform Toolbar under this ID would not match the typed lookup and would make bind throw
     * ClassCastException.
     */
    @NonNull
    public final Toolbar toolbar;

    @NonNull
    public final TextView tvAdminBadge;

    @NonNull
    public final TextView tvBalance;

    @NonNull
    public final TextView tvContractNumber;

    @NonNull
    public final TextView tvCurrentPlan;

    @NonNull
    public final TextView tvCustomPlanBadge;

    @NonNull
    public final TextView tvDailyPercent;

    @NonNull
    public final TextView tvDailyRemaining;

    @NonNull
    public final TextView tvDailyUsageLimit;

    @NonNull
    public final TextView tvDailyUsageTile;

    @NonNull
    public final TextView tvDailyUsed;

    @NonNull
    public final TextView tvExpiry;

    @NonNull
    public final TextView tvGroupBadge;

    @NonNull
    public final TextView tvLiveDownload;

    @NonNull
    public final TextView tvLiveDuration;

    @NonNull
    public final TextView tvLiveIP;

    @NonNull
    public final TextView tvLiveTitle;

    @NonNull
    public final TextView tvLiveUpload;

    @NonNull
    public final TextView tvName;

    @NonNull
    public final TextView tvNasBadge;

    @NonNull
    public final TextView tvPhone;

    @NonNull
    public final TextView tvPlanPrice;

    @NonNull
    public final TextView tvQuotaUsed;

    @NonNull
    public final TextView tvScheduledPlanName;

    @NonNull
    public final TextView tvScheduledPrice;

    @NonNull
    public final TextView tvScheduledRemainingQuota;

    @NonNull
    public final TextView tvScheduledStartDate;

    @NonNull
    public final TextView tvScheduledStartDateLabel;

    @NonNull
    public final TextView tvSubActiveOfferProgress;

    @NonNull
    public final TextView tvSubActiveOfferTitle;

    @NonNull
    public final TextView tvSubVoucherBadgeTitle;

    @NonNull
    public final TextView tvSubVoucherCode;

    @NonNull
    public final TextView tvSubVoucherMeta;

    @NonNull
    public final TextView tvSubVoucherSource;

    @NonNull
    public final TextView tvSubscriberId;

    @NonNull
    public final TextView tvTotalDeposits;

    @NonNull
    public final TextView tvTotalUsageSummary;

    @NonNull
    public final TextView tvTotalWithdrawals;

    @NonNull
    public final TextView tvUnpaidInvoices;

    @NonNull
    public final TextView tvUsagePercent;

    @NonNull
    public final TextView tvUsagePeriodRange;

    @NonNull
    public final TextView tvUsername;

    /**
     * BarChart from the com.github.mikephil.charting library. bind casts the view found under this
     * ID to that class, so the layout must declare this exact chart class or a subclass of it.
     */
    @NonNull
    public final BarChart usageChart;

    /**
     * Typed as plain View, so any widget under this ID satisfies bind. The only way this lookup
     * can fail is by the ID being absent.
     */
    @NonNull
    public final View viewPulseDot;

    /**
     * Private, so bind is the only way to create an instance, and it calls this constructor only
     * after every lookup has passed. All arguments are positional, and many share a type. Swapping
     * two TextView arguments in the call inside bind would still compile and would silently wire
     * fields to the wrong views, so the argument order must track this parameter list exactly.
     */
    private ActivitySubscriberDetailsBinding(@NonNull CoordinatorLayout rootView,
            @NonNull FrameLayout avatarContainer, @NonNull Button btnActivateScheduled,
            @NonNull Button btnCancelScheduled, @NonNull TextView btnOpenSubVoucherBatch,
            @NonNull TextView btnOpenSubVoucherPos, @NonNull MaterialCardView cardDailyUsage,
            @NonNull MaterialCardView cardLiveSession, @NonNull MaterialCardView cardScheduledSub,
            @NonNull MaterialCardView cardSubscriberActiveOffer,
            @NonNull MaterialCardView cardSubscriberVoucherOrigin, @NonNull ChipGroup cgUsageFilter,
            @NonNull Chip chip30Days, @NonNull Chip chip7Days, @NonNull Chip chipAllHistory,
            @NonNull Chip chipCustomDate, @NonNull RelativeLayout hubContainer,
            @NonNull ImageView imgOnlineStatus, @NonNull TextView imgUserAvatar,
            @NonNull ImageView imgWalletIcon, @NonNull ImageView ivSubscriberPhoto,
            @NonNull LinearLayout layoutBalance, @NonNull LinearLayout layoutDailyMeter,
            @NonNull LinearLayout layoutEliteHub, @NonNull LinearLayout layoutIdentityBanner,
            @NonNull LinearLayout layoutMetricsSection,
            @NonNull LinearLayout layoutScheduledRemaining, @NonNull LinearLayout layoutStatusBadges,
            @NonNull MaterialCardView layoutUnpaidAlert, @NonNull LinearLayout llEmptyRenewals,
            @NonNull LinearLayout llFinancialContent, @NonNull LinearLayout llIdentity,
            @NonNull LinearLayout llIdentityHeader, @NonNull LinearLayout llInvoicesContent,
            @NonNull LinearLayout llOverviewContent,
            @NonNull LinearLayout llQuickActionsContainer,
            @NonNull LinearLayout llRenewalsContent, @NonNull LinearLayout llUsageContent,
            @NonNull ProgressBar pbDailyUsageDetails, @NonNull ProgressBar pbRenewalsLoading,
            @NonNull ProgressBar progressDaily, @NonNull ProgressBar progressQuota,
            @NonNull RecyclerView rvDailyUsage, @NonNull RecyclerView rvInvoices,
            @NonNull RecyclerView rvRenewals, @NonNull RecyclerView rvTransactions,
            @NonNull HorizontalScrollView scrollStatusBadges,
            @NonNull SwipeRefreshLayout swipeRefresh, @NonNull TabLayout tabLayout,
            @NonNull Toolbar toolbar, @NonNull TextView tvAdminBadge, @NonNull TextView tvBalance,
            @NonNull TextView tvContractNumber, @NonNull TextView tvCurrentPlan,
            @NonNull TextView tvCustomPlanBadge, @NonNull TextView tvDailyPercent,
            @NonNull TextView tvDailyRemaining, @NonNull TextView tvDailyUsageLimit,
            @NonNull TextView tvDailyUsageTile, @NonNull TextView tvDailyUsed,
            @NonNull TextView tvExpiry, @NonNull TextView tvGroupBadge,
            @NonNull TextView tvLiveDownload, @NonNull TextView tvLiveDuration,
            @NonNull TextView tvLiveIP, @NonNull TextView tvLiveTitle,
            @NonNull TextView tvLiveUpload, @NonNull TextView tvName,
            @NonNull TextView tvNasBadge, @NonNull TextView tvPhone,
            @NonNull TextView tvPlanPrice, @NonNull TextView tvQuotaUsed,
            @NonNull TextView tvScheduledPlanName, @NonNull TextView tvScheduledPrice,
            @NonNull TextView tvScheduledRemainingQuota,
            @NonNull TextView tvScheduledStartDate,
            @NonNull TextView tvScheduledStartDateLabel,
            @NonNull TextView tvSubActiveOfferProgress,
            @NonNull TextView tvSubActiveOfferTitle,
            @NonNull TextView tvSubVoucherBadgeTitle, @NonNull TextView tvSubVoucherCode,
            @NonNull TextView tvSubVoucherMeta, @NonNull TextView tvSubVoucherSource,
            @NonNull TextView tvSubscriberId, @NonNull TextView tvTotalDeposits,
            @NonNull TextView tvTotalUsageSummary, @NonNull TextView tvTotalWithdrawals,
            @NonNull TextView tvUnpaidInvoices, @NonNull TextView tvUsagePercent,
            @NonNull TextView tvUsagePeriodRange, @NonNull TextView tvUsername,
            @NonNull BarChart usageChart, @NonNull View viewPulseDot) {
        // Each parameter is stored in the field of the same name with no checks of its own.
        // Non-null values come only from bind's lookups, so this assignment list must stay in step
        // with both the field list and the call in bind.
        this.rootView = rootView;
        this.avatarContainer = avatarContainer;
        this.btnActivateScheduled = btnActivateScheduled;
        this.btnCancelScheduled = btnCancelScheduled;
        this.btnOpenSubVoucherBatch = btnOpenSubVoucherBatch;
        this.btnOpenSubVoucherPos = btnOpenSubVoucherPos;
        this.cardDailyUsage = cardDailyUsage;
        this.cardLiveSession = cardLiveSession;
        this.cardScheduledSub = cardScheduledSub;
        this.cardSubscriberActiveOffer = cardSubscriberActiveOffer;
        this.cardSubscriberVoucherOrigin = cardSubscriberVoucherOrigin;
        this.cgUsageFilter = cgUsageFilter;
        this.chip30Days = chip30Days;
        this.chip7Days = chip7Days;
        this.chipAllHistory = chipAllHistory;
        this.chipCustomDate = chipCustomDate;
        this.hubContainer = hubContainer;
        this.imgOnlineStatus = imgOnlineStatus;
        this.imgUserAvatar = imgUserAvatar;
        this.imgWalletIcon = imgWalletIcon;
        this.ivSubscriberPhoto = ivSubscriberPhoto;
        this.layoutBalance = layoutBalance;
        this.layoutDailyMeter = layoutDailyMeter;
        this.layoutEliteHub = layoutEliteHub;
        this.layoutIdentityBanner = layoutIdentityBanner;
        this.layoutMetricsSection = layoutMetricsSection;
        this.layoutScheduledRemaining = layoutScheduledRemaining;
        this.layoutStatusBadges = layoutStatusBadges;
        this.layoutUnpaidAlert = layoutUnpaidAlert;
        this.llEmptyRenewals = llEmptyRenewals;
        this.llFinancialContent = llFinancialContent;
        this.llIdentity = llIdentity;
        this.llIdentityHeader = llIdentityHeader;
        this.llInvoicesContent = llInvoicesContent;
        this.llOverviewContent = llOverviewContent;
        this.llQuickActionsContainer = llQuickActionsContainer;
        this.llRenewalsContent = llRenewalsContent;
        this.llUsageContent = llUsageContent;
        this.pbDailyUsageDetails = pbDailyUsageDetails;
        this.pbRenewalsLoading = pbRenewalsLoading;
        this.progressDaily = progressDaily;
        this.progressQuota = progressQuota;
        this.rvDailyUsage = rvDailyUsage;
        this.rvInvoices = rvInvoices;
        this.rvRenewals = rvRenewals;
        this.rvTransactions = rvTransactions;
        this.scrollStatusBadges = scrollStatusBadges;
        this.swipeRefresh = swipeRefresh;
        this.tabLayout = tabLayout;
        this.toolbar = toolbar;
        this.tvAdminBadge = tvAdminBadge;
        this.tvBalance = tvBalance;
        this.tvContractNumber = tvContractNumber;
        this.tvCurrentPlan = tvCurrentPlan;
        this.tvCustomPlanBadge = tvCustomPlanBadge;
        this.tvDailyPercent = tvDailyPercent;
        this.tvDailyRemaining = tvDailyRemaining;
        this.tvDailyUsageLimit = tvDailyUsageLimit;
        this.tvDailyUsageTile = tvDailyUsageTile;
        this.tvDailyUsed = tvDailyUsed;
        this.tvExpiry = tvExpiry;
        this.tvGroupBadge = tvGroupBadge;
        this.tvLiveDownload = tvLiveDownload;
        this.tvLiveDuration = tvLiveDuration;
        this.tvLiveIP = tvLiveIP;
        this.tvLiveTitle = tvLiveTitle;
        this.tvLiveUpload = tvLiveUpload;
        this.tvName = tvName;
        this.tvNasBadge = tvNasBadge;
        this.tvPhone = tvPhone;
        this.tvPlanPrice = tvPlanPrice;
        this.tvQuotaUsed = tvQuotaUsed;
        this.tvScheduledPlanName = tvScheduledPlanName;
        this.tvScheduledPrice = tvScheduledPrice;
        this.tvScheduledRemainingQuota = tvScheduledRemainingQuota;
        this.tvScheduledStartDate = tvScheduledStartDate;
        this.tvScheduledStartDateLabel = tvScheduledStartDateLabel;
        this.tvSubActiveOfferProgress = tvSubActiveOfferProgress;
        this.tvSubActiveOfferTitle = tvSubActiveOfferTitle;
        this.tvSubVoucherBadgeTitle = tvSubVoucherBadgeTitle;
        this.tvSubVoucherCode = tvSubVoucherCode;
        this.tvSubVoucherMeta = tvSubVoucherMeta;
        this.tvSubVoucherSource = tvSubVoucherSource;
        this.tvSubscriberId = tvSubscriberId;
        this.tvTotalDeposits = tvTotalDeposits;
        this.tvTotalUsageSummary = tvTotalUsageSummary;
        this.tvTotalWithdrawals = tvTotalWithdrawals;
        this.tvUnpaidInvoices = tvUnpaidInvoices;
        this.tvUsagePercent = tvUsagePercent;
        this.tvUsagePeriodRange = tvUsagePeriodRange;
        this.tvUsername = tvUsername;
        this.usageChart = usageChart;
        this.viewPulseDot = viewPulseDot;
    }

    /**
     * Narrows the View return type declared by ViewBinding to CoordinatorLayout. It returns the
     * same root object on every call, so callers can use it anywhere a View or a CoordinatorLayout
     * is expected.
     */
    @Override
    @NonNull
    public CoordinatorLayout getRoot() {
        return rootView;
    }

    /**
     * Delegates with a null parent and no attachment. Because LayoutInflater builds the root's
     * LayoutParams from the parent, no parent means the layout_ attributes on the root element are
     * not applied until the caller adds the root somewhere.
     */
    @NonNull
    public static ActivitySubscriberDetailsBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * parent may be null only while attachToParent is false. With attachToParent true and a null
     * parent, the addView call below throws NullPointerException after inflation has already
     * happened.
     */
    @NonNull
    public static ActivitySubscriberDetailsBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Always passes false to LayoutInflater, even when attaching is wanted, so the returned
        // view is the layout root itself rather than the parent; bind needs that root for its
        // CoordinatorLayout cast and its searches. Passing the parent still lets the inflater
        // create LayoutParams that fit it.
        View root = inflater.inflate(R.layout.activity_subscriber_details, parent, false);
        // Attaching happens here by hand and before bind. If bind then throws because a view is
        // missing or mistyped, the root has already been added to parent and stays there.
        if (attachToParent) {
            parent.addView(root);
        }
        // Hands the root to the same lookup path a caller uses when inflating the layout on its
        // own, so both routes enforce identical rules.
        return bind(root);
    }

    /**
     * rootView must itself be a CoordinatorLayout, and its subtree must contain every required ID
     * with a compatible view class. Each call builds a fresh binding, and nothing is cached
     * between calls.
     */
    @NonNull
    public static ActivitySubscriberDetailsBinding bind(@NonNull View rootView) {

        // Declared outside the labeled block so that after a break it still holds the ID whose
        // lookup just failed. The code after the block needs that value to name the missing view.
        int id;
        // Every path through this block either returns a binding or breaks out. The statements
        // after the block are therefore reached only through a break, that is, only when a lookup
        // came back null.
        missingId: {
            // Lookups run in this fixed order, and the first missing ID ends the search. For
            // example, if both tvBalance and tvPhone were absent, tvBalance is looked up first, so
            // the exception names only tvBalance, and tvPhone's absence shows up only after
            // tvBalance is restored.
            id = R.id.avatarContainer;
            // findChildViewById searches the views below rootView and returns its result as the
            // type of the variable it is assigned to. A view of the wrong class therefore fails on
            // this assignment with ClassCastException, not with the missing-view exception.
            FrameLayout avatarContainer = ViewBindings.findChildViewById(rootView, id);
            // A null result means no view below the root carries this ID. Breaking here skips
            // every later lookup, and id keeps the value just assigned above.
            if (avatarContainer == null) {
                break missingId;
            }

            id = R.id.btnActivateScheduled;
            Button btnActivateScheduled = ViewBindings.findChildViewById(rootView, id);
            if (btnActivateScheduled == null) {
                break missingId;
            }

            id = R.id.btnCancelScheduled;
            Button btnCancelScheduled = ViewBindings.findChildViewById(rootView, id);
            if (btnCancelScheduled == null) {
                break missingId;
            }

            id = R.id.btnOpenSubVoucherBatch;
            TextView btnOpenSubVoucherBatch = ViewBindings.findChildViewById(rootView, id);
            if (btnOpenSubVoucherBatch == null) {
                break missingId;
            }

            id = R.id.btnOpenSubVoucherPos;
            TextView btnOpenSubVoucherPos = ViewBindings.findChildViewById(rootView, id);
            if (btnOpenSubVoucherPos == null) {
                break missingId;
            }

            id = R.id.cardDailyUsage;
            MaterialCardView cardDailyUsage = ViewBindings.findChildViewById(rootView, id);
            if (cardDailyUsage == null) {
                break missingId;
            }

            id = R.id.cardLiveSession;
            MaterialCardView cardLiveSession = ViewBindings.findChildViewById(rootView, id);
            if (cardLiveSession == null) {
                break missingId;
            }

            id = R.id.cardScheduledSub;
            MaterialCardView cardScheduledSub = ViewBindings.findChildViewById(rootView, id);
            if (cardScheduledSub == null) {
                break missingId;
            }

            id = R.id.cardSubscriberActiveOffer;
            MaterialCardView cardSubscriberActiveOffer = ViewBindings.findChildViewById(rootView, id);
            if (cardSubscriberActiveOffer == null) {
                break missingId;
            }

            id = R.id.cardSubscriberVoucherOrigin;
            MaterialCardView cardSubscriberVoucherOrigin = ViewBindings.findChildViewById(rootView, id);
            if (cardSubscriberVoucherOrigin == null) {
                break missingId;
            }

            id = R.id.cgUsageFilter;
            ChipGroup cgUsageFilter = ViewBindings.findChildViewById(rootView, id);
            if (cgUsageFilter == null) {
                break missingId;
            }

            id = R.id.chip30Days;
            Chip chip30Days = ViewBindings.findChildViewById(rootView, id);
            if (chip30Days == null) {
                break missingId;
            }

            id = R.id.chip7Days;
            Chip chip7Days = ViewBindings.findChildViewById(rootView, id);
            if (chip7Days == null) {
                break missingId;
            }

            id = R.id.chipAllHistory;
            Chip chipAllHistory = ViewBindings.findChildViewById(rootView, id);
            if (chipAllHistory == null) {
                break missingId;
            }

            id = R.id.chipCustomDate;
            Chip chipCustomDate = ViewBindings.findChildViewById(rootView, id);
            if (chipCustomDate == null) {
                break missingId;
            }

            id = R.id.hubContainer;
            RelativeLayout hubContainer = ViewBindings.findChildViewById(rootView, id);
            if (hubContainer == null) {
                break missingId;
            }

            id = R.id.imgOnlineStatus;
            ImageView imgOnlineStatus = ViewBindings.findChildViewById(rootView, id);
            if (imgOnlineStatus == null) {
                break missingId;
            }

            id = R.id.imgUserAvatar;
            // The cast here is to TextView, matching the field. The view declared under this ID in
            // the layout must be a TextView or subclass, otherwise this assignment throws
            // ClassCastException before the null check is reached.
            TextView imgUserAvatar = ViewBindings.findChildViewById(rootView, id);
            if (imgUserAvatar == null) {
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

            id = R.id.layoutBalance;
            LinearLayout layoutBalance = ViewBindings.findChildViewById(rootView, id);
            if (layoutBalance == null) {
                break missingId;
            }

            id = R.id.layoutDailyMeter;
            LinearLayout layoutDailyMeter = ViewBindings.findChildViewById(rootView, id);
            if (layoutDailyMeter == null) {
                break missingId;
            }

            id = R.id.layoutEliteHub;
            LinearLayout layoutEliteHub = ViewBindings.findChildViewById(rootView, id);
            if (layoutEliteHub == null) {
                break missingId;
            }

            id = R.id.layoutIdentityBanner;
            LinearLayout layoutIdentityBanner = ViewBindings.findChildViewById(rootView, id);
            if (layoutIdentityBanner == null) {
                break missingId;
            }

            id = R.id.layoutMetricsSection;
            LinearLayout layoutMetricsSection = ViewBindings.findChildViewById(rootView, id);
            if (layoutMetricsSection == null) {
                break missingId;
            }

            id = R.id.layoutScheduledRemaining;
            LinearLayout layoutScheduledRemaining = ViewBindings.findChildViewById(rootView, id);
            if (layoutScheduledRemaining == null) {
                break missingId;
            }

            id = R.id.layoutStatusBadges;
            LinearLayout layoutStatusBadges = ViewBindings.findChildViewById(rootView, id);
            if (layoutStatusBadges == null) {
                break missingId;
            }

            id = R.id.layoutUnpaidAlert;
            // Cast to MaterialCardView. This lookup fails with ClassCastException, not the
            // missing-view exception, if the layout element under this ID is some other container
            // class.
            MaterialCardView layoutUnpaidAlert = ViewBindings.findChildViewById(rootView, id);
            if (layoutUnpaidAlert == null) {
                break missingId;
            }

            id = R.id.llEmptyRenewals;
            LinearLayout llEmptyRenewals = ViewBindings.findChildViewById(rootView, id);
            if (llEmptyRenewals == null) {
                break missingId;
            }

            id = R.id.llFinancialContent;
            LinearLayout llFinancialContent = ViewBindings.findChildViewById(rootView, id);
            if (llFinancialContent == null) {
                break missingId;
            }

            id = R.id.llIdentity;
            LinearLayout llIdentity = ViewBindings.findChildViewById(rootView, id);
            if (llIdentity == null) {
                break missingId;
            }

            id = R.id.llIdentityHeader;
            LinearLayout llIdentityHeader = ViewBindings.findChildViewById(rootView, id);
            if (llIdentityHeader == null) {
                break missingId;
            }

            id = R.id.llInvoicesContent;
            LinearLayout llInvoicesContent = ViewBindings.findChildViewById(rootView, id);
            if (llInvoicesContent == null) {
                break missingId;
            }

            id = R.id.llOverviewContent;
            LinearLayout llOverviewContent = ViewBindings.findChildViewById(rootView, id);
            if (llOverviewContent == null) {
                break missingId;
            }

            id = R.id.llQuickActionsContainer;
            LinearLayout llQuickActionsContainer = ViewBindings.findChildViewById(rootView, id);
            if (llQuickActionsContainer == null) {
                break missingId;
            }

            id = R.id.llRenewalsContent;
            LinearLayout llRenewalsContent = ViewBindings.findChildViewById(rootView, id);
            if (llRenewalsContent == null) {
                break missingId;
            }

            id = R.id.llUsageContent;
            LinearLayout llUsageContent = ViewBindings.findChildViewById(rootView, id);
            if (llUsageContent == null) {
                break missingId;
            }

            // Only the reference is fetched. bind changes neither the visibility nor the progress
            // of any bar, so each one starts in whatever state the layout declares.
            id = R.id.pbDailyUsageDetails;
            ProgressBar pbDailyUsageDetails = ViewBindings.findChildViewById(rootView, id);
            if (pbDailyUsageDetails == null) {
                break missingId;
            }

            id = R.id.pbRenewalsLoading;
            ProgressBar pbRenewalsLoading = ViewBindings.findChildViewById(rootView, id);
            if (pbRenewalsLoading == null) {
                break missingId;
            }

            id = R.id.progressDaily;
            ProgressBar progressDaily = ViewBindings.findChildViewById(rootView, id);
            if (progressDaily == null) {
                break missingId;
            }

            id = R.id.progressQuota;
            ProgressBar progressQuota = ViewBindings.findChildViewById(rootView, id);
            if (progressQuota == null) {
                break missingId;
            }

            // Binding a RecyclerView only locates it. bind attaches no adapter and no layout
            // manager to any of the lists, so anything the lists need beyond what the layout
            // itself declares must be set by the caller.
            id = R.id.rvDailyUsage;
            RecyclerView rvDailyUsage = ViewBindings.findChildViewById(rootView, id);
            if (rvDailyUsage == null) {
                break missingId;
            }

            id = R.id.rvInvoices;
            RecyclerView rvInvoices = ViewBindings.findChildViewById(rootView, id);
            if (rvInvoices == null) {
                break missingId;
            }

            id = R.id.rvRenewals;
            RecyclerView rvRenewals = ViewBindings.findChildViewById(rootView, id);
            if (rvRenewals == null) {
                break missingId;
            }

            id = R.id.rvTransactions;
            RecyclerView rvTransactions = ViewBindings.findChildViewById(rootView, id);
            if (rvTransactions == null) {
                break missingId;
            }

            id = R.id.scrollStatusBadges;
            HorizontalScrollView scrollStatusBadges = ViewBindings.findChildViewById(rootView, id);
            if (scrollStatusBadges == null) {
                break missingId;
            }

            id = R.id.swipeRefresh;
            // Matched by ID alone. Because the search runs below the root at any depth, this
            // container does not have to be a direct child of the CoordinatorLayout to bind.
            SwipeRefreshLayout swipeRefresh = ViewBindings.findChildViewById(rootView, id);
            if (swipeRefresh == null) {
                break missingId;
            }

            id = R.id.tabLayout;
            TabLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
            if (tabLayout == null) {
                break missingId;
            }

            id = R.id.toolbar;
            // The cast target is the androidx Toolbar named in the imports. A layout element of
            // the platform Toolbar class would throw ClassCastException on this line.
            Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
            if (toolbar == null) {
                break missingId;
            }

            id = R.id.tvAdminBadge;
            TextView tvAdminBadge = ViewBindings.findChildViewById(rootView, id);
            if (tvAdminBadge == null) {
                break missingId;
            }

            id = R.id.tvBalance;
            TextView tvBalance = ViewBindings.findChildViewById(rootView, id);
            if (tvBalance == null) {
                break missingId;
            }

            id = R.id.tvContractNumber;
            TextView tvContractNumber = ViewBindings.findChildViewById(rootView, id);
            if (tvContractNumber == null) {
                break missingId;
            }

            id = R.id.tvCurrentPlan;
            TextView tvCurrentPlan = ViewBindings.findChildViewById(rootView, id);
            if (tvCurrentPlan == null) {
                break missingId;
            }

            id = R.id.tvCustomPlanBadge;
            TextView tvCustomPlanBadge = ViewBindings.findChildViewById(rootView, id);
            if (tvCustomPlanBadge == null) {
                break missingId;
            }

            id = R.id.tvDailyPercent;
            TextView tvDailyPercent = ViewBindings.findChildViewById(rootView, id);
            if (tvDailyPercent == null) {
                break missingId;
            }

            id = R.id.tvDailyRemaining;
            TextView tvDailyRemaining = ViewBindings.findChildViewById(rootView, id);
            if (tvDailyRemaining == null) {
                break missingId;
            }

            id = R.id.tvDailyUsageLimit;
            TextView tvDailyUsageLimit = ViewBindings.findChildViewById(rootView, id);
            if (tvDailyUsageLimit == null) {
                break missingId;
            }

            id = R.id.tvDailyUsageTile;
            TextView tvDailyUsageTile = ViewBindings.findChildViewById(rootView, id);
            if (tvDailyUsageTile == null) {
                break missingId;
            }

            id = R.id.tvDailyUsed;
            TextView tvDailyUsed = ViewBindings.findChildViewById(rootView, id);
            if (tvDailyUsed == null) {
                break missingId;
            }

            id = R.id.tvExpiry;
            TextView tvExpiry = ViewBindings.findChildViewById(rootView, id);
            if (tvExpiry == null) {
                break missingId;
            }

            id = R.id.tvGroupBadge;
            TextView tvGroupBadge = ViewBindings.findChildViewById(rootView, id);
            if (tvGroupBadge == null) {
                break missingId;
            }

            id = R.id.tvLiveDownload;
            TextView tvLiveDownload = ViewBindings.findChildViewById(rootView, id);
            if (tvLiveDownload == null) {
                break missingId;
            }

            id = R.id.tvLiveDuration;
            TextView tvLiveDuration = ViewBindings.findChildViewById(rootView, id);
            if (tvLiveDuration == null) {
                break missingId;
            }

            id = R.id.tvLiveIP;
            TextView tvLiveIP = ViewBindings.findChildViewById(rootView, id);
            if (tvLiveIP == null) {
                break missingId;
            }

            id = R.id.tvLiveTitle;
            TextView tvLiveTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvLiveTitle == null) {
                break missingId;
            }

            id = R.id.tvLiveUpload;
            TextView tvLiveUpload = ViewBindings.findChildViewById(rootView, id);
            if (tvLiveUpload == null) {
                break missingId;
            }

            id = R.id.tvName;
            TextView tvName = ViewBindings.findChildViewById(rootView, id);
            if (tvName == null) {
                break missingId;
            }

            id = R.id.tvNasBadge;
            TextView tvNasBadge = ViewBindings.findChildViewById(rootView, id);
            if (tvNasBadge == null) {
                break missingId;
            }

            id = R.id.tvPhone;
            TextView tvPhone = ViewBindings.findChildViewById(rootView, id);
            if (tvPhone == null) {
                break missingId;
            }

            id = R.id.tvPlanPrice;
            TextView tvPlanPrice = ViewBindings.findChildViewById(rootView, id);
            if (tvPlanPrice == null) {
                break missingId;
            }

            id = R.id.tvQuotaUsed;
            TextView tvQuotaUsed = ViewBindings.findChildViewById(rootView, id);
            if (tvQuotaUsed == null) {
                break missingId;
            }

            id = R.id.tvScheduledPlanName;
            TextView tvScheduledPlanName = ViewBindings.findChildViewById(rootView, id);
            if (tvScheduledPlanName == null) {
                break missingId;
            }

            id = R.id.tvScheduledPrice;
            TextView tvScheduledPrice = ViewBindings.findChildViewById(rootView, id);
            if (tvScheduledPrice == null) {
                break missingId;
            }

            id = R.id.tvScheduledRemainingQuota;
            TextView tvScheduledRemainingQuota = ViewBindings.findChildViewById(rootView, id);
            if (tvScheduledRemainingQuota == null) {
                break missingId;
            }

            id = R.id.tvScheduledStartDate;
            TextView tvScheduledStartDate = ViewBindings.findChildViewById(rootView, id);
            if (tvScheduledStartDate == null) {
                break missingId;
            }

            id = R.id.tvScheduledStartDateLabel;
            TextView tvScheduledStartDateLabel = ViewBindings.findChildViewById(rootView, id);
            if (tvScheduledStartDateLabel == null) {
                break missingId;
            }

            id = R.id.tvSubActiveOfferProgress;
            TextView tvSubActiveOfferProgress = ViewBindings.findChildViewById(rootView, id);
            if (tvSubActiveOfferProgress == null) {
                break missingId;
            }

            id = R.id.tvSubActiveOfferTitle;
            TextView tvSubActiveOfferTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvSubActiveOfferTitle == null) {
                break missingId;
            }

            id = R.id.tvSubVoucherBadgeTitle;
            TextView tvSubVoucherBadgeTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvSubVoucherBadgeTitle == null) {
                break missingId;
            }

            id = R.id.tvSubVoucherCode;
            TextView tvSubVoucherCode = ViewBindings.findChildViewById(rootView, id);
            if (tvSubVoucherCode == null) {
                break missingId;
            }

            id = R.id.tvSubVoucherMeta;
            TextView tvSubVoucherMeta = ViewBindings.findChildViewById(rootView, id);
            if (tvSubVoucherMeta == null) {
                break missingId;
            }

            id = R.id.tvSubVoucherSource;
            TextView tvSubVoucherSource = ViewBindings.findChildViewById(rootView, id);
            if (tvSubVoucherSource == null) {
                break missingId;
            }

            id = R.id.tvSubscriberId;
            TextView tvSubscriberId = ViewBindings.findChildViewById(rootView, id);
            if (tvSubscriberId == null) {
                break missingId;
            }

            id = R.id.tvTotalDeposits;
            TextView tvTotalDeposits = ViewBindings.findChildViewById(rootView, id);
            if (tvTotalDeposits == null) {
                break missingId;
            }

            id = R.id.tvTotalUsageSummary;
            TextView tvTotalUsageSummary = ViewBindings.findChildViewById(rootView, id);
            if (tvTotalUsageSummary == null) {
                break missingId;
            }

            id = R.id.tvTotalWithdrawals;
            TextView tvTotalWithdrawals = ViewBindings.findChildViewById(rootView, id);
            if (tvTotalWithdrawals == null) {
                break missingId;
            }

            // The alphabetical ordering continues to the end of the block. Adding a new required
            // view means adding its lookup here, a field, a constructor parameter and an argument
            // in the final call, all in matching positions.
            id = R.id.tvUnpaidInvoices;
            TextView tvUnpaidInvoices = ViewBindings.findChildViewById(rootView, id);
            if (tvUnpaidInvoices == null) {
                break missingId;
            }

            id = R.id.tvUsagePercent;
            TextView tvUsagePercent = ViewBindings.findChildViewById(rootView, id);
            if (tvUsagePercent == null) {
                break missingId;
            }

            id = R.id.tvUsagePeriodRange;
            TextView tvUsagePeriodRange = ViewBindings.findChildViewById(rootView, id);
            if (tvUsagePeriodRange == null) {
                break missingId;
            }

            id = R.id.tvUsername;
            TextView tvUsername = ViewBindings.findChildViewById(rootView, id);
            if (tvUsername == null) {
                break missingId;
            }

            id = R.id.usageChart;
            // Cast to the charting library's BarChart. If the layout declares another chart class
            // under this ID, bind fails on this assignment even though the ID is present.
            BarChart usageChart = ViewBindings.findChildViewById(rootView, id);
            if (usageChart == null) {
                break missingId;
            }

            id = R.id.viewPulseDot;
            // Last lookup in the sequence. It is typed as View, so the view's class cannot cause a
            // failure here, only the ID being absent.
            View viewPulseDot = ViewBindings.findChildViewById(rootView, id);
            if (viewPulseDot == null) {
                break missingId;
            }

            // Reached only after every lookup above found its view. The root is cast to
            // CoordinatorLayout only at this point, so a wrong root class is reported after all
            // the child checks rather than before them.
            return new ActivitySubscriberDetailsBinding((CoordinatorLayout) rootView,
                    avatarContainer, btnActivateScheduled, btnCancelScheduled,
                    btnOpenSubVoucherBatch, btnOpenSubVoucherPos, cardDailyUsage, cardLiveSession,
                    cardScheduledSub, cardSubscriberActiveOffer, cardSubscriberVoucherOrigin,
                    cgUsageFilter, chip30Days, chip7Days, chipAllHistory, chipCustomDate,
                    hubContainer, imgOnlineStatus, imgUserAvatar, imgWalletIcon, ivSubscriberPhoto,
                    layoutBalance, layoutDailyMeter, layoutEliteHub, layoutIdentityBanner,
                    layoutMetricsSection, layoutScheduledRemaining, layoutStatusBadges,
                    layoutUnpaidAlert, llEmptyRenewals, llFinancialContent, llIdentity,
                    llIdentityHeader, llInvoicesContent, llOverviewContent, llQuickActionsContainer,
                    llRenewalsContent, llUsageContent, pbDailyUsageDetails, pbRenewalsLoading,
                    progressDaily, progressQuota, rvDailyUsage, rvInvoices, rvRenewals,
                    rvTransactions, scrollStatusBadges, swipeRefresh, tabLayout, toolbar,
                    tvAdminBadge, tvBalance, tvContractNumber, tvCurrentPlan, tvCustomPlanBadge,
                    tvDailyPercent, tvDailyRemaining, tvDailyUsageLimit, tvDailyUsageTile, tvDailyUsed,
                    tvExpiry, tvGroupBadge, tvLiveDownload, tvLiveDuration, tvLiveIP, tvLiveTitle,
                    tvLiveUpload, tvName, tvNasBadge, tvPhone, tvPlanPrice, tvQuotaUsed,
                    tvScheduledPlanName, tvScheduledPrice, tvScheduledRemainingQuota, tvScheduledStartDate,
                    tvScheduledStartDateLabel, tvSubActiveOfferProgress, tvSubActiveOfferTitle,
                    tvSubVoucherBadgeTitle, tvSubVoucherCode, tvSubVoucherMeta, tvSubVoucherSource,
                    tvSubscriberId, tvTotalDeposits, tvTotalUsageSummary, tvTotalWithdrawals,
                    tvUnpaidInvoices, tvUsagePercent, tvUsagePeriodRange, tvUsername, usageChart,
                    viewPulseDot);
        }
        // Turns the numeric ID left by the failed lookup into its full resource name in
        // package:type/entry form. For example, a failure at tvPhone yields a name ending in
        // id/tvPhone, which makes the message point straight at the layout entry.
        String missingId = rootView.getResources().getResourceName(id);
        // Failing here means a layout that lacks a required view crashes at bind time with the
        // view's name in the message, instead of later with an unexplained null when a field is
        // first used.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
