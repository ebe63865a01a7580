/*
 * Wraps the inflated item_network_device layout in one object that holds typed references to 41 of
 * its child views plus the root. Either inflate overload inflates the layout, optionally adds it
 * to a parent, and passes the root to bind. bind looks each child up by id in a fixed order and
 * hands them all to the private constructor. A binding is only produced when every one of those
 * views is present; a single absent view makes bind throw instead. Instances share no state and
 * hold nothing but these final references.
 */
package com.elnonix.manager.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elnonix.manager.R;
import com.google.android.material.card.MaterialCardView;

/**
 * Each public field is assigned once, in the constructor, and cannot be reassigned afterwards.
 * Code that wants a fresh set of views must call bind or inflate again to get a new binding.
 */
public final class ItemNetworkDeviceBinding implements ViewBinding {
 /**
  * Kept private and reached only through getRoot. bind fills it by casting the view it was given,
  * so it is the very view that was inflated or passed in.
  */
 @NonNull
 private final LinearLayout rootView;

 /**
  * Every public field is filled from the id of the same name in bind. None of them can be null,
  * because bind throws before construction if any lookup returns null.
  */
 @NonNull
 public final LinearLayout btnQuickAddChild;

 @NonNull
 public final ImageButton btnQuickMore;

 @NonNull
 public final LinearLayout btnQuickPing;

 @NonNull
 public final LinearLayout btnQuickTunnel;

 @NonNull
 public final LinearLayout btnQuickUsers;

 /**
  * findChildViewById is generic, so the cast to MaterialCardView happens at the assignment in
  * bind. A view of another class under this id fails there with ClassCastException, not with the
  * missing-view message.
  */
 @NonNull
 public final MaterialCardView cardDevice;

 @NonNull
 public final FrameLayout flDeviceRoleIcon;

 @NonNull
 public final ImageView ivDeviceRoleIcon;

 @NonNull
 public final ImageView ivLocationPin;

 @NonNull
 public final LinearLayout layoutFeedBreadcrumb;

 @NonNull
 public final LinearLayout layoutLocationGroupHeader;

 @NonNull
 public final LinearLayout layoutParentBanner;

 @NonNull
 public final LinearLayout layoutTelemetryRow;

 @NonNull
 public final LinearLayout llCopyIp;

 @NonNull
 public final LinearLayout llTreeDepthGuides;

 @NonNull
 public final TextView tvCpuBadge;

 @NonNull
 public final TextView tvDeviceIp;

 @NonNull
 public final TextView tvDeviceLocation;

 @NonNull
 public final TextView tvDeviceName;

 @NonNull
 public final TextView tvDeviceRoleBadge;

 @NonNull
 public final TextView tvExpandChevron;

 @NonNull
 public final TextView tvFeedBreadcrumbText;

 @NonNull
 public final TextView tvFeedDistanceBadge;

 @NonNull
 public final TextView tvLatencyBadge;

 @NonNull
 public final TextView tvLocationGroupCount;

 @NonNull
 public final TextView tvLocationGroupTitle;

 @NonNull
 public final TextView tvMemBadge;

 @NonNull
 public final TextView tvMutedBadge;

 @NonNull
 public final TextView tvOfflineChildrenBadge;

 @NonNull
 public final TextView tvOwnerAdmin;

 @NonNull
 public final TextView tvPacketLoss;

 @NonNull
 public final TextView tvParentBannerText;

 @NonNull
 public final TextView tvQuickUsersCount;

 @NonNull
 public final TextView tvSignalBadge;

 @NonNull
 public final TextView tvSubscribersCount;

 @NonNull
 public final TextView tvSuppressedBadge;

 @NonNull
 public final TextView tvTreeDepthBadge;

 @NonNull
 public final TextView tvUptimeText;

 @NonNull
 public final TextView tvVendorBadge;

 /**
  * This field and viewStatusDot are typed as plain View. Any view class placed under these ids is
  * accepted without a cast failure.
  */
 @NonNull
 public final View viewRoleAccentBar;

 @NonNull
 public final View viewStatusDot;

