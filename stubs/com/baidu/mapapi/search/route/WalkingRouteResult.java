// Stand-in for the Baidu map SDK: a walking route search result.
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.search.core.SearchResult;

import java.util.List;

public class WalkingRouteResult extends SearchResult {

    private final List<WalkingRouteLine> routeLines;

    WalkingRouteResult(ERRORNO error, List<WalkingRouteLine> routeLines) {
        super(error);
        this.routeLines = routeLines;
    }

    /** The routes found, or null when error is not NO_ERROR. */
    public List<WalkingRouteLine> getRouteLines() {
        return routeLines;
    }
}
