/*
 * Binds the dialog_nas_restriction layout to typed fields. inflate builds the view tree and passes
 * its root to bind, which looks up nine child views by id and reports the first absent id through
 * a NullPointerException. Otherwise bind casts the root to MaterialCardView and stores all views
 * in a binding whose fields never change. Callers reach the children through the public fields and
 * the card through getRoot.
 */
package com.elnonix.manager.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elnonix.manager.R;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.radiobutton.MaterialRadioButton;

public final class DialogNasRestrictionBinding implements ViewBinding {
  @NonNull
  private final MaterialCardView rootView;

  /**
   * Every public field is set once from bind and is non-null; each holds the view found under the
   * layout id of the same name.
   */
  @NonNull
  public final ImageButton btnNasDialogClose;

  @NonNull
  public final MaterialButton btnSaveNasRestriction;

  @NonNull
  public final LinearLayout layoutNasServersContainer;

  @NonNull
  public final ProgressBar pbNasLoading;

  /**
   * rbNasModeAll, rbNasModeSpecific and rgNasMode are separate lookups; bind only checks that each
   * exists under the root, not that the buttons sit inside the group.
   */
  @NonNull
  public final MaterialRadioButton rbNasModeAll;

  @NonNull
  public final MaterialRadioButton rbNasModeSpecific;

  @NonNull
  public final RadioGroup rgNasMode;

  @NonNull
  public final RecyclerView rvNasServers;

  @NonNull
  public final TextView tvNoNasServers;

  /**
   * Stores its arguments without checks. The two MaterialRadioButton parameters share a type, so
   * swapping them in bind's call would compile and silently exchange the two fields.
   */
  private DialogNasRestrictionBinding(@NonNull MaterialCardView rootView,
      @NonNull ImageButton btnNasDialogClose, @NonNull MaterialButton btnSaveNasRestriction,
      @NonNull LinearLayout layoutNasServersContainer, @NonNull ProgressBar pbNasLoading,
      @NonNull MaterialRadioButton rbNasModeAll, @NonNull MaterialRadioButton rbNasModeSpecific,
      @NonNull RadioGroup rgNasMode, @NonNull RecyclerView rvNasServers,
      @NonNull TextView tvNoNasServers) {
    this.rootView = rootView;
    this.btnNasDialogClose = btnNasDialogClose;
    this.btnSaveNasRestriction = btnSaveNasRestriction;
    this.layoutNasServersContainer = layoutNasServersContainer;
    this.pbNasLoading = pbNasLoading;
    this.rbNasModeAll = rbNasModeAll;
    this.rbNasModeSpecific = rbNasModeSpecific;
    this.rgNasMode = rgNasMode;
    this.rvNasServers = rvNasServers;
    this.tvNoNasServers = tvNoNasServers;
  }

  /**
   * Narrows ViewBinding.getRoot to MaterialCardView, so callers need no cast.
   */
  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  /**
   * Builds the tree with no parent, leaving the caller to attach getRoot.
   */
  @NonNull
  public static DialogNasRestrictionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogNasRestrictionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach false keeps the layout root as the returned view. It is added to parent afterwards
    // only when attachToParent is true, which then needs a non-null parent.
    View root = inflater.inflate(R.layout.dialog_nas_restriction, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogNasRestrictionBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id kept for the error below.
    int id;
    // Lookups stop at the first null, so no later id is searched once one is missing; several
    // absent views therefore produce only one error.
    missingId: {
      // Set before each lookup so that a break leaves the failing id here.
      id = R.id.btnNasDialogClose;
      ImageButton btnNasDialogClose = ViewBindings.findChildViewById(rootView, id);
      if (btnNasDialogClose == null) {
        break missingId;
      }

      id = R.id.btnSaveNasRestriction;
      MaterialButton btnSaveNasRestriction = ViewBindings.findChildViewById(rootView, id);
      if (btnSaveNasRestriction == null) {
        break missingId;
      }

      id = R.id.layoutNasServersContainer;
      LinearLayout layoutNasServersContainer = ViewBindings.findChildViewById(rootView, id);
      if (layoutNasServersContainer == null) {
        break missingId;
      }

      id = R.id.pbNasLoading;
      ProgressBar pbNasLoading = ViewBindings.findChildViewById(rootView, id);
      if (pbNasLoading == null) {
        break missingId;
      }

      id = R.id.rbNasModeAll;
      MaterialRadioButton rbNasModeAll = ViewBindings.findChildViewById(rootView, id);
      if (rbNasModeAll == null) {
        break missingId;
      }

      id = R.id.rbNasModeSpecific;
      MaterialRadioButton rbNasModeSpecific = ViewBindings.findChildViewById(rootView, id);
      if (rbNasModeSpecific == null) {
        break missingId;
      }

      id = R.id.rgNasMode;
      RadioGroup rgNasMode = ViewBindings.findChildViewById(rootView, id);
      if (rgNasMode == null) {
        break missingId;
      }

      id = R.id.rvNasServers;
      RecyclerView rvNasServers = ViewBindings.findChildViewById(rootView, id);
      if (rvNasServers == null) {
        break missingId;
      }

      id = R.id.tvNoNasServers;
      TextView tvNoNasServers = ViewBindings.findChildViewById(rootView, id);
      if (tvNoNasServers == null) {
        break missingId;
      }

      // Reached only when all nine lookups succeed; a root that is not a MaterialCardView fails
      // here with ClassCastException.
      return new DialogNasRestrictionBinding((MaterialCardView) rootView, btnNasDialogClose,
          btnSaveNasRestriction, layoutNasServersContainer, pbNasLoading, rbNasModeAll,
          rbNasModeSpecific, rgNasMode, rvNasServers, tvNoNasServers);
    }
    // The full resource name of the saved id is appended to the fixed message; for example, if
    // rvNasServers was absent, the message ends in :id/rvNasServers.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
