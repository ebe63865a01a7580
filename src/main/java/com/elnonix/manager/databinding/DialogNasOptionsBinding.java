/*
 * Binds the dialog_nas_options layout to typed fields. inflate builds the tree and hands its root
 * to bind, which finds the six child views by id under that root and throws naming the first id it
 * cannot find. Otherwise bind stores the six views and the root in a binding whose fields never
 * change, and getRoot returns the root as a LinearLayout.
 */
package com.elnonix.manager.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elnonix.manager.R;

public final class DialogNasOptionsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Three LinearLayout fields and three TextView fields, each the view bind found under the id of
   * the same name; none is null once the binding exists.
   */
  @NonNull
  public final LinearLayout optionCloseSessions;

  @NonNull
  public final LinearLayout optionScript;

  @NonNull
  public final LinearLayout optionSubscribers;

  @NonNull
  public final TextView tvNasIp;

  @NonNull
  public final TextView tvNasName;

  @NonNull
  public final TextView tvNasStatusBadge;

  /**
   * Private, so the only way in is through bind. Arguments are positional and come in two
   * same-typed groups of three, so a reordering would compile yet point fields at the wrong views.
   */
  private DialogNasOptionsBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout optionCloseSessions, @NonNull LinearLayout optionScript,
      @NonNull LinearLayout optionSubscribers, @NonNull TextView tvNasIp,
      @NonNull TextView tvNasName, @NonNull TextView tvNasStatusBadge) {
    this.rootView = rootView;
    this.optionCloseSessions = optionCloseSessions;
    this.optionScript = optionScript;
    this.optionSubscribers = optionSubscribers;
    this.tvNasIp = tvNasIp;
    this.tvNasName = tvNasName;
    this.tvNasStatusBadge = tvNasStatusBadge;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogNasOptionsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogNasOptionsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false returns the layout's root itself. When attachToParent is true,
    // parent must be non-null, as addView is then called on it.
    View root = inflater.inflate(R.layout.dialog_nas_options, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogNasOptionsBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id kept for the error below.
    int id;
    // Ids are tried in field-name order; if both optionScript and tvNasName are missing, the break
    // happens at optionScript and only that id is reported.
    missingId: {
      id = R.id.optionCloseSessions;
      LinearLayout optionCloseSessions = ViewBindings.findChildViewById(rootView, id);
      if (optionCloseSessions == null) {
        break missingId;
      }

      id = R.id.optionScript;
      LinearLayout optionScript = ViewBindings.findChildViewById(rootView, id);
      if (optionScript == null) {
        break missingId;
      }

      id = R.id.optionSubscribers;
      LinearLayout optionSubscribers = ViewBindings.findChildViewById(rootView, id);
      if (optionSubscribers == null) {
        break missingId;
      }

      id = R.id.tvNasIp;
      TextView tvNasIp = ViewBindings.findChildViewById(rootView, id);
      if (tvNasIp == null) {
        break missingId;
      }

      id = R.id.tvNasName;
      TextView tvNasName = ViewBindings.findChildViewById(rootView, id);
      if (tvNasName == null) {
        break missingId;
      }

      id = R.id.tvNasStatusBadge;
      TextView tvNasStatusBadge = ViewBindings.findChildViewById(rootView, id);
      if (tvNasStatusBadge == null) {
        break missingId;
      }

      // Reached only when every lookup succeeded; the root must be a LinearLayout, or the cast
      // throws ClassCastException.
      return new DialogNasOptionsBinding((LinearLayout) rootView, optionCloseSessions, optionScript,
          optionSubscribers, tvNasIp, tvNasName, tvNasStatusBadge);
    }
    // getResourceName turns the saved id into its full package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
