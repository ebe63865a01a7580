/*
 * Binds the fragment_profile layout, whose root is a NestedScrollView, to typed fields for four
 * buttons, three TextInputEditText inputs and two text views. Both inflate overloads end in bind,
 * which resolves each field by id in declaration order. The binding is built only when all nine
 * views are found; otherwise bind throws, naming the first missing one. Callers read the public
 * final fields directly and reach the scroll container through getRoot.
 */
package com.elnonix.manager.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elnonix.manager.R;
import com.google.android.material.textfield.TextInputEditText;

public final class FragmentProfileBinding implements ViewBinding {
    /**
     * Kept private and exposed through getRoot, which narrows the ViewBinding return type to the
     * concrete NestedScrollView.
     */
    @NonNull private final NestedScrollView rootView;

    /**
     * Each public view field is set once in the constructor from values bind has already
     * null-checked, so none of them is ever null.
     */
    @NonNull public final Button btnChangeLanguage;
    @NonNull public final Button btnLogout;
    @NonNull public final Button btnManageExpenses;
    @NonNull public final Button btnSaveProfile;
    @NonNull public final TextInputEditText etProfileName;
    @NonNull public final TextInputEditText etProfilePass;
    @NonNull public final TextInputEditText etProfilePhone;
    @NonNull public final TextView tvAppVersion;
    @NonNull public final TextView tvNotifications;

    private FragmentProfileBinding(@NonNull NestedScrollView rootView,
                                   @NonNull Button btnChangeLanguage,
                                   @NonNull Button btnLogout,
                                   @NonNull Button btnManageExpenses,
                                   @NonNull Button btnSaveProfile,
                                   @NonNull TextInputEditText etProfileName,
                                   @NonNull TextInputEditText etProfilePass,
                                   @NonNull TextInputEditText etProfilePhone,
                                   @NonNull TextView tvAppVersion,
                                   @NonNull TextView tvNotifications) {
        this.rootView = rootView;
        this.btnChangeLanguage = btnChangeLanguage;
        this.btnLogout = btnLogout;
        this.btnManageExpenses = btnManageExpenses;
        this.btnSaveProfile = btnSaveProfile;
        this.etProfileName = etProfileName;
        this.etProfilePass = etProfilePass;
        this.etProfilePhone = etProfilePhone;
        this.tvAppVersion = tvAppVersion;
        this.tvNotifications = tvNotifications;
    }

    @Override
    @NonNull
    public NestedScrollView getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentProfileBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent, the inflater has no ViewGroup to build layout params from, so the root's
        // own layout_width and layout_height attributes are not applied until it is added to a
        // container.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentProfileBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The inflater is always told not to attach; attaching happens on the next line and needs
        // a non-null parent when attachToParent is true.
        View root = inflater.inflate(R.layout.fragment_profile, parent, false);
        if (attachToParent) { parent.addView(root); }
        return bind(root);
    }

    @NonNull
    public static FragmentProfileBinding bind(@NonNull View rootView) {
        int id;
        // Lookups run in the order listed, and the first null breaks out with id naming that view.
        // For example, a layout missing both btnLogout and tvAppVersion reports btnLogout.
        missingId: {
            id = R.id.btnChangeLanguage;
            Button btnChangeLanguage = ViewBindings.findChildViewById(rootView, id);
            if (btnChangeLanguage == null) { break missingId; }

            id = R.id.btnLogout;
            Button btnLogout = ViewBindings.findChildViewById(rootView, id);
            if (btnLogout == null) { break missingId; }

            id = R.id.btnManageExpenses;
            Button btnManageExpenses = ViewBindings.findChildViewById(rootView, id);
            if (btnManageExpenses == null) { break missingId; }

            id = R.id.btnSaveProfile;
            Button btnSaveProfile = ViewBindings.findChildViewById(rootView, id);
            if (btnSaveProfile == null) { break missingId; }

            id = R.id.etProfileName;
            TextInputEditText etProfileName = ViewBindings.findChildViewById(rootView, id);
            if (etProfileName == null) { break missingId; }

            id = R.id.etProfilePass;
            TextInputEditText etProfilePass = ViewBindings.findChildViewById(rootView, id);
            if (etProfilePass == null) { break missingId; }

            id = R.id.etProfilePhone;
            TextInputEditText etProfilePhone = ViewBindings.findChildViewById(rootView, id);
            if (etProfilePhone == null) { break missingId; }

            id = R.id.tvAppVersion;
            TextView tvAppVersion = ViewBindings.findChildViewById(rootView, id);
            if (tvAppVersion == null) { break missingId; }

            id = R.id.tvNotifications;
            TextView tvNotifications = ViewBindings.findChildViewById(rootView, id);
            if (tvNotifications == null) { break missingId; }

            // The cast requires the layout root to be a NestedScrollView; the arguments must match
            // the constructor's parameter order.
            return new FragmentProfileBinding((NestedScrollView)rootView, btnChangeLanguage, btnLogout,
                    btnManageExpenses, btnSaveProfile, etProfileName, etProfilePass, etProfilePhone,
                    tvAppVersion, tvNotifications);
        }
        String name = rootView.getResources().getResourceName(id);
        // A missing view is reported as NullPointerException rather than left as a null field, so
        // a mismatch between layout and binding fails as soon as bind runs.
        throw new NullPointerException("Missing required view with ID: ".concat(name));
    }
}
