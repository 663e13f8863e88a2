/*
 * Stand-in for the AMap map SDK (com.amap.api.maps), which no registry serves: a marker added to the
 * map, remembering whether its info window was opened.
 */
package com.amap.api.maps.model;

public class Marker {

    private final LatLng position;
    private boolean infoWindowShown;

    public Marker(MarkerOptions options) {
        this.position = options.getPosition();
    }

    public LatLng getPosition() {
        return position;
    }

    public void showInfoWindow() {
        infoWindowShown = true;
    }

    public boolean isInfoWindowShown() {
        return infoWindowShown;
    }
}
