/*
 * Wraps the license dialog layout, rooted in a LinearLayout, and exposes its single license code
 * input as a typed field. inflate loads R.layout.dialog_license and passes the root to bind. bind
 * looks up etLicenseCode and either builds the instance or throws, naming that id.
 */
package com.elnonix.manager.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elnonix.manager.R;
import com.google.android.material.textfield.TextInputEditText;

public final class DialogLicenseBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextInputEditText etLicenseCode;

  private DialogLicenseBinding(@NonNull LinearLayout rootView,
      @NonNull TextInputEditText etLicenseCode) {
    this.rootView = rootView;
    this.etLicenseCode = etLicenseCode;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogLicenseBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogLicenseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false so the returned view stays the layout root. The addView below does any
    // attaching and needs a non-null parent.
    View root = inflater.inflate(R.layout.dialog_license, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogLicenseBinding bind(@NonNull View rootView) {
    // On a missing view, id keeps its resource id for the error message.
    int id;
    // With only one lookup, the throw can be reached only when etLicenseCode is missing, so the
    // message always names it.
    missingId: {
      id = R.id.etLicenseCode;
      TextInputEditText etLicenseCode = ViewBindings.findChildViewById(rootView, id);
      if (etLicenseCode == null) {
        break missingId;
      }

      // The LinearLayout cast throws ClassCastException for any other root type.
      return new DialogLicenseBinding((LinearLayout) rootView, etLicenseCode);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
