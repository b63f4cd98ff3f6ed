// Stand-in for the Baidu map SDK: a driving route search result. The stand-in plans walking routes
// only, so this kind always answers RESULT_NOT_FOUND.
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.search.core.SearchResult;

public class DrivingRouteResult extends SearchResult {

    DrivingRouteResult() {
        super(ERRORNO.RESULT_NOT_FOUND);
    }
}
