// Stand-in for the Baidu Map SDK (not served): a line through points.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

import java.util.List;

/**
 * Unlike the Baidu SDK, this Polyline has no setters.
 */
public final class Polyline extends Overlay {

    private List<LatLng> points;
    private int color;
    private int width;
    private boolean dottedLine;

    Polyline(List<LatLng> points, int color, int width, boolean dottedLine) {
        this.points = points;
        this.color = color;
        this.width = width;
        this.dottedLine = dottedLine;
    }

    public List<LatLng> getPoints() {
        return points;
    }

    public int getColor() {
        return color;
    }

    public int getWidth() {
        return width;
    }

    public boolean isDottedLine() {
        return dottedLine;
    }
}
