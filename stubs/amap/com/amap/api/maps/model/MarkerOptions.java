/*
 * Stand-in for the AMap map SDK (com.amap.api.maps), which no registry serves: the description of a
 * marker to add to the map.
 */
package com.amap.api.maps.model;

public class MarkerOptions {

    private LatLng position;
    private boolean draggable;

    public MarkerOptions position(LatLng position) {
        this.position = position;
        return this;
    }

    public MarkerOptions draggable(boolean draggable) {
        this.draggable = draggable;
        return this;
    }

    public LatLng getPosition() {
        return position;
    }
}
