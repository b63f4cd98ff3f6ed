/*
 * Wraps the map SDK's route search behind one object and a set of per-mode callbacks. The caller
 * registers callbacks, calls init to create the search object and attach the shared listener, and
 * sets a start and end with one of the three setters. It then calls startSearch with a mode
 * number. Results come back through the listener, which hands each result type to its matching
 * callback if one is set, and release destroys the search object. init must run before
 * startSearch, since routePlanSearch is null until then.
 */
package com.wellaro.wobai.baidumap;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.route.BikingRoutePlanOption;
import com.baidu.mapapi.search.route.BikingRouteResult;
import com.baidu.mapapi.search.route.DrivingRoutePlanOption;
import com.baidu.mapapi.search.route.DrivingRouteResult;
import com.baidu.mapapi.search.route.IndoorRouteResult;
import com.baidu.mapapi.search.route.MassTransitRoutePlanOption;
import com.baidu.mapapi.search.route.MassTransitRouteResult;
import com.baidu.mapapi.search.route.OnGetRoutePlanResultListener;
import com.baidu.mapapi.search.route.PlanNode;
import com.baidu.mapapi.search.route.RoutePlanSearch;
import com.baidu.mapapi.search.route.TransitRoutePlanOption;
import com.baidu.mapapi.search.route.TransitRouteResult;
import com.baidu.mapapi.search.route.WalkingRoutePlanOption;
import com.baidu.mapapi.search.route.WalkingRouteResult;

public class RoutePlanning {

    /*步行规划回调*/
    private OnWalkingCallBack onWalkingCallBack;
    /*骑行规划回调*/
    private OnBikingCallBack onBikingCallBack;
    /*公共交通规划回调*/
    private OnTransitCallBack onTransitCallBack;
    /*跨域公共交通规划回调*/
    private OnMassTransitCallBack onMassTransitCallBack;
    /*室内路线规划回调*/
    private OnIndoorCallBack onIndoorCallBack;
    /*驾车规划回调*/
    private OnDrivingCallBack onDrivingCallBack;

    /**
     * Created in init and destroyed in release, so it holds a live search object only between
     * those two calls.
     */
    private RoutePlanSearch routePlanSearch;

    /**
     * The start and end nodes are always replaced together by each setter. startSearch uses
     * whichever pair was set last, and both are null if no setter has run.
     */
    private PlanNode start;
    PlanNode end;

    /**
     * 设置步行规划结果回调接口
     *
     * @param onWalkingCallBack 回调接口
     */
    public void setOnWalkingCallBack(OnWalkingCallBack onWalkingCallBack) {
        // Each setter can be called at any time; results delivered afterwards go to the new
        // callback, and passing null makes the listener drop results for that mode.
        this.onWalkingCallBack = onWalkingCallBack;
    }

    /**
     * 设置骑行规划结果回调接口
     *
     * @param onBikingCallBack 回调接口
     */
    public void setOnBikingCallBack(OnBikingCallBack onBikingCallBack) {
        this.onBikingCallBack = onBikingCallBack;
    }

    /**
     * 设置公共交通结果回调接口
     *
     * @param onTransitCallBack 回调接口
     */
    public void setOnTransitCallBack(OnTransitCallBack onTransitCallBack) {
        this.onTransitCallBack = onTransitCallBack;
    }

    /**
     * 设置跨域交通规划路线回调接口
     *
     * @param onMassTransitCallBack 回调接口
     */
    public void setOnMassTransitCallBack(OnMassTransitCallBack onMassTransitCallBack) {
        this.onMassTransitCallBack = onMassTransitCallBack;
    }

    /**
     * 设置室内路线规划回调接口
     *
     * @param onIndoorCallBack 回调接口
     */
    public void setOnIndoorCallBack(OnIndoorCallBack onIndoorCallBack) {
        this.onIndoorCallBack = onIndoorCallBack;
    }

