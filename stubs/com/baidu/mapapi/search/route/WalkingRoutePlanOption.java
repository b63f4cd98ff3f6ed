// Stand-in for the Baidu map SDK: the start and end of a walking route search.
package com.baidu.mapapi.search.route;

public class WalkingRoutePlanOption extends RoutePlanOption<WalkingRoutePlanOption> {
}
