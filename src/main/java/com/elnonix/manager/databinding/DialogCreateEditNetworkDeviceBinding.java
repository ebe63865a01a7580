/*
 * Binds the create/edit network device dialog, a LinearLayout root with 22 required children: two
 * buttons, ten text inputs, five spinners, a switch, a nested LinearLayout and three text views.
 * Either inflate overload builds the tree and hands it to bind. bind resolves all 22 ids before
 * constructing anything, so a binding either holds every view or is never created. The final
 * fields set in the constructor are the only state. The class sets no text, adapters or listeners;
 * it only supplies the references.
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
import com.google.android.material.switchmaterial.SwitchMaterial;
import com.google.android.material.textfield.TextInputEditText;

public final class DialogCreateEditNetworkDeviceBinding implements ViewBinding {
  /**
   * The outermost LinearLayout of the layout; getRoot returns it with this concrete type.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MaterialButton btnCancelDevice;

  /**
   * Typed as TextView, so this field exposes the TextView API; a click listener can still be set
   * because any View accepts one.
   */
  @NonNull
  public final TextView btnCopyParentCoords;

  @NonNull
  public final MaterialButton btnSaveDevice;

  /**
   * Like etSshPort, the port is a text input, so its value comes back as text and not as a number.
   */
  @NonNull
  public final TextInputEditText etApiPort;

  @NonNull
  public final TextInputEditText etDeviceIp;

  @NonNull
  public final TextInputEditText etDeviceName;

  @NonNull
  public final TextInputEditText etDevicePassword;

  @NonNull
  public final TextInputEditText etDeviceUsername;

  /**
   * The coordinate and location inputs are plain text fields; this class applies no format or
   * range check to them.
   */
  @NonNull
  public final TextInputEditText etLatitude;

  @NonNull
  public final TextInputEditText etLocationName;

  @NonNull
  public final TextInputEditText etLongitude;

  @NonNull
  public final TextInputEditText etNotes;

  @NonNull
  public final TextInputEditText etSshPort;

  /**
   * Found by id among the root's descendants, so it is a separate view from the root even though
   * both are LinearLayout.
   */
  @NonNull
  public final LinearLayout layoutParentTransmitter;

  /**
   * The five spinners are bound as they are inflated; this class gives them no adapter or
   * selection.
   */
  @NonNull
  public final Spinner spDeviceType;

  @NonNull
  public final Spinner spDeviceVendor;

  @NonNull
  public final Spinner spMonitoringMethod;

  @NonNull
  public final Spinner spNasServer;

  @NonNull
  public final Spinner spParentTransmitter;

  @NonNull
  public final SwitchMaterial switchNotificationsEnabled;

  @NonNull
  public final TextView tvDialogSubtitle;

  @NonNull
  public final TextView tvDialogTitle;

  /**
   * Parameter order must match the call in bind; with ten TextInputEditText and five Spinner
   * parameters, swapping two of the same type still compiles but wires fields to the wrong views.
   */
  private DialogCreateEditNetworkDeviceBinding(@NonNull LinearLayout rootView,
      @NonNull MaterialButton btnCancelDevice, @NonNull TextView btnCopyParentCoords,
      @NonNull MaterialButton btnSaveDevice, @NonNull TextInputEditText etApiPort,
      @NonNull TextInputEditText etDeviceIp, @NonNull TextInputEditText etDeviceName,
      @NonNull TextInputEditText etDevicePassword, @NonNull TextInputEditText etDeviceUsername,
      @NonNull TextInputEditText etLatitude, @NonNull TextInputEditText etLocationName,
      @NonNull TextInputEditText etLongitude, @NonNull TextInputEditText etNotes,
      @NonNull TextInputEditText etSshPort, @NonNull LinearLayout layoutParentTransmitter,
      @NonNull Spinner spDeviceType, @NonNull Spinner spDeviceVendor,
      @NonNull Spinner spMonitoringMethod, @NonNull Spinner spNasServer,
      @NonNull Spinner spParentTransmitter, @NonNull SwitchMaterial switchNotificationsEnabled,
      @NonNull TextView tvDialogSubtitle, @NonNull TextView tvDialogTitle) {
    this.rootView = rootView;
    this.btnCancelDevice = btnCancelDevice;
    this.btnCopyParentCoords = btnCopyParentCoords;
    this.btnSaveDevice = btnSaveDevice;
    this.etApiPort = etApiPort;
    this.etDeviceIp = etDeviceIp;
    this.etDeviceName = etDeviceName;
    this.etDevicePassword = etDevicePassword;
    this.etDeviceUsername = etDeviceUsername;
    this.etLatitude = etLatitude;
    this.etLocationName = etLocationName;
    this.etLongitude = etLongitude;
    this.etNotes = etNotes;
    this.etSshPort = etSshPort;
    this.layoutParentTransmitter = layoutParentTransmitter;
    this.spDeviceType = spDeviceType;
    this.spDeviceVendor = spDeviceVendor;
    this.spMonitoringMethod = spMonitoringMethod;
    this.spNasServer = spNasServer;
    this.spParentTransmitter = spParentTransmitter;
    this.switchNotificationsEnabled = switchNotificationsEnabled;
    this.tvDialogSubtitle = tvDialogSubtitle;
    this.tvDialogTitle = tvDialogTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogCreateEditNetworkDeviceBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent means the root's layout_ attributes get no LayoutParams until the root is
    // added to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogCreateEditNetworkDeviceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches here, so it returns the layout's own root, which bind casts to
    // LinearLayout; the parent still shapes the LayoutParams.
    View root = inflater.inflate(R.layout.dialog_create_edit_network_device, parent, false);
    if (attachToParent) {
      // attachToParent true requires a non-null parent; with null this line throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogCreateEditNetworkDeviceBinding bind(@NonNull View rootView) {
    // The first missing child breaks out with its id, which is reported below.
    int id;
    missingId: {
      // Lookups run in alphabetical order of id name, so if both etNotes and btnSaveDevice are
      // absent, the error names btnSaveDevice because it is checked first.
      id = R.id.btnCancelDevice;
      // The target type is inferred from the local variable, so a view that has this id but
      // another class throws ClassCastException here instead of producing null.
      MaterialButton btnCancelDevice = ViewBindings.findChildViewById(rootView, id);
      if (btnCancelDevice == null) {
        break missingId;
      }

      id = R.id.btnCopyParentCoords;
      TextView btnCopyParentCoords = ViewBindings.findChildViewById(rootView, id);
      if (btnCopyParentCoords == null) {
        break missingId;
      }

      id = R.id.btnSaveDevice;
      MaterialButton btnSaveDevice = ViewBindings.findChildViewById(rootView, id);
      if (btnSaveDevice == null) {
        break missingId;
      }

      id = R.id.etApiPort;
      TextInputEditText etApiPort = ViewBindings.findChildViewById(rootView, id);
      if (etApiPort == null) {
        break missingId;
      }

      id = R.id.etDeviceIp;
      TextInputEditText etDeviceIp = ViewBindings.findChildViewById(rootView, id);
      if (etDeviceIp == null) {
        break missingId;
      }

      id = R.id.etDeviceName;
      TextInputEditText etDeviceName = ViewBindings.findChildViewById(rootView, id);
      if (etDeviceName == null) {
        break missingId;
      }

      id = R.id.etDevicePassword;
      TextInputEditText etDevicePassword = ViewBindings.findChildViewById(rootView, id);
      if (etDevicePassword == null) {
        break missingId;
      }

      id = R.id.etDeviceUsername;
      TextInputEditText etDeviceUsername = ViewBindings.findChildViewById(rootView, id);
      if (etDeviceUsername == null) {
        break missingId;
      }

      id = R.id.etLatitude;
      TextInputEditText etLatitude = ViewBindings.findChildViewById(rootView, id);
      if (etLatitude == null) {
        break missingId;
      }

      id = R.id.etLocationName;
      TextInputEditText etLocationName = ViewBindings.findChildViewById(rootView, id);
      if (etLocationName == null) {
        break missingId;
      }

      id = R.id.etLongitude;
      TextInputEditText etLongitude = ViewBindings.findChildViewById(rootView, id);
      if (etLongitude == null) {
        break missingId;
      }

      id = R.id.etNotes;
      TextInputEditText etNotes = ViewBindings.findChildViewById(rootView, id);
      if (etNotes == null) {
        break missingId;
      }

      id = R.id.etSshPort;
      TextInputEditText etSshPort = ViewBindings.findChildViewById(rootView, id);
      if (etSshPort == null) {
        break missingId;
      }

      id = R.id.layoutParentTransmitter;
      // This search does not consider the root itself, so the root LinearLayout can never be
      // returned in place of this nested one.
      LinearLayout layoutParentTransmitter = ViewBindings.findChildViewById(rootView, id);
      if (layoutParentTransmitter == null) {
        break missingId;
      }

      id = R.id.spDeviceType;
      Spinner spDeviceType = ViewBindings.findChildViewById(rootView, id);
      if (spDeviceType == null) {
        break missingId;
      }

      id = R.id.spDeviceVendor;
      Spinner spDeviceVendor = ViewBindings.findChildViewById(rootView, id);
      if (spDeviceVendor == null) {
        break missingId;
      }

      id = R.id.spMonitoringMethod;
      Spinner spMonitoringMethod = ViewBindings.findChildViewById(rootView, id);
      if (spMonitoringMethod == null) {
        break missingId;
      }

      id = R.id.spNasServer;
      Spinner spNasServer = ViewBindings.findChildViewById(rootView, id);
      if (spNasServer == null) {
        break missingId;
      }

      id = R.id.spParentTransmitter;
      Spinner spParentTransmitter = ViewBindings.findChildViewById(rootView, id);
      if (spParentTransmitter == null) {
        break missingId;
      }

      id = R.id.switchNotificationsEnabled;
      SwitchMaterial switchNotificationsEnabled = ViewBindings.findChildViewById(rootView, id);
      if (switchNotificationsEnabled == null) {
        break missingId;
      }

      id = R.id.tvDialogSubtitle;
      TextView tvDialogSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (tvDialogSubtitle == null) {
        break missingId;
      }

      id = R.id.tvDialogTitle;
      TextView tvDialogTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvDialogTitle == null) {
        break missingId;
      }

      // Reached only when all 22 lookups returned non-null; the root cast assumes the layout's
      // outer element is a LinearLayout.
      return new DialogCreateEditNetworkDeviceBinding((LinearLayout) rootView, btnCancelDevice,
          btnCopyParentCoords, btnSaveDevice, etApiPort, etDeviceIp, etDeviceName, etDevicePassword,
          etDeviceUsername, etLatitude, etLocationName, etLongitude, etNotes, etSshPort,
          layoutParentTransmitter, spDeviceType, spDeviceVendor, spMonitoringMethod, spNasServer,
          spParentTransmitter, switchNotificationsEnabled, tvDialogSubtitle, tvDialogTitle);
    }
    // The id left from the failed step names the view, for example a name ending in id/spNasServer
    // if that spinner is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
