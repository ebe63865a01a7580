/*
 * Holds typed references to the views of the dialog_network_device_options layout: a LinearLayout
 * root, ten LinearLayout option views and four TextViews. Callers get an instance from inflate,
 * which builds the layout and then calls bind, or from bind on a view tree they already have. bind
 * resolves every view before the constructor runs, so a returned binding never has a null field.
 * If any view is absent it throws instead of returning a partial binding.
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

/**
 * Instances never change after construction: every field is final and is set once from the views
 * that bind found.
 */
public final class DialogNetworkDeviceOptionsBinding implements ViewBinding {
  /**
   * This is the view passed to bind, cast to LinearLayout, and it is what getRoot returns.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout optionAddChild;

  @NonNull
  public final LinearLayout optionChangeOwner;

  @NonNull
  public final LinearLayout optionDeleteDevice;

  @NonNull
  public final LinearLayout optionEditDevice;

  @NonNull
  public final LinearLayout optionNotificationSettings;

  @NonNull
  public final LinearLayout optionOnlineSubscribers;

  @NonNull
  public final LinearLayout optionOpenTunnel;

  @NonNull
  public final LinearLayout optionPingDevice;

  @NonNull
  public final LinearLayout optionRebootDevice;

  @NonNull
  public final LinearLayout optionTechDetails;

  /**
   * These four TextViews are looked up after the ten LinearLayouts in bind, so one of their ids
   * shows up in the error only when every LinearLayout was found.
   */
  @NonNull
  public final TextView tvOptionAddChildTitle;

  @NonNull
  public final TextView tvOptionDeviceSubtitle;

  @NonNull
  public final TextView tvOptionDeviceTitle;

  @NonNull
  public final TextView tvOptionStatusPill;

