// Stand-in for Baidu map's com.baidu.mapapi.map.BaiduMap (a map renderer, not served by Maven
// Central). Keeps what the code puts on the map (markers, camera, info window, my location) without
// drawing any of it; nothing is clicked, so the click listeners are only held.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public class BaiduMap {

    public static final int MAP_TYPE_NORMAL = 1;

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    public interface OnMapClickListener {
        void onMapClick(LatLng point);

        boolean onMapPoiClick(MapPoi poi);
    }

    private final List<Overlay> overlays = new ArrayList<Overlay>();
    private int mapType = MAP_TYPE_NORMAL;
    private boolean myLocationEnabled;
    private MyLocationData myLocationData;
    private LatLng target;
    private float zoom = 12f;
    private InfoWindow infoWindow;
    private OnMarkerClickListener onMarkerClickListener;
    private OnMapClickListener onMapClickListener;

    BaiduMap() {
    }

    public void setMapType(int mapType) {
        this.mapType = mapType;
    }

    public void setMyLocationEnabled(boolean enabled) {
        this.myLocationEnabled = enabled;
    }

    public void setMyLocationData(MyLocationData data) {
        this.myLocationData = data;
    }

    /** Puts the overlay on the map; markers come back as Marker. */
    public Overlay addOverlay(OverlayOptions options) {
        Overlay overlay = options.createOverlay();
        overlays.add(overlay);
        return overlay;
    }

    public void setMapStatus(MapStatusUpdate update) {
        if (update.target != null) {
            target = update.target;
        }
        if (update.zoom != null) {
            zoom = update.zoom;
        }
    }

    public void showInfoWindow(InfoWindow window) {
        this.infoWindow = window;
    }

    public void hideInfoWindow() {
        this.infoWindow = null;
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        this.onMarkerClickListener = listener;
    }

    public void setOnMapClickListener(OnMapClickListener listener) {
        this.onMapClickListener = listener;
    }

    void clear() {
        overlays.clear();
        infoWindow = null;
    }
}
