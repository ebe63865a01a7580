/*
 * Wraps the item_subscriber_select_picker layout, a MaterialCardView, and exposes its select
 * button plus three text views as typed final fields. inflate passes the new view to bind, which
 * looks up the four ids in order and throws a NullPointerException naming the first absent one;
 * otherwise it builds the binding.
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
import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;

public final class ItemSubscriberSelectPickerBinding implements ViewBinding {
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final MaterialButton btnSelectSubscriber;

  @NonNull
  public final TextView tvPickerAvatarInitial;

  @NonNull
  public final TextView tvPickerName;

  @NonNull
  public final TextView tvPickerUsername;

  private ItemSubscriberSelectPickerBinding(@NonNull MaterialCardView rootView,
      @NonNull MaterialButton btnSelectSubscriber, @NonNull TextView tvPickerAvatarInitial,
      @NonNull TextView tvPickerName, @NonNull TextView tvPickerUsername) {
    this.rootView = rootView;
    this.btnSelectSubscriber = btnSelectSubscriber;
    this.tvPickerAvatarInitial = tvPickerAvatarInitial;
    this.tvPickerName = tvPickerName;
    this.tvPickerUsername = tvPickerUsername;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSubscriberSelectPickerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSubscriberSelectPickerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching so root is the card itself; attachment, when requested, goes
    // through parent.addView, which needs a non-null parent.
    View root = inflater.inflate(R.layout.item_subscriber_select_picker, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSubscriberSelectPickerBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in field order; the first null result breaks here with id set to the missing
    // view's id.
    missingId: {
      id = R.id.btnSelectSubscriber;
      MaterialButton btnSelectSubscriber = ViewBindings.findChildViewById(rootView, id);
      if (btnSelectSubscriber == null) {
        break missingId;
      }

      id = R.id.tvPickerAvatarInitial;
      TextView tvPickerAvatarInitial = ViewBindings.findChildViewById(rootView, id);
      if (tvPickerAvatarInitial == null) {
        break missingId;
      }

      id = R.id.tvPickerName;
      TextView tvPickerName = ViewBindings.findChildViewById(rootView, id);
      if (tvPickerName == null) {
        break missingId;
      }

      id = R.id.tvPickerUsername;
      TextView tvPickerUsername = ViewBindings.findChildViewById(rootView, id);
      if (tvPickerUsername == null) {
        break missingId;
      }

      // The cast requires the layout's top view to be a MaterialCardView, otherwise
      // ClassCastException is thrown even though all four children were found.
      return new ItemSubscriberSelectPickerBinding((MaterialCardView) rootView,
          btnSelectSubscriber, tvPickerAvatarInitial, tvPickerName, tvPickerUsername);
    }
    // Resolves the failing id to its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