  /**
   * Private so that bind is the only way to build a binding, which means all fifteen references
   * were checked for null before they get here.
   */
  private DialogNetworkDeviceOptionsBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout optionAddChild, @NonNull LinearLayout optionChangeOwner,
      @NonNull LinearLayout optionDeleteDevice, @NonNull LinearLayout optionEditDevice,
      @NonNull LinearLayout optionNotificationSettings,
      @NonNull LinearLayout optionOnlineSubscribers, @NonNull LinearLayout optionOpenTunnel,
      @NonNull LinearLayout optionPingDevice, @NonNull LinearLayout optionRebootDevice,
      @NonNull LinearLayout optionTechDetails, @NonNull TextView tvOptionAddChildTitle,
      @NonNull TextView tvOptionDeviceSubtitle, @NonNull TextView tvOptionDeviceTitle,
      @NonNull TextView tvOptionStatusPill) {
    this.rootView = rootView;
    this.optionAddChild = optionAddChild;
    this.optionChangeOwner = optionChangeOwner;
    this.optionDeleteDevice = optionDeleteDevice;
    this.optionEditDevice = optionEditDevice;
    this.optionNotificationSettings = optionNotificationSettings;
    this.optionOnlineSubscribers = optionOnlineSubscribers;
    this.optionOpenTunnel = optionOpenTunnel;
    this.optionPingDevice = optionPingDevice;
    this.optionRebootDevice = optionRebootDevice;
    this.optionTechDetails = optionTechDetails;
    this.tvOptionAddChildTitle = tvOptionAddChildTitle;
    this.tvOptionDeviceSubtitle = tvOptionDeviceSubtitle;
    this.tvOptionDeviceTitle = tvOptionDeviceTitle;
    this.tvOptionStatusPill = tvOptionStatusPill;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogNetworkDeviceOptionsBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root's layout_ attributes are not turned into layout params
    // and the view stays detached until the caller adds it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogNetworkDeviceOptionsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is passed only so the inflater can build layout params for the root. Attachment is
    // always false here and is done by hand below, so the inflater returns the root itself rather
    // than the parent, and bind gets the right view.
    View root = inflater.inflate(R.layout.dialog_network_device_options, parent, false);
    // parent must be non-null whenever attachToParent is true, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogNetworkDeviceOptionsBinding bind(@NonNull View rootView) {
    // Each lookup keeps its id so the first missing view can be named in the exception.
    int id;
    // The labeled block lets any of the fourteen failed lookups jump past the constructor call to
    // the error path with a single break, instead of nesting the checks.
    missingId: {
      // Lookups run in field order, so if two views are missing the message names the earlier one:
      // optionAddChild is reported before optionChangeOwner.
      id = R.id.optionAddChild;
      LinearLayout optionAddChild = ViewBindings.findChildViewById(rootView, id);
      if (optionAddChild == null) {
        break missingId;
      }

      id = R.id.optionChangeOwner;
      LinearLayout optionChangeOwner = ViewBindings.findChildViewById(rootView, id);
      if (optionChangeOwner == null) {
        break missingId;
      }

      id = R.id.optionDeleteDevice;
      LinearLayout optionDeleteDevice = ViewBindings.findChildViewById(rootView, id);
      if (optionDeleteDevice == null) {
        break missingId;
      }

      id = R.id.optionEditDevice;
      LinearLayout optionEditDevice = ViewBindings.findChildViewById(rootView, id);
      if (optionEditDevice == null) {
        break missingId;
      }

      id = R.id.optionNotificationSettings;
      LinearLayout optionNotificationSettings = ViewBindings.findChildViewById(rootView, id);
      if (optionNotificationSettings == null) {
        break missingId;
      }

      id = R.id.optionOnlineSubscribers;
      LinearLayout optionOnlineSubscribers = ViewBindings.findChildViewById(rootView, id);
      if (optionOnlineSubscribers == null) {
        break missingId;
      }

      id = R.id.optionOpenTunnel;
      LinearLayout optionOpenTunnel = ViewBindings.findChildViewById(rootView, id);
      if (optionOpenTunnel == null) {
        break missingId;
      }

      id = R.id.optionPingDevice;
      LinearLayout optionPingDevice = ViewBindings.findChildViewById(rootView, id);
      if (optionPingDevice == null) {
        break missingId;
      }

      id = R.id.optionRebootDevice;
      LinearLayout optionRebootDevice = ViewBindings.findChildViewById(rootView, id);
      if (optionRebootDevice == null) {
        break missingId;
      }

      id = R.id.optionTechDetails;
      LinearLayout optionTechDetails = ViewBindings.findChildViewById(rootView, id);
      if (optionTechDetails == null) {
        break missingId;
      }

      id = R.id.tvOptionAddChildTitle;
      TextView tvOptionAddChildTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvOptionAddChildTitle == null) {
        break missingId;
      }

      id = R.id.tvOptionDeviceSubtitle;
      TextView tvOptionDeviceSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (tvOptionDeviceSubtitle == null) {
        break missingId;
      }

      id = R.id.tvOptionDeviceTitle;
      TextView tvOptionDeviceTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvOptionDeviceTitle == null) {
        break missingId;
      }

      id = R.id.tvOptionStatusPill;
      TextView tvOptionStatusPill = ViewBindings.findChildViewById(rootView, id);
      if (tvOptionStatusPill == null) {
        break missingId;
      }

      // The cast assumes the layout's top view is a LinearLayout. Calling bind on any other view
      // type fails here with ClassCastException, and only after all fourteen lookups have
      // succeeded.
      return new DialogNetworkDeviceOptionsBinding((LinearLayout) rootView, optionAddChild,
          optionChangeOwner, optionDeleteDevice, optionEditDevice, optionNotificationSettings,
          optionOnlineSubscribers, optionOpenTunnel, optionPingDevice, optionRebootDevice,
          optionTechDetails, tvOptionAddChildTitle, tvOptionDeviceSubtitle, tvOptionDeviceTitle,
          tvOptionStatusPill);
    }
    // Reached only through a break, so id is the first lookup that failed. getResourceName gives a
    // "package:type/entry" name, for example "com.elnonix.manager:id/optionPingDevice".
    String missingId = rootView.getResources().getResourceName(id);
    // Because the method ends in a throw, bind never returns null: it yields either a complete
    // binding or this exception.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
