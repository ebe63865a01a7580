/*
 * Gives typed access to the views of the transfer dialog layout: a cancel and a confirm button,
 * two material buttons, a toggle group, a target spinner and two text labels. Either inflate
 * overload builds the tree from R.layout.dialog_transfer and hands it to bind. bind resolves the
 * eight children by id in a fixed order and fills the final fields through the private
 * constructor. A binding exists only after every child is found, so callers may use any field
 * without a null check. If a child is absent, bind throws rather than return.
 */
package com.elnonix.manager.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elnonix.manager.R;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.button.MaterialButtonToggleGroup;
import com.google.android.material.card.MaterialCardView;

public final class DialogTransferBinding implements ViewBinding {
  /**
   * Declared as MaterialCardView, and bind casts the passed root to that type.
   */
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final Button btnCancel;

  @NonNull
  public final Button btnTransfer;

  @NonNull
  public final MaterialButton btnTransferAdmin;

  @NonNull
  public final MaterialButton btnTransferGroup;

  @NonNull
  public final Spinner spinnerTarget;

  @NonNull
  public final MaterialButtonToggleGroup toggleTransferType;

  @NonNull
  public final TextView tvSelectionLabel;

  @NonNull
  public final TextView tvTransferWarning;

  /**
   * Private, so bind is the only path to an instance. Several parameters share a type (two
   * Buttons, two MaterialButtons, two TextViews), so a swapped argument still compiles; the order
   * here must match the call in bind.
   */
  private DialogTransferBinding(@NonNull MaterialCardView rootView, @NonNull Button btnCancel,
      @NonNull Button btnTransfer, @NonNull MaterialButton btnTransferAdmin,
      @NonNull MaterialButton btnTransferGroup, @NonNull Spinner spinnerTarget,
      @NonNull MaterialButtonToggleGroup toggleTransferType, @NonNull TextView tvSelectionLabel,
      @NonNull TextView tvTransferWarning) {
    this.rootView = rootView;
    this.btnCancel = btnCancel;
    this.btnTransfer = btnTransfer;
    this.btnTransferAdmin = btnTransferAdmin;
    this.btnTransferGroup = btnTransferGroup;
    this.spinnerTarget = spinnerTarget;
    this.toggleTransferType = toggleTransferType;
    this.tvSelectionLabel = tvSelectionLabel;
    this.tvTransferWarning = tvTransferWarning;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogTransferBinding inflate(@NonNull LayoutInflater inflater) {
    // Detached shortcut with no parent and no attach; the caller places getRoot() wherever it is
    // needed.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogTransferBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attach set to false even when a parent is given, so the parent only supplies
    // layout parameters; the attach itself happens below.
    View root = inflater.inflate(R.layout.dialog_transfer, parent, false);
    // A true flag requires a non-null parent, otherwise addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogTransferBinding bind(@NonNull View rootView) {
    // Tracks the id being looked up so a missing view can be named in the exception.
    int id;
    // If spinnerTarget is absent, four lookups succeed, id stays at R.id.spinnerTarget, the break
    // skips the constructor call, and the exception names spinnerTarget; toggleTransferType and
    // both labels are never looked up.
    missingId: {
      id = R.id.btnCancel;
      Button btnCancel = ViewBindings.findChildViewById(rootView, id);
      if (btnCancel == null) {
        break missingId;
      }

      id = R.id.btnTransfer;
      Button btnTransfer = ViewBindings.findChildViewById(rootView, id);
      if (btnTransfer == null) {
        break missingId;
      }

      id = R.id.btnTransferAdmin;
      MaterialButton btnTransferAdmin = ViewBindings.findChildViewById(rootView, id);
      if (btnTransferAdmin == null) {
        break missingId;
      }

      id = R.id.btnTransferGroup;
      MaterialButton btnTransferGroup = ViewBindings.findChildViewById(rootView, id);
      if (btnTransferGroup == null) {
        break missingId;
      }

      id = R.id.spinnerTarget;
      Spinner spinnerTarget = ViewBindings.findChildViewById(rootView, id);
      if (spinnerTarget == null) {
        break missingId;
      }

      id = R.id.toggleTransferType;
      MaterialButtonToggleGroup toggleTransferType = ViewBindings.findChildViewById(rootView, id);
      if (toggleTransferType == null) {
        break missingId;
      }

      id = R.id.tvSelectionLabel;
      TextView tvSelectionLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvSelectionLabel == null) {
        break missingId;
      }

      id = R.id.tvTransferWarning;
      TextView tvTransferWarning = ViewBindings.findChildViewById(rootView, id);
      if (tvTransferWarning == null) {
        break missingId;
      }

      // The root must be a MaterialCardView or this cast throws ClassCastException.
      return new DialogTransferBinding((MaterialCardView) rootView, btnCancel, btnTransfer,
          btnTransferAdmin, btnTransferGroup, spinnerTarget, toggleTransferType, tvSelectionLabel,
          tvTransferWarning);
    }
    // Reached only through a break, so id always holds the identifier of the first view that was
    // not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
