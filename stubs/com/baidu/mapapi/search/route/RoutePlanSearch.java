// Stand-in for the Baidu map SDK: route search. A walking search between two positions answers a
// straight route: three steps of three way points each, its length from the great-circle distance
// and its time at a walking speed of 1.2 m/s. Every other search, and a search from or to a node
// without a position, answers RESULT_NOT_FOUND. Results reach the listener later, on the main thread.
package com.baidu.mapapi.search.route;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class RoutePlanSearch {

    private static final double EARTH_RADIUS_M = 6371008.8;
    private static final double WALKING_SPEED_M_S = 1.2;
    private static final int STEPS = 3;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnGetRoutePlanResultListener listener;
    private boolean destroyed;

    private RoutePlanSearch() {
    }

    public static RoutePlanSearch newInstance() {
        return new RoutePlanSearch();
    }

    public void setOnGetRoutePlanResultListener(OnGetRoutePlanResultListener listener) {
        this.listener = listener;
    }

    public boolean walkingSearch(WalkingRoutePlanOption option) {
        final WalkingRouteResult result = walkingRoute(option.from, option.to);
        return deliver(new Runnable() {
            @Override
            public void run() {
                listener.onGetWalkingRouteResult(result);
            }
        });
    }

    public boolean bikingSearch(BikingRoutePlanOption option) {
        return deliver(new Runnable() {
            @Override
            public void run() {
                listener.onGetBikingRouteResult(new BikingRouteResult());
            }
        });
    }

    public boolean drivingSearch(DrivingRoutePlanOption option) {
        return deliver(new Runnable() {
            @Override
            public void run() {
                listener.onGetDrivingRouteResult(new DrivingRouteResult());
            }
        });
    }

    public boolean masstransitSearch(MassTransitRoutePlanOption option) {
        return deliver(new Runnable() {
            @Override
            public void run() {
                listener.onGetMassTransitRouteResult(new MassTransitRouteResult());
            }
        });
    }

    public boolean transitSearch(TransitRoutePlanOption option) {
        return deliver(new Runnable() {
            @Override
            public void run() {
                listener.onGetTransitRouteResult(new TransitRouteResult());
            }
        });
    }

    /** Stops the searches: pending results are dropped and later searches are refused. */
    public void destroy() {
        destroyed = true;
        handler.removeCallbacksAndMessages(null);
    }

    private boolean deliver(final Runnable answer) {
        if (destroyed) {
            return false;
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    answer.run();
                }
            }
        });
        return true;
    }

    private static WalkingRouteResult walkingRoute(PlanNode from, PlanNode to) {
        if (from == null || to == null || from.getLocation() == null || to.getLocation() == null) {
            return new WalkingRouteResult(SearchResult.ERRORNO.RESULT_NOT_FOUND, null);
        }
        LatLng a = from.getLocation();
        LatLng b = to.getLocation();
        List<WalkingRouteLine.WalkingStep> steps = new ArrayList<>();
        for (int s = 0; s < STEPS; s++) {
            List<LatLng> wayPoints = new ArrayList<>();
            for (int p = 0; p <= 2; p++) {
                // Each step's three way points lie on the straight segment from start to end, at
                // fractions (s + p/2)/3 of the way: 0, 1/6, 1/3 for step 0, then 1/3, 1/2, 2/3,
                // then 2/3, 5/6, 1, so neighbouring steps share an end point. The real SDK's way
                // points come from a route planned by Baidu's online service.
                double f = (s + p / 2.0) / STEPS;
                wayPoints.add(new LatLng(a.latitude + (b.latitude - a.latitude) * f,
                        a.longitude + (b.longitude - a.longitude) * f));
            }
            steps.add(new WalkingRouteLine.WalkingStep(Collections.unmodifiableList(wayPoints)));
        }
        int distance = (int) Math.round(greatCircleMetres(a, b));
        int duration = (int) Math.round(distance / WALKING_SPEED_M_S);
        WalkingRouteLine line = new WalkingRouteLine(Collections.unmodifiableList(steps), distance, duration);
        return new WalkingRouteResult(SearchResult.ERRORNO.NO_ERROR, Collections.singletonList(line));
    }

    /** Haversine distance between two positions. */
    private static double greatCircleMetres(LatLng a, LatLng b) {
        double dLat = Math.toRadians(b.latitude - a.latitude);
        double dLng = Math.toRadians(b.longitude - a.longitude);
        double h = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(a.latitude)) * Math.cos(Math.toRadians(b.latitude))
                * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 2 * EARTH_RADIUS_M * Math.asin(Math.min(1, Math.sqrt(h)));
    }
}