 /**
  * Private, so bind is the only way to create an instance. That is why the non-null guarantee on
  * all 42 references holds: bind only calls this after every lookup succeeded.
  */
 private ItemNetworkDeviceBinding(@NonNull LinearLayout rootView,
                                  @NonNull LinearLayout btnQuickAddChild, @NonNull ImageButton btnQuickMore,
                                  @NonNull LinearLayout btnQuickPing, @NonNull LinearLayout btnQuickTunnel,
                                  @NonNull LinearLayout btnQuickUsers, @NonNull MaterialCardView cardDevice,
                                  @NonNull FrameLayout flDeviceRoleIcon, @NonNull ImageView ivDeviceRoleIcon,
                                  @NonNull ImageView ivLocationPin, @NonNull LinearLayout layoutFeedBreadcrumb,
                                  @NonNull LinearLayout layoutLocationGroupHeader,
                                  @NonNull LinearLayout layoutParentBanner,
                                  @NonNull LinearLayout layoutTelemetryRow, @NonNull LinearLayout llCopyIp,
                                  @NonNull LinearLayout llTreeDepthGuides, @NonNull TextView tvCpuBadge,
                                  @NonNull TextView tvDeviceIp, @NonNull TextView tvDeviceLocation,
                                  @NonNull TextView tvDeviceName, @NonNull TextView tvDeviceRoleBadge,
                                  @NonNull TextView tvExpandChevron, @NonNull TextView tvFeedBreadcrumbText,
                                  @NonNull TextView tvFeedDistanceBadge, @NonNull TextView tvLatencyBadge,
                                  @NonNull TextView tvLocationGroupCount,
                                  @NonNull TextView tvLocationGroupTitle, @NonNull TextView tvMemBadge,
                                  @NonNull TextView tvMutedBadge, @NonNull TextView tvOfflineChildrenBadge,
                                  @NonNull TextView tvOwnerAdmin, @NonNull TextView tvPacketLoss,
                                  @NonNull TextView tvParentBannerText, @NonNull TextView tvQuickUsersCount,
                                  @NonNull TextView tvSignalBadge, @NonNull TextView tvSubscribersCount,
                                  @NonNull TextView tvSuppressedBadge, @NonNull TextView tvTreeDepthBadge,
                                  @NonNull TextView tvUptimeText, @NonNull TextView tvVendorBadge,
                                  @NonNull View viewRoleAccentBar, @NonNull View viewStatusDot) {
   // Plain field copies with no checks or side effects, so the order of these assignments does not
   // matter.
   this.rootView = rootView;
   this.btnQuickAddChild = btnQuickAddChild;
   this.btnQuickMore = btnQuickMore;
   this.btnQuickPing = btnQuickPing;
   this.btnQuickTunnel = btnQuickTunnel;
   this.btnQuickUsers = btnQuickUsers;
   this.cardDevice = cardDevice;
   this.flDeviceRoleIcon = flDeviceRoleIcon;
   this.ivDeviceRoleIcon = ivDeviceRoleIcon;
   this.ivLocationPin = ivLocationPin;
   this.layoutFeedBreadcrumb = layoutFeedBreadcrumb;
   this.layoutLocationGroupHeader = layoutLocationGroupHeader;
   this.layoutParentBanner = layoutParentBanner;
   this.layoutTelemetryRow = layoutTelemetryRow;
   this.llCopyIp = llCopyIp;
   this.llTreeDepthGuides = llTreeDepthGuides;
   this.tvCpuBadge = tvCpuBadge;
   this.tvDeviceIp = tvDeviceIp;
   this.tvDeviceLocation = tvDeviceLocation;
   this.tvDeviceName = tvDeviceName;
   this.tvDeviceRoleBadge = tvDeviceRoleBadge;
   this.tvExpandChevron = tvExpandChevron;
   this.tvFeedBreadcrumbText = tvFeedBreadcrumbText;
   this.tvFeedDistanceBadge = tvFeedDistanceBadge;
   this.tvLatencyBadge = tvLatencyBadge;
   this.tvLocationGroupCount = tvLocationGroupCount;
   this.tvLocationGroupTitle = tvLocationGroupTitle;
   this.tvMemBadge = tvMemBadge;
   this.tvMutedBadge = tvMutedBadge;
   this.tvOfflineChildrenBadge = tvOfflineChildrenBadge;
   this.tvOwnerAdmin = tvOwnerAdmin;
   this.tvPacketLoss = tvPacketLoss;
   this.tvParentBannerText = tvParentBannerText;
   this.tvQuickUsersCount = tvQuickUsersCount;
   this.tvSignalBadge = tvSignalBadge;
   this.tvSubscribersCount = tvSubscribersCount;
   this.tvSuppressedBadge = tvSuppressedBadge;
   this.tvTreeDepthBadge = tvTreeDepthBadge;
   this.tvUptimeText = tvUptimeText;
   this.tvVendorBadge = tvVendorBadge;
   this.viewRoleAccentBar = viewRoleAccentBar;
   this.viewStatusDot = viewStatusDot;
 }

