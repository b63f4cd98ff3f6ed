// Stand-in for the Baidu map SDK: the start and end of a transit route search.
package com.baidu.mapapi.search.route;

public class TransitRoutePlanOption extends RoutePlanOption<TransitRoutePlanOption> {
}
