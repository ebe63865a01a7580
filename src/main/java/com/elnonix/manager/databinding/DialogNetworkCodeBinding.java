/*
 * Binds the dialog_network_code layout to typed fields. inflate builds it and passes its root to
 * bind, which finds four child views by id and throws naming the first absent one. Otherwise bind
 * casts the root to CardView and stores everything in a binding whose fields never change, exposed
 * through public fields and getRoot.
 */
package com.elnonix.manager.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elnonix.manager.R;
import com.google.android.material.textfield.TextInputEditText;

public final class DialogNetworkCodeBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  /**
   * Each field is non-null and holds the view bind found under the id of the same name.
   */
  @NonNull
  public final AppCompatButton btnConnect;

  @NonNull
  public final TextInputEditText etLicenseCode;

  @NonNull
  public final TextView tvDialogMessage;

  @NonNull
  public final TextView tvDialogTitle;

  /**
   * The two TextView parameters share a type, so their order must match the call in bind, or the
   * title and message fields would be swapped without a compile error.
   */
  private DialogNetworkCodeBinding(@NonNull CardView rootView, @NonNull AppCompatButton btnConnect,
      @NonNull TextInputEditText etLicenseCode, @NonNull TextView tvDialogMessage,
      @NonNull TextView tvDialogTitle) {
    this.rootView = rootView;
    this.btnConnect = btnConnect;
    this.etLicenseCode = etLicenseCode;
    this.tvDialogMessage = tvDialogMessage;
    this.tvDialogTitle = tvDialogTitle;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogNetworkCodeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogNetworkCodeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attach false, the inflater returns the layout root; the parent, if given, only supplies
    // layout params, and attachToParent true requires it to be non-null.
    View root = inflater.inflate(R.layout.dialog_network_code, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogNetworkCodeBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id kept for the error below.
    int id;
    // Lookups run btnConnect, etLicenseCode, tvDialogMessage, tvDialogTitle; if both text views
    // are missing, only tvDialogMessage is reported.
    missingId: {
      id = R.id.btnConnect;
      AppCompatButton btnConnect = ViewBindings.findChildViewById(rootView, id);
      if (btnConnect == null) {
        break missingId;
      }

      id = R.id.etLicenseCode;
      TextInputEditText etLicenseCode = ViewBindings.findChildViewById(rootView, id);
      if (etLicenseCode == null) {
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

      // The root must be a CardView; otherwise this cast throws ClassCastException, even though
      // all four children were found.
      return new DialogNetworkCodeBinding((CardView) rootView, btnConnect, etLicenseCode,
          tvDialogMessage, tvDialogTitle);
    }
    // Reached only through a break, with id holding the first id whose lookup came back null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
