/*
 * Gives typed, non-null access to the twenty-six views of the dialog_device_technical_details
 * layout. These are four buttons, a line chart, four inner LinearLayouts and seventeen text views.
 * Each inflate overload hands its tree to bind, which looks the views up by id under the root in
 * alphabetical order of their names. bind stops at the first absent view and calls the private
 * constructor only after all are found. No state beyond the final view references is kept.
 */
package com.elnonix.manager.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elnonix.manager.R;
import com.github.mikephil.charting.charts.LineChart;
import com.google.android.material.button.MaterialButton;

/**
 * Holds references only; it sets no text, listeners or chart data, so filling these views is left
 * to the code that binds them.
 */
public final class DialogDeviceTechnicalDetailsBinding implements ViewBinding {
  /**
   * Outer LinearLayout of the layout. It is distinct from the four inner LinearLayout fields
   * below, which are looked up by their own ids.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MaterialButton btnCloseTechDetails;

  @NonNull
  public final MaterialButton btnTechOpenMap;

  @NonNull
  public final MaterialButton btnTechPingNow;

  @NonNull
  public final MaterialButton btnTechTunnel;

  /**
   * A LineChart from the com.github.mikephil.charting library. bind accepts it only if the view
   * under R.id.chartPingHistory is of that class or a subclass.
   */
  @NonNull
  public final LineChart chartPingHistory;

  /**
   * Typed as LinearLayout, so the layout must declare this id on a LinearLayout or subclass, or
   * bind throws ClassCastException; the same holds for the next three fields.
   */
  @NonNull
  public final LinearLayout layoutPingHistoryContainer;

  @NonNull
  public final LinearLayout layoutTechFeedChain;

  @NonNull
  public final LinearLayout layoutTechFeedSection;

  @NonNull
  public final LinearLayout llTechCopyIp;

  @NonNull
  public final TextView tvNoPingHistory;

  @NonNull
  public final TextView tvPingAvg;

  @NonNull
  public final TextView tvPingLoss;

  @NonNull
  public final TextView tvPingMax;

  @NonNull
  public final TextView tvPingMin;

  @NonNull
  public final TextView tvTechDeviceIp;

  @NonNull
  public final TextView tvTechDeviceName;

  @NonNull
  public final TextView tvTechDeviceStatus;

  @NonNull
  public final TextView tvTechHardwareStats;

  @NonNull
  public final TextView tvTechLatency;

  @NonNull
  public final TextView tvTechMacAddress;

  @NonNull
  public final TextView tvTechParentDistance;

  @NonNull
  public final TextView tvTechReliability;

  @NonNull
  public final TextView tvTechRoleBadge;

  @NonNull
  public final TextView tvTechSshServer;

  @NonNull
  public final TextView tvTechTrafficSpeed;

  @NonNull
  public final TextView tvTechVendorMethod;

