/*
 * Shows a map of the user's location and lets the user pan to the spot where a parking point
 * should be set, then opens SettingPointsActivity with that spot and the nearby areas. Location
 * fixes from the Baidu client update the stored position and marker, and the first fix also
 * centers the map and loads areas. Orientation changes redraw the marker with a heading, using the
 * last stored position. Each finished map move stores the map center in Constant.latLng and
 * reloads the area lists through getArea, so the settings button passes whatever lists and center
 * are current when it is clicked.
 */
package com.wellaro.wobai.activity;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.model.LatLng;
import com.google.gson.JsonObject;
import com.wellaro.Constant;
import com.wellaro.wobai.R;
import com.wellaro.wobai.baidumap.BaiDuUtils;
import com.wellaro.wobai.baidumap.LocationBaiduClient;
import com.wellaro.wobai.bean.Points;
import com.wellaro.wobai.bean.TargetInfoModel;
import com.wellaro.wobai.util.MyOrientationListener;
import com.wellaro.wobai.util.NoDoubleClickUtils;
import com.wellaro.wobai.util.OkGoNet;
import com.wellaro.wobai.util.StringUtils;
import com.wellaro.wobai.util.Url;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The map status callbacks are passed to BaiDuUtils.initCenter, and only the finish callback does
 * any work.
 */
public class SettingStopCarPointActivity extends BaseActivity implements BaiDuUtils.OnStatusChangeCallBack {

    @BindView(R.id.map)
    MapView map;
    @BindView(R.id.point_settings)
    Button setBtn;
    @BindView(R.id.title)
    TextView title;

    private LocationBaiduClient locationBaiduClient;
    private MyOrientationListener myOrientationListener;
    /**
     * These hold the last fix's position and accuracy so orientation updates can redraw the marker
     * without waiting for a new fix. All three stay 0 until the first fix arrives.
     */
    private double mCurrentLantitude;
    private double mCurrentLongitude;
    private float mCurrentAccracy;
    private int mxdirection;
    private TargetInfoModel targetInfoModel = new TargetInfoModel();
    /**
     * Becomes true on the first fix. It limits the initial centering and area load to once and
     * gates the location button.
     */
    private boolean isLocation = false;

    /**
     * getArea fills these lists in parallel order: index i of aeraListId is the id of the name at
     * index i of aeraListName. SettingPointsActivity maps a spinner position to an id on that
     * basis.
     */
    private ArrayList<String> aeraListName = new ArrayList<>();
    private ArrayList<String> aeraListId = new ArrayList<>();

    @Override
    public int getContentViewId() {
        return R.layout.setting_stop_point;
    }

    @Override
    public void initView() {
        customInit(true, R.color.mainColor);

        BaiDuUtils.initUI(map);

        BaiDuUtils.setMyLocationEnabled(map, true);

        title.setText("停车点设置");

        // 初始化百度定位
        locationBaiduClient = new LocationBaiduClient(getApplicationContext(), 3000, false, BaiDuUtils.initLocationListerer(targetInfoModel, new BaiDuUtils.OnLocationCallBack() {
            @Override
            public void onLocationSuccess(TargetInfoModel targetInfoModel) {
                // Keeps the latest model so the location button can recenter on it.
                SettingStopCarPointActivity.this.targetInfoModel = targetInfoModel;
                if (!isLocation) {
                    //设置定位中心
                    BaiDuUtils.locationTarget(targetInfoModel.getLatitude(), targetInfoModel.getLongitude(), map, 17f);

                    // Loads areas around the first fix; later loads follow map moves instead.
                    getArea(new LatLng(targetInfoModel.getLatitude(), targetInfoModel.getLongitude()));
                    isLocation = true;
                }

                // These fields feed the orientation listener, which has no position of its own.
                mCurrentLantitude = targetInfoModel.getLatitude();
                mCurrentLongitude = targetInfoModel.getLongitude();
                mCurrentAccracy = targetInfoModel.getAccuracy();
                //添加精准度圆环

                //3.设置地位数据，震源查阅百度相关文档获取位图资源对象
                BaiDuUtils.setMyLocationData(MyLocationConfiguration.LocationMode.NORMAL, true, BitmapDescriptorFactory.fromResource(R.mipmap.navi_map_gps_locked), R.color.blue, R.color.blue,
                        targetInfoModel.getAccuracy(), targetInfoModel.getLatitude(), targetInfoModel.getLongitude(), targetInfoModel.getGetBearing(), map);
            }

            @Override
            public void onLocationFail(String errorMsg) {

            }
        }));


        //2. 开启定位
        locationBaiduClient.start();

        //3，开启方向传感器
        initOritationListener();

        myOrientationListener.start();

        BaiDuUtils.initCenter(map, this);
    }

