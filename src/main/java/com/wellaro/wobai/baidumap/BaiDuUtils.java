/*
 * Static wrappers around a MapView's BaiduMap: each call fetches map.getMap() and applies one
 * change, so the class keeps no state beyond the line style constants. The camera methods move or
 * read the view, and every marker method goes through addMarker, differing only in whether a
 * Bundle rides along; drawline adds a polyline in the fixed style. initLocationListerer turns
 * LocationBaiduClient fixes into updates of a shared TargetInfoModel for an OnLocationCallBack,
 * and initCenter and setOnOnMarkerClickListener register the screen's own map listeners.
 */
package com.wellaro.wobai.baidumap;

import android.content.Context;
import android.location.Location;
import android.os.Bundle;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.Polyline;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.model.LatLng;
import com.wellaro.wobai.bean.TargetInfoModel;

import java.util.List;

/**
 * Map helpers shared by the map screens: moving the map, drawing markers, lines and my location,
 * and turning location fixes and map moves into the screens' callbacks.
 */
public class BaiDuUtils {

    /*路线宽度与颜色*/
    private static final int LINE_WIDTH = 10;
    /**
     * ARGB value; the top byte FF makes the route line fully opaque.
     */
    private static final int LINE_COLOR = 0xFF3385FF;

    /**
     * 定位结果回调
     */
    public interface OnLocationCallBack {
        /**
         * Gets the same TargetInfoModel instance on every fix, updated in place.
         */
        void onLocationSuccess(TargetInfoModel targetInfoModel);

        /**
         * Gets the message that LocationBaiduClient passes to onReceiveFail, unchanged.
         */
        void onLocationFail(String errorMsg);
    }

    /**
     * 地图状态变化回调
     */
    public interface OnStatusChangeCallBack extends BaiduMap.OnMapStatusChangeListener {
    }

    /**
     * 地图界面初始化：隐藏自带缩放按钮，页面用自己的放大缩小按钮
     */
    public static void initUI(MapView map) {
        map.showZoomControls(false);
    }

    /**
     * 开启或关闭定位图层
     */
    public static void setMyLocationEnabled(MapView map, boolean enabled) {
        map.getMap().setMyLocationEnabled(enabled);
    }

    /**
     * 把地图中心移到指定位置并设置缩放级别
     */
    public static void locationTarget(double lat, double lng, MapView map, float zoom) {
        // Target and zoom go into one MapStatus and are applied with setMapStatus rather than
        // animateMapStatus, so the map moves there in one step.
        map.getMap().setMapStatus(MapStatusUpdateFactory.newMapStatus(new MapStatus.Builder()
                .target(new LatLng(lat, lng))
                .zoom(zoom)
                .build()));
    }

    /**
     * 当前缩放级别
     */
    public static float getZoom(MapView map) {
        // Reads the zoom the map shows now, so a caller can step it and hand the result to
        // setMapStatus.
        return map.getMap().getMapStatus().zoom;
    }

    /**
     * 改变缩放级别，中心不变
     */
    public static void setMapStatus(MapView map, float zoom) {
        // For example, passing getZoom(map) + 1 zooms in by one level.
        map.getMap().setMapStatus(MapStatusUpdateFactory.newMapStatus(new MapStatus.Builder()
                .zoom(zoom)
                .build()));
    }

    /**
     * 定位监听：每个位置写入 targetInfoModel 后交给回调
     */
    public static LocationBaiduClient.OnReceiveListener initLocationListerer(final TargetInfoModel targetInfoModel, final OnLocationCallBack callBack) {
        // The returned listener holds targetInfoModel and callBack and does nothing until it is
        // given to a LocationBaiduClient.
        return new LocationBaiduClient.OnReceiveListener() {
            @Override
            public void onReceiveLocation(Location location) {
                // Fields are overwritten in place rather than copied, so anyone holding
                // targetInfoModel sees the newest fix, and the callback receives that same object
                // each time.
                targetInfoModel.setLatitude(location.getLatitude());
                targetInfoModel.setLongitude(location.getLongitude());
                targetInfoModel.setAccuracy(location.getAccuracy());
                // Stored in degrees; a Location without a bearing reports 0.0.
                targetInfoModel.setGetBearing(location.getBearing());
                callBack.onLocationSuccess(targetInfoModel);
            }

            @Override
            public void onReceiveFail(String message) {
                callBack.onLocationFail(message);
            }
        };
    }

