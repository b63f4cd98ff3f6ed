// Stand-in for the Baidu map SDK: a route's start or end, by position or by place name.
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.model.LatLng;

public class PlanNode {

    private final LatLng location;

    private PlanNode(LatLng location) {
        this.location = location;
    }

    public static PlanNode withLocation(LatLng location) {
        return new PlanNode(location);
    }

    /** The stand-in has no place search, so a named node has no position and finds no route. */
    public static PlanNode withCityNameAndPlaceName(String city, String place) {
        return new PlanNode(null);
    }

    /** The stand-in has no place search, so a named node has no position and finds no route. */
    public static PlanNode withCityCodeAndPlaceName(int cityCode, String place) {
        return new PlanNode(null);
    }

    /** The node's position, or null for a node given by name. */
    public LatLng getLocation() {
        return location;
    }
}
