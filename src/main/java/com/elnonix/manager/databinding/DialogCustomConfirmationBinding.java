/*
 * Binds a card-style confirmation layout with a CardView root, two AppCompatButton actions, an
 * icon and title and message texts. inflate builds the tree and bind resolves all five children
 * before constructing, so a binding never holds a null view. Several ids, such as tvDialogTitle,
 * are the same R.id constants the other dialog bindings use. Each bind searches only its own root,
 * so the shared ids do not collide.
 */
package com.elnonix.manager.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elnonix.manager.R;

public final class DialogCustomConfirmationBinding implements ViewBinding {
  /**
   * Typed as the androidx CardView; a layout whose outer element is a MaterialCardView still
   * passes bind's cast, since MaterialCardView extends CardView.
   */
  @NonNull
  private final CardView rootView;

  /**
   * AppCompatButton is a Button subclass, so these fields offer the Button API plus AppCompat
   * tinting.
   */
  @NonNull
  public final AppCompatButton btnCancel;

  @NonNull
  public final AppCompatButton btnConfirm;

  @NonNull
  public final ImageView imgDialogIcon;

  @NonNull
  public final TextView tvDialogMessage;

  @NonNull
  public final TextView tvDialogTitle;

  /**
   * Only bind calls this, and only once all five views were found; the argument order mirrors the
   * call there.
   */
  private DialogCustomConfirmationBinding(@NonNull CardView rootView,
      @NonNull AppCompatButton btnCancel, @NonNull AppCompatButton btnConfirm,
      @NonNull ImageView imgDialogIcon, @NonNull TextView tvDialogMessage,
      @NonNull TextView tvDialogTitle) {
    this.rootView = rootView;
    this.btnCancel = btnCancel;
    this.btnConfirm = btnConfirm;
    this.imgDialogIcon = imgDialogIcon;
    this.tvDialogMessage = tvDialogMessage;
    this.tvDialogTitle = tvDialogTitle;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogCustomConfirmationBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent means the root's layout_ attributes are not turned into LayoutParams.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogCustomConfirmationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating without attaching returns the card itself, which bind needs as its root; the
    // parent, if given, still supplies LayoutParams.
    View root = inflater.inflate(R.layout.dialog_custom_confirmation, parent, false);
    if (attachToParent) {
      // attachToParent true requires a non-null parent, else NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogCustomConfirmationBinding bind(@NonNull View rootView) {
    // The first missing child breaks out with its id, which is reported below.
    int id;
    missingId: {
      // Checked first, so a layout missing both buttons is reported as missing btnCancel.
      id = R.id.btnCancel;
      AppCompatButton btnCancel = ViewBindings.findChildViewById(rootView, id);
      if (btnCancel == null) {
        break missingId;
      }

      id = R.id.btnConfirm;
      AppCompatButton btnConfirm = ViewBindings.findChildViewById(rootView, id);
      if (btnConfirm == null) {
        break missingId;
      }

      id = R.id.imgDialogIcon;
      ImageView imgDialogIcon = ViewBindings.findChildViewById(rootView, id);
      if (imgDialogIcon == null) {
        break missingId;
      }

      id = R.id.tvDialogMessage;
      TextView tvDialogMessage = ViewBindings.findChildViewById(rootView, id);
      if (tvDialogMessage == null) {
        break missingId;
      }

      id = R.id.tvDialogTitle;
      TextView tvDialogTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvDialogTitle == null) {
        break missingId;
      }

      return new DialogCustomConfirmationBinding((CardView) rootView, btnCancel, btnConfirm,
          imgDialogIcon, tvDialogMessage, tvDialogTitle);
    }
    // The message carries the full resource name, e.g. one ending in id/imgDialogIcon when the
    // icon is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