 @Override
 @NonNull
 public LinearLayout getRoot() {
   return rootView;
 }

 @NonNull
 public static ItemNetworkDeviceBinding inflate(@NonNull LayoutInflater inflater) {
   return inflate(inflater, null, false);
 }

 @NonNull
 public static ItemNetworkDeviceBinding inflate(@NonNull LayoutInflater inflater,
     @Nullable ViewGroup parent, boolean attachToParent) {
   // attachToRoot is always false here. LayoutInflater would otherwise return the parent rather
   // than the inflated root, and bind needs the root. A non-null parent still supplies layout
   // parameters for the root.
   View root = inflater.inflate(R.layout.item_network_device, parent, false);
   // When attachToParent is true, parent must be non-null; with a null parent this line throws
   // NullPointerException.
   if (attachToParent) {
     parent.addView(root);
   }
   // addView has already run by this point. If a required child is missing, bind throws after the
   // root has been added to parent.
   return bind(root);
 }

 @NonNull
 public static ItemNetworkDeviceBinding bind(@NonNull View rootView) {
   // Leaves the block with the id of the first view that is not found.
   int id;
   // The block only ends normally through the return at its end. The code after it therefore runs
   // only after a break, and id then holds the id that failed.
   missingId: {
     // id is set before each lookup, not after. For example, if btnQuickAddChild is found but
     // btnQuickMore is not, the break leaves id equal to R.id.btnQuickMore, and that name goes
     // into the message.
     id = R.id.btnQuickAddChild;
     LinearLayout btnQuickAddChild = ViewBindings.findChildViewById(rootView, id);
     if (btnQuickAddChild == null) {
       break missingId;
     }

     id = R.id.btnQuickMore;
     ImageButton btnQuickMore = ViewBindings.findChildViewById(rootView, id);
     if (btnQuickMore == null) {
       break missingId;
     }

     id = R.id.btnQuickPing;
     LinearLayout btnQuickPing = ViewBindings.findChildViewById(rootView, id);
     if (btnQuickPing == null) {
       break missingId;
     }

     id = R.id.btnQuickTunnel;
     LinearLayout btnQuickTunnel = ViewBindings.findChildViewById(rootView, id);
     if (btnQuickTunnel == null) {
       break missingId;
     }

     id = R.id.btnQuickUsers;
     LinearLayout btnQuickUsers = ViewBindings.findChildViewById(rootView, id);
     if (btnQuickUsers == null) {
       break missingId;
     }

     id = R.id.cardDevice;
     MaterialCardView cardDevice = ViewBindings.findChildViewById(rootView, id);
     if (cardDevice == null) {
       break missingId;
     }

     id = R.id.flDeviceRoleIcon;
     FrameLayout flDeviceRoleIcon = ViewBindings.findChildViewById(rootView, id);
     if (flDeviceRoleIcon == null) {
       break missingId;
     }

     id = R.id.ivDeviceRoleIcon;
     ImageView ivDeviceRoleIcon = ViewBindings.findChildViewById(rootView, id);
     if (ivDeviceRoleIcon == null) {
       break missingId;
     }

     id = R.id.ivLocationPin;
     ImageView ivLocationPin = ViewBindings.findChildViewById(rootView, id);
     if (ivLocationPin == null) {
       break missingId;
     }

     id = R.id.layoutFeedBreadcrumb;
     LinearLayout layoutFeedBreadcrumb = ViewBindings.findChildViewById(rootView, id);
     if (layoutFeedBreadcrumb == null) {
       break missingId;
     }

     id = R.id.layoutLocationGroupHeader;
     LinearLayout layoutLocationGroupHeader = ViewBindings.findChildViewById(rootView, id);
     if (layoutLocationGroupHeader == null) {
       break missingId;
     }

     id = R.id.layoutParentBanner;
     LinearLayout layoutParentBanner = ViewBindings.findChildViewById(rootView, id);
     if (layoutParentBanner == null) {
       break missingId;
     }

     id = R.id.layoutTelemetryRow;
     LinearLayout layoutTelemetryRow = ViewBindings.findChildViewById(rootView, id);
     if (layoutTelemetryRow == null) {
       break missingId;
     }

     id = R.id.llCopyIp;
     LinearLayout llCopyIp = ViewBindings.findChildViewById(rootView, id);
     if (llCopyIp == null) {
       break missingId;
     }

     id = R.id.llTreeDepthGuides;
     LinearLayout llTreeDepthGuides = ViewBindings.findChildViewById(rootView, id);
     if (llTreeDepthGuides == null) {
       break missingId;
     }

     // From here on, each lookup adds one more TextView requirement. Removing any of these ids
     // from the layout makes every later bind call throw.
     id = R.id.tvCpuBadge;
     TextView tvCpuBadge = ViewBindings.findChildViewById(rootView, id);
     if (tvCpuBadge == null) {
       break missingId;
     }

     id = R.id.tvDeviceIp;
     TextView tvDeviceIp = ViewBindings.findChildViewById(rootView, id);
     if (tvDeviceIp == null) {
       break missingId;
     }

     id = R.id.tvDeviceLocation;
     TextView tvDeviceLocation = ViewBindings.findChildViewById(rootView, id);
     if (tvDeviceLocation == null) {
       break missingId;
     }

     id = R.id.tvDeviceName;
     TextView tvDeviceName = ViewBindings.findChildViewById(rootView, id);
     if (tvDeviceName == null) {
       break missingId;
     }

     id = R.id.tvDeviceRoleBadge;
     TextView tvDeviceRoleBadge = ViewBindings.findChildViewById(rootView, id);
     if (tvDeviceRoleBadge == null) {
       break missingId;
     }

     id = R.id.tvExpandChevron;
     TextView tvExpandChevron = ViewBindings.findChildViewById(rootView, id);
     if (tvExpandChevron == null) {
       break missingId;
     }

     id = R.id.tvFeedBreadcrumbText;
     TextView tvFeedBreadcrumbText = ViewBindings.findChildViewById(rootView, id);
     if (tvFeedBreadcrumbText == null) {
       break missingId;
     }

     id = R.id.tvFeedDistanceBadge;
     TextView tvFeedDistanceBadge = ViewBindings.findChildViewById(rootView, id);
     if (tvFeedDistanceBadge == null) {
       break missingId;
     }

     id = R.id.tvLatencyBadge;
     TextView tvLatencyBadge = ViewBindings.findChildViewById(rootView, id);
     if (tvLatencyBadge == null) {
       break missingId;
     }

     id = R.id.tvLocationGroupCount;
     TextView tvLocationGroupCount = ViewBindings.findChildViewById(rootView, id);
     if (tvLocationGroupCount == null) {
       break missingId;
     }

     id = R.id.tvLocationGroupTitle;
     TextView tvLocationGroupTitle = ViewBindings.findChildViewById(rootView, id);
     if (tvLocationGroupTitle == null) {
       break missingId;
     }

     id = R.id.tvMemBadge;
     TextView tvMemBadge = ViewBindings.findChildViewById(rootView, id);
     if (tvMemBadge == null) {
       break missingId;
     }

     id = R.id.tvMutedBadge;
     TextView tvMutedBadge = ViewBindings.findChildViewById(rootView, id);
     if (tvMutedBadge == null) {
       break missingId;
     }

     id = R.id.tvOfflineChildrenBadge;
     TextView tvOfflineChildrenBadge = ViewBindings.findChildViewById(rootView, id);
     if (tvOfflineChildrenBadge == null) {
       break missingId;
     }

     id = R.id.tvOwnerAdmin;
     TextView tvOwnerAdmin = ViewBindings.findChildViewById(rootView, id);
     if (tvOwnerAdmin == null) {
       break missingId;
     }

     id = R.id.tvPacketLoss;
     TextView tvPacketLoss = ViewBindings.findChildViewById(rootView, id);
     if (tvPacketLoss == null) {
       break missingId;
     }

     id = R.id.tvParentBannerText;
     TextView tvParentBannerText = ViewBindings.findChildViewById(rootView, id);
     if (tvParentBannerText == null) {
       break missingId;
     }

     id = R.id.tvQuickUsersCount;
     TextView tvQuickUsersCount = ViewBindings.findChildViewById(rootView, id);
     if (tvQuickUsersCount == null) {
       break missingId;
     }

     id = R.id.tvSignalBadge;
     TextView tvSignalBadge = ViewBindings.findChildViewById(rootView, id);
     if (tvSignalBadge == null) {
       break missingId;
     }

     id = R.id.tvSubscribersCount;
     TextView tvSubscribersCount = ViewBindings.findChildViewById(rootView, id);
     if (tvSubscribersCount == null) {
       break missingId;
     }

     id = R.id.tvSuppressedBadge;
     TextView tvSuppressedBadge = ViewBindings.findChildViewById(rootView, id);
     if (tvSuppressedBadge == null) {
       break missingId;
     }

     id = R.id.tvTreeDepthBadge;
     TextView tvTreeDepthBadge = ViewBindings.findChildViewById(rootView, id);
     if (tvTreeDepthBadge == null) {
       break missingId;
     }

     id = R.id.tvUptimeText;
     TextView tvUptimeText = ViewBindings.findChildViewById(rootView, id);
     if (tvUptimeText == null) {
       break missingId;
     }

     id = R.id.tvVendorBadge;
     TextView tvVendorBadge = ViewBindings.findChildViewById(rootView, id);
     if (tvVendorBadge == null) {
       break missingId;
     }

     id = R.id.viewRoleAccentBar;
     View viewRoleAccentBar = ViewBindings.findChildViewById(rootView, id);
     if (viewRoleAccentBar == null) {
       break missingId;
     }

     // Last of the 41 lookups. Reaching the constructor call below means every child reference is
     // non-null.
     id = R.id.viewStatusDot;
     View viewStatusDot = ViewBindings.findChildViewById(rootView, id);
     if (viewStatusDot == null) {
       break missingId;
     }

     // The root is cast only after all children are found. If the root is not a LinearLayout, bind
     // throws ClassCastException here instead of the missing-view exception.
     return new ItemNetworkDeviceBinding((LinearLayout) rootView, btnQuickAddChild, btnQuickMore,
         btnQuickPing, btnQuickTunnel, btnQuickUsers, cardDevice, flDeviceRoleIcon,
         ivDeviceRoleIcon, ivLocationPin, layoutFeedBreadcrumb, layoutLocationGroupHeader,
         layoutParentBanner, layoutTelemetryRow, llCopyIp, llTreeDepthGuides, tvCpuBadge, tvDeviceIp,
         tvDeviceLocation, tvDeviceName, tvDeviceRoleBadge, tvExpandChevron, tvFeedBreadcrumbText,
         tvFeedDistanceBadge, tvLatencyBadge, tvLocationGroupCount, tvLocationGroupTitle,
         tvMemBadge, tvMutedBadge, tvOfflineChildrenBadge, tvOwnerAdmin, tvPacketLoss,
         tvParentBannerText, tvQuickUsersCount, tvSignalBadge, tvSubscribersCount, tvSuppressedBadge,
         tvTreeDepthBadge, tvUptimeText, tvVendorBadge, viewRoleAccentBar, viewStatusDot);
   }
   // getResourceName gives the full package:type/entry form, for example
   // "com.elnonix.manager:id/tvDeviceName" when tvDeviceName is absent. An exception is thrown
   // rather than null returned, so callers never receive a partly filled binding.
   String missingId = rootView.getResources().getResourceName(id);
   // A NullPointerException is the signal for a missing view. Callers that catch it see the full
   // resource name in the message, and they never get a partly filled binding.
   throw new NullPointerException("Missing required view with ID: ".concat(missingId));
 }
}
