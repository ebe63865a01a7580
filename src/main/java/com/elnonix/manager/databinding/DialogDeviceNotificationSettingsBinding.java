/*
 * Gives typed, non-null access to the fifteen views of the dialog_device_notification_settings
 * layout under its LinearLayout root. Both inflate overloads end in bind. bind finds each view by
 * id beneath the given root and stops at the first one that is absent. Only when all are present
 * does it build the object through the private constructor. The object holds nothing but these
 * final references, so it can live as long as the view tree it was bound to.
 */
package com.elnonix.manager.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elnonix.manager.R;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.switchmaterial.SwitchMaterial;
import com.google.android.material.textfield.TextInputEditText;

/**
 * Every public field is final and was non-null when bind looked it up, so callers may use the
 * views without null checks.
 */
public final class DialogDeviceNotificationSettingsBinding implements ViewBinding {
  /**
   * The root passed to bind, cast to LinearLayout; kept private and exposed only through getRoot.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MaterialButton btnCancelNotif;

  @NonNull
  public final MaterialButton btnClearSnooze;

  @NonNull
  public final MaterialButton btnSaveNotifSettings;

  @NonNull
  public final MaterialCardView cardActiveSnooze;

  @NonNull
  public final CheckBox cbDeviceDown;

  @NonNull
  public final CheckBox cbDeviceUp;

  @NonNull
  public final CheckBox cbHighPing;

  @NonNull
  public final CheckBox cbNormalPing;

  @NonNull
  public final TextInputEditText etDisconnectThreshold;

  @NonNull
  public final TextInputEditText etHighPingThreshold;

  @NonNull
  public final Spinner spSnoozeHours;

  @NonNull
  public final SwitchMaterial switchMasterNotifications;

  @NonNull
  public final TextView tvNotifDeviceSubtitle;

  @NonNull
  public final TextView tvNotifDeviceTitle;

  @NonNull
  public final TextView tvSnoozeMessage;

  /**
   * Private, so instances come only from bind after every lookup has passed. Arguments must keep
   * the same order as the call in bind, because many share a type and a swap would still compile.
   */
  private DialogDeviceNotificationSettingsBinding(@NonNull LinearLayout rootView,
      @NonNull MaterialButton btnCancelNotif, @NonNull MaterialButton btnClearSnooze,
      @NonNull MaterialButton btnSaveNotifSettings, @NonNull MaterialCardView cardActiveSnooze,
      @NonNull CheckBox cbDeviceDown, @NonNull CheckBox cbDeviceUp, @NonNull CheckBox cbHighPing,
      @NonNull CheckBox cbNormalPing, @NonNull TextInputEditText etDisconnectThreshold,
      @NonNull TextInputEditText etHighPingThreshold, @NonNull Spinner spSnoozeHours,
      @NonNull SwitchMaterial switchMasterNotifications, @NonNull TextView tvNotifDeviceSubtitle,
      @NonNull TextView tvNotifDeviceTitle, @NonNull TextView tvSnoozeMessage) {
    this.rootView = rootView;
    this.btnCancelNotif = btnCancelNotif;
    this.btnClearSnooze = btnClearSnooze;
    this.btnSaveNotifSettings = btnSaveNotifSettings;
    this.cardActiveSnooze = cardActiveSnooze;
    this.cbDeviceDown = cbDeviceDown;
    this.cbDeviceUp = cbDeviceUp;
    this.cbHighPing = cbHighPing;
    this.cbNormalPing = cbNormalPing;
    this.etDisconnectThreshold = etDisconnectThreshold;
    this.etHighPingThreshold = etHighPingThreshold;
    this.spSnoozeHours = spSnoozeHours;
    this.switchMasterNotifications = switchMasterNotifications;
    this.tvNotifDeviceSubtitle = tvNotifDeviceSubtitle;
    this.tvNotifDeviceTitle = tvNotifDeviceTitle;
    this.tvSnoozeMessage = tvSnoozeMessage;
  }

