/*
 * Binds the fragment_settings layout, rooted in a NestedScrollView, to seventeen typed fields.
 * These are eight buttons, two MaterialButtonToggleGroup containers, an app-name input and six
 * text views. Both inflate overloads go through bind, which resolves each id in sequence. bind
 * returns only a fully populated binding and throws on the first missing view. The theme and
 * language buttons and their toggle groups are separate fields, so callers can reach either a
 * single button or the whole group.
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

public final class FragmentSettingsBinding implements ViewBinding {
    /**
     * getRoot returns this typed as NestedScrollView, narrowing the View return type declared by
     * ViewBinding.
     */
    @NonNull private final NestedScrollView rootView;

    /**
     * All seventeen view fields are final and set once by the private constructor, so a binding
     * instance refers to the same view objects for its whole life. Inflating again yields a new
     * binding with new views.
     */
    @NonNull public final Button btnCheckUpdates;
    @NonNull public final Button btnLangAr;
    @NonNull public final Button btnLangEn;
    @NonNull public final Button btnManageAdmins;
    @NonNull public final Button btnSaveSettings;
    @NonNull public final Button btnThemeDark;
    @NonNull public final Button btnThemeLight;
    @NonNull public final Button btnThemeSystem;
    @NonNull public final TextInputEditText etAppName;
    /**
     * The toggle group fields are looked up by their own ids, separately from the buttons. bind
     * therefore needs each group and each button id to be present under the root.
     */
    @NonNull public final com.google.android.material.button.MaterialButtonToggleGroup toggleLanguage;
    @NonNull public final com.google.android.material.button.MaterialButtonToggleGroup toggleTheme;
    @NonNull public final TextView tvLicenseExpiry;
    @NonNull public final TextView tvLicenseKey;
    @NonNull public final TextView tvLicensePlan;
    @NonNull public final TextView tvLicenseStatus;
    @NonNull public final TextView tvLicenseUsers;
    @NonNull public final TextView tvUpdateStatus;

    /**
     * Private, so a binding can only be obtained through inflate or bind, which check every
     * argument for null first.
     */
    private FragmentSettingsBinding(@NonNull NestedScrollView rootView,
                                    @NonNull Button btnCheckUpdates,
                                    @NonNull Button btnLangAr,
                                    @NonNull Button btnLangEn,
                                    @NonNull Button btnManageAdmins,
                                    @NonNull Button btnSaveSettings,
                                    @NonNull Button btnThemeDark,
                                    @NonNull Button btnThemeLight,
                                    @NonNull Button btnThemeSystem,
                                    @NonNull TextInputEditText etAppName,
                                    @NonNull com.google.android.material.button.MaterialButtonToggleGroup toggleLanguage,
                                    @NonNull com.google.android.material.button.MaterialButtonToggleGroup toggleTheme,
                                    @NonNull TextView tvLicenseExpiry,
                                    @NonNull TextView tvLicenseKey,
                                    @NonNull TextView tvLicensePlan,
                                    @NonNull TextView tvLicenseStatus,
                                    @NonNull TextView tvLicenseUsers,
                                    @NonNull TextView tvUpdateStatus) {
        this.rootView = rootView;
        this.btnCheckUpdates = btnCheckUpdates;
        this.btnLangAr = btnLangAr;
        this.btnLangEn = btnLangEn;
        this.btnManageAdmins = btnManageAdmins;
        this.btnSaveSettings = btnSaveSettings;
        this.btnThemeDark = btnThemeDark;
        this.btnThemeLight = btnThemeLight;
        this.btnThemeSystem = btnThemeSystem;
        this.etAppName = etAppName;
        this.toggleLanguage = toggleLanguage;
        this.toggleTheme = toggleTheme;
        this.tvLicenseExpiry = tvLicenseExpiry;
        this.tvLicenseKey = tvLicenseKey;
        this.tvLicensePlan = tvLicensePlan;
        this.tvLicenseStatus = tvLicenseStatus;
        this.tvLicenseUsers = tvLicenseUsers;
        this.tvUpdateStatus = tvUpdateStatus;
    }

    @Override
    @NonNull
    public NestedScrollView getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentSettingsBinding inflate(@NonNull LayoutInflater inflater) {
        // Passes no parent and no attach, so the caller must place getRoot into a view hierarchy.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentSettingsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The inflater is never asked to attach; attaching is done by hand below, which needs a
        // non-null parent when attachToParent is true.
        View root = inflater.inflate(R.layout.fragment_settings, parent, false);
        if (attachToParent) { parent.addView(root); }
        return bind(root);
    }

    @NonNull
    public static FragmentSettingsBinding bind(@NonNull View rootView) {
        int id;
        // Each step stores the id, looks it up, then breaks on null; storing it first is what lets
        // the code after the block name the view that failed. For example, if toggleTheme is
        // absent, the ten lookups before it succeed, id is left as R.id.toggleTheme, and the
        // exception names it.
        missingId: {
            id = R.id.btnCheckUpdates;
            Button btnCheckUpdates = ViewBindings.findChildViewById(rootView, id);
            if (btnCheckUpdates == null) { break missingId; }

            id = R.id.btnLangAr;
            Button btnLangAr = ViewBindings.findChildViewById(rootView, id);
            if (btnLangAr == null) { break missingId; }

            id = R.id.btnLangEn;
            Button btnLangEn = ViewBindings.findChildViewById(rootView, id);
            if (btnLangEn == null) { break missingId; }

            id = R.id.btnManageAdmins;
            Button btnManageAdmins = ViewBindings.findChildViewById(rootView, id);
            if (btnManageAdmins == null) { break missingId; }

            id = R.id.btnSaveSettings;
            Button btnSaveSettings = ViewBindings.findChildViewById(rootView, id);
            if (btnSaveSettings == null) { break missingId; }

            id = R.id.btnThemeDark;
            Button btnThemeDark = ViewBindings.findChildViewById(rootView, id);
            if (btnThemeDark == null) { break missingId; }

            id = R.id.btnThemeLight;
            Button btnThemeLight = ViewBindings.findChildViewById(rootView, id);
            if (btnThemeLight == null) { break missingId; }

            id = R.id.btnThemeSystem;
            Button btnThemeSystem = ViewBindings.findChildViewById(rootView, id);
            if (btnThemeSystem == null) { break missingId; }

            id = R.id.etAppName;
            TextInputEditText etAppName = ViewBindings.findChildViewById(rootView, id);
            if (etAppName == null) { break missingId; }

            id = R.id.toggleLanguage;
            // findChildViewById returns a generic type, so the declared variable type selects the
            // cast. A view with this id but a different class fails with ClassCastException rather
            // than returning null.
            com.google.android.material.button.MaterialButtonToggleGroup toggleLanguage = ViewBindings.findChildViewById(rootView, id);
            if (toggleLanguage == null) { break missingId; }

            id = R.id.toggleTheme;
            com.google.android.material.button.MaterialButtonToggleGroup toggleTheme = ViewBindings.findChildViewById(rootView, id);
            if (toggleTheme == null) { break missingId; }

            id = R.id.tvLicenseExpiry;
            TextView tvLicenseExpiry = ViewBindings.findChildViewById(rootView, id);
            if (tvLicenseExpiry == null) { break missingId; }

            id = R.id.tvLicenseKey;
            TextView tvLicenseKey = ViewBindings.findChildViewById(rootView, id);
            if (tvLicenseKey == null) { break missingId; }

            id = R.id.tvLicensePlan;
            TextView tvLicensePlan = ViewBindings.findChildViewById(rootView, id);
            if (tvLicensePlan == null) { break missingId; }

            id = R.id.tvLicenseStatus;
            TextView tvLicenseStatus = ViewBindings.findChildViewById(rootView, id);
            if (tvLicenseStatus == null) { break missingId; }

            id = R.id.tvLicenseUsers;
            TextView tvLicenseUsers = ViewBindings.findChildViewById(rootView, id);
            if (tvLicenseUsers == null) { break missingId; }

            id = R.id.tvUpdateStatus;
            TextView tvUpdateStatus = ViewBindings.findChildViewById(rootView, id);
            if (tvUpdateStatus == null) { break missingId; }

            // The cast requires the layout root to be a NestedScrollView. The arguments follow the
            // constructor's parameter order exactly, so adding or reordering a field means
            // updating both lists.
            return new FragmentSettingsBinding((NestedScrollView)rootView, btnCheckUpdates, btnLangAr,
                    btnLangEn, btnManageAdmins, btnSaveSettings, btnThemeDark, btnThemeLight,
                    btnThemeSystem, etAppName, toggleLanguage, toggleTheme, tvLicenseExpiry,
                    tvLicenseKey, tvLicensePlan, tvLicenseStatus, tvLicenseUsers, tvUpdateStatus);
        }
        // getResourceName turns the numeric id into its package:type/name form for the message,
        // such as com.elnonix.manager:id/tvLicenseKey.
        String name = rootView.getResources().getResourceName(id);
        // Throwing here means bind never returns a partly filled binding, so no field can be seen
        // as null even though individual lookups can fail.
        throw new NullPointerException("Missing required view with ID: ".concat(name));
    }
}
