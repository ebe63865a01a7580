/*
 * Connects the views of the fragment_subscribers layout to typed final fields, so callers reach
 * each one without repeated lookups. Callers either use one of the two inflate methods, which
 * inflate the layout and pass its root to bind, or call bind directly on a root view they already
 * hold. bind looks up each required child by resource id in a fixed order, and the first one it
 * cannot find stops the whole binding with an exception naming that id. On success the private
 * constructor stores every view once, so the fields stay fixed for the life of the binding object.
 */
package com.elnonix.manager.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elnonix.manager.R;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.chip.Chip;
import com.google.android.material.chip.ChipGroup;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

/**
 * Implements ViewBinding so code written against that interface can reach the root through
 * getRoot. Instances come only from bind, since the constructor is private.
 */
public final class FragmentSubscribersBinding implements ViewBinding {
    /**
     * Kept private and exposed through getRoot. bind casts the given root to CoordinatorLayout, so
     * the layout's outermost element must be of that type.
     */
    @NonNull
    private final CoordinatorLayout rootView;

    /**
     * Every public view field below is final and was checked non-null in bind before the object
     * existed, so callers can use them without null checks.
     */
    @NonNull
    public final MaterialButton btnFilter;

    /**
     * The six cardStat fields and the six tvStat fields further down share suffixes (Active,
     * Expired, Expiring, Online, Quota, Total) but are bound as separate ids. Nothing in this
     * class ties a card to its text view, and a layout missing either half fails to bind.
     */
    @NonNull
    public final MaterialCardView cardStatActive;

    @NonNull
    public final MaterialCardView cardStatExpired;

    @NonNull
    public final MaterialCardView cardStatExpiring;

    @NonNull
    public final MaterialCardView cardStatOnline;

    @NonNull
    public final MaterialCardView cardStatQuota;

    @NonNull
    public final MaterialCardView cardStatTotal;

    /**
     * Each chip and chipGroupFilters are looked up on their own from the root, so this class makes
     * no assumption about whether the chips sit inside that group.
     */
    @NonNull
    public final Chip chipActive;

    @NonNull
    public final Chip chipAll;

    @NonNull
    public final Chip chipBroadband;

    @NonNull
    public final Chip chipExpired;

    @NonNull
    public final Chip chipExpiring;

    @NonNull
    public final ChipGroup chipGroupFilters;

    @NonNull
    public final Chip chipHotspot;

    @NonNull
    public final Chip chipOffline;

    @NonNull
    public final Chip chipOnline;

    @NonNull
    public final Chip chipQuotaWarning;

    @NonNull
    public final Chip chipVouchers;

    @NonNull
    public final FloatingActionButton fabAdd;

    @NonNull
    public final LinearLayout llStatsContainer;

    /**
     * Only the RecyclerView instance is bound here; its adapter and layout manager are left for
     * the caller to set.
     */
    @NonNull
    public final RecyclerView rvSubscribers;

    @NonNull
    public final Spinner spinnerPerPage;

    /**
     * Bound like any other child, which means it is searched for below the root rather than being
     * the root itself.
     */
    @NonNull
    public final SwipeRefreshLayout swipeRefresh;

    @NonNull
    public final TextView tvEmpty;

    @NonNull
    public final TextView tvStatActive;

    @NonNull
    public final TextView tvStatExpired;

    @NonNull
    public final TextView tvStatExpiring;

    @NonNull
    public final TextView tvStatOnline;

    @NonNull
    public final TextView tvStatQuota;

    @NonNull
    public final TextView tvStatTotal;

