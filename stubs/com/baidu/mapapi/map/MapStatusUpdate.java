// Stand-in for the Baidu Map SDK (not served): a change of the map status.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public final class MapStatusUpdate {

    private final LatLng target;
    private final Float zoom;

    MapStatusUpdate(LatLng target, Float zoom) {
        this.target = target;
        this.zoom = zoom;
    }

    /** The status after applying this change to the current one (null keeps what is unset). */
    MapStatus applyTo(MapStatus current) {
        MapStatus.Builder builder = current == null ? new MapStatus.Builder() : new MapStatus.Builder(current);
        if (target != null) {
            builder.target(target);
        }
        if (zoom != null) {
            builder.zoom(zoom);
        }
        return builder.build();
    }
}