  /**
   * Returns the same LinearLayout given to bind; every bound field is a view found beneath it.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogDeviceNotificationSettingsBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root is attached nowhere, and the caller must place it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogDeviceNotificationSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is passed as false so the inflater returns the layout's own root rather than
    // the parent. The parent is still given so the root's layout params are generated from it.
    View root = inflater.inflate(R.layout.dialog_device_notification_settings, parent, false);
    // Attaching is done here by hand instead. parent must be non-null whenever attachToParent is
    // true, since addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    // A freshly inflated tree still goes through bind's checks, so a layout lacking one of the ids
    // fails at this point.
    return bind(root);
  }

  /**
   * Accepts a tree from any source, but rootView must be the layout's root: the ids are searched
   * beneath it, and the final cast needs a LinearLayout.
   */
  @NonNull
  public static DialogDeviceNotificationSettingsBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      // Ids are checked in alphabetical order of their names, and each is stored in id before its
      // lookup so a break reports it. If both cbDeviceUp and tvSnoozeMessage were absent, only
      // cbDeviceUp would be named.
      id = R.id.btnCancelNotif;
      // findChildViewById is generic, so the assignment casts the result. A view with this id but
      // of another class throws ClassCastException instead of breaking out.
      MaterialButton btnCancelNotif = ViewBindings.findChildViewById(rootView, id);
      if (btnCancelNotif == null) {
        break missingId;
      }

      id = R.id.btnClearSnooze;
      MaterialButton btnClearSnooze = ViewBindings.findChildViewById(rootView, id);
      if (btnClearSnooze == null) {
        break missingId;
      }

      id = R.id.btnSaveNotifSettings;
      MaterialButton btnSaveNotifSettings = ViewBindings.findChildViewById(rootView, id);
      if (btnSaveNotifSettings == null) {
        break missingId;
      }

      id = R.id.cardActiveSnooze;
      MaterialCardView cardActiveSnooze = ViewBindings.findChildViewById(rootView, id);
      if (cardActiveSnooze == null) {
        break missingId;
      }

      id = R.id.cbDeviceDown;
      CheckBox cbDeviceDown = ViewBindings.findChildViewById(rootView, id);
      if (cbDeviceDown == null) {
        break missingId;
      }

      id = R.id.cbDeviceUp;
      CheckBox cbDeviceUp = ViewBindings.findChildViewById(rootView, id);
      if (cbDeviceUp == null) {
        break missingId;
      }

      id = R.id.cbHighPing;
      CheckBox cbHighPing = ViewBindings.findChildViewById(rootView, id);
      if (cbHighPing == null) {
        break missingId;
      }

      id = R.id.cbNormalPing;
      CheckBox cbNormalPing = ViewBindings.findChildViewById(rootView, id);
      if (cbNormalPing == null) {
        break missingId;
      }

      id = R.id.etDisconnectThreshold;
      TextInputEditText etDisconnectThreshold = ViewBindings.findChildViewById(rootView, id);
      if (etDisconnectThreshold == null) {
        break missingId;
      }

      id = R.id.etHighPingThreshold;
      TextInputEditText etHighPingThreshold = ViewBindings.findChildViewById(rootView, id);
      if (etHighPingThreshold == null) {
        break missingId;
      }

      id = R.id.spSnoozeHours;
      Spinner spSnoozeHours = ViewBindings.findChildViewById(rootView, id);
      if (spSnoozeHours == null) {
        break missingId;
      }

      id = R.id.switchMasterNotifications;
      SwitchMaterial switchMasterNotifications = ViewBindings.findChildViewById(rootView, id);
      if (switchMasterNotifications == null) {
        break missingId;
      }

      id = R.id.tvNotifDeviceSubtitle;
      TextView tvNotifDeviceSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (tvNotifDeviceSubtitle == null) {
        break missingId;
      }

      id = R.id.tvNotifDeviceTitle;
      TextView tvNotifDeviceTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvNotifDeviceTitle == null) {
        break missingId;
      }

      id = R.id.tvSnoozeMessage;
      TextView tvSnoozeMessage = ViewBindings.findChildViewById(rootView, id);
      if (tvSnoozeMessage == null) {
        break missingId;
      }

      // Reached only when all fifteen lookups returned non-null.
      return new DialogDeviceNotificationSettingsBinding((LinearLayout) rootView, btnCancelNotif,
          btnClearSnooze, btnSaveNotifSettings, cardActiveSnooze, cbDeviceDown, cbDeviceUp,
          cbHighPing, cbNormalPing, etDisconnectThreshold, etHighPingThreshold, spSnoozeHours,
          switchMasterNotifications, tvNotifDeviceSubtitle, tvNotifDeviceTitle, tvSnoozeMessage);
    }
    // getResourceName turns the int id back into its full name, so a missing cbDeviceUp gives the
    // message "Missing required view with ID: com.elnonix.manager:id/cbDeviceUp".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
