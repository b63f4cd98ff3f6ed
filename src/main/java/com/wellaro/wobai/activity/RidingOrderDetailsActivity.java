/*
 * Shows one finished ride, using the ride id and the start and end address texts taken from intent
 * extras. initView posts the ride id to the journey-info endpoint. The callback fills in duration,
 * vehicle number, fare and start time, chooses which feedback button to show, and draws the GPS
 * track with start and end markers on the Baidu map. A separate user-info request refreshes the
 * avatar. The screen registers with EventBus in initView so that a TravelDetailsRrfesh event runs
 * journeyOne again on the main thread, and it unregisters in onDestroy; the map's lifecycle calls
 * are forwarded from the activity's own.
 */
package com.wellaro.wobai.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.model.LatLng;
import com.google.gson.JsonObject;
import com.wellaro.wobai.R;
import com.wellaro.wobai.baidumap.BaiDuUtils;
import com.wellaro.wobai.event.TravelDetailsRrfesh;
import com.wellaro.wobai.util.GlideUtil;
import com.wellaro.wobai.util.NoDoubleClickUtils;
import com.wellaro.wobai.util.OkGoNet;
import com.wellaro.wobai.util.StringUtils;
import com.wellaro.wobai.util.Url;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RidingOrderDetailsActivity extends BaseActivity {
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.map)
    MapView map;
    /**
     * Obtained from map in initView, then used for the map-click listener, the marker listener and
     * the info windows.
     */
    BaiduMap baiduMap;
    @BindView(R.id.pic)
    ImageView pic;
    @BindView(R.id.mobile)
    TextView mobile;
    @BindView(R.id.bike_code)
    TextView bikeCode;
    @BindView(R.id.time)
    TextView time;
    @BindView(R.id.money)
    TextView money;
    @BindView(R.id.create_time)
    TextView createTime;
    @BindView(R.id.sub_feedback)
    Button sub_btn;
    @BindView(R.id.sub_feedback_info)
    Button sub_btn_info;
    /**
     * Track points from the latest response; they are cleared before each refill so that a reload
     * does not add points to the old route.
     */
    List<LatLng> gps = new ArrayList<>();
    /**
     * Sent as mv_id in the journey request and passed to FeedBackActivity; it stays null when the
     * intent has no extras.
     */
    private String mv_ids;
    /**
     * Text for the start and end bubbles opened by a marker tap; both are null when the extras are
     * absent.
     */
    String start_points;
    String end_points;

    @Override
    public void initView() {
        // The bound map must exist before this line, because baiduMap is needed by the listener
        // set below and by journeyOne's callback.
        baiduMap = map.getMap();
        customInit(true, R.color.mainColor);
        if (getIntent() != null && getIntent().getExtras() != null) {
            mv_ids = getIntent().getStringExtra("id");
            start_points = getIntent().getStringExtra("start_point");
            end_points = getIntent().getStringExtra("end_point");
        }
        // The guard keeps a repeat call from registering twice, which EventBus rejects with an
        // exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        title.setText("行程详情");
        // Cached avatar and nickname are shown at once; a successful journey response later
        // replaces the name with the cached username, and refreshUserInfo may replace the avatar.
        if (!StringUtils.isEmpty(spUtils.getString("face"))) {
            GlideUtil.loadUserImageViewSize(getApplicationContext(), spUtils.getString("face"), pic);
        }
        if (!StringUtils.isEmpty(spUtils.getString("nickname"))) {
            mobile.setText(spUtils.getString("nickname"));
        }
        //百度地图
        BaiDuUtils.initUI(map);
        journeyOne();
        refreshUserInfo();
        // Tapping empty map closes the bubbles opened by the marker listener; POI taps return
        // false and are not consumed.
        baiduMap.setOnMapClickListener(new BaiduMap.OnMapClickListener() {
            @Override
            public void onMapClick(LatLng latLng) {
                baiduMap.hideInfoWindow();
            }

            @Override
            public boolean onMapPoiClick(MapPoi mapPoi) {
                return false;
            }
        });
    }

    @Override
    public void initData() {

    }

    @Override
    public int getContentViewId() {
        return R.layout.travel_details;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(TravelDetailsRrfesh travel) {
        journeyOne();
    }

    @OnClick({R.id.back, R.id.sub_feedback})
    public void onViewClicked(View view) {
        // back closes the screen; sub_feedback opens the feedback form for this ride, and
        // isDoubleClick adds a second guard against duplicate launches.
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.sub_feedback:
                if (!NoDoubleClickUtils.isDoubleClick()) {
                    startActivity(new Intent(this, FeedBackActivity.class).putExtra("mv_id", mv_ids));
                }
                break;
        }
    }

    //    行程详情
    @SuppressLint("InflateParams")
    private void journeyOne() {
        JsonObject json = new JsonObject();
        json.addProperty("member_id", spUtils.getString("member_id"));
        json.addProperty("mv_id", mv_ids);
        OkGoNet.getInstance().Post(Url.JOURNEYINFO, json.toString(), "加载我的行程详情", new OkGoNet.XCallBack() {
            @Override
            public void onResponse(String s) {
                //请求到的数据
                if (!StringUtils.isEmpty(s)) {
                    try {
                        JSONObject obj = new JSONObject(s);
                        // isFinishing stops a response that arrives after the screen has begun
                        // closing from touching its views.
                        if (obj != null && !isFinishing()) {
                            // Only status "1" updates the screen; any other status leaves the
                            // shown values as they were.
                            if ("1".equals(obj.optString("status"))) {
                                if (gps != null && gps.size() > 0) {
                                    gps.clear();
                                }
                                // getString throws JSONException when duration is absent, which
                                // skips the rest of this update and lands in the catch below.
                                time.setText(obj.optJSONObject("data").getString("duration"));
                                String vehicleNumber = obj.optJSONObject("data").optString("vehicle_number");
                                bikeCode.setText(String.format("车辆编号:%s", vehicleNumber));
                                mobile.setText(spUtils.getString("username"));
                                money.setText(obj.optJSONObject("data").optString("money"));
                                createTime.setText(obj.optJSONObject("data").optString("start_time"));
                                // optInt yields 0 when feedback_id is absent, so such a ride shows
                                // the submit button. A positive id shows the view-feedback button
                                // instead, and a negative id changes neither visibility.
                                final int feedbackId = obj.optJSONObject("data").optInt("feedback_id");
                                if (feedbackId > 0) {
                                    sub_btn_info.setVisibility(View.VISIBLE);
                                    sub_btn.setVisibility(View.GONE);
                                } else if (feedbackId == 0) {
                                    sub_btn_info.setVisibility(View.GONE);
                                    sub_btn.setVisibility(View.VISIBLE);
                                }
                                // The listener is replaced on each reload and captures this
                                // response's feedbackId, which FeedBackInfoActivity receives as an
                                // int extra.
                                sub_btn_info.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        if (!NoDoubleClickUtils.isDoubleClick()) {
                                            Intent intent = new Intent(RidingOrderDetailsActivity.this, FeedBackInfoActivity.class);
                                            intent.putExtra("feedbackId", feedbackId);
                                            startActivity(intent);
                                        }
                                    }
                                });
                                JSONArray array = obj.optJSONObject("data").optJSONArray("gps");
                                if (array != null && array.length() > 0) {
                                    // Start is element 0 and end is the last element, so three
                                    // points give indices 0 and 2; a single point makes start and
                                    // end the same location.
                                    final LatLng start_car_current = new LatLng(array.optJSONObject(0).optDouble("lat"), array.optJSONObject(0).getDouble("lng"));
                                    final LatLng end_car_current = new LatLng(array.optJSONObject(array.length() - 1).optDouble("lat"), array.optJSONObject(array.length() - 1).optDouble("lng"));
                                    // Centres the map on the first track point at zoom 17.
                                    MapStatusUpdate status = MapStatusUpdateFactory.newMapStatus(new MapStatus.Builder()
                                            .target(start_car_current)
                                            .zoom(17.0F)
                                            .build());
                                    map.getMap().setMapStatus(status);
                                    for (int i = 0; i < array.length(); i++) {
                                        // lng is read with getDouble, so a missing lng throws and
                                        // ends the update, while a missing lat becomes NaN through
                                        // optDouble.
                                        gps.add(new LatLng(array.optJSONObject(i).optDouble("lat"), array.optJSONObject(i).getDouble("lng")));
                                    }
                                    //地图上的标点
                                    if (array.length() > 1) {
                                        View start_view = LayoutInflater.from(RidingOrderDetailsActivity.this).inflate(R.layout.start_point, null);
                                        BaiDuUtils.startPoints(map, array.optJSONObject(0).optDouble("lat"), array.optJSONObject(0).getDouble("lng"), RidingOrderDetailsActivity.this, BitmapDescriptorFactory.fromView(start_view));
                                        View end_view = LayoutInflater.from(RidingOrderDetailsActivity.this).inflate(R.layout.end_point, null);
                                        BaiDuUtils.endPoints(map, array.optJSONObject(array.length() - 1).optDouble("lat"), array.optJSONObject(array.length() - 1).optDouble("lng"), RidingOrderDetailsActivity.this, BitmapDescriptorFactory.fromView(end_view));
                                    } else {
                                        View end_view = LayoutInflater.from(RidingOrderDetailsActivity.this).inflate(R.layout.end_point, null);
                                        BaiDuUtils.endPoints(map, array.optJSONObject(array.length() - 1).optDouble("lat"), array.optJSONObject(array.length() - 1).optDouble("lng"), RidingOrderDetailsActivity.this, BitmapDescriptorFactory.fromView(end_view));
                                    }
                                    // Drawing a line needs at least two points; gps.size() equals
                                    // array.length() at this point because gps was cleared first.
                                    if (gps.size() > 1) {
                                        BaiDuUtils.drawline(map, gps);
                                    }
                                    // A tap on any marker builds both bubbles, placed at the first
                                    // and last track points with a -100 y offset; returning true
                                    // consumes the tap.
                                    baiduMap.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {

                                        @Override
                                        public boolean onMarkerClick(Marker marker) {
                                            //将info_window加载成一个view
                                            View pms_start_view = LayoutInflater.from(RidingOrderDetailsActivity.this).inflate(R.layout.start_point_bubble, null);
                                            View pms_end_view = LayoutInflater.from(RidingOrderDetailsActivity.this).inflate(R.layout.end_point_bubble, null);
                                            //找到infowindow里面的文字并给它设值
                                            TextView start = pms_start_view.findViewById(R.id.start_point_text);
                                            start.setText(start_points);
                                            TextView end = pms_end_view.findViewById(R.id.end_point_text);
                                            end.setText(end_points);
                                            marker.getPosition();
                                            //根据View创建一个window
                                            InfoWindow mInfoWindow = new InfoWindow(pms_start_view, start_car_current, -100);
                                            InfoWindow mInfoWindow1 = new InfoWindow(pms_end_view, end_car_current, -100);
                                            //显示window
                                            baiduMap.showInfoWindow(mInfoWindow);
                                            baiduMap.showInfoWindow(mInfoWindow1);
                                            return true;
                                        }
                                    });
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

    public void refreshUserInfo() {
        JsonObject json = new JsonObject();
        // The stored member_id is sent under the key "id". The only field read from the reply is
        // face.
        json.addProperty("id", spUtils.getString("member_id"));
        OkGoNet.getInstance().Post(Url.LOGIN_AGAIN, json.toString(), "获取用户信息资料(再次登录)", new OkGoNet.XCallBack() {
            @Override
            public void onResponse(String s) {
                //请求到的数据
                if (!StringUtils.isEmpty(s)) {
                    try {
                        JSONObject obj = new JSONObject(s);
                        if (obj != null && !isFinishing()) {
                            if ("1".equals(obj.optString("status"))) {
                                // has only checks that the key exists, so an empty face value is
                                // still passed to GlideUtil.
                                if (obj.optJSONObject("data").has("face")) {
                                    GlideUtil.loadUserImageViewSize(getApplicationContext(), obj.optJSONObject("data").optString("face"), pic);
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


    @Override
    protected void onResume() {
        //在activity执行onResume时必须调用mMapView. onResume ()
        map.onResume();
        super.onResume();
    }

    @Override
    protected void onPause() {
        //在activity执行onPause时必须调用mMapView. onPause ()
        map.onPause();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        //在activity执行onDestroy时必须调用mMapView.onDestroy()
        map.onDestroy();
        // Unregistering is unconditional because initView always leaves the activity registered.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
