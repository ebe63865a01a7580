/*
 * Gives the network-devices screen typed, non-null references to its child views, one final public
 * field per view id, plus the root. Control always runs inflate to bind to the private
 * constructor: inflate builds the view tree from the activity_network_devices layout resource and
 * hands its root to bind. bind looks up each id in a fixed order and either passes every view to
 * the constructor or throws, naming the first id it could not find. The holder keeps only
 * references and shares no state between instances, so each inflate or bind call yields an
 * independent object.
 */
package com.elnonix.manager.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elnonix.manager.R;
import com.elnonix.manager.ui.network.NetworkTopologyCanvasView;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

/**
 * Every field is final and set once, and the constructor is private, so an instance can only come
 * from inflate or bind; reaching the constructor through bind means no field is ever null.
 */
public final class ActivityNetworkDevicesBinding implements ViewBinding {
  /**
   * Private and exposed through getRoot; its type is CoordinatorLayout because bind casts the view
   * it was given, so a layout whose root is another class fails there with ClassCastException.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final ImageButton btnAddDevice;

  @NonNull
  public final MaterialButton btnAddFirstDevice;

  @NonNull
  public final ImageButton btnBack;

  @NonNull
  public final ImageButton btnClearSearch;

  @NonNull
  public final ImageButton btnCloseSelectedLink;

  /**
   * Declared as TextView, not a button class, because the lookup in bind assigns to that type;
   * click handling is set on the TextView itself.
   */
  @NonNull
  public final TextView btnCollapseAll;

  @NonNull
  public final TextView btnExpandAll;

  /**
   * A LinearLayout despite its name, so clicks go on the whole row; if the layout changes this
   * element's class, both this field and its lookup in bind must change with it.
   */
  @NonNull
  public final LinearLayout btnLocationFilter;

  @NonNull
  public final ImageButton btnMapFit;

  @NonNull
  public final TextView btnMapLayerToggle;

  @NonNull
  public final TextView btnMapModeGeo;

  @NonNull
  public final TextView btnMapModeHierarchy;

  @NonNull
  public final TextView btnMapZoomIn;

  @NonNull
  public final TextView btnMapZoomOut;

  @NonNull
  public final ImageButton btnPingAll;

  @NonNull
  public final MaterialButton btnSelectedLinkActions;

  @NonNull
  public final TextView btnViewModeList;

  @NonNull
  public final TextView btnViewModeLocation;

  @NonNull
  public final TextView btnViewModeMap;

  @NonNull
  public final TextView btnViewModeTree;

  /**
   * A LinearLayout grouping the selected-link text views below; its children are also looked up on
   * their own, so each can be updated without walking this container.
   */
  @NonNull
  public final LinearLayout cardSelectedLinkInfo;

  @NonNull
  public final TextView chipAll;

  @NonNull
  public final TextView chipReceivers;

  @NonNull
  public final TextView chipRouters;

  @NonNull
  public final TextView chipTransmitters;

  @NonNull
  public final EditText etSearchDevices;

  @NonNull
  public final FloatingActionButton fabAddDevice;

  @NonNull
  public final LinearLayout layoutEmptyState;

  @NonNull
  public final LinearLayout layoutStatOffline;

  @NonNull
  public final LinearLayout layoutStatOnline;

  @NonNull
  public final LinearLayout layoutStatTotal;

  @NonNull
  public final LinearLayout layoutStatUnstable;

  @NonNull
  public final FrameLayout layoutTopologyMapContainer;

  @NonNull
  public final LinearLayout layoutTreeControls;

  @NonNull
  public final LinearLayout llLiveStatusToggle;

  @NonNull
  public final ProgressBar pbLoading;

  @NonNull
  public final RecyclerView rvNetworkDevices;

  @NonNull
  public final SwipeRefreshLayout swipeRefresh;

  /**
   * An app-defined view class; bind finds it by id like any platform view, so the layout must
   * declare exactly this class or the typed assignment in bind throws ClassCastException.
   */
  @NonNull
  public final NetworkTopologyCanvasView topologyCanvasView;

