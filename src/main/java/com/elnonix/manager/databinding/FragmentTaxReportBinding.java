/*
 * Binds the views of the fragment_tax_report layout, whose root is a ScrollView, to typed final
 * fields. Both inflate methods inflate that layout and hand its root to bind, and bind can also be
 * called on a root inflated elsewhere. bind resolves sixteen required children one by one and
 * throws, naming the id, at the first one missing; only when all are found does it call the
 * private constructor that stores them.
 */
package com.elnonix.manager.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elnonix.manager.R;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.button.MaterialButtonToggleGroup;

/**
 * Instances come only from bind, so every field of an existing object refers to a view that was
 * found.
 */
public final class FragmentTaxReportBinding implements ViewBinding {
    /**
     * Exposed through getRoot as a ScrollView; bind's cast requires the layout root to be one.
     */
    @NonNull
    private final ScrollView rootView;

    /**
     * The status buttons, the period buttons and the two toggle groups are each bound by their own
     * id. This class does not check which group holds which button.
     */
    @NonNull
    public final MaterialButton btnStatusAll;

    @NonNull
    public final MaterialButton btnStatusPaid;

    @NonNull
    public final MaterialButton btnStatusUnpaid;

    @NonNull
    public final MaterialButton btnTaxAll;

    @NonNull
    public final MaterialButton btnTaxMonth;

    @NonNull
    public final MaterialButton btnTaxWeek;

    /**
     * Bound separately from pbTaxReport and tvTaxEmpty; switching between them is left to the
     * caller.
     */
    @NonNull
    public final LinearLayout layoutTaxReportContent;

    @NonNull
    public final ProgressBar pbTaxReport;

    @NonNull
    public final RecyclerView rvTaxRules;

    @NonNull
    public final MaterialButtonToggleGroup toggleTaxPeriod;

    @NonNull
    public final MaterialButtonToggleGroup toggleTaxStatus;

    @NonNull
    public final TextView tvTaxCollectedTotal;

    @NonNull
    public final TextView tvTaxDeferredTotal;

    @NonNull
    public final TextView tvTaxEmpty;

    @NonNull
    public final TextView tvTaxReportGross;

    @NonNull
    public final TextView tvTaxReportSubtotal;

    /**
     * Private and free of logic beyond storing the views bind has already checked for null.
     */
    private FragmentTaxReportBinding(@NonNull ScrollView rootView,
            @NonNull MaterialButton btnStatusAll, @NonNull MaterialButton btnStatusPaid,
            @NonNull MaterialButton btnStatusUnpaid, @NonNull MaterialButton btnTaxAll,
            @NonNull MaterialButton btnTaxMonth, @NonNull MaterialButton btnTaxWeek,
            @NonNull LinearLayout layoutTaxReportContent, @NonNull ProgressBar pbTaxReport,
            @NonNull RecyclerView rvTaxRules, @NonNull MaterialButtonToggleGroup toggleTaxPeriod,
            @NonNull MaterialButtonToggleGroup toggleTaxStatus,
            @NonNull TextView tvTaxCollectedTotal, @NonNull TextView tvTaxDeferredTotal,
            @NonNull TextView tvTaxEmpty, @NonNull TextView tvTaxReportGross,
            @NonNull TextView tvTaxReportSubtotal) {
        this.rootView = rootView;
        this.btnStatusAll = btnStatusAll;
        this.btnStatusPaid = btnStatusPaid;
        this.btnStatusUnpaid = btnStatusUnpaid;
        this.btnTaxAll = btnTaxAll;
        this.btnTaxMonth = btnTaxMonth;
        this.btnTaxWeek = btnTaxWeek;
        this.layoutTaxReportContent = layoutTaxReportContent;
        this.pbTaxReport = pbTaxReport;
        this.rvTaxRules = rvTaxRules;
        this.toggleTaxPeriod = toggleTaxPeriod;
        this.toggleTaxStatus = toggleTaxStatus;
        this.tvTaxCollectedTotal = tvTaxCollectedTotal;
        this.tvTaxDeferredTotal = tvTaxDeferredTotal;
        this.tvTaxEmpty = tvTaxEmpty;
        this.tvTaxReportGross = tvTaxReportGross;
        this.tvTaxReportSubtotal = tvTaxReportSubtotal;
    }

    /**
     * Returns the view bind was given, so after inflate this is the inflated root, not any parent.
     */
    @Override
    @NonNull
    public ScrollView getRoot() {
        return rootView;
    }