    /**
     * Private, so only bind can build an instance, and every argument has therefore already passed
     * its null check. It stores each view and does no other work.
     */
    private FragmentSubscribersBinding(@NonNull CoordinatorLayout rootView,
            @NonNull MaterialButton btnFilter, @NonNull MaterialCardView cardStatActive,
            @NonNull MaterialCardView cardStatExpired, @NonNull MaterialCardView cardStatExpiring,
            @NonNull MaterialCardView cardStatOnline, @NonNull MaterialCardView cardStatQuota,
            @NonNull MaterialCardView cardStatTotal, @NonNull Chip chipActive, @NonNull Chip chipAll,
            @NonNull Chip chipBroadband, @NonNull Chip chipExpired, @NonNull Chip chipExpiring,
            @NonNull ChipGroup chipGroupFilters, @NonNull Chip chipHotspot, @NonNull Chip chipOffline,
            @NonNull Chip chipOnline, @NonNull Chip chipQuotaWarning, @NonNull Chip chipVouchers,
            @NonNull FloatingActionButton fabAdd, @NonNull LinearLayout llStatsContainer,
            @NonNull RecyclerView rvSubscribers, @NonNull Spinner spinnerPerPage,
            @NonNull SwipeRefreshLayout swipeRefresh, @NonNull TextView tvEmpty,
            @NonNull TextView tvStatActive, @NonNull TextView tvStatExpired,
            @NonNull TextView tvStatExpiring, @NonNull TextView tvStatOnline,
            @NonNull TextView tvStatQuota, @NonNull TextView tvStatTotal) {
        this.rootView = rootView;
        this.btnFilter = btnFilter;
        this.cardStatActive = cardStatActive;
        this.cardStatExpired = cardStatExpired;
        this.cardStatExpiring = cardStatExpiring;
        this.cardStatOnline = cardStatOnline;
        this.cardStatQuota = cardStatQuota;
        this.cardStatTotal = cardStatTotal;
        this.chipActive = chipActive;
        this.chipAll = chipAll;
        this.chipBroadband = chipBroadband;
        this.chipExpired = chipExpired;
        this.chipExpiring = chipExpiring;
        this.chipGroupFilters = chipGroupFilters;
        this.chipHotspot = chipHotspot;
        this.chipOffline = chipOffline;
        this.chipOnline = chipOnline;
        this.chipQuotaWarning = chipQuotaWarning;
        this.chipVouchers = chipVouchers;
        this.fabAdd = fabAdd;
        this.llStatsContainer = llStatsContainer;
        this.rvSubscribers = rvSubscribers;
        this.spinnerPerPage = spinnerPerPage;
        this.swipeRefresh = swipeRefresh;
        this.tvEmpty = tvEmpty;
        this.tvStatActive = tvStatActive;
        this.tvStatExpired = tvStatExpired;
        this.tvStatExpiring = tvStatExpiring;
        this.tvStatOnline = tvStatOnline;
        this.tvStatQuota = tvStatQuota;
        this.tvStatTotal = tvStatTotal;
    }

    /**
     * Returns the same view that bind received, typed as CoordinatorLayout. On the inflate path
     * this is the freshly inflated layout root, never the parent passed to inflate.
     */
    @Override
    @NonNull
    public CoordinatorLayout getRoot() {
        return rootView;
    }