  @NonNull
  public final TextView tvEmptyMessage;

  @NonNull
  public final TextView tvLivePollingBadge;

  @NonNull
  public final TextView tvLocationFilterLabel;

  @NonNull
  public final TextView tvMapHint;

  @NonNull
  public final TextView tvOfflineCount;

  @NonNull
  public final TextView tvOnlineCount;

  @NonNull
  public final TextView tvReceiversCount;

  @NonNull
  public final TextView tvSelectedLinkDistance;

  @NonNull
  public final TextView tvSelectedLinkFrom;

  @NonNull
  public final TextView tvSelectedLinkHeader;

  @NonNull
  public final TextView tvSelectedLinkStatus;

  @NonNull
  public final TextView tvSelectedLinkTo;

  @NonNull
  public final TextView tvTotalDevices;

  @NonNull
  public final TextView tvTransmittersCount;

  @NonNull
  public final TextView tvTreeLegendHint;

  @NonNull
  public final TextView tvUnstableCount;

  /**
   * Typed as plain View, so only View methods such as visibility, background or animation are
   * available without a cast.
   */
  @NonNull
  public final View viewLivePulseDot;

  /**
   * Held as a WebView so callers can load content and set its settings directly; this class only
   * stores the reference and sets nothing on it.
   */
  @NonNull
  public final WebView webViewGeoMap;

