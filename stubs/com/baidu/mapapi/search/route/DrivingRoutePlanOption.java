// Stand-in for the Baidu map SDK: the start and end of a driving route search.
package com.baidu.mapapi.search.route;

public class DrivingRoutePlanOption extends RoutePlanOption<DrivingRoutePlanOption> {
}
