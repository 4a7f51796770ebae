/*
 * Stand-in for the Google Maps Android API's GoogleMap. It draws nothing: it keeps the camera
 * position and zoom, the markers, the polylines and the my-location flag it is told, so that they
 * can be read back.
 */
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolylineOptions;

import java.util.ArrayList;
import java.util.List;

public class GoogleMap {
    private LatLng cameraTarget;
    private float cameraZoom;
    private boolean myLocationEnabled;
    private final List<MarkerOptions> markers = new ArrayList<>();
    private final List<PolylineOptions> polylines = new ArrayList<>();

    public void setMyLocationEnabled(boolean enabled) {
        myLocationEnabled = enabled;
    }

    public boolean isMyLocationEnabled() {
        return myLocationEnabled;
    }

    public void moveCamera(CameraUpdate update) {
        cameraTarget = update.target;
        cameraZoom = update.zoom;
    }

    public LatLng getCameraTarget() {
        return cameraTarget;
    }

    public float getCameraZoom() {
        return cameraZoom;
    }

    public void clear() {
        markers.clear();
        polylines.clear();
    }

    public void addMarker(MarkerOptions options) {
        markers.add(options);
    }

    public List<MarkerOptions> getMarkers() {
        return markers;
    }

    public void addPolyline(PolylineOptions options) {
        polylines.add(options);
    }

    public List<PolylineOptions> getPolylines() {
        return polylines;
    }
}