    /**
     * 设置驾车规划结果回调接口
     *
     * @param onDrivingCallBack 回调接口
     */
    public void setOnDrivingCallBack(OnDrivingCallBack onDrivingCallBack) {
        this.onDrivingCallBack = onDrivingCallBack;
    }

    /**
     * 初始化
     */
    public void init() {
        // Creates a new search object on every call; the listener below is a field initializer, so
        // it already exists when this runs.
        routePlanSearch = RoutePlanSearch.newInstance();
        // Every search started through this object reports to this one listener, which routes
        // results by type rather than by which call made them.
        routePlanSearch.setOnGetRoutePlanResultListener(listener);
    }

    /**
     * 根据城市名称以及地点名称配置出发地和目的地
     *
     * @param startCity  出发地城市名称
     * @param startPlace 出发地名称
     * @param endCity    目的地城市名称
     * @param endPlace   目的地名称
     */
    public void setByCityNameAndPlaceName(String startCity, String startPlace, String endCity, String endPlace) {
        // Both ends are given as a city name plus a place name, leaving the SDK to resolve them to
        // locations.
        this.start = PlanNode.withCityNameAndPlaceName(startCity, startPlace);
        this.end = PlanNode.withCityNameAndPlaceName(endCity, endPlace);
    }

    /**
     * 根据城市编号以及地点名称配置出发地和目的地
     *
     * @param startCode  出发地城市编号
     * @param startPlace 出发地名称
     * @param endCode    目的地城市编号
     * @param endPlace   目的地名称
     */
    public void setByCityCodeAndPlaceName(int startCode, String startPlace, int endCode, String endPlace) {
        // Same as the name form, but the city is given as an integer code passed through
        // unchanged.
        this.start = PlanNode.withCityCodeAndPlaceName(startCode, startPlace);
        this.end = PlanNode.withCityCodeAndPlaceName(endCode, endPlace);
    }

    /**
     * 根据经纬度配置出发地和目的地
     *
     * @param startLatLng 出发地
     * @param endLatLng   目的地
     */
    public void setByLocation(LatLng startLatLng, LatLng endLatLng) {
        // Coordinates skip place-name resolution, so the route runs between the exact points
        // given.
        this.start = PlanNode.withLocation(startLatLng);
        this.end = PlanNode.withLocation(endLatLng);
    }

    /**
     * 开始搜索路径规划方案
     *
     * @param searchMode 搜索模式
     * @param ridingType 骑行方式
     */
    public void startSearch(int searchMode, int ridingType) {
        // Mode 1 walks, 2 bikes, 4 drives, 5 uses cross-city transit and 6 uses city transit. Mode
        // 3 and any other value fall to default and start nothing, so no callback fires for them.
        switch (searchMode) {
            case 1:
                routePlanSearch.walkingSearch(new WalkingRoutePlanOption().from(start).to(end));
                break;
            case 2:
                // Only the biking search reads ridingType, passed as given; for example
                // startSearch(2, 1) builds a biking option with riding type 1, and every other
                // mode ignores the second argument.
                routePlanSearch.bikingSearch(new BikingRoutePlanOption().ridingType(ridingType).from(start).to(end));
                break;
            case 4:
                routePlanSearch.drivingSearch(new DrivingRoutePlanOption().from(start).to(end));
                break;
            case 5:
                // Mode 5 results arrive in onGetMassTransitRouteResult, while mode 6 results
                // arrive in onGetTransitRouteResult.
                routePlanSearch.masstransitSearch(new MassTransitRoutePlanOption().from(start).to(end));
                break;
            case 6:
                routePlanSearch.transitSearch(new TransitRoutePlanOption().from(start).to(end));
                break;
            default:
                break;
        }
    }

    /**
     * 释放搜索对象资源
     */
    public void release() {
        // The null check lets release be called safely even if init never ran.
        if (routePlanSearch != null) {
            routePlanSearch.destroy();
        }
    }