  /**
   * Takes twenty-seven parameters, twenty-two of them TextView or LinearLayout. The order is fixed
   * by the single call in bind, and swapping two of the same type would compile yet bind the wrong
   * views.
   */
  private DialogDeviceTechnicalDetailsBinding(@NonNull LinearLayout rootView,
      @NonNull MaterialButton btnCloseTechDetails, @NonNull MaterialButton btnTechOpenMap,
      @NonNull MaterialButton btnTechPingNow, @NonNull MaterialButton btnTechTunnel,
      @NonNull LineChart chartPingHistory, @NonNull LinearLayout layoutPingHistoryContainer,
      @NonNull LinearLayout layoutTechFeedChain, @NonNull LinearLayout layoutTechFeedSection,
      @NonNull LinearLayout llTechCopyIp, @NonNull TextView tvNoPingHistory,
      @NonNull TextView tvPingAvg, @NonNull TextView tvPingLoss, @NonNull TextView tvPingMax,
      @NonNull TextView tvPingMin, @NonNull TextView tvTechDeviceIp,
      @NonNull TextView tvTechDeviceName, @NonNull TextView tvTechDeviceStatus,
      @NonNull TextView tvTechHardwareStats, @NonNull TextView tvTechLatency,
      @NonNull TextView tvTechMacAddress, @NonNull TextView tvTechParentDistance,
      @NonNull TextView tvTechReliability, @NonNull TextView tvTechRoleBadge,
      @NonNull TextView tvTechSshServer, @NonNull TextView tvTechTrafficSpeed,
      @NonNull TextView tvTechVendorMethod) {
    this.rootView = rootView;
    this.btnCloseTechDetails = btnCloseTechDetails;
    this.btnTechOpenMap = btnTechOpenMap;
    this.btnTechPingNow = btnTechPingNow;
    this.btnTechTunnel = btnTechTunnel;
    this.chartPingHistory = chartPingHistory;
    this.layoutPingHistoryContainer = layoutPingHistoryContainer;
    this.layoutTechFeedChain = layoutTechFeedChain;
    this.layoutTechFeedSection = layoutTechFeedSection;
    this.llTechCopyIp = llTechCopyIp;
    this.tvNoPingHistory = tvNoPingHistory;
    this.tvPingAvg = tvPingAvg;
    this.tvPingLoss = tvPingLoss;
    this.tvPingMax = tvPingMax;
    this.tvPingMin = tvPingMin;
    this.tvTechDeviceIp = tvTechDeviceIp;
    this.tvTechDeviceName = tvTechDeviceName;
    this.tvTechDeviceStatus = tvTechDeviceStatus;
    this.tvTechHardwareStats = tvTechHardwareStats;
    this.tvTechLatency = tvTechLatency;
    this.tvTechMacAddress = tvTechMacAddress;
    this.tvTechParentDistance = tvTechParentDistance;
    this.tvTechReliability = tvTechReliability;
    this.tvTechRoleBadge = tvTechRoleBadge;
    this.tvTechSshServer = tvTechSshServer;
    this.tvTechTrafficSpeed = tvTechTrafficSpeed;
    this.tvTechVendorMethod = tvTechVendorMethod;
  }