    /**
     * 设置定位数据与定位图层样式
     *
     * @param icon 定位图标，null 为默认图标
     */
    public static void setMyLocationData(MyLocationConfiguration.LocationMode mode, boolean enableDirection, BitmapDescriptor icon,
                                         int accuracyCircleFillColor, int accuracyCircleStrokeColor, float accuracy,
                                         double lat, double lng, float direction, MapView map) {
        // Fetched once, because the data and the configuration go to the same BaiduMap.
        BaiduMap baiduMap = map.getMap();
        baiduMap.setMyLocationData(new MyLocationData.Builder()
                .accuracy(accuracy)
                .direction(direction)
                .latitude(lat)
                .longitude(lng)
                .build());
        // The fill and stroke colours style the accuracy circle whose radius comes from the
        // accuracy value set above.
        baiduMap.setMyLocationConfigeration(new MyLocationConfiguration(mode, enableDirection, icon, accuracyCircleFillColor, accuracyCircleStrokeColor));
    }

    /**
     * 行程起点标记
     */
    public static Marker startPoints(MapView map, double lat, double lng, Context context, BitmapDescriptor icon) {
        // Start and end markers carry no Bundle, so a click listener gets no extra info from them.
        return addMarker(map, lat, lng, icon, null);
    }

    /**
     * 行程终点标记
     */
    public static Marker endPoints(MapView map, double lat, double lng, Context context, BitmapDescriptor icon) {
        return addMarker(map, lat, lng, icon, null);
    }

    /**
     * 车辆标记，bundle 为点击时读取的车辆信息
     */
    public static Marker showTargetMarker(MapView map, double lat, double lng, Context context, BitmapDescriptor icon, Bundle bundle) {
        // The bundle is stored on the Marker and comes back from Marker.getExtraInfo() in the
        // listener set through setOnOnMarkerClickListener.
        return addMarker(map, lat, lng, icon, bundle);
    }

    /**
     * 网点标记，bundle 为点击时读取的网点信息
     */
    public static Marker showTargetMarkers(MapView map, double lat, double lng, Context context, BitmapDescriptor icon, Bundle bundle) {
        return addMarker(map, lat, lng, icon, bundle);
    }

    /**
     * 骑行中页面的网点标记
     */
    public static Marker showTravelTargetMarkers(MapView map, double lat, double lng, Context context, BitmapDescriptor icon, Bundle bundle) {
        return addMarker(map, lat, lng, icon, bundle);
    }

    /**
     * Shared body of every marker method: one Marker overlay at lat/lng with the icon and an
     * optional Bundle; the cast holds because addOverlay builds a Marker from MarkerOptions.
     */
    private static Marker addMarker(MapView map, double lat, double lng, BitmapDescriptor icon, Bundle bundle) {
        return (Marker) map.getMap().addOverlay(new MarkerOptions()
                .position(new LatLng(lat, lng))
                .icon(icon)
                .extraInfo(bundle));
    }

    /**
     * 画线（轨迹或步行路线）
     */
    public static Polyline drawline(MapView map, List<LatLng> points) {
        // The returned Polyline lets the caller remove or replace the line later.
        return (Polyline) map.getMap().addOverlay(new PolylineOptions()
                .width(LINE_WIDTH)
                .color(LINE_COLOR)
                .points(points));
    }

    /**
     * 标记点击监听
     */
    public static void setOnOnMarkerClickListener(MapView map, BaiduMap.OnMarkerClickListener listener) {
        map.getMap().setOnMarkerClickListener(listener);
    }

    /**
     * 地图中心选点：地图每次移动都交给回调，移动结束时的中心即选中的点
     */
    public static void initCenter(MapView map, OnStatusChangeCallBack callBack) {
        // The callback is a BaiduMap.OnMapStatusChangeListener, so it gets start, change and
        // finish events; the chosen point is MapStatus.target in onMapStatusChangeFinish.
        map.getMap().setOnMapStatusChangeListener(callBack);
    }
}