    /**
     * Shorthand with no parent and no attaching. Without a parent, the root's layout_ attributes
     * are ignored by the inflater, because there is no parent type to turn them into layout
     * params.
     */
    @NonNull
    public static FragmentSubscribersBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Inflates against parent so the root gets layout params that fit the parent's type, but
     * attaching is done by hand below rather than by the inflater.
     */
    @NonNull
    public static FragmentSubscribersBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing false here matters: with true the inflater would return parent instead of the
        // layout root, and bind would then search and cast the wrong view.
        View root = inflater.inflate(R.layout.fragment_subscribers, parent, false);
        if (attachToParent) {
            // Precondition: parent must be non-null whenever attachToParent is true, since nothing
            // checks it before this call.
            parent.addView(root);
        }
        // Attaching happens before binding, so if a required view is missing, the exception is
        // thrown after parent has already gained the new child.
        return bind(root);
    }

    /**
     * Use this when the layout was inflated elsewhere. It fails fast: the first required id
     * without a matching view ends the method with a NullPointerException, and nothing is
     * returned.
     */
    @NonNull
    public static FragmentSubscribersBinding bind(@NonNull View rootView) {
        // Holds the id of the lookup in progress. After a break it still names the view that was
        // not found, which is why it is declared outside the labeled block.
        int id;
        // Labeled block used as a forward jump: any break skips the constructor call and falls
        // through to the single error path after the block, instead of one throw per view.
        missingId: {
            // Lookups run in the order of the field names. The ViewBindings helper searches the
            // views under rootView but not rootView itself, and returns null when the id is absent
            // or rootView is not a ViewGroup. A view found under the id but of a different class
            // fails with a ClassCastException at the assignment.
            id = R.id.btnFilter;
            MaterialButton btnFilter = ViewBindings.findChildViewById(rootView, id);
            // Example: if the layout lacked the filter button, this first check breaks out with id
            // still equal to R.id.btnFilter, and none of the other twenty-nine lookups run.
            if (btnFilter == null) {
                break missingId;
            }

            id = R.id.cardStatActive;
            MaterialCardView cardStatActive = ViewBindings.findChildViewById(rootView, id);
            if (cardStatActive == null) {
                break missingId;
            }

            id = R.id.cardStatExpired;
            MaterialCardView cardStatExpired = ViewBindings.findChildViewById(rootView, id);
            if (cardStatExpired == null) {
                break missingId;
            }

            id = R.id.cardStatExpiring;
            MaterialCardView cardStatExpiring = ViewBindings.findChildViewById(rootView, id);
            if (cardStatExpiring == null) {
                break missingId;
            }

            id = R.id.cardStatOnline;
            MaterialCardView cardStatOnline = ViewBindings.findChildViewById(rootView, id);
            if (cardStatOnline == null) {
                break missingId;
            }

            id = R.id.cardStatQuota;
            MaterialCardView cardStatQuota = ViewBindings.findChildViewById(rootView, id);
            if (cardStatQuota == null) {
                break missingId;
            }

            id = R.id.cardStatTotal;
            MaterialCardView cardStatTotal = ViewBindings.findChildViewById(rootView, id);
            if (cardStatTotal == null) {
                break missingId;
            }

            id = R.id.chipActive;
            Chip chipActive = ViewBindings.findChildViewById(rootView, id);
            if (chipActive == null) {
                break missingId;
            }

            id = R.id.chipAll;
            Chip chipAll = ViewBindings.findChildViewById(rootView, id);
            if (chipAll == null) {
                break missingId;
            }

            id = R.id.chipBroadband;
            Chip chipBroadband = ViewBindings.findChildViewById(rootView, id);
            if (chipBroadband == null) {
                break missingId;
            }

            id = R.id.chipExpired;
            Chip chipExpired = ViewBindings.findChildViewById(rootView, id);
            if (chipExpired == null) {
                break missingId;
            }

            id = R.id.chipExpiring;
            Chip chipExpiring = ViewBindings.findChildViewById(rootView, id);
            if (chipExpiring == null) {
                break missingId;
            }

            id = R.id.chipGroupFilters;
            ChipGroup chipGroupFilters = ViewBindings.findChildViewById(rootView, id);
            if (chipGroupFilters == null) {
                break missingId;
            }

            id = R.id.chipHotspot;
            Chip chipHotspot = ViewBindings.findChildViewById(rootView, id);
            if (chipHotspot == null) {
                break missingId;
            }

            id = R.id.chipOffline;
            Chip chipOffline = ViewBindings.findChildViewById(rootView, id);
            if (chipOffline == null) {
                break missingId;
            }

            id = R.id.chipOnline;
            Chip chipOnline = ViewBindings.findChildViewById(rootView, id);
            if (chipOnline == null) {
                break missingId;
            }

            id = R.id.chipQuotaWarning;
            Chip chipQuotaWarning = ViewBindings.findChildViewById(rootView, id);
            if (chipQuotaWarning == null) {
                break missingId;
            }

            id = R.id.chipVouchers;
            Chip chipVouchers = ViewBindings.findChildViewById(rootView, id);
            if (chipVouchers == null) {
                break missingId;
            }

            id = R.id.fabAdd;
            FloatingActionButton fabAdd = ViewBindings.findChildViewById(rootView, id);
            if (fabAdd == null) {
                break missingId;
            }

            id = R.id.llStatsContainer;
            LinearLayout llStatsContainer = ViewBindings.findChildViewById(rootView, id);
            if (llStatsContainer == null) {
                break missingId;
            }

            id = R.id.rvSubscribers;
            RecyclerView rvSubscribers = ViewBindings.findChildViewById(rootView, id);
            if (rvSubscribers == null) {
                break missingId;
            }

            id = R.id.spinnerPerPage;
            Spinner spinnerPerPage = ViewBindings.findChildViewById(rootView, id);
            if (spinnerPerPage == null) {
                break missingId;
            }

            id = R.id.swipeRefresh;
            SwipeRefreshLayout swipeRefresh = ViewBindings.findChildViewById(rootView, id);
            if (swipeRefresh == null) {
                break missingId;
            }

            id = R.id.tvEmpty;
            TextView tvEmpty = ViewBindings.findChildViewById(rootView, id);
            if (tvEmpty == null) {
                break missingId;
            }

            id = R.id.tvStatActive;
            TextView tvStatActive = ViewBindings.findChildViewById(rootView, id);
            if (tvStatActive == null) {
                break missingId;
            }

            id = R.id.tvStatExpired;
            TextView tvStatExpired = ViewBindings.findChildViewById(rootView, id);
            if (tvStatExpired == null) {
                break missingId;
            }

            id = R.id.tvStatExpiring;
            TextView tvStatExpiring = ViewBindings.findChildViewById(rootView, id);
            if (tvStatExpiring == null) {
                break missingId;
            }

            id = R.id.tvStatOnline;
            TextView tvStatOnline = ViewBindings.findChildViewById(rootView, id);
            if (tvStatOnline == null) {
                break missingId;
            }

            id = R.id.tvStatQuota;
            TextView tvStatQuota = ViewBindings.findChildViewById(rootView, id);
            if (tvStatQuota == null) {
                break missingId;
            }

            // Last of thirty lookups; getting past this check means every required view exists.
            id = R.id.tvStatTotal;
            TextView tvStatTotal = ViewBindings.findChildViewById(rootView, id);
            if (tvStatTotal == null) {
                break missingId;
            }

            // The root cast is checked only here, after all lookups have passed. A root of another
            // type therefore surfaces as a ClassCastException rather than the missing-view
            // message.
            return new FragmentSubscribersBinding((CoordinatorLayout) rootView, btnFilter,
                    cardStatActive, cardStatExpired, cardStatExpiring, cardStatOnline,
                    cardStatQuota, cardStatTotal, chipActive, chipAll, chipBroadband,
                    chipExpired, chipExpiring, chipGroupFilters, chipHotspot, chipOffline,
                    chipOnline, chipQuotaWarning, chipVouchers, fabAdd, llStatsContainer,
                    rvSubscribers, spinnerPerPage, swipeRefresh, tvEmpty, tvStatActive,
                    tvStatExpired, tvStatExpiring, tvStatOnline, tvStatQuota, tvStatTotal);
        }
        // Turns the numeric id into its resource name, a string of the form package:id/chipAll
        // when chipAll was the first view missing, so the message names the view rather than a
        // number.
        String missingId = rootView.getResources().getResourceName(id);
        // Callers see a NullPointerException whose message carries that name, and no partly built
        // binding escapes.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