  /**
   * Parameters follow the field order and bind passes them by position; since many of them share
   * the type TextView, swapping two arguments still compiles and silently points fields at the
   * wrong views, so field list, parameters, assignments and the call in bind must be edited
   * together.
   */
  private ActivityNetworkDevicesBinding(@NonNull CoordinatorLayout rootView,
      @NonNull ImageButton btnAddDevice, @NonNull MaterialButton btnAddFirstDevice,
      @NonNull ImageButton btnBack, @NonNull ImageButton btnClearSearch,
      @NonNull ImageButton btnCloseSelectedLink, @NonNull TextView btnCollapseAll,
      @NonNull TextView btnExpandAll, @NonNull LinearLayout btnLocationFilter,
      @NonNull ImageButton btnMapFit, @NonNull TextView btnMapLayerToggle,
      @NonNull TextView btnMapModeGeo, @NonNull TextView btnMapModeHierarchy,
      @NonNull TextView btnMapZoomIn, @NonNull TextView btnMapZoomOut, @NonNull ImageButton btnPingAll,
      @NonNull MaterialButton btnSelectedLinkActions, @NonNull TextView btnViewModeList,
      @NonNull TextView btnViewModeLocation, @NonNull TextView btnViewModeMap,
      @NonNull TextView btnViewModeTree, @NonNull LinearLayout cardSelectedLinkInfo,
      @NonNull TextView chipAll, @NonNull TextView chipReceivers, @NonNull TextView chipRouters,
      @NonNull TextView chipTransmitters, @NonNull EditText etSearchDevices,
      @NonNull FloatingActionButton fabAddDevice, @NonNull LinearLayout layoutEmptyState,
      @NonNull LinearLayout layoutStatOffline, @NonNull LinearLayout layoutStatOnline,
      @NonNull LinearLayout layoutStatTotal, @NonNull LinearLayout layoutStatUnstable,
      @NonNull FrameLayout layoutTopologyMapContainer, @NonNull LinearLayout layoutTreeControls,
      @NonNull LinearLayout llLiveStatusToggle, @NonNull ProgressBar pbLoading,
      @NonNull RecyclerView rvNetworkDevices, @NonNull SwipeRefreshLayout swipeRefresh,
      @NonNull NetworkTopologyCanvasView topologyCanvasView, @NonNull TextView tvEmptyMessage,
      @NonNull TextView tvLivePollingBadge, @NonNull TextView tvLocationFilterLabel,
      @NonNull TextView tvMapHint, @NonNull TextView tvOfflineCount,
      @NonNull TextView tvOnlineCount, @NonNull TextView tvReceiversCount,
      @NonNull TextView tvSelectedLinkDistance, @NonNull TextView tvSelectedLinkFrom,
      @NonNull TextView tvSelectedLinkHeader, @NonNull TextView tvSelectedLinkStatus,
      @NonNull TextView tvSelectedLinkTo, @NonNull TextView tvTotalDevices,
      @NonNull TextView tvTransmittersCount, @NonNull TextView tvTreeLegendHint,
      @NonNull TextView tvUnstableCount, @NonNull View viewLivePulseDot,
      @NonNull WebView webViewGeoMap) {
    // Plain assignments with no checks; the @NonNull annotations are lint hints only, and non-null
    // values are ensured by the lookups in bind, not here.
    this.rootView = rootView;
    this.btnAddDevice = btnAddDevice;
    this.btnAddFirstDevice = btnAddFirstDevice;
    this.btnBack = btnBack;
    this.btnClearSearch = btnClearSearch;
    this.btnCloseSelectedLink = btnCloseSelectedLink;
    this.btnCollapseAll = btnCollapseAll;
    this.btnExpandAll = btnExpandAll;
    this.btnLocationFilter = btnLocationFilter;
    this.btnMapFit = btnMapFit;
    this.btnMapLayerToggle = btnMapLayerToggle;
    this.btnMapModeGeo = btnMapModeGeo;
    this.btnMapModeHierarchy = btnMapModeHierarchy;
    this.btnMapZoomIn = btnMapZoomIn;
    this.btnMapZoomOut = btnMapZoomOut;
    this.btnPingAll = btnPingAll;
    this.btnSelectedLinkActions = btnSelectedLinkActions;
    this.btnViewModeList = btnViewModeList;
    this.btnViewModeLocation = btnViewModeLocation;
    this.btnViewModeMap = btnViewModeMap;
    this.btnViewModeTree = btnViewModeTree;
    this.cardSelectedLinkInfo = cardSelectedLinkInfo;
    this.chipAll = chipAll;
    this.chipReceivers = chipReceivers;
    this.chipRouters = chipRouters;
    this.chipTransmitters = chipTransmitters;
    this.etSearchDevices = etSearchDevices;
    this.fabAddDevice = fabAddDevice;
    this.layoutEmptyState = layoutEmptyState;
    this.layoutStatOffline = layoutStatOffline;
    this.layoutStatOnline = layoutStatOnline;
    this.layoutStatTotal = layoutStatTotal;
    this.layoutStatUnstable = layoutStatUnstable;
    this.layoutTopologyMapContainer = layoutTopologyMapContainer;
    this.layoutTreeControls = layoutTreeControls;
    this.llLiveStatusToggle = llLiveStatusToggle;
    this.pbLoading = pbLoading;
    this.rvNetworkDevices = rvNetworkDevices;
    this.swipeRefresh = swipeRefresh;
    this.topologyCanvasView = topologyCanvasView;
    this.tvEmptyMessage = tvEmptyMessage;
    this.tvLivePollingBadge = tvLivePollingBadge;
    this.tvLocationFilterLabel = tvLocationFilterLabel;
    this.tvMapHint = tvMapHint;
    this.tvOfflineCount = tvOfflineCount;
    this.tvOnlineCount = tvOnlineCount;
    this.tvReceiversCount = tvReceiversCount;
    this.tvSelectedLinkDistance = tvSelectedLinkDistance;
    this.tvSelectedLinkFrom = tvSelectedLinkFrom;
    this.tvSelectedLinkHeader = tvSelectedLinkHeader;
    this.tvSelectedLinkStatus = tvSelectedLinkStatus;
    this.tvSelectedLinkTo = tvSelectedLinkTo;
    this.tvTotalDevices = tvTotalDevices;
    this.tvTransmittersCount = tvTransmittersCount;
    this.tvTreeLegendHint = tvTreeLegendHint;
    this.tvUnstableCount = tvUnstableCount;
    this.viewLivePulseDot = viewLivePulseDot;
    this.webViewGeoMap = webViewGeoMap;
  }

