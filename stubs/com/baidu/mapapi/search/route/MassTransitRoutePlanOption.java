// Stand-in for the Baidu map SDK: the start and end of a mass transit route search.
package com.baidu.mapapi.search.route;

public class MassTransitRoutePlanOption extends RoutePlanOption<MassTransitRoutePlanOption> {
}