  /**
   * Returns the outer LinearLayout exactly as given to bind, not any of the inner LinearLayout
   * fields.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogDeviceTechnicalDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    // Passing a null parent leaves the inflated root unattached; the caller adds it to a container
    // or window itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogDeviceTechnicalDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the returned view is the layout root that bind expects. The
    // parent, when present, only supplies the root's layout params.
    View root = inflater.inflate(R.layout.dialog_device_technical_details, parent, false);
    // parent must be non-null here when attachToParent is true, because addView is called on it
    // without a check.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogDeviceTechnicalDetailsBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      // Ids are tried in alphabetical order, and id is set before each lookup so the break carries
      // it out. If both tvPingMin and btnTechTunnel were absent, the exception would name
      // btnTechTunnel, since its block comes first.
      id = R.id.btnCloseTechDetails;
      MaterialButton btnCloseTechDetails = ViewBindings.findChildViewById(rootView, id);
      if (btnCloseTechDetails == null) {
        break missingId;
      }

      id = R.id.btnTechOpenMap;
      MaterialButton btnTechOpenMap = ViewBindings.findChildViewById(rootView, id);
      if (btnTechOpenMap == null) {
        break missingId;
      }

      id = R.id.btnTechPingNow;
      MaterialButton btnTechPingNow = ViewBindings.findChildViewById(rootView, id);
      if (btnTechPingNow == null) {
        break missingId;
      }

      id = R.id.btnTechTunnel;
      MaterialButton btnTechTunnel = ViewBindings.findChildViewById(rootView, id);
      if (btnTechTunnel == null) {
        break missingId;
      }

      id = R.id.chartPingHistory;
      // The generic result is cast on assignment. A plain View or another widget with this id
      // raises ClassCastException here, not the missing-view exception.
      LineChart chartPingHistory = ViewBindings.findChildViewById(rootView, id);
      if (chartPingHistory == null) {
        break missingId;
      }

      id = R.id.layoutPingHistoryContainer;
      LinearLayout layoutPingHistoryContainer = ViewBindings.findChildViewById(rootView, id);
      if (layoutPingHistoryContainer == null) {
        break missingId;
      }

      id = R.id.layoutTechFeedChain;
      LinearLayout layoutTechFeedChain = ViewBindings.findChildViewById(rootView, id);
      if (layoutTechFeedChain == null) {
        break missingId;
      }

      id = R.id.layoutTechFeedSection;
      LinearLayout layoutTechFeedSection = ViewBindings.findChildViewById(rootView, id);
      if (layoutTechFeedSection == null) {
        break missingId;
      }

      id = R.id.llTechCopyIp;
      LinearLayout llTechCopyIp = ViewBindings.findChildViewById(rootView, id);
      if (llTechCopyIp == null) {
        break missingId;
      }

      id = R.id.tvNoPingHistory;
      TextView tvNoPingHistory = ViewBindings.findChildViewById(rootView, id);
      if (tvNoPingHistory == null) {
        break missingId;
      }

      id = R.id.tvPingAvg;
      TextView tvPingAvg = ViewBindings.findChildViewById(rootView, id);
      if (tvPingAvg == null) {
        break missingId;
      }

      id = R.id.tvPingLoss;
      TextView tvPingLoss = ViewBindings.findChildViewById(rootView, id);
      if (tvPingLoss == null) {
        break missingId;
      }

      id = R.id.tvPingMax;
      TextView tvPingMax = ViewBindings.findChildViewById(rootView, id);
      if (tvPingMax == null) {
        break missingId;
      }

      id = R.id.tvPingMin;
      TextView tvPingMin = ViewBindings.findChildViewById(rootView, id);
      if (tvPingMin == null) {
        break missingId;
      }

      id = R.id.tvTechDeviceIp;
      TextView tvTechDeviceIp = ViewBindings.findChildViewById(rootView, id);
      if (tvTechDeviceIp == null) {
        break missingId;
      }

      id = R.id.tvTechDeviceName;
      TextView tvTechDeviceName = ViewBindings.findChildViewById(rootView, id);
      if (tvTechDeviceName == null) {
        break missingId;
      }

      id = R.id.tvTechDeviceStatus;
      TextView tvTechDeviceStatus = ViewBindings.findChildViewById(rootView, id);
      if (tvTechDeviceStatus == null) {
        break missingId;
      }

      id = R.id.tvTechHardwareStats;
      TextView tvTechHardwareStats = ViewBindings.findChildViewById(rootView, id);
      if (tvTechHardwareStats == null) {
        break missingId;
      }

      id = R.id.tvTechLatency;
      TextView tvTechLatency = ViewBindings.findChildViewById(rootView, id);
      if (tvTechLatency == null) {
        break missingId;
      }

      id = R.id.tvTechMacAddress;
      TextView tvTechMacAddress = ViewBindings.findChildViewById(rootView, id);
      if (tvTechMacAddress == null) {
        break missingId;
      }

      id = R.id.tvTechParentDistance;
      TextView tvTechParentDistance = ViewBindings.findChildViewById(rootView, id);
      if (tvTechParentDistance == null) {
        break missingId;
      }

      id = R.id.tvTechReliability;
      TextView tvTechReliability = ViewBindings.findChildViewById(rootView, id);
      if (tvTechReliability == null) {
        break missingId;
      }

      id = R.id.tvTechRoleBadge;
      TextView tvTechRoleBadge = ViewBindings.findChildViewById(rootView, id);
      if (tvTechRoleBadge == null) {
        break missingId;
      }

      id = R.id.tvTechSshServer;
      TextView tvTechSshServer = ViewBindings.findChildViewById(rootView, id);
      if (tvTechSshServer == null) {
        break missingId;
      }

      id = R.id.tvTechTrafficSpeed;
      TextView tvTechTrafficSpeed = ViewBindings.findChildViewById(rootView, id);
      if (tvTechTrafficSpeed == null) {
        break missingId;
      }

      id = R.id.tvTechVendorMethod;
      TextView tvTechVendorMethod = ViewBindings.findChildViewById(rootView, id);
      if (tvTechVendorMethod == null) {
        break missingId;
      }

      // Only reached after all twenty-six lookups succeed. The cast of rootView comes last, so a
      // root that is not a LinearLayout fails only once every child was found.
      return new DialogDeviceTechnicalDetailsBinding((LinearLayout) rootView, btnCloseTechDetails,
          btnTechOpenMap, btnTechPingNow, btnTechTunnel, chartPingHistory,
          layoutPingHistoryContainer, layoutTechFeedChain, layoutTechFeedSection, llTechCopyIp,
          tvNoPingHistory, tvPingAvg, tvPingLoss, tvPingMax, tvPingMin, tvTechDeviceIp,
          tvTechDeviceName, tvTechDeviceStatus, tvTechHardwareStats, tvTechLatency,
          tvTechMacAddress, tvTechParentDistance, tvTechReliability, tvTechRoleBadge,
          tvTechSshServer, tvTechTrafficSpeed, tvTechVendorMethod);
    }
    // Converts the failing int id back to its resource name. A missing chart, for example, yields
    // "Missing required view with ID: com.elnonix.manager:id/chartPingHistory".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