  /**
   * Returns the root stored at construction and fulfils ViewBinding; the narrower return type lets
   * callers use CoordinatorLayout methods without a cast.
   */
  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and no attaching; with a null parent LayoutInflater cannot build
   * LayoutParams, so layout_* attributes on the layout's root element are not applied until the
   * view is added somewhere.
   */
  @NonNull
  public static ActivityNetworkDevicesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The parent, when given, is used by the inflater to build LayoutParams for the new root;
   * attachToParent only controls the later addView, so parent must be non-null when it is true or
   * addView throws NullPointerException.
   */
  @NonNull
  public static ActivityNetworkDevicesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps inflate returning the layout's own root; with true it would return
    // parent instead, and bind would then search and cast the wrong view.
    View root = inflater.inflate(R.layout.activity_network_devices, parent, false);
    // The root is added before bind runs, so if bind throws for a missing view the half-made tree
    // stays attached to parent.
    if (attachToParent) {
      parent.addView(root);
    }
    // All view lookups happen in bind, so both inflate overloads and direct bind callers share one
    // set of checks.
    return bind(root);
  }

  /**
   * Works on any already-inflated view whose subtree holds every id below; the ids are tried in a
   * fixed order and only the first missing one is reported, so a layout lacking three views fails
   * three times in a row as each is restored.
   */
  @NonNull
  public static ActivityNetworkDevicesBinding bind(@NonNull View rootView) {
    // Any missing view breaks out with its id, which is reported below.
    int id;
    // The labelled block ends in a return, so code after it runs only through a break; id is set
    // before each lookup, so at that point it holds exactly the id that failed.
    missingId: {
      id = R.id.btnAddDevice;
      // findChildViewById is generic, so the result is cast to the declared type at this
      // assignment; an id found on a view of another class throws ClassCastException here instead
      // of the missing-view message.
      ImageButton btnAddDevice = ViewBindings.findChildViewById(rootView, id);
      if (btnAddDevice == null) {
        break missingId;
      }

      id = R.id.btnAddFirstDevice;
      MaterialButton btnAddFirstDevice = ViewBindings.findChildViewById(rootView, id);
      if (btnAddFirstDevice == null) {
        break missingId;
      }

      id = R.id.btnBack;
      ImageButton btnBack = ViewBindings.findChildViewById(rootView, id);
      if (btnBack == null) {
        break missingId;
      }

      id = R.id.btnClearSearch;
      ImageButton btnClearSearch = ViewBindings.findChildViewById(rootView, id);
      if (btnClearSearch == null) {
        break missingId;
      }

      id = R.id.btnCloseSelectedLink;
      ImageButton btnCloseSelectedLink = ViewBindings.findChildViewById(rootView, id);
      if (btnCloseSelectedLink == null) {
        break missingId;
      }

      id = R.id.btnCollapseAll;
      TextView btnCollapseAll = ViewBindings.findChildViewById(rootView, id);
      if (btnCollapseAll == null) {
        break missingId;
      }

      id = R.id.btnExpandAll;
      TextView btnExpandAll = ViewBindings.findChildViewById(rootView, id);
      if (btnExpandAll == null) {
        break missingId;
      }

      // The lookup type must match the field type in the constructor; for this id that is
      // LinearLayout, not a button class.
      id = R.id.btnLocationFilter;
      LinearLayout btnLocationFilter = ViewBindings.findChildViewById(rootView, id);
      if (btnLocationFilter == null) {
        break missingId;
      }

      id = R.id.btnMapFit;
      ImageButton btnMapFit = ViewBindings.findChildViewById(rootView, id);
      if (btnMapFit == null) {
        break missingId;
      }

      id = R.id.btnMapLayerToggle;
      TextView btnMapLayerToggle = ViewBindings.findChildViewById(rootView, id);
      if (btnMapLayerToggle == null) {
        break missingId;
      }

      id = R.id.btnMapModeGeo;
      TextView btnMapModeGeo = ViewBindings.findChildViewById(rootView, id);
      if (btnMapModeGeo == null) {
        break missingId;
      }

      id = R.id.btnMapModeHierarchy;
      TextView btnMapModeHierarchy = ViewBindings.findChildViewById(rootView, id);
      if (btnMapModeHierarchy == null) {
        break missingId;
      }

      id = R.id.btnMapZoomIn;
      TextView btnMapZoomIn = ViewBindings.findChildViewById(rootView, id);
      if (btnMapZoomIn == null) {
        break missingId;
      }

      id = R.id.btnMapZoomOut;
      TextView btnMapZoomOut = ViewBindings.findChildViewById(rootView, id);
      if (btnMapZoomOut == null) {
        break missingId;
      }

      id = R.id.btnPingAll;
      ImageButton btnPingAll = ViewBindings.findChildViewById(rootView, id);
      if (btnPingAll == null) {
        break missingId;
      }

      id = R.id.btnSelectedLinkActions;
      MaterialButton btnSelectedLinkActions = ViewBindings.findChildViewById(rootView, id);
      if (btnSelectedLinkActions == null) {
        break missingId;
      }

      id = R.id.btnViewModeList;
      TextView btnViewModeList = ViewBindings.findChildViewById(rootView, id);
      if (btnViewModeList == null) {
        break missingId;
      }

      id = R.id.btnViewModeLocation;
      TextView btnViewModeLocation = ViewBindings.findChildViewById(rootView, id);
      if (btnViewModeLocation == null) {
        break missingId;
      }

      id = R.id.btnViewModeMap;
      TextView btnViewModeMap = ViewBindings.findChildViewById(rootView, id);
      if (btnViewModeMap == null) {
        break missingId;
      }

      id = R.id.btnViewModeTree;
      TextView btnViewModeTree = ViewBindings.findChildViewById(rootView, id);
      if (btnViewModeTree == null) {
        break missingId;
      }

      // Container and children are looked up separately; if the container is missing, the search
      // stops here and its children are never tried.
      id = R.id.cardSelectedLinkInfo;
      LinearLayout cardSelectedLinkInfo = ViewBindings.findChildViewById(rootView, id);
      if (cardSelectedLinkInfo == null) {
        break missingId;
      }

      id = R.id.chipAll;
      TextView chipAll = ViewBindings.findChildViewById(rootView, id);
      if (chipAll == null) {
        break missingId;
      }

      id = R.id.chipReceivers;
      TextView chipReceivers = ViewBindings.findChildViewById(rootView, id);
      if (chipReceivers == null) {
        break missingId;
      }

      id = R.id.chipRouters;
      TextView chipRouters = ViewBindings.findChildViewById(rootView, id);
      if (chipRouters == null) {
        break missingId;
      }

      id = R.id.chipTransmitters;
      TextView chipTransmitters = ViewBindings.findChildViewById(rootView, id);
      if (chipTransmitters == null) {
        break missingId;
      }

      id = R.id.etSearchDevices;
      EditText etSearchDevices = ViewBindings.findChildViewById(rootView, id);
      if (etSearchDevices == null) {
        break missingId;
      }

      id = R.id.fabAddDevice;
      FloatingActionButton fabAddDevice = ViewBindings.findChildViewById(rootView, id);
      if (fabAddDevice == null) {
        break missingId;
      }

      id = R.id.layoutEmptyState;
      LinearLayout layoutEmptyState = ViewBindings.findChildViewById(rootView, id);
      if (layoutEmptyState == null) {
        break missingId;
      }

      id = R.id.layoutStatOffline;
      LinearLayout layoutStatOffline = ViewBindings.findChildViewById(rootView, id);
      if (layoutStatOffline == null) {
        break missingId;
      }

      id = R.id.layoutStatOnline;
      LinearLayout layoutStatOnline = ViewBindings.findChildViewById(rootView, id);
      if (layoutStatOnline == null) {
        break missingId;
      }

      id = R.id.layoutStatTotal;
      LinearLayout layoutStatTotal = ViewBindings.findChildViewById(rootView, id);
      if (layoutStatTotal == null) {
        break missingId;
      }

      id = R.id.layoutStatUnstable;
      LinearLayout layoutStatUnstable = ViewBindings.findChildViewById(rootView, id);
      if (layoutStatUnstable == null) {
        break missingId;
      }

      id = R.id.layoutTopologyMapContainer;
      FrameLayout layoutTopologyMapContainer = ViewBindings.findChildViewById(rootView, id);
      if (layoutTopologyMapContainer == null) {
        break missingId;
      }

      id = R.id.layoutTreeControls;
      LinearLayout layoutTreeControls = ViewBindings.findChildViewById(rootView, id);
      if (layoutTreeControls == null) {
        break missingId;
      }

      id = R.id.llLiveStatusToggle;
      LinearLayout llLiveStatusToggle = ViewBindings.findChildViewById(rootView, id);
      if (llLiveStatusToggle == null) {
        break missingId;
      }

      id = R.id.pbLoading;
      ProgressBar pbLoading = ViewBindings.findChildViewById(rootView, id);
      if (pbLoading == null) {
        break missingId;
      }

      id = R.id.rvNetworkDevices;
      RecyclerView rvNetworkDevices = ViewBindings.findChildViewById(rootView, id);
      if (rvNetworkDevices == null) {
        break missingId;
      }

      id = R.id.swipeRefresh;
      SwipeRefreshLayout swipeRefresh = ViewBindings.findChildViewById(rootView, id);
      if (swipeRefresh == null) {
        break missingId;
      }

      // Found in the same subtree search as the platform views; if the layout used a different
      // class for this id, the cast at this assignment would fail.
      id = R.id.topologyCanvasView;
      NetworkTopologyCanvasView topologyCanvasView = ViewBindings.findChildViewById(rootView, id);
      if (topologyCanvasView == null) {
        break missingId;
      }

      id = R.id.tvEmptyMessage;
      TextView tvEmptyMessage = ViewBindings.findChildViewById(rootView, id);
      if (tvEmptyMessage == null) {
        break missingId;
      }

      id = R.id.tvLivePollingBadge;
      TextView tvLivePollingBadge = ViewBindings.findChildViewById(rootView, id);
      if (tvLivePollingBadge == null) {
        break missingId;
      }

      id = R.id.tvLocationFilterLabel;
      TextView tvLocationFilterLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvLocationFilterLabel == null) {
        break missingId;
      }

      id = R.id.tvMapHint;
      TextView tvMapHint = ViewBindings.findChildViewById(rootView, id);
      if (tvMapHint == null) {
        break missingId;
      }

      id = R.id.tvOfflineCount;
      TextView tvOfflineCount = ViewBindings.findChildViewById(rootView, id);
      if (tvOfflineCount == null) {
        break missingId;
      }

      id = R.id.tvOnlineCount;
      TextView tvOnlineCount = ViewBindings.findChildViewById(rootView, id);
      if (tvOnlineCount == null) {
        break missingId;
      }

      id = R.id.tvReceiversCount;
      TextView tvReceiversCount = ViewBindings.findChildViewById(rootView, id);
      if (tvReceiversCount == null) {
        break missingId;
      }

      id = R.id.tvSelectedLinkDistance;
      TextView tvSelectedLinkDistance = ViewBindings.findChildViewById(rootView, id);
      if (tvSelectedLinkDistance == null) {
        break missingId;
      }

      id = R.id.tvSelectedLinkFrom;
      TextView tvSelectedLinkFrom = ViewBindings.findChildViewById(rootView, id);
      if (tvSelectedLinkFrom == null) {
        break missingId;
      }

      id = R.id.tvSelectedLinkHeader;
      TextView tvSelectedLinkHeader = ViewBindings.findChildViewById(rootView, id);
      if (tvSelectedLinkHeader == null) {
        break missingId;
      }

      id = R.id.tvSelectedLinkStatus;
      TextView tvSelectedLinkStatus = ViewBindings.findChildViewById(rootView, id);
      if (tvSelectedLinkStatus == null) {
        break missingId;
      }

      id = R.id.tvSelectedLinkTo;
      TextView tvSelectedLinkTo = ViewBindings.findChildViewById(rootView, id);
      if (tvSelectedLinkTo == null) {
        break missingId;
      }

      id = R.id.tvTotalDevices;
      TextView tvTotalDevices = ViewBindings.findChildViewById(rootView, id);
      if (tvTotalDevices == null) {
        break missingId;
      }

      id = R.id.tvTransmittersCount;
      TextView tvTransmittersCount = ViewBindings.findChildViewById(rootView, id);
      if (tvTransmittersCount == null) {
        break missingId;
      }

      id = R.id.tvTreeLegendHint;
      TextView tvTreeLegendHint = ViewBindings.findChildViewById(rootView, id);
      if (tvTreeLegendHint == null) {
        break missingId;
      }

      id = R.id.tvUnstableCount;
      TextView tvUnstableCount = ViewBindings.findChildViewById(rootView, id);
      if (tvUnstableCount == null) {
        break missingId;
      }

      // Looked up as plain View, so any view class with this id passes the typed assignment.
      id = R.id.viewLivePulseDot;
      View viewLivePulseDot = ViewBindings.findChildViewById(rootView, id);
      if (viewLivePulseDot == null) {
        break missingId;
      }

      // Last check; once it passes, every local is non-null and only the root cast on the return
      // can still fail.
      id = R.id.webViewGeoMap;
      WebView webViewGeoMap = ViewBindings.findChildViewById(rootView, id);
      if (webViewGeoMap == null) {
        break missingId;
      }

      // The root cast comes only after all lookups succeed, so a root of the wrong class with
      // every id present throws ClassCastException rather than the missing-view error; arguments
      // are positional and must follow the constructor's parameter order.
      return new ActivityNetworkDevicesBinding((CoordinatorLayout) rootView, btnAddDevice,
          btnAddFirstDevice, btnBack, btnClearSearch, btnCloseSelectedLink, btnCollapseAll,
          btnExpandAll, btnLocationFilter, btnMapFit, btnMapLayerToggle, btnMapModeGeo,
          btnMapModeHierarchy, btnMapZoomIn, btnMapZoomOut, btnPingAll, btnSelectedLinkActions,
          btnViewModeList, btnViewModeLocation, btnViewModeMap, btnViewModeTree,
          cardSelectedLinkInfo, chipAll, chipReceivers, chipRouters, chipTransmitters,
          etSearchDevices, fabAddDevice, layoutEmptyState, layoutStatOffline, layoutStatOnline,
          layoutStatTotal, layoutStatUnstable, layoutTopologyMapContainer, layoutTreeControls,
          llLiveStatusToggle, pbLoading, rvNetworkDevices, swipeRefresh, topologyCanvasView,
          tvEmptyMessage, tvLivePollingBadge, tvLocationFilterLabel, tvMapHint, tvOfflineCount,
          tvOnlineCount, tvReceiversCount, tvSelectedLinkDistance, tvSelectedLinkFrom,
          tvSelectedLinkHeader, tvSelectedLinkStatus, tvSelectedLinkTo, tvTotalDevices,
          tvTransmittersCount, tvTreeLegendHint, tvUnstableCount, viewLivePulseDot, webViewGeoMap);
    }
    // Reached only by a break, with id still holding the lookup that failed; getResourceName turns
    // that integer into its package, type and entry form before the exception is built.
    String missingId = rootView.getResources().getResourceName(id);
    // The message carries the full resource name, for example "com.elnonix.manager:id/btnBack", so
    // the missing view can be found in the layout without decoding the integer id.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