    /**
     * 路线规划结果监听，将结果转发给对应的回调
     */
    private OnGetRoutePlanResultListener listener = new OnGetRoutePlanResultListener() {

        /**
         * 获取步行规划结果
         * @param walkingRouteResult 返回参数封装类
         */
        @Override
        public void onGetWalkingRouteResult(WalkingRouteResult walkingRouteResult) {
            // Every forwarding method checks its callback for null first, so a result for a mode
            // with no registered callback is silently dropped.
            if (onWalkingCallBack != null) {
                onWalkingCallBack.onWalkingCallBack(walkingRouteResult);
            }
        }

        /**
         * 获取公共交通规划结果
         * @param transitRouteResult 返回参数封装类
         */
        @Override
        public void onGetTransitRouteResult(TransitRouteResult transitRouteResult) {
            if (onTransitCallBack != null) {
                onTransitCallBack.onTransitCallBack(transitRouteResult);
            }
        }

        /**
         * 获取跨域公共交通规划结果
         * @param massTransitRouteResult 返回参数封装类
         */
        @Override
        public void onGetMassTransitRouteResult(MassTransitRouteResult massTransitRouteResult) {
            if (onMassTransitCallBack != null) {
                onMassTransitCallBack.onMassTransitCallBack(massTransitRouteResult);
            }
        }

        /**
         * 获取驾车规划结果
         * @param drivingRouteResult 返回参数封装类
         */
        @Override
        public void onGetDrivingRouteResult(DrivingRouteResult drivingRouteResult) {
            if (onDrivingCallBack != null) {
                onDrivingCallBack.onDrivingCallBack(drivingRouteResult);
            }
        }

        /**
         * 获取室内路线规划结果
         * @param indoorRouteResult 返回参数封装类
         */
        @Override
        public void onGetIndoorRouteResult(IndoorRouteResult indoorRouteResult) {
            // None of the startSearch cases requests an indoor route, so this path is reached only
            // if the search object reports an indoor result on its own.
            if (onIndoorCallBack != null) {
                onIndoorCallBack.onIndoorCallBack(indoorRouteResult);
            }
        }

        /**
         * 获取骑车规划结果
         * @param bikingRouteResult 返回参数封装类
         */
        @Override
        public void onGetBikingRouteResult(BikingRouteResult bikingRouteResult) {
            if (onBikingCallBack != null) {
                onBikingCallBack.onBikingCallBack(bikingRouteResult);
            }
        }
    };

    /**
     * 步行规划回调接口
     */
    public interface OnWalkingCallBack {
        /**
         * 步行规划回调接口
         *
         * @param walkingRouteResult 返回参数封装类
         */
        void onWalkingCallBack(WalkingRouteResult walkingRouteResult);
    }

    /**
     * 公共交通规划回调接口
     */
    public interface OnTransitCallBack {
        /**
         * 公共交通规划回调接口
         *
         * @param transitRouteResult 返回参数封装类
         */
        void onTransitCallBack(TransitRouteResult transitRouteResult);
    }

    /**
     * 跨域公共交通规划回调接口
     */
    public interface OnMassTransitCallBack {
        /**
         * 跨域公共交通规划回调接口
         *
         * @param massTransitRouteResult 返回参数封装类
         */
        void onMassTransitCallBack(MassTransitRouteResult massTransitRouteResult);
    }

    /**
     * 骑车路线规划回调接口
     */
    public interface OnBikingCallBack {
        /**
         * 骑车路线规划回调接口
         *
         * @param bikingRouteResult 返回参数封装类
         */
        void onBikingCallBack(BikingRouteResult bikingRouteResult);
    }

    /**
     * 室内路线规划回调接口
     */
    public interface OnIndoorCallBack {
        /**
         * 室内路线规划回调接口
         *
         * @param indoorRouteResult 返回参数封装类
         */
        void onIndoorCallBack(IndoorRouteResult indoorRouteResult);
    }

    /**
     * 驾车路线规划回调接口
     */
    public interface OnDrivingCallBack {
        /**
         * 驾车路线规划回调接口
         *
         * @param drivingRouteResult 返回参数封装类
         */
        void onDrivingCallBack(DrivingRouteResult drivingRouteResult);
    }
}
