/*
 * Wraps a selectable server card inflated from the item_nas_server_checkbox layout and keeps final
 * references to a MaterialCheckBox and three text views for address, short name and type. Both
 * inflate overloads produce the card and pass its root to bind, which looks up the four children
 * by id and calls the private constructor only when all are present. bind also accepts a card root
 * inflated elsewhere, as long as it holds the same ids.
 */
package com.elnonix.manager.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elnonix.manager.R;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.checkbox.MaterialCheckBox;

public final class ItemNasServerCheckboxBinding implements ViewBinding {
  /**
   * Returned by getRoot; bind casts its argument to this class, so a non-card root throws
   * ClassCastException.
   */
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final MaterialCheckBox cbNasSelected;

  @NonNull
  public final TextView tvNasIp;

  @NonNull
  public final TextView tvNasShortname;

  @NonNull
  public final TextView tvNasType;

  private ItemNasServerCheckboxBinding(@NonNull MaterialCardView rootView,
      @NonNull MaterialCheckBox cbNasSelected, @NonNull TextView tvNasIp,
      @NonNull TextView tvNasShortname, @NonNull TextView tvNasType) {
    this.rootView = rootView;
    this.cbNasSelected = cbNasSelected;
    this.tvNasIp = tvNasIp;
    this.tvNasShortname = tvNasShortname;
    this.tvNasType = tvNasType;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemNasServerCheckboxBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the card is detached and has no container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemNasServerCheckboxBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent shapes layout params while attachToRoot stays false, so the returned view is the
    // card itself; addView below attaches it on request and then requires a non-null parent.
    View root = inflater.inflate(R.layout.item_nas_server_checkbox, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemNasServerCheckboxBinding bind(@NonNull View rootView) {
    // Stops at the first missing child view and reports its id.
    int id;
    // The checkbox is looked up first, so if it and a text view are both absent, the message names
    // the checkbox.
    missingId: {
      id = R.id.cbNasSelected;
      MaterialCheckBox cbNasSelected = ViewBindings.findChildViewById(rootView, id);
      if (cbNasSelected == null) {
        break missingId;
      }

      // This id also exists in the status card layout; the search is limited to this root, so the
      // two layouts do not interfere.
      id = R.id.tvNasIp;
      TextView tvNasIp = ViewBindings.findChildViewById(rootView, id);
      if (tvNasIp == null) {
        break missingId;
      }

      id = R.id.tvNasShortname;
      TextView tvNasShortname = ViewBindings.findChildViewById(rootView, id);
      if (tvNasShortname == null) {
        break missingId;
      }

      id = R.id.tvNasType;
      TextView tvNasType = ViewBindings.findChildViewById(rootView, id);
      if (tvNasType == null) {
        break missingId;
      }

      return new ItemNasServerCheckboxBinding((MaterialCardView) rootView, cbNasSelected, tvNasIp,
          tvNasShortname, tvNasType);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
