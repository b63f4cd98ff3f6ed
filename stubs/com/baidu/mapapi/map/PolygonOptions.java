// Stand-in for the Baidu map SDK: describes a Polygon.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class PolygonOptions extends OverlayOptions {

    private List<LatLng> points;
    private int fillColor = 0xFF000000;

    /** Copies the points, so the caller may reuse its list. */
    public PolygonOptions points(List<LatLng> points) {
        this.points = Collections.unmodifiableList(new ArrayList<>(points));
        return this;
    }

    public PolygonOptions fillColor(int fillColor) {
        this.fillColor = fillColor;
        return this;
    }

    @Override
    Overlay build() {
        return new Polygon(points, fillColor);
    }
}
