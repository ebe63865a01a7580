/*
 * Binds the views of the activity_create_admin layout to typed fields, so callers reach them
 * without repeated lookups. Both inflate overloads inflate the layout and pass its root to bind.
 * bind can also be called on a view that was inflated elsewhere. bind finds each required child by
 * id and either builds an instance or throws, naming the first id it could not find.
 */
package com.elnonix.manager.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elnonix.manager.R;
import com.google.android.material.textfield.TextInputEditText;

public final class ActivityCreateAdminBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final Button btnCreate;

    @NonNull
    public final TextInputEditText etCredit;

    @NonNull
    public final TextInputEditText etName;

    @NonNull
    public final TextInputEditText etPassword;

    @NonNull
    public final TextInputEditText etPhone;

    @NonNull
    public final TextInputEditText etUsername;

    @NonNull
    public final Toolbar toolbar;

    /**
     * Private, so instances come only from bind, once every child has been found non-null.
     */
    private ActivityCreateAdminBinding(@NonNull LinearLayout rootView, @NonNull Button btnCreate,
        @NonNull TextInputEditText etCredit, @NonNull TextInputEditText etName,
        @NonNull TextInputEditText etPassword, @NonNull TextInputEditText etPhone,
        @NonNull TextInputEditText etUsername, @NonNull Toolbar toolbar) {
        this.rootView = rootView;
        this.btnCreate = btnCreate;
        this.etCredit = etCredit;
        this.etName = etName;
        this.etPassword = etPassword;
        this.etPhone = etPhone;
        this.etUsername = etUsername;
        this.toolbar = toolbar;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityCreateAdminBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent, the inflater has nothing to build layout params from, so layout_
        // attributes on the root element are not applied.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityCreateAdminBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent is passed with attach false so the inflater builds layout params from it
        // without adding the view; with true it would return parent instead of the inflated root.
        // The add happens below, and only on request. With attachToParent true, parent must be
        // non-null, because addView is called on it.
        View root = inflater.inflate(R.layout.activity_create_admin, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityCreateAdminBinding bind(@NonNull View rootView) {
        // On the first missing view, break out with its id left in id.
        int id;
        // Lookups run in this fixed order, so when several views are missing only the first is
        // reported. For example, if both etName and etPhone are absent, the message names etName.
        missingId: {
            id = R.id.btnCreate;
            Button btnCreate = ViewBindings.findChildViewById(rootView, id);
            if (btnCreate == null) {
                break missingId;
            }

            id = R.id.etCredit;
            TextInputEditText etCredit = ViewBindings.findChildViewById(rootView, id);
            if (etCredit == null) {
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

            id = R.id.etUsername;
            TextInputEditText etUsername = ViewBindings.findChildViewById(rootView, id);
            if (etUsername == null) {
                break missingId;
            }

            id = R.id.toolbar;
            Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
            if (toolbar == null) {
                break missingId;
            }

            // The root itself must be a LinearLayout. Any other root type fails this cast with a
            // ClassCastException, even when every child was found.
            return new ActivityCreateAdminBinding((LinearLayout) rootView, btnCreate, etCredit,
                etName, etPassword, etPhone, etUsername, toolbar);
        }
        // Reached only by a break, so id still holds the lookup that returned null.
        // getResourceName gives its full package:type/entry name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
