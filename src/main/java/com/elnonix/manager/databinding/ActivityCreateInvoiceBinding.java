/*
 * Binds the views of the activity_create_invoice layout to typed fields: several text inputs, a
 * RecyclerView with the LinearLayouts around it, a RadioGroup with three RadioButtons, a card
 * holding a ChipGroup, and a set of TextViews. inflate inflates the layout and hands the root to
 * bind. bind looks up every child by id in a fixed order and either builds the instance or throws,
 * naming the first missing id. The binding only holds references and sets no view state, so list
 * contents, chips and text are left to the code that holds it.
 */
package com.elnonix.manager.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elnonix.manager.R;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.chip.ChipGroup;
import com.google.android.material.textfield.TextInputEditText;

public final class ActivityCreateInvoiceBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    /**
     * Bound as a TextView rather than a Button, so callers get only the TextView API. The layout
     * must declare this id on a TextView or a subclass of it.
     */
    @NonNull
    public final TextView btnChangeSubscriber;

    @NonNull
    public final Button btnCreate;

    @NonNull
    public final MaterialCardView cardInvoiceTaxes;

    /**
     * A ChipGroup is a ViewGroup, so chips placed in it become its children. The binding holds
     * only the group, never an individual chip.
     */
    @NonNull
    public final ChipGroup chipGroupInvoiceTaxes;

    @NonNull
    public final TextInputEditText etDueDate;

    @NonNull
    public final TextInputEditText etItemCost;

    @NonNull
    public final TextInputEditText etItemDescription;

    @NonNull
    public final TextInputEditText etItemPrice;

    @NonNull
    public final TextInputEditText etNotes;

    @NonNull
    public final TextInputEditText etPaidAmount;

    @NonNull
    public final TextInputEditText etSubscriberSearch;

    @NonNull
    public final LinearLayout layoutSelectedSubscriber;

    @NonNull
    public final LinearLayout layoutSubscriberSearch;

    /**
     * Each radio button is bound on its own alongside rgPaymentMethod. Callers can read the
     * checked id from the group, or check or query one button directly.
     */
    @NonNull
    public final RadioButton rbBalance;

    @NonNull
    public final RadioButton rbCash;

    @NonNull
    public final RadioButton rbDeferred;

    @NonNull
    public final RadioGroup rgPaymentMethod;

    /**
     * Only the reference is held. A RecyclerView shows no items until it is given a layout manager
     * and an adapter.
     */
    @NonNull
    public final RecyclerView rvSubscriberSearchResults;

    @NonNull
    public final Toolbar toolbar;

    @NonNull
    public final TextView tvSelectedSubscriberDetails;

    @NonNull
    public final TextView tvSelectedSubscriberName;

    /**
     * The binding sets no text on these three TextViews; any value shown in them must be written
     * by code that holds the binding.
     */
    @NonNull
    public final TextView tvTaxGrandTotal;

    @NonNull
    public final TextView tvTaxSubtotal;

    @NonNull
    public final TextView tvTaxTotal;

    /**
     * Parameters follow the same alphabetical order as the fields, and bind passes its locals by
     * position. Many parameters share a type (seven TextInputEditText, six TextView), so
     * reordering one side only would still compile and silently swap views.
     */
    private ActivityCreateInvoiceBinding(@NonNull LinearLayout rootView,
        @NonNull TextView btnChangeSubscriber, @NonNull Button btnCreate,
        @NonNull MaterialCardView cardInvoiceTaxes, @NonNull ChipGroup chipGroupInvoiceTaxes,
        @NonNull TextInputEditText etDueDate, @NonNull TextInputEditText etItemCost,
        @NonNull TextInputEditText etItemDescription, @NonNull TextInputEditText etItemPrice,
        @NonNull TextInputEditText etNotes, @NonNull TextInputEditText etPaidAmount,
        @NonNull TextInputEditText etSubscriberSearch,
        @NonNull LinearLayout layoutSelectedSubscriber,
        @NonNull LinearLayout layoutSubscriberSearch, @NonNull RadioButton rbBalance,
        @NonNull RadioButton rbCash, @NonNull RadioButton rbDeferred,
        @NonNull RadioGroup rgPaymentMethod, @NonNull RecyclerView rvSubscriberSearchResults,
        @NonNull Toolbar toolbar, @NonNull TextView tvSelectedSubscriberDetails,
        @NonNull TextView tvSelectedSubscriberName, @NonNull TextView tvTaxGrandTotal,
        @NonNull TextView tvTaxSubtotal, @NonNull TextView tvTaxTotal) {
        this.rootView = rootView;
        this.btnChangeSubscriber = btnChangeSubscriber;
        this.btnCreate = btnCreate;
        this.cardInvoiceTaxes = cardInvoiceTaxes;
        this.chipGroupInvoiceTaxes = chipGroupInvoiceTaxes;
        this.etDueDate = etDueDate;
        this.etItemCost = etItemCost;
        this.etItemDescription = etItemDescription;
        this.etItemPrice = etItemPrice;
        this.etNotes = etNotes;
        this.etPaidAmount = etPaidAmount;
        this.etSubscriberSearch = etSubscriberSearch;
        this.layoutSelectedSubscriber = layoutSelectedSubscriber;
        this.layoutSubscriberSearch = layoutSubscriberSearch;
        this.rbBalance = rbBalance;
        this.rbCash = rbCash;
        this.rbDeferred = rbDeferred;
        this.rgPaymentMethod = rgPaymentMethod;
        this.rvSubscriberSearchResults = rvSubscriberSearchResults;
        this.toolbar = toolbar;
        this.tvSelectedSubscriberDetails = tvSelectedSubscriberDetails;
        this.tvSelectedSubscriberName = tvSelectedSubscriberName;
        this.tvTaxGrandTotal = tvTaxGrandTotal;
        this.tvTaxSubtotal = tvTaxSubtotal;
        this.tvTaxTotal = tvTaxTotal;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        // Returns the LinearLayout that bind received. It is the top of the bound tree, and every
        // field holds one of its descendants.
        return rootView;
    }

    @NonNull
    public static ActivityCreateInvoiceBinding inflate(@NonNull LayoutInflater inflater) {
        // A null parent leaves the inflater no parent to build layout params from, so layout_
        // attributes on the root element are not applied.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityCreateInvoiceBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup parent, boolean attachToParent) {
        // attach is false here even when attachToParent is true, because passing true would make
        // the inflater return parent instead of the inflated root, which bind could not use. The
        // parent still supplies layout params. attachToParent true needs a non-null parent.
        View root = inflater.inflate(R.layout.activity_create_invoice, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityCreateInvoiceBinding bind(@NonNull View rootView) {
        // On the first missing view, break out with its id left in id.
        int id;
        // Lookups run in field order, so when several views are missing only the first is
        // reported. For example, if both etNotes and toolbar are absent, the message names
        // etNotes.
        missingId: {
            id = R.id.btnChangeSubscriber;
            // findChildViewById searches the descendants of rootView, and its result is cast to
            // the declared type. A view of an incompatible class under this id therefore fails
            // here with a ClassCastException instead of reaching the missing-view exception.
            TextView btnChangeSubscriber = ViewBindings.findChildViewById(rootView, id);
            if (btnChangeSubscriber == null) {
                break missingId;
            }

            id = R.id.btnCreate;
            Button btnCreate = ViewBindings.findChildViewById(rootView, id);
            if (btnCreate == null) {
                break missingId;
            }

            id = R.id.cardInvoiceTaxes;
            MaterialCardView cardInvoiceTaxes = ViewBindings.findChildViewById(rootView, id);
            if (cardInvoiceTaxes == null) {
                break missingId;
            }

            id = R.id.chipGroupInvoiceTaxes;
            ChipGroup chipGroupInvoiceTaxes = ViewBindings.findChildViewById(rootView, id);
            if (chipGroupInvoiceTaxes == null) {
                break missingId;
            }

            id = R.id.etDueDate;
            TextInputEditText etDueDate = ViewBindings.findChildViewById(rootView, id);
            if (etDueDate == null) {
                break missingId;
            }

            id = R.id.etItemCost;
            TextInputEditText etItemCost = ViewBindings.findChildViewById(rootView, id);
            if (etItemCost == null) {
                break missingId;
            }

            id = R.id.etItemDescription;
            TextInputEditText etItemDescription = ViewBindings.findChildViewById(rootView, id);
            if (etItemDescription == null) {
                break missingId;
            }

            id = R.id.etItemPrice;
            TextInputEditText etItemPrice = ViewBindings.findChildViewById(rootView, id);
            if (etItemPrice == null) {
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

            id = R.id.etSubscriberSearch;
            TextInputEditText etSubscriberSearch = ViewBindings.findChildViewById(rootView, id);
            if (etSubscriberSearch == null) {
                break missingId;
            }

            id = R.id.layoutSelectedSubscriber;
            LinearLayout layoutSelectedSubscriber = ViewBindings.findChildViewById(rootView, id);
            if (layoutSelectedSubscriber == null) {
                break missingId;
            }

            id = R.id.layoutSubscriberSearch;
            LinearLayout layoutSubscriberSearch = ViewBindings.findChildViewById(rootView, id);
            if (layoutSubscriberSearch == null) {
                break missingId;
            }

            id = R.id.rbBalance;
            RadioButton rbBalance = ViewBindings.findChildViewById(rootView, id);
            if (rbBalance == null) {
                break missingId;
            }

            id = R.id.rbCash;
            RadioButton rbCash = ViewBindings.findChildViewById(rootView, id);
            if (rbCash == null) {
                break missingId;
            }

            id = R.id.rbDeferred;
            RadioButton rbDeferred = ViewBindings.findChildViewById(rootView, id);
            if (rbDeferred == null) {
                break missingId;
            }

            id = R.id.rgPaymentMethod;
            RadioGroup rgPaymentMethod = ViewBindings.findChildViewById(rootView, id);
            if (rgPaymentMethod == null) {
                break missingId;
            }

            id = R.id.rvSubscriberSearchResults;
            RecyclerView rvSubscriberSearchResults = ViewBindings.findChildViewById(rootView, id);
            if (rvSubscriberSearchResults == null) {
                break missingId;
            }

            id = R.id.toolbar;
            Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
            if (toolbar == null) {
                break missingId;
            }

            id = R.id.tvSelectedSubscriberDetails;
            TextView tvSelectedSubscriberDetails = ViewBindings.findChildViewById(rootView, id);
            if (tvSelectedSubscriberDetails == null) {
                break missingId;
            }

            id = R.id.tvSelectedSubscriberName;
            TextView tvSelectedSubscriberName = ViewBindings.findChildViewById(rootView, id);
            if (tvSelectedSubscriberName == null) {
                break missingId;
            }

            id = R.id.tvTaxGrandTotal;
            TextView tvTaxGrandTotal = ViewBindings.findChildViewById(rootView, id);
            if (tvTaxGrandTotal == null) {
                break missingId;
            }

            id = R.id.tvTaxSubtotal;
            TextView tvTaxSubtotal = ViewBindings.findChildViewById(rootView, id);
            if (tvTaxSubtotal == null) {
                break missingId;
            }

            id = R.id.tvTaxTotal;
            TextView tvTaxTotal = ViewBindings.findChildViewById(rootView, id);
            if (tvTaxTotal == null) {
                break missingId;
            }

            // The cast requires the root to be a LinearLayout, and the arguments must stay in the
            // constructor's parameter order.
            return new ActivityCreateInvoiceBinding((LinearLayout) rootView, btnChangeSubscriber,
                btnCreate, cardInvoiceTaxes, chipGroupInvoiceTaxes, etDueDate, etItemCost,
                etItemDescription, etItemPrice, etNotes, etPaidAmount, etSubscriberSearch,
                layoutSelectedSubscriber, layoutSubscriberSearch, rbBalance, rbCash, rbDeferred,
                rgPaymentMethod, rvSubscriberSearchResults, toolbar, tvSelectedSubscriberDetails,
                tvSelectedSubscriberName, tvTaxGrandTotal, tvTaxSubtotal, tvTaxTotal);
        }
        // Reached only by a break, so id holds the lookup that returned null. The
        // NullPointerException message carries its full resource name, made of the package, type
        // and entry of that id.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
