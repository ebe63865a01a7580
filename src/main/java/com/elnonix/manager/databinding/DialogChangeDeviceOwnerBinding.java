/*
 * Holds typed references to the dialog_change_device_owner layout's LinearLayout root and its four
 * views with ids: two buttons, a Spinner and a TextView. Both inflate overloads end in bind, which
 * looks up each id under the root in order. bind throws a NullPointerException naming the first id
 * it cannot find, and otherwise casts the root to LinearLayout and passes everything to the
 * private constructor. The binding stores only final references and keeps no other state.
 */
package com.elnonix.manager.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elnonix.manager.R;
import com.google.android.material.button.MaterialButton;

public final class DialogChangeDeviceOwnerBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MaterialButton btnCancelChangeOwner;

  @NonNull
  public final MaterialButton btnConfirmChangeOwner;

  @NonNull
  public final Spinner spNewOwnerAdmin;

  @NonNull
  public final TextView tvDeviceToTransferName;

  private DialogChangeDeviceOwnerBinding(@NonNull LinearLayout rootView,
      @NonNull MaterialButton btnCancelChangeOwner, @NonNull MaterialButton btnConfirmChangeOwner,
      @NonNull Spinner spNewOwnerAdmin, @NonNull TextView tvDeviceToTransferName) {
    this.rootView = rootView;
    this.btnCancelChangeOwner = btnCancelChangeOwner;
    this.btnConfirmChangeOwner = btnConfirmChangeOwner;
    this.spNewOwnerAdmin = spNewOwnerAdmin;
    this.tvDeviceToTransferName = tvDeviceToTransferName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogChangeDeviceOwnerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogChangeDeviceOwnerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Because attachToRoot is false, inflate returns the layout root rather than parent. bind
    // depends on that, since it casts its argument to LinearLayout; attachToParent true needs a
    // non-null parent for the addView below.
    View root = inflater.inflate(R.layout.dialog_change_device_owner, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogChangeDeviceOwnerBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id tracks the lookup in progress, and a break jumps straight to the throw below. With
    // spNewOwnerAdmin missing, the message names that id and tvDeviceToTransferName is never
    // looked up.
    missingId: {
      id = R.id.btnCancelChangeOwner;
      MaterialButton btnCancelChangeOwner = ViewBindings.findChildViewById(rootView, id);
      if (btnCancelChangeOwner == null) {
        break missingId;
      }

      id = R.id.btnConfirmChangeOwner;
      MaterialButton btnConfirmChangeOwner = ViewBindings.findChildViewById(rootView, id);
      if (btnConfirmChangeOwner == null) {
        break missingId;
      }

      id = R.id.spNewOwnerAdmin;
      Spinner spNewOwnerAdmin = ViewBindings.findChildViewById(rootView, id);
      if (spNewOwnerAdmin == null) {
        break missingId;
      }

      id = R.id.tvDeviceToTransferName;
      TextView tvDeviceToTransferName = ViewBindings.findChildViewById(rootView, id);
      if (tvDeviceToTransferName == null) {
        break missingId;
      }

      // A root that is not a LinearLayout fails here with ClassCastException, after every child
      // lookup has already passed.
      return new DialogChangeDeviceOwnerBinding((LinearLayout) rootView, btnCancelChangeOwner,
          btnConfirmChangeOwner, spNewOwnerAdmin, tvDeviceToTransferName);
    }
    // Reached only through a break, so id names a view the layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
