/*
 * Binds the dialog_speed_limit layout, whose root is a MaterialCardView, to final typed fields for
 * its eleven required views. The inflate overloads create the tree and pass its root to bind. bind
 * checks each id in turn and only then calls the private constructor, so a returned instance
 * always has every field set. A missing view stops binding with an exception that names it.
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
import com.google.android.material.button.MaterialButton;
import com.google.android.material.button.MaterialButtonToggleGroup;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.textfield.TextInputEditText;

public final class DialogSpeedLimitBinding implements ViewBinding {
  /**
   * bind casts its argument to MaterialCardView only after all eleven lookups succeed, so a root
   * of another type fails with ClassCastException at the end.
   */
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final Button btnDlKbps;

  @NonNull
  public final Button btnDlMbps;

  @NonNull
  public final MaterialButton btnReset;

  @NonNull
  public final MaterialButton btnSave;

  @NonNull
  public final Button btnUlKbps;

  @NonNull
  public final Button btnUlMbps;

  @NonNull
  public final TextInputEditText etDownload;

  @NonNull
  public final TextInputEditText etUpload;

  @NonNull
  public final MaterialButtonToggleGroup tgDownloadUnit;

  @NonNull
  public final MaterialButtonToggleGroup tgUploadUnit;

  @NonNull
  public final TextView tvPlanSpeed;

  /**
   * Private, so bind is the only caller. The parameters include four Buttons, two MaterialButtons,
   * two TextInputEditTexts and two toggle groups, so bind must keep this exact order or views of
   * the same type get swapped silently.
   */
  private DialogSpeedLimitBinding(@NonNull MaterialCardView rootView, @NonNull Button btnDlKbps,
      @NonNull Button btnDlMbps, @NonNull MaterialButton btnReset, @NonNull MaterialButton btnSave,
      @NonNull Button btnUlKbps, @NonNull Button btnUlMbps, @NonNull TextInputEditText etDownload,
      @NonNull TextInputEditText etUpload, @NonNull MaterialButtonToggleGroup tgDownloadUnit,
      @NonNull MaterialButtonToggleGroup tgUploadUnit, @NonNull TextView tvPlanSpeed) {
    this.rootView = rootView;
    this.btnDlKbps = btnDlKbps;
    this.btnDlMbps = btnDlMbps;
    this.btnReset = btnReset;
    this.btnSave = btnSave;
    this.btnUlKbps = btnUlKbps;
    this.btnUlMbps = btnUlMbps;
    this.etDownload = etDownload;
    this.etUpload = etUpload;
    this.tgDownloadUnit = tgDownloadUnit;
    this.tgUploadUnit = tgUploadUnit;
    this.tvPlanSpeed = tvPlanSpeed;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogSpeedLimitBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogSpeedLimitBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the returned view is the layout root, not parent; parent is
    // still used to build the root's LayoutParams.
    View root = inflater.inflate(R.layout.dialog_speed_limit, parent, false);
    // A true flag with a null parent throws NullPointerException on addView, and any later bind
    // failure leaves the root already added to parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogSpeedLimitBinding bind(@NonNull View rootView) {
    // Each lookup sets id first, so a missing view is reported by its resource name.
    int id;
    missingId: {
      id = R.id.btnDlKbps;
      // The generic lookup is cast to Button at this assignment, so a view of another class under
      // this id throws ClassCastException instead of being reported as missing.
      Button btnDlKbps = ViewBindings.findChildViewById(rootView, id);
      if (btnDlKbps == null) {
        break missingId;
      }

      id = R.id.btnDlMbps;
      Button btnDlMbps = ViewBindings.findChildViewById(rootView, id);
      if (btnDlMbps == null) {
        break missingId;
      }

      id = R.id.btnReset;
      MaterialButton btnReset = ViewBindings.findChildViewById(rootView, id);
      if (btnReset == null) {
        break missingId;
      }

      id = R.id.btnSave;
      MaterialButton btnSave = ViewBindings.findChildViewById(rootView, id);
      if (btnSave == null) {
        break missingId;
      }

      id = R.id.btnUlKbps;
      Button btnUlKbps = ViewBindings.findChildViewById(rootView, id);
      if (btnUlKbps == null) {
        break missingId;
      }

      id = R.id.btnUlMbps;
      Button btnUlMbps = ViewBindings.findChildViewById(rootView, id);
      if (btnUlMbps == null) {
        break missingId;
      }

      id = R.id.etDownload;
      TextInputEditText etDownload = ViewBindings.findChildViewById(rootView, id);
      if (etDownload == null) {
        break missingId;
      }

      id = R.id.etUpload;
      TextInputEditText etUpload = ViewBindings.findChildViewById(rootView, id);
      if (etUpload == null) {
        break missingId;
      }

      id = R.id.tgDownloadUnit;
      MaterialButtonToggleGroup tgDownloadUnit = ViewBindings.findChildViewById(rootView, id);
      if (tgDownloadUnit == null) {
        break missingId;
      }

      id = R.id.tgUploadUnit;
      MaterialButtonToggleGroup tgUploadUnit = ViewBindings.findChildViewById(rootView, id);
      if (tgUploadUnit == null) {
        break missingId;
      }

      id = R.id.tvPlanSpeed;
      TextView tvPlanSpeed = ViewBindings.findChildViewById(rootView, id);
      if (tvPlanSpeed == null) {
        break missingId;
      }

      // Reached only when every lookup found its view; the arguments follow the constructor's
      // parameter order.
      return new DialogSpeedLimitBinding((MaterialCardView) rootView, btnDlKbps, btnDlMbps,
          btnReset, btnSave, btnUlKbps, btnUlMbps, etDownload, etUpload, tgDownloadUnit,
          tgUploadUnit, tvPlanSpeed);
    }
    // Example: with tgUploadUnit absent, the nine lookups before it succeed, tvPlanSpeed is never
    // looked up, and the message names id/tgUploadUnit because that was the last value given to
    // id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
