/*
 * Binds the seven required views of the fragment_top_consumers layout, rooted at a LinearLayout,
 * to typed final fields. The inflate methods inflate that layout and pass its root to bind, which
 * looks up each child by id in field-name order. The first missing id aborts with a
 * NullPointerException naming it; otherwise the private constructor stores all seven.
 */
package com.elnonix.manager.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elnonix.manager.R;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.button.MaterialButtonToggleGroup;

public final class FragmentTopConsumersBinding implements ViewBinding {
    /**
     * bind casts the root to LinearLayout, so the layout's outer element must be one.
     */
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final MaterialButton btnAll;

    @NonNull
    public final MaterialButton btnMonth;

    @NonNull
    public final MaterialButton btnWeek;

    @NonNull
    public final ProgressBar progressBar;

    @NonNull
    public final RecyclerView rvConsumers;

    @NonNull
    public final MaterialButtonToggleGroup togglePeriod;

    @NonNull
    public final TextView tvEmpty;

    /**
     * Reachable only from bind, after every argument has been found and checked non-null.
     */
    private FragmentTopConsumersBinding(@NonNull LinearLayout rootView,
            @NonNull MaterialButton btnAll, @NonNull MaterialButton btnMonth,
            @NonNull MaterialButton btnWeek, @NonNull ProgressBar progressBar,
            @NonNull RecyclerView rvConsumers,
            @NonNull MaterialButtonToggleGroup togglePeriod, @NonNull TextView tvEmpty) {
        this.rootView = rootView;
        this.btnAll = btnAll;
        this.btnMonth = btnMonth;
        this.btnWeek = btnWeek;
        this.progressBar = progressBar;
        this.rvConsumers = rvConsumers;
        this.togglePeriod = togglePeriod;
        this.tvEmpty = tvEmpty;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentTopConsumersBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentTopConsumersBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Not attached by the inflater, so the returned View stays the layout root that bind
        // expects; a parent is still passed so it can shape the root's layout params.
        View root = inflater.inflate(R.layout.fragment_top_consumers, parent, false);
        if (attachToParent) {
            // Requires a non-null parent whenever attachToParent is true.
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Fails at the first absent child, so at most one missing id is reported per call even if
     * several are gone.
     */
    @NonNull
    public static FragmentTopConsumersBinding bind(@NonNull View rootView) {
        int id;
        // A break from any check skips the constructor and reaches the single throw below, with id
        // naming the failed lookup.
        missingId: {
            id = R.id.btnAll;
            MaterialButton btnAll = ViewBindings.findChildViewById(rootView, id);
            if (btnAll == null) {
                break missingId;
            }

            id = R.id.btnMonth;
            MaterialButton btnMonth = ViewBindings.findChildViewById(rootView, id);
            if (btnMonth == null) {
                break missingId;
            }

            id = R.id.btnWeek;
            MaterialButton btnWeek = ViewBindings.findChildViewById(rootView, id);
            if (btnWeek == null) {
                break missingId;
            }

            id = R.id.progressBar;
            ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
            if (progressBar == null) {
                break missingId;
            }

            id = R.id.rvConsumers;
            RecyclerView rvConsumers = ViewBindings.findChildViewById(rootView, id);
            if (rvConsumers == null) {
                break missingId;
            }

            id = R.id.togglePeriod;
            MaterialButtonToggleGroup togglePeriod = ViewBindings.findChildViewById(rootView, id);
            if (togglePeriod == null) {
                break missingId;
            }

            id = R.id.tvEmpty;
            TextView tvEmpty = ViewBindings.findChildViewById(rootView, id);
            if (tvEmpty == null) {
                break missingId;
            }

            // The LinearLayout cast runs only after all seven lookups succeed; a root of another
            // type fails here with ClassCastException.
            return new FragmentTopConsumersBinding((LinearLayout) rootView, btnAll, btnMonth,
                    btnWeek, progressBar, rvConsumers, togglePeriod, tvEmpty);
        }
        // Converts the failed id into a readable name such as package:id/rvConsumers for the
        // exception message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