    /**
     * Inflates without a parent, so the root's layout_ attributes have no parent to apply to and
     * are dropped.
     */
    @NonNull
    public static FragmentTaxReportBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * With a parent given, the inflater can build layout params for the root from the parent's
     * type even though it is not told to attach.
     */
    @NonNull
    public static FragmentTaxReportBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Asking the inflater not to attach keeps the returned View the layout root; with true it
        // would return parent, and bind would cast that to ScrollView.
        View root = inflater.inflate(R.layout.fragment_tax_report, parent, false);
        if (attachToParent) {
            // attachToParent true with a null parent ends in a NullPointerException at addView;
            // the view is added before bind runs, so a later missing-view failure still leaves it
            // attached.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentTaxReportBinding bind(@NonNull View rootView) {
        // Kept outside the labeled block so that, after a break, it still holds the id whose
        // lookup failed.
        int id;
        // Any break jumps past the constructor call to the error path, which needs only this one
        // throw for all sixteen lookups.
        missingId: {
            // Searches the views below rootView, in field-name order; a null result, whether the
            // id is absent or rootView has no children to search, stops the sequence here.
            id = R.id.btnStatusAll;
            MaterialButton btnStatusAll = ViewBindings.findChildViewById(rootView, id);
            if (btnStatusAll == null) {
                break missingId;
            }

            id = R.id.btnStatusPaid;
            MaterialButton btnStatusPaid = ViewBindings.findChildViewById(rootView, id);
            if (btnStatusPaid == null) {
                break missingId;
            }

            id = R.id.btnStatusUnpaid;
            MaterialButton btnStatusUnpaid = ViewBindings.findChildViewById(rootView, id);
            if (btnStatusUnpaid == null) {
                break missingId;
            }

            id = R.id.btnTaxAll;
            MaterialButton btnTaxAll = ViewBindings.findChildViewById(rootView, id);
            if (btnTaxAll == null) {
                break missingId;
            }

            id = R.id.btnTaxMonth;
            MaterialButton btnTaxMonth = ViewBindings.findChildViewById(rootView, id);
            if (btnTaxMonth == null) {
                break missingId;
            }

            id = R.id.btnTaxWeek;
            MaterialButton btnTaxWeek = ViewBindings.findChildViewById(rootView, id);
            if (btnTaxWeek == null) {
                break missingId;
            }

            id = R.id.layoutTaxReportContent;
            LinearLayout layoutTaxReportContent = ViewBindings.findChildViewById(rootView, id);
            if (layoutTaxReportContent == null) {
                break missingId;
            }

            id = R.id.pbTaxReport;
            ProgressBar pbTaxReport = ViewBindings.findChildViewById(rootView, id);
            if (pbTaxReport == null) {
                break missingId;
            }

            id = R.id.rvTaxRules;
            RecyclerView rvTaxRules = ViewBindings.findChildViewById(rootView, id);
            if (rvTaxRules == null) {
                break missingId;
            }

            id = R.id.toggleTaxPeriod;
            MaterialButtonToggleGroup toggleTaxPeriod = ViewBindings.findChildViewById(rootView, id);
            if (toggleTaxPeriod == null) {
                break missingId;
            }

            id = R.id.toggleTaxStatus;
            MaterialButtonToggleGroup toggleTaxStatus = ViewBindings.findChildViewById(rootView, id);
            if (toggleTaxStatus == null) {
                break missingId;
            }

            id = R.id.tvTaxCollectedTotal;
            TextView tvTaxCollectedTotal = ViewBindings.findChildViewById(rootView, id);
            if (tvTaxCollectedTotal == null) {
                break missingId;
            }

            id = R.id.tvTaxDeferredTotal;
            TextView tvTaxDeferredTotal = ViewBindings.findChildViewById(rootView, id);
            if (tvTaxDeferredTotal == null) {
                break missingId;
            }

            id = R.id.tvTaxEmpty;
            TextView tvTaxEmpty = ViewBindings.findChildViewById(rootView, id);
            if (tvTaxEmpty == null) {
                break missingId;
            }

            id = R.id.tvTaxReportGross;
            TextView tvTaxReportGross = ViewBindings.findChildViewById(rootView, id);
            if (tvTaxReportGross == null) {
                break missingId;
            }

            id = R.id.tvTaxReportSubtotal;
            TextView tvTaxReportSubtotal = ViewBindings.findChildViewById(rootView, id);
            if (tvTaxReportSubtotal == null) {
                break missingId;
            }

            // Reached only when all sixteen lookups returned a view; the ScrollView cast is the
            // last check, and a root of another type throws ClassCastException here.
            return new FragmentTaxReportBinding((ScrollView) rootView, btnStatusAll,
                    btnStatusPaid, btnStatusUnpaid, btnTaxAll, btnTaxMonth, btnTaxWeek,
                    layoutTaxReportContent, pbTaxReport, rvTaxRules, toggleTaxPeriod,
                    toggleTaxStatus, tvTaxCollectedTotal, tvTaxDeferredTotal, tvTaxEmpty,
                    tvTaxReportGross, tvTaxReportSubtotal);
        }
        // Example: if toggleTaxStatus were missing, id would hold R.id.toggleTaxStatus and the
        // name would read package:id/toggleTaxStatus.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
