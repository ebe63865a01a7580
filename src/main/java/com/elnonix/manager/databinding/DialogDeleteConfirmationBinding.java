/*
 * Binds the delete confirmation layout, a MaterialCardView root with cancel and delete buttons and
 * title and message texts, and no icon. inflate creates the tree, and bind checks all four
 * children before the private constructor runs. As a result, each public field is non-null and
 * fixed for the binding's life.
 */
package com.elnonix.manager.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elnonix.manager.R;
import com.google.android.material.card.MaterialCardView;

public final class DialogDeleteConfirmationBinding implements ViewBinding {
  /**
   * The cast in bind requires the layout's outer element to be a MaterialCardView or a subclass.
   */
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final Button btnCancel;

  /**
   * Plain Button fields; the layout may declare any Button subclass here, since the lookup casts
   * to Button.
   */
  @NonNull
  public final Button btnDelete;

  @NonNull
  public final TextView tvDialogMessage;

  @NonNull
  public final TextView tvDialogTitle;

  /**
   * Called only from bind after all four lookups succeed; the two Button and two TextView
   * parameters must stay in this order or same-typed fields get swapped.
   */
  private DialogDeleteConfirmationBinding(@NonNull MaterialCardView rootView,
      @NonNull Button btnCancel, @NonNull Button btnDelete, @NonNull TextView tvDialogMessage,
      @NonNull TextView tvDialogTitle) {
    this.rootView = rootView;
    this.btnCancel = btnCancel;
    this.btnDelete = btnDelete;
    this.tvDialogMessage = tvDialogMessage;
    this.tvDialogTitle = tvDialogTitle;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogDeleteConfirmationBinding inflate(@NonNull LayoutInflater inflater) {
    // The root is created with no parent, so its layout_ attributes get no LayoutParams yet.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogDeleteConfirmationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Not attaching here keeps the returned view as the card root, not the parent.
    View root = inflater.inflate(R.layout.dialog_delete_confirmation, parent, false);
    if (attachToParent) {
      // A true attachToParent with a null parent throws NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogDeleteConfirmationBinding bind(@NonNull View rootView) {
    // The first missing child breaks out with its id, which is reported below.
    int id;
    missingId: {
      // btnCancel is checked before btnDelete, so if both are missing the error names btnCancel.
      id = R.id.btnCancel;
      Button btnCancel = ViewBindings.findChildViewById(rootView, id);
      if (btnCancel == null) {
        break missingId;
      }

      id = R.id.btnDelete;
      Button btnDelete = ViewBindings.findChildViewById(rootView, id);
      if (btnDelete == null) {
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

      return new DialogDeleteConfirmationBinding((MaterialCardView) rootView, btnCancel, btnDelete,
          tvDialogMessage, tvDialogTitle);
    }
    // The message appends the full resource name, e.g. one ending in id/btnDelete when that button
    // is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