    /**
     * Posts the point's coordinates to the areas endpoint and, on status "1", replaces the
     * contents of both area lists with the returned entries. An empty reply or any other status
     * leaves the earlier lists untouched. These are the same list objects that the settings button
     * hands to SettingPointsActivity.
     */
    private void getArea(LatLng latLng) {
        JsonObject object = new JsonObject();
        object.addProperty("lng", latLng.longitude);
        object.addProperty("lat", latLng.latitude);
        OkGoNet.getInstance().Post(Url.AREAS, object.toString(), "获取附近区域经纬度", new OkGoNet.XCallBack() {
            @Override
            public void onResponse(String result) {
                if (!StringUtils.isEmpty(result)) {
                    JSONObject object = null;
                    try {
                        object = new JSONObject(result);
                        if (object != null && !isFinishing()) {
                            if ("1".equals(object.optString("status"))) {
                                // Clearing before reading data means a success reply with an empty
                                // array leaves both lists empty rather than stale.
                                if (aeraListId != null && aeraListId.size() > 0) {
                                    aeraListId.clear();
                                }
                                if (aeraListName != null && aeraListName.size() > 0) {
                                    aeraListName.clear();
                                }
                                // getJSONArray throws when data is absent. The catch below then
                                // logs the error, and both lists have already been cleared.
                                JSONArray jsonArray = object.getJSONArray("data");
                                if (jsonArray.length() > 0) {
                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        Points points = new Points();
                                        // Both values are read from the same element and appended
                                        // together, which keeps the two lists the same length and
                                        // order.
                                        points.setArea_id(jsonArray.optJSONObject(i).optString("area_id"));
                                        points.setArea_name(jsonArray.optJSONObject(i).optString("area_name"));
                                        aeraListId.add(points.getArea_id());
                                        aeraListName.add(points.getArea_name());
                                    }
                                }
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    //地图状态变化中回调
    @Override
    public void onMapStatusChange(MapStatus mapStatus) {

    }

    //地图状态开始变化回调
    @Override
    public void onMapStatusChangeStart(MapStatus mapStatus) {

    }

    //地图移动时开始回调
    @Override
    public void onMapStatusChangeStart(MapStatus mapStatus, int i) {

    }

    //地图移动时完成回调
    @Override
    public void onMapStatusChangeFinish(MapStatus mapStatus) {
        // The map center after a pan or zoom becomes the point passed to SettingPointsActivity, so
        // the chosen spot is where the map stops, not the device location.
        Constant.latLng = mapStatus.target;
        getArea(Constant.latLng);
    }

    @Override
    public void initData() {

    }

    /**
     * Builds the sensor listener, which initView starts right afterwards. Each heading update
     * rebuilds the location data from the stored fix and changes only the direction; for example,
     * x = 93.7 is drawn as 93 after the int cast.
     */
    private void initOritationListener() {
        //新建监听类
        myOrientationListener = new MyOrientationListener(
                getApplicationContext());
        //设置方向变化监听
        myOrientationListener.setOnOrientationListener(new MyOrientationListener.OnOrientationListener(){
            @Override
            public void onOrientationChanged(float x) {
                //通过x就能传入百度地图去设置
                mxdirection = (int) x;
                //3.设置地位数据，震源查阅百度相关文档获取位图资源对象
                MyLocationData data = new MyLocationData.Builder()
                        .accuracy(mCurrentAccracy)
                        .direction(mxdirection)
                        .latitude(mCurrentLantitude)
                        .longitude(mCurrentLongitude)
                        .build();
                map.getMap().setMyLocationData(data);
                BitmapDescriptor bitmapDescriptor = BitmapDescriptorFactory.fromResource(R.mipmap.navi_map_gps_locked);
                //4.设置定位属性
                MyLocationConfiguration configuration = new MyLocationConfiguration(MyLocationConfiguration.LocationMode.NORMAL, true, bitmapDescriptor);
                map.getMap().setMyLocationConfigeration(configuration);
            }

        });
    }


    @OnClick({R.id.back, R.id.location, R.id.smaller, R.id.bigger, R.id.point_settings})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.location:
                // NoDoubleClickUtils ignores a rapid second tap. Before the first fix, isLocation
                // is false and the tap does nothing.
                if (!NoDoubleClickUtils.isDoubleClick()) {
                    if (isLocation) {
                        // Keeps the current zoom instead of the 17 used on the first fix.
                        BaiDuUtils.locationTarget(targetInfoModel.getLatitude(), targetInfoModel.getLongitude(), map, BaiDuUtils.getZoom(map));
                    }
                }
                break;
            // Each button steps one level from the current zoom; for example, 17 becomes 16 for
            // smaller and 18 for bigger.
            case R.id.smaller:
                BaiDuUtils.setMapStatus(map, BaiDuUtils.getZoom(map) - 1);
                break;
            case R.id.bigger:
                BaiDuUtils.setMapStatus(map, BaiDuUtils.getZoom(map) + 1);
                break;
            case R.id.back:
                finish();
                break;
            case R.id.point_settings:
                // Passes the current area lists and the map center stored in Constant.latLng,
                // which onMapStatusChangeFinish sets.
                startActivity(new Intent(this, SettingPointsActivity.class)
                        .putStringArrayListExtra("AreaName", aeraListName)
                        .putStringArrayListExtra("AreaId", aeraListId)
                        .putExtra("lat", Constant.latLng.latitude)
                        .putExtra("lng", Constant.latLng.longitude));
                break;
        }
    }


    @Override
    protected void onStart() {
        // Starts the client again each time the activity becomes visible, in addition to the start
        // in initView. onStop leaves it running, and onDestroy stops it.
        locationBaiduClient.start();
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onResume() {
        // The MapView needs the host's resume, pause and destroy calls forwarded to it.
        map.onResume();
        super.onResume();
    }

    @Override
    protected void onPause() {
        map.onPause();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        map.onDestroy();

        // Null checks cover destruction before initView created the client and the listener.
        if (locationBaiduClient != null)
            locationBaiduClient.stop();
        if (myOrientationListener != null)
            myOrientationListener.stop();

        super.onDestroy();
    }
}
