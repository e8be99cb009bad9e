// Stand-in for the Baidu Map SDK (not served): a point marker.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public final class Marker extends Overlay {

    private LatLng position;
    private BitmapDescriptor icon;
    private String title;
    private boolean clickable = true;

    Marker() {
    }

    public LatLng getPosition() {
        return position;
    }

    /**
     * Unlike the Baidu SDK, this does not redraw the map; the move shows later.
     */
    public void setPosition(LatLng position) {
        this.position = position;
    }

    public BitmapDescriptor getIcon() {
        return icon;
    }

    public void setIcon(BitmapDescriptor icon) {
        this.icon = icon;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public boolean isClickable() {
        return clickable;
    }

    void setClickable(boolean clickable) {
        this.clickable = clickable;
    }
}
