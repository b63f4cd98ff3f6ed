// Stand-in for the Baidu map SDK: a point of interest tapped on the base map. The stand-in draws
// no base map, so it hands none out; the type is kept for OnMapClickListener.onMapPoiClick.
package com.baidu.mapapi.map;

public final class MapPoi {

    private MapPoi() {
    }
}
