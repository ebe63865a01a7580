/*
 * Builds, as one Kotlin string, an HTML page whose script draws a device hierarchy on a Leaflet
 * map. Devices become labelled markers, and each child-to-parent link becomes a curved, coloured,
 * arrowed line. The host feeds in JSON through setDevices and updateStatuses, which replace or
 * patch a module-level devices array and then rebuild every layer via renderGraph. Taps on
 * markers, links or empty map change shared selection state, re-apply dimming through
 * applyHighlightState and call AndroidBridge callbacks when present. A setDevices call made before
 * Leaflet loads is kept in pendingDevicesJson and replayed by initMap.
 */
package com.elnonix.manager.ui.network

/**
 * Holds no state, and buildHtml takes no arguments and interpolates nothing, so device data and
 * map style must reach the page later through its window functions. The page is a Kotlin raw
 * string, so a dollar sign followed by a name or brace added to the markup or script would be read
 * as a Kotlin template. Leaflet loads from unpkg, then from jsDelivr with the stylesheet link
 * swapped, and the fallback banner shows only when both script loads fail. updateStatuses patches
 * only status and latency and redraws everything without refitting, while the first setDevices
 * after load fits the view.
 */
object NetworkGeoMapHtml {
    // Self-contained Leaflet page that draws devices and their parent links on a geographic map.
    // Exposes setDevices, updateStatuses, setTileStyle, mapZoomIn, mapZoomOut, mapFit and clearSelection
    // on window, and reports taps through AndroidBridge.
    fun buildHtml(): String {
        // trimIndent strips the common leading indentation before the page is returned. Inside,
        // renderGraph places devices that share a 4-decimal coordinate on a golden-angle spiral:
        // of two devices at one GPS point, index 0 stays put and index 1 moves 0.00022° at angle
        // 4.8 rad. Devices without valid GPS (within 0.001° of 0,0) circle the GPS centroid at
        // 0.0012·√(idx+1)°. Link bulge is baseDist×0.16 clamped to 35–260 m, so a lone 1000 m link
        // bends ±112 m, with the sign alternating by linkIndex. Selecting a node keeps its
        // ancestors (up to 20) and descendants (up to 200 visits) undimmed.
        return """
<!DOCTYPE html>
<html lang="ar" dir="rtl">
<head>
<meta charset="utf-8">
<meta name="viewport" content="width=device-width, initial-scale=1.0, maximum-scale=1.0, user-scalable=no">
<link id="leaflet-css" rel="stylesheet" href="https://unpkg.com/leaflet@1.9.4/dist/leaflet.css" />
<style>
  * { box-sizing: border-box; -webkit-tap-highlight-color: transparent; }
  html, body, #noc-leaflet-map {
    width: 100%; height: 100%; margin: 0; padding: 0;
    background: #0b1120; overflow: hidden;
    font-family: -apple-system, BlinkMacSystemFont, "Segoe UI", Roboto, sans-serif;
  }
  .noc-dark-tiles .leaflet-tile-pane {
    filter: invert(92%) hue-rotate(180deg) brightness(95%) contrast(92%);
  }
  .noc-map-node { background: transparent; border: none; }
  .noc-node-wrap {
    display: flex; flex-direction: column; align-items: center;
    transform: translate(-50%, -50%);
    transition: opacity 0.2s ease, transform 0.2s ease;
  }
  .noc-node-wrap.is-dimmed { opacity: 0.28; }
  .noc-node-wrap.is-selected { transform: translate(-50%, -50%) scale(1.14); }
  .noc-node-core {
    position: relative;
    width: 34px; height: 34px;
    border-radius: 50%;
    display: flex; align-items: center; justify-content: center;
    color: #fff; font-size: 13px; font-weight: 800;
    background: #1e293b;
    border: 2.5px solid #10b981;
    box-shadow: 0 4px 12px rgba(0, 0, 0, 0.45);
  }
  .noc-node-core.is-hub { width: 40px; height: 40px; border-width: 3px; }
  .status-up .noc-node-core { border-color: #10b981; box-shadow: 0 0 12px rgba(16,185,129,0.45); }
  .status-unstable .noc-node-core { border-color: #f59e0b; box-shadow: 0 0 12px rgba(245,158,11,0.45); }
  .status-down .noc-node-core { border-color: #ef4444; box-shadow: 0 0 14px rgba(239,68,68,0.55); }
  .noc-node-pulse {
    position: absolute; inset: -6px; border-radius: 50%; pointer-events: none;
  }
  .status-down .noc-node-pulse {
    border: 2px solid #ef4444;
    animation: nocPulse 1.6s infinite;
  }
  .status-up .noc-node-core.is-hub .noc-node-pulse {
    border: 2px solid #10b981;
    animation: nocPulse 2.4s infinite;
  }
  @keyframes nocPulse {
    0% { transform: scale(0.95); opacity: 0.75; }
    70% { opacity: 0.15; }
    100% { transform: scale(1.6); opacity: 0; }
  }
  .noc-node-label {
    margin-top: 3px;
    display: inline-flex; align-items: center; gap: 4px;
    padding: 2px 6px; border-radius: 999px;
    background: rgba(15, 23, 42, 0.9);
    color: #f8fafc;
    border: 1px solid rgba(255, 255, 255, 0.18);
    box-shadow: 0 3px 10px rgba(0,0,0,0.4);
    white-space: nowrap; font-size: 10px; font-weight: 700;
    pointer-events: none;
  }
  .noc-node-latency {
    font-family: monospace; font-size: 9px; font-weight: 800;
    padding: 0 4px; border-radius: 999px;
  }
  .lat-up { color: #34d399; background: rgba(16,185,129,0.18); }
  .lat-unstable { color: #fbbf24; background: rgba(245,158,11,0.2); }
  .lat-down { color: #f87171; background: rgba(239,68,68,0.2); }
  .noc-no-gps-tag {
    font-size: 8.5px; color: #cbd5e1; background: rgba(100,116,139,0.35);
    padding: 0 4px; border-radius: 4px;
  }
  .noc-link-arrow { background: transparent; border: none; pointer-events: none; }
  .noc-edge-animated { animation: nocFlow 1.4s linear infinite; }
  @keyframes nocFlow {
    from { stroke-dashoffset: 28; }
    to { stroke-dashoffset: 0; }
  }
  .noc-link-dist-pill.leaflet-tooltip {
    background: rgba(15, 23, 42, 0.94);
    border: 1px solid rgba(56, 189, 248, 0.55);
    color: #f8fafc;
    border-radius: 8px;
    padding: 4px 8px;
    font-size: 11px;
    font-weight: 700;
    direction: rtl;
    box-shadow: 0 6px 18px rgba(0,0,0,0.45);
  }
  .noc-link-dist-pill.leaflet-tooltip::before { display: none; }
  #map-fallback-banner {
    position: fixed; inset: 0; display: none; align-items: center; justify-content: center;
    color: #cbd5e1; text-align: center; padding: 24px; background: #0b1120; font-size: 13px;
  }
</style>
</head>
<body>
<div id="noc-leaflet-map"></div>
<div id="map-fallback-banner">جاري تحميل الخريطة الجغرافية... تأكد من اتصال الإنترنت</div>

<script>
(function() {
  var TILE_URLS = {
    satellite: 'https://mt{s}.google.com/vt/lyrs=y&hl=ar&x={x}&y={y}&z={z}',
    street: 'https://tile.openstreetmap.org/{z}/{x}/{y}.png',
    dark: 'https://tile.openstreetmap.org/{z}/{x}/{y}.png'
  };
  var LINK_PALETTE = ['#0ea5e9', '#8b5cf6', '#10b981', '#f59e0b', '#ec4899', '#14b8a6', '#f97316', '#6366f1'];

  var map = null;
  var tileLayer = null;
  var edgeLayer = null;
  var markerLayer = null;
  var devices = [];
  var devicePositions = {};
  var markerEls = {};
  var linkRecords = [];
  var currentStyle = 'satellite';
  var selectedNodeId = null;
  var selectedLinkKey = null;
  var hasFittedOnce = false;
  var pendingDevicesJson = null;

  function loadScript(src, onload, onerror) {
    var s = document.createElement('script');
    s.src = src;
    s.onload = onload;
    s.onerror = onerror;
    document.head.appendChild(s);
  }

  function ensureLeafletAndInit() {
    if (window.L) {
      initMap();
      return;
    }
    loadScript('https://unpkg.com/leaflet@1.9.4/dist/leaflet.js', initMap, function() {
      var css2 = document.getElementById('leaflet-css');
      if (css2) css2.href = 'https://cdn.jsdelivr.net/npm/leaflet@1.9.4/dist/leaflet.css';
      loadScript('https://cdn.jsdelivr.net/npm/leaflet@1.9.4/dist/leaflet.js', initMap, function() {
        document.getElementById('map-fallback-banner').style.display = 'flex';
      });
    });
  }

  function initMap() {
    document.getElementById('map-fallback-banner').style.display = 'none';
    if (map) return;
    map = L.map('noc-leaflet-map', {
      zoomControl: false,
      attributionControl: false,
      preferCanvas: false
    }).setView([30.0444, 31.2357], 13);

    edgeLayer = L.layerGroup().addTo(map);
    markerLayer = L.layerGroup().addTo(map);
    applyTileLayer(currentStyle);

    map.on('click', function() {
      if (selectedNodeId !== null || selectedLinkKey !== null) {
        clearMapSelection(true);
      }
    });

    if (pendingDevicesJson) {
      var tmp = pendingDevicesJson;
      pendingDevicesJson = null;
      window.setDevices(tmp);
    }
  }

  function applyTileLayer(style) {
    currentStyle = style || 'satellite';
    if (!map) return;
    var el = document.getElementById('noc-leaflet-map');
    if (currentStyle === 'dark') {
      el.classList.add('noc-dark-tiles');
    } else {
      el.classList.remove('noc-dark-tiles');
    }
    if (tileLayer) {
      map.removeLayer(tileLayer);
    }
    if (currentStyle === 'satellite') {
      tileLayer = L.tileLayer(TILE_URLS.satellite, { subdomains: ['0','1','2','3'], maxZoom: 20 });
    } else {
      tileLayer = L.tileLayer(TILE_URLS[currentStyle] || TILE_URLS.street, { maxZoom: 19 });
    }
    tileLayer.addTo(map);
  }

  function haversineMeters(lat1, lon1, lat2, lon2) {
    var R = 6371000;
    var toRad = function(v) { return v * Math.PI / 180; };
    var dLat = toRad(lat2 - lat1);
    var dLon = toRad(lon2 - lon1);
    var a = Math.sin(dLat / 2) * Math.sin(dLat / 2) +
            Math.cos(toRad(lat1)) * Math.cos(toRad(lat2)) *
            Math.sin(dLon / 2) * Math.sin(dLon / 2);
    return 2 * R * Math.asin(Math.min(1, Math.sqrt(a)));
  }

  function formatDistanceText(parent, child) {
    var pHas = isValidGps(parent.lat, parent.lng);
    var cHas = isValidGps(child.lat, child.lng);
    if (pHas && cHas) {
      var m = haversineMeters(parent.lat, parent.lng, child.lat, child.lng);
      if (m <= 5) return 'نفس الموقع (0 m)';
      if (m < 1000) return Math.round(m) + ' m';
      return (m / 1000).toFixed(2) + ' km';
    }
    if (parent.location && child.location && parent.location.toLowerCase() === child.location.toLowerCase()) {
      return 'نفس الموقع (0 m)';
    }
    return 'بدون GPS';
  }

  function isValidGps(lat, lng) {
    return typeof lat === 'number' && typeof lng === 'number' && !isNaN(lat) && !isNaN(lng) && (Math.abs(lat) > 0.001 || Math.abs(lng) > 0.001);
  }

  function roleIconChar(roleKey) {
    if (roleKey === 'main_server') return 'S';
    if (roleKey === 'main_transmitter' || roleKey === 'relay_transmitter' || roleKey === 'daisy_transmitter') return 'T';
    if (roleKey === 'router' || roleKey === 'switch' || roleKey === 'olt') return 'R';
    return 'A';
  }

  function computeCurvedPoints(pLatLng, cLatLng, offsetMeters) {
    var midLat = (pLatLng[0] + cLatLng[0]) / 2;
    var midLng = (pLatLng[1] + cLatLng[1]) / 2;
    var dx = cLatLng[1] - pLatLng[1];
    var dy = cLatLng[0] - pLatLng[0];
    var len = Math.sqrt(dx * dx + dy * dy) || 0.0001;
    var degOffset = offsetMeters / 111000;
    var ctrlLat = midLat + (-dx / len) * degOffset;
    var ctrlLng = midLng + (dy / len) * degOffset;

    var pts = [];
    var steps = 20;
    for (var i = 0; i <= steps; i++) {
      var t = i / steps;
      var u = 1 - t;
      var lat = u * u * pLatLng[0] + 2 * u * t * ctrlLat + t * t * cLatLng[0];
      var lng = u * u * pLatLng[1] + 2 * u * t * ctrlLng + t * t * cLatLng[1];
      pts.push([lat, lng]);
    }
    // Tangent & point at t = 0.56 for directional arrow
    var tm = 0.56;
    var um = 1 - tm;
    var aLat = um * um * pLatLng[0] + 2 * um * tm * ctrlLat + tm * tm * cLatLng[0];
    var aLng = um * um * pLatLng[1] + 2 * um * tm * ctrlLng + tm * tm * cLatLng[1];
    var dLatDt = 2 * um * (ctrlLat - pLatLng[0]) + 2 * tm * (cLatLng[0] - ctrlLat);
    var dLngDt = 2 * um * (ctrlLng - pLatLng[1]) + 2 * tm * (cLatLng[1] - ctrlLng);
    // Screen y grows south, screen x grows east -> angle in degrees from right (+X)
    var angleDeg = Math.atan2(-dLatDt, dLngDt) * 180 / Math.PI;
    return { pts: pts, arrowPos: [aLat, aLng], angleDeg: angleDeg };
  }

  function getChainIds(focusId) {
    var byId = {};
    var childrenMap = {};
    devices.forEach(function(d) {
      byId[d.id] = d;
      if (d.parent_id) {
        if (!childrenMap[d.parent_id]) childrenMap[d.parent_id] = [];
        childrenMap[d.parent_id].push(d.id);
      }
    });
    var set = {};
    set[focusId] = true;
    var cur = byId[focusId];
    var guard = 0;
    while (cur && cur.parent_id && guard < 20) {
      set[cur.parent_id] = true;
      cur = byId[cur.parent_id];
      guard++;
    }
    var q = [focusId];
    guard = 0;
    while (q.length && guard < 200) {
      var id = q.shift();
      guard++;
      var kids = childrenMap[id] || [];
      kids.forEach(function(kid) {
        if (!set[kid]) { set[kid] = true; q.push(kid); }
      });
    }
    return set;
  }

  function renderGraph(shouldFit) {
    if (!map) return;
    edgeLayer.clearLayers();
    markerLayer.clearLayers();
    devicePositions = {};
    markerEls = {};
    linkRecords = [];

    if (!devices.length) return;

    // Centroid of GPS-enabled devices (fallback: Cairo)
    var gpsDevices = devices.filter(function(d) { return isValidGps(d.lat, d.lng); });
    var baseLat = 30.0444, baseLng = 31.2357;
    if (gpsDevices.length > 0) {
      baseLat = gpsDevices.reduce(function(s, d) { return s + d.lat; }, 0) / gpsDevices.length;
      baseLng = gpsDevices.reduce(function(s, d) { return s + d.lng; }, 0) / gpsDevices.length;
    }

    // Group co-located coordinates for deterministic spiral dispersion
    var coordBuckets = {};
    devices.forEach(function(d) {
      var hasGps = isValidGps(d.lat, d.lng);
      var rawLat = hasGps ? d.lat : baseLat;
      var rawLng = hasGps ? d.lng : baseLng;
      var key = rawLat.toFixed(4) + ',' + rawLng.toFixed(4);
      if (!coordBuckets[key]) coordBuckets[key] = [];
      coordBuckets[key].push({ d: d, rawLat: rawLat, rawLng: rawLng, hasGps: hasGps });
    });

    Object.keys(coordBuckets).forEach(function(k) {
      var bucket = coordBuckets[k];
      bucket.forEach(function(entry, idx) {
        var lat = entry.rawLat;
        var lng = entry.rawLng;
        if (bucket.length > 1 || !entry.hasGps) {
          var angle = (idx + 1) * 2.39996;
          var r = (entry.hasGps ? 0.00022 : 0.0012) * Math.sqrt(idx + (entry.hasGps ? 0 : 1));
          lat += r * Math.sin(angle);
          lng += r * Math.cos(angle);
        }
        devicePositions[entry.d.id] = [lat, lng];
      });
    });

    var byId = {};
    devices.forEach(function(d) { byId[d.id] = d; });

    // Corridor & parent-fan grouping for clean Bezier curve separation
    var corridorBuckets = {};
    devices.forEach(function(child) {
      if (!child.parent_id || !byId[child.parent_id]) return;
      var p = byId[child.parent_id];
      var cKey = Math.min(p.id, child.id) + ':' + Math.max(p.id, child.id);
      if (!corridorBuckets[cKey]) corridorBuckets[cKey] = [];
      corridorBuckets[cKey].push(child.id);
    });

    var bounds = [];
    var linkIndex = 0;

    // 1) Draw multi-color curved directional links
    devices.forEach(function(child) {
      if (!child.parent_id || !byId[child.parent_id]) return;
      var parent = byId[child.parent_id];
      var pPos = devicePositions[parent.id];
      var cPos = devicePositions[child.id];
      if (!pPos || !cPos) return;

      var cKey = Math.min(parent.id, child.id) + ':' + Math.max(parent.id, child.id);
      var group = corridorBuckets[cKey] || [child.id];
      var idxInGroup = group.indexOf(child.id);
      var midOffset = (idxInGroup - (group.length - 1) / 2);
      var baseDist = haversineMeters(pPos[0], pPos[1], cPos[0], cPos[1]);
      var curveMeters = Math.max(35, Math.min(260, baseDist * 0.16)) * (midOffset === 0 ? (linkIndex % 2 === 0 ? 0.7 : -0.7) : midOffset * 1.4);

      var geom = computeCurvedPoints(pPos, cPos, curveMeters);
      var st = (child.status || 'down').toLowerCase();
      var baseColor = LINK_PALETTE[linkIndex % LINK_PALETTE.length];
      var strokeColor = st === 'down' ? '#ef4444' : (st === 'unstable' ? '#f59e0b' : baseColor);
      var dashArray = st === 'up' ? '8 6' : (st === 'unstable' ? '6 6' : '4 5');
      var distText = formatDistanceText(parent, child);
      var statusLabel = st === 'up' ? 'متصل' : (st === 'unstable' ? 'مذبذب' : 'مفصول');
      var latStr = child.latency != null ? (child.latency + ' ms') : '--';
      var statusText = statusLabel + ' • ' + latStr;
      var lKey = parent.id + '->' + child.id;

      // Invisible wide hit polyline for easy finger tap on mobile
      var hitLine = L.polyline(geom.pts, {
        color: '#000', weight: 22, opacity: 0.01, interactive: true
      }).addTo(edgeLayer);

      var visLine = L.polyline(geom.pts, {
        color: strokeColor,
        weight: 3.0,
        opacity: 0.85,
        dashArray: dashArray,
        className: st !== 'down' ? 'noc-edge-animated' : '',
        interactive: false
      }).addTo(edgeLayer);

      var arrowIcon = L.divIcon({
        className: 'noc-link-arrow',
        iconSize: [18, 18],
        iconAnchor: [9, 9],
        html: '<svg width="18" height="18" viewBox="0 0 18 18" style="transform: rotate(' + geom.angleDeg + 'deg);">' +
              '<path d="M4,4 L14,9 L4,14 L6.5,9 Z" fill="' + strokeColor + '" stroke="#0f172a" stroke-width="1"/></svg>'
      });
      var arrowMarker = L.marker(geom.arrowPos, { icon: arrowIcon, interactive: false }).addTo(edgeLayer);

      var rec = {
        key: lKey, parentId: parent.id, childId: child.id,
        visLine: visLine, arrowMarker: arrowMarker, baseColor: strokeColor,
        distText: distText, statusText: statusText,
        parentName: parent.name, childName: child.name
      };
      linkRecords.push(rec);

      hitLine.on('click', function(ev) {
        L.DomEvent.stopPropagation(ev);
        selectLinkRecord(rec);
      });

      linkIndex++;
    });

    // 2) Draw Device Markers
    devices.forEach(function(d) {
      var pos = devicePositions[d.id];
      if (!pos) return;
      bounds.push(pos);

      var st = (d.status || 'down').toLowerCase();
      var isHub = d.role_key === 'main_server' || d.role_key === 'main_transmitter' || d.role_key === 'relay_transmitter';
      var latBadge = d.latency != null ? '<span class="noc-node-latency lat-' + escapeHtml(st) + '">' + escapeHtml(String(d.latency)) + 'ms</span>' : '';
      var noGpsTag = isValidGps(d.lat, d.lng) ? '' : '<span class="noc-no-gps-tag">تقريبي</span>';

      var html =
        '<div id="node-wrap-' + escapeHtml(d.id) + '" class="noc-node-wrap status-' + escapeHtml(st) + '">' +
          '<div class="noc-node-core ' + (isHub ? 'is-hub' : '') + '" style="background:' + escapeHtml(d.color || '#1e293b') + ';">' +
            '<div class="noc-node-pulse"></div>' +
            '<span>' + roleIconChar(d.role_key) + '</span>' +
          '</div>' +
          '<div class="noc-node-label">' +
            '<span>' + escapeHtml(d.name) + '</span>' +
            latBadge + noGpsTag +
          '</div>' +
        '</div>';

      var icon = L.divIcon({
        className: 'noc-map-node',
        iconSize: [0, 0],
        iconAnchor: [0, 0],
        html: html
      });

      var mk = L.marker(pos, { icon: icon }).addTo(markerLayer);
      markerEls[d.id] = mk;

      mk.on('click', function(ev) {
        L.DomEvent.stopPropagation(ev);
        selectNodeById(d.id);
      });
    });

    if (shouldFit && bounds.length > 0) {
      map.fitBounds(bounds, { padding: [46, 46], maxZoom: 16 });
      hasFittedOnce = true;
    }
    applyHighlightState();
  }

  function selectLinkRecord(rec) {
    selectedLinkKey = rec.key;
    selectedNodeId = rec.childId;
    linkRecords.forEach(function(r) { r.arrowMarker.closeTooltip(); });
    applyHighlightState();

    // Open crisp distance tooltip right at arrow midpoint
    rec.arrowMarker.bindTooltip(
      '📏 ' + rec.distText + '<br><span style="color:#94a3b8;font-size:10px">' + escapeHtml(rec.parentName) + ' ➔ ' + escapeHtml(rec.childName) + '</span>',
      { direction: 'top', className: 'noc-link-dist-pill', permanent: false }
    ).openTooltip();

    if (window.AndroidBridge && AndroidBridge.onLinkSelected) {
      AndroidBridge.onLinkSelected(rec.parentId, rec.childId, rec.distText, rec.statusText);
    }
  }

  function selectNodeById(id) {
    selectedNodeId = id;
    linkRecords.forEach(function(r) { r.arrowMarker.closeTooltip(); });
    selectedLinkKey = null;
    applyHighlightState();
    if (window.AndroidBridge && AndroidBridge.onNodeSelected) {
      AndroidBridge.onNodeSelected(id);
    }
  }

  function clearMapSelection(notifyAndroid) {
    selectedNodeId = null;
    selectedLinkKey = null;
    linkRecords.forEach(function(r) { r.arrowMarker.closeTooltip(); });
    applyHighlightState();
    if (notifyAndroid && window.AndroidBridge && AndroidBridge.onSelectionCleared) {
      AndroidBridge.onSelectionCleared();
    }
  }

  function applyHighlightState() {
    var focusChain = selectedNodeId !== null ? getChainIds(selectedNodeId) : null;
    devices.forEach(function(d) {
      var el = document.getElementById('node-wrap-' + d.id);
      if (!el) return;
      el.classList.remove('is-dimmed', 'is-selected');
      if (focusChain) {
        if (d.id === selectedNodeId) el.classList.add('is-selected');
        else if (!focusChain[d.id]) el.classList.add('is-dimmed');
      }
    });
    linkRecords.forEach(function(r) {
      var active = true;
      if (selectedLinkKey) {
        active = (r.key === selectedLinkKey) || (focusChain && focusChain[r.parentId] && focusChain[r.childId]);
      } else if (focusChain) {
        active = !!(focusChain[r.parentId] && focusChain[r.childId]);
      }
      r.visLine.setStyle({
        weight: active && (selectedNodeId !== null || selectedLinkKey !== null) ? 4.2 : 3.0,
        opacity: active ? 0.95 : 0.16
      });
    });
  }

  function escapeHtml(s) {
    return String(s || '').replace(/[&<>"']/g, function(c) {
      return {'&':'&amp;','<':'&lt;','>':'&gt;','"':'&quot;',"'":'&#39;'}[c];
    });
  }

  // Exposed API for Android Kotlin caller
  window.setDevices = function(jsonStr) {
    if (!map) {
      pendingDevicesJson = jsonStr;
      return;
    }
    try {
      devices = JSON.parse(jsonStr) || [];
    } catch (e) {
      devices = [];
    }
    renderGraph(!hasFittedOnce);
  };

  window.updateStatuses = function(jsonPatchStr) {
    if (!map || !devices.length) return;
    try {
      var patch = JSON.parse(jsonPatchStr) || {};
      var needRedraw = false;
      devices.forEach(function(d) {
        var p = patch[d.id];
        if (!p) return;
        if (d.status !== p.status || d.latency !== p.latency) {
          d.status = p.status;
          d.latency = p.latency;
          needRedraw = true;
        }
      });
      if (needRedraw) renderGraph(false);
    } catch (e) {}
  };

  window.setTileStyle = function(style) { applyTileLayer(style); };
  window.mapZoomIn = function() { if (map) map.zoomIn(); };
  window.mapZoomOut = function() { if (map) map.zoomOut(); };
  window.mapFit = function() {
    if (!map) return;
    map.invalidateSize();
    var pts = Object.keys(devicePositions).map(function(k) { return devicePositions[k]; });
    if (pts.length > 0) map.fitBounds(pts, { padding: [46, 46], maxZoom: 16 });
  };
  window.clearSelection = function() { clearMapSelection(false); };

  if (document.readyState === 'loading') {
    document.addEventListener('DOMContentLoaded', ensureLeafletAndInit);
  } else {
    ensureLeafletAndInit();
  }
})();
</script>
</body>
</html>
        """.trimIndent()
    }
}
