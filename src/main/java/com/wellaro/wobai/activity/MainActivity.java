/*
 * Runs the main map screen. It lists rental stations or nearby vehicles around the map center,
 * opens a detail panel and a walking route when a marker is tapped, and drives the unlock flow.
 * Server calls go through OkGoNet and are answered on callbacks that read a JSON status field,
 * where "1" means success. Map listeners, callbacks and buttons share the marker lists, the route
 * polyline stepLine, the last position in targetInfoModel, and the tapped vehicle_id and fixed_id.
 * Unlocking runs a check, a confirm dialog and then an open-lock request; when the server answers
 * type 1 it adds a Bluetooth connection and a second request. EventBus events switch the scan and
 * payment buttons or finish this activity.
 */
package com.wellaro.wobai.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.PolygonOptions;
import com.baidu.mapapi.map.Polyline;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.route.WalkingRouteLine;
import com.baidu.mapapi.search.route.WalkingRouteResult;
import com.google.gson.JsonObject;
import com.wellaro.Constant;
import com.wellaro.MyApplication;
import com.wellaro.wobai.R;
import com.wellaro.wobai.baidumap.BaiDuUtils;
import com.wellaro.wobai.baidumap.BaiduCenterPoint;
import com.wellaro.wobai.baidumap.LocationBaiduClient;
import com.wellaro.wobai.baidumap.RoutePlanning;
import com.wellaro.wobai.bean.BikeModel;
import com.wellaro.wobai.bean.BikePointModel;
import com.wellaro.wobai.bean.TargetInfoModel;
import com.wellaro.wobai.bean.TipModel;
import com.wellaro.wobai.dialog.CreateTipUtils;
import com.wellaro.wobai.dialog.StartCarDialog;
import com.wellaro.wobai.dialog.UserBikeDialogs;
import com.wellaro.wobai.event.AlipayDepositEnd;
import com.wellaro.wobai.event.AlipayOrderEnd;
import com.wellaro.wobai.event.AlipayRechargeEnd;
import com.wellaro.wobai.event.AlipayviolationEnd;
import com.wellaro.wobai.event.DepositEnd;
import com.wellaro.wobai.event.LoginOut;
import com.wellaro.wobai.event.OpenOrClose;
import com.wellaro.wobai.event.OrderEnd;
import com.wellaro.wobai.event.PaymentEvent;
import com.wellaro.wobai.event.RechargeEnd;
import com.wellaro.wobai.event.RfreshLocation;
import com.wellaro.wobai.event.RfreshMaquree;
import com.wellaro.wobai.event.RfreshUnread;
import com.wellaro.wobai.event.RreshWallet;
import com.wellaro.wobai.event.violationEnd;
import com.wellaro.wobai.event.violatonListChanged;
import com.wellaro.wobai.interfaces.OnAskDialogCallBack;
import com.wellaro.wobai.util.ActivityManagerUtils;
import com.wellaro.wobai.util.AnimationUtil;
import com.wellaro.wobai.util.BadgerUtils;
import com.wellaro.wobai.util.MyOrientationListener;
import com.wellaro.wobai.util.MyUtil;
import com.wellaro.wobai.util.NoDoubleClickUtils;
import com.wellaro.wobai.util.OkGoNet;
import com.wellaro.wobai.util.StringUtils;
import com.wellaro.wobai.util.ToastUtil;
import com.wellaro.wobai.util.Url;
import com.wellaro.wobai.view.MarqueeTextView;
import com.wellaro.wobai.view.TabChange;
import com.wellaro.wobai.view.zxing.activity.CaptureActivity;
import com.xiaoantech.sdk.XiaoanBleApiClient;
import com.xiaoantech.sdk.ble.model.Response;
import com.xiaoantech.sdk.listeners.BleCallback;
import com.xiaoantech.sdk.listeners.BleStateChangeListener;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends BaseActivity implements BaiduMap.OnMarkerClickListener, BleStateChangeListener {

    @BindView(R.id.map)
    MapView map;
    @BindView(R.id.unread_msg)
    ImageView unreadMsgImg;
    @BindView(R.id.payment)
    ImageView payments;
    @BindView(R.id.scan)
    ImageView scan;
    @BindView(R.id.show_name_address)
    TextView show_name_address;
    @BindView(R.id.see_bike_point)
    Button seeBikePoint;
    @BindView(R.id.walk_distance)
    TextView walkDistance;
    @BindView(R.id.walk_min)
    TextView walkMin;
    @BindView(R.id.open_lock)
    Button openLock;
    @BindView(R.id.number)
    TextView number;
    @BindView(R.id.bike_power)
    TextView bikePower;
    @BindView(R.id.txt)
    MarqueeTextView marqueeView;
    @BindView(R.id.tab)
    TabChange tab;
    @BindView(R.id.min)
    TextView min;
    @BindView(R.id.distance)
    TextView distance;
    @BindView(R.id.address)
    TextView address;
    @BindView(R.id.bike_number)
    TextView bikeNumber;
    @BindView(R.id.parent_bike)
    LinearLayout parentBike;
    @BindView(R.id.parent_bike_point)
    LinearLayout parentBikePoint;
    @BindView(R.id.tip)
    ImageView tip;
    /**
     * Center marker view. It is made visible again each time a map pan triggers a reload, and
     * hidden when a route search starts while an older route line is still drawn.
     */
    @BindView(R.id.bcp)
    BaiduCenterPoint baiduCenterPoint;
    @BindView(R.id.parent_tip)
    LinearLayout parentTip;


    /**
     * The last location reading, copied in every location callback. The orientation listener
     * builds the location overlay from these three fields, so heading updates that arrive before
     * the first reading use the Java default of 0 for all of them.
     */
    private double mCurrentLantitude;
    private double mCurrentLongitude;
    private float mCurrentAccracy;

    /**
     * Both are built in initTipAnimation. show spins the tip icon from 0 to 359 degrees and
     * reveals parentTip when it ends; hide spins back and makes parentTip invisible.
     */
    private RotateAnimation show;
    private RotateAnimation hide;
    BaiduMap baiduMap;

    /**
     * The one walking-route polyline on the map. Tab switches, map taps, panel buttons, a
     * successful remote unlock and each new route search remove it before anything else is drawn,
     * and onDestroy removes and drops it.
     */
    Polyline stepLine;


    /**
     * One progress dialog shared by route searches, unlock requests and the Bluetooth connect.
     * Each flow sets its own message and cancelability right before showing it, so the settings of
     * the latest caller win.
     */
    private ProgressDialog pd;
    /**
     * Built once in initUi from builder. The Bluetooth unlock path uses it for the adapter check,
     * the disconnect, the connect by IMEI and the setDefend command.
     */
    private XiaoanBleApiClient apiClient;
    private XiaoanBleApiClient.Builder builder;
    private MyOrientationListener myOrientationListener;

    //传感器方向
    private int mXDirection;

    /**
     * Time of the last back press that did not exit; outApp compares the next press against it
     * using a 3000 ms window.
     */
    private long clicktime;

    /**
     * Replaced on every startLocation or startLocations call. The previous client is stopped first
     * so only one delivers readings at a time, and onDestroy stops the last one.
     */
    private LocationBaiduClient locationBaiduClient;
    private boolean isOpen;
    /**
     * Bluetooth-lock prompt shared by openLock and RemoteopenLock. It is created and given its
     * view only the first time, then re-shown, and its button listeners are attached again on
     * every showing.
     */
    private AlertDialog dialog;

    /**
     * Id of the vehicle marker tapped last; the open_lock button and checkUsing(2) send it. It
     * stays null until a vehicle marker is tapped, and in that case open_lock shows a toast
     * instead of checking.
     */
    private String vehicle_id;
    /**
     * Id of the station marker tapped last, passed with bikePointAddress to BikePointListActivity.
     */
    private String fixed_id;


    /**
     * Passed unchanged to the BLE builder's setToken; nothing else in this class reads it.
     */
    private byte[] bytes = new byte[]{0x0A, 0x0A, 0x05, 0x05};

    /**
     * Created on the first route search and reused afterwards; each search resets its endpoints
     * and its callback before starting.
     */
    private RoutePlanning routePlanning;

    private double site_lat;
    private double site_lng;

    /**
     * city_path of the station tapped last, sent with fixed_id when the station list screen is
     * opened.
     */
    private String bikePointAddress;

    /**
     * Set by the first reading after startLocation and never cleared, so only that reading
     * recenters the map and loads stations. Later restarts from onResume only update the stored
     * position.
     */
    private boolean isLocation = false;

    /**
     * The same one-shot flag for startLocations, the refresh-event path. It is kept apart so the
     * first refresh still recenters once, even after startLocation already has.
     */
    private boolean isLocations = false;

    /**
     * Nothing to load here; all setup runs from initView.
     */
    @Override
    public void initData() {

    }

    @Override
    public int getContentViewId() {
        return R.layout.main;
    }

    /**
     * Latest location. It is handed to BaiDuUtils.initLocationListerer and replaced by the model
     * each callback returns. Distances, route starts, scanner extras and the location button all
     * read it, and onViewClicked treats 0,0 as having no position yet.
     */
    private TargetInfoModel targetInfoModel = new TargetInfoModel();

    @Override
    public void initView() {
        // customInit from BaseActivity runs before initUi touches any view.
        customInit(false, R.color.yellow);
        initUi();

    }

    private TranslateAnimation out;
    private TranslateAnimation in;

    @SuppressLint("ClickableViewAccessibility")
    private void initUi() {

        baiduMap = map.getMap();
        // This activity receives the connect and disconnect callbacks, which dismiss the shared
        // progress dialog.
        builder = new XiaoanBleApiClient.Builder(this);
        builder.setBleStateChangeListener(this);
        // Token, broadcast filter and serial-port UUIDs are set on the builder before the client
        // is built from it.
        builder.setToken(bytes);
        builder.setBroadCastPartialNumber(0x5841);
        builder.setSerialPortServiceUUid(UUID.fromString("0783B03E-8535-B5A0-7140-A304D2495CB7"));
        builder.setSerialPortRxCharacteristicUUid(UUID.fromString("0783B03E-8535-B5A0-7140-A304D2495CBA"));
        builder.setSerialPortTxCharacteristicUUid(UUID.fromString("0783B03E-8535-B5A0-7140-A304D2495CB8"));
        apiClient = builder.build();
        // pd is created before any network call or route search so that every callback can use it.
        pd = new ProgressDialog(this);
        // EventBus throws if the same subscriber is registered twice, so registration is guarded
        // in case initUi runs again; onDestroy unregisters.
        if (!EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().register(this);
        }


        // The map UI and the my-location layer are set up before the first recenter.
        BaiDuUtils.initUI(map);
        BaiDuUtils.setMyLocationEnabled(map, true);
        tab.setEnable(true);

        // The map starts centered on a fixed point at zoom 17; the first location reading moves it
        // to the user and loads stations there.
        BaiDuUtils.locationTarget(31.294497,
                121.493995,
                map,
                17);

        // The tip animations must exist before the first tap reaches onViewClicked. The next three
        // calls fetch the safety tip, the unread count and the marquee ads, each answered on its
        // own callback.
        initTipAnimation();
        getTip();
        getUnreadNumberCounts();
        showMarquee();

        // where 3 matches neither no-ride branch in checkUsing. At startup an active ride
        // therefore reopens its screen, and a no-ride answer does nothing.
        checkUsing(3);
        setTarget();
        // The orientation listener must be created before start() is called on it.
        initOritationListener();
        myOrientationListener.start();
        // Refreshes the stored profile fields, including the "start" text used as the unlock
        // progress message.
        loginAgain();

        map.removeViewAt(2);

        // Returning true consumes every touch that reaches the panel itself, so it does not fall
        // through to the map. ACTION_DOWN also plays the press animation.
        parentBikePoint.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {

                if (motionEvent.getAction() == MotionEvent.ACTION_DOWN){
                    MyUtil.initViewDownAnimation(parentBikePoint,true,false);
                }

                return true;
            }
        });

        parentBike.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {

                if (motionEvent.getAction() == MotionEvent.ACTION_DOWN){
                    MyUtil.initViewDownAnimation(parentBike,true,false);
                }

                return true;
            }
        });


        // Left shows stations (type 1) and right shows vehicles (type 2). Each switch drops the
        // route, closes both panels, wipes all map overlays and reloads for the last map center.
        // Before the first pan Constant.latLng is null, and searchBikeOrPoint loads nothing.
        tab.setOnTabChangeClickListener(new TabChange.OnTabChangeClickListener() {
            @Override
            public void onLeft() {
                if (stepLine != null) {
                    stepLine.remove();
                }
                // Constant.type is read by the pan listener below and by searchBikeOrPoint to
                // choose between network and getNearbyBike.
                Constant.type = 1;
                parentBikePoint.setVisibility(View.GONE);
                parentBike.setVisibility(View.GONE);
                Constant.tab_selected = 1;
                map.getMap().clear();
                searchBikeOrPoint();
            }

            @Override
            public void onRight() {
                if (stepLine != null) {
                    stepLine.remove();
                }
                Constant.type = 2;
                parentBikePoint.setVisibility(View.GONE);
                parentBike.setVisibility(View.GONE);
                Constant.tab_selected = 2;
                map.getMap().clear();
                searchBikeOrPoint();

            }
        });


        // A tap on empty map closes both detail panels and the route. With both panels gone, the
        // next pan is allowed to reload markers.
        map.getMap().setOnMapClickListener(new BaiduMap.OnMapClickListener() {
            @Override
            public void onMapClick(LatLng latLng) {
                parentBike.setVisibility(View.GONE);
                parentBikePoint.setVisibility(View.GONE);
                if (stepLine != null) stepLine.remove();
            }

            @Override
            public boolean onMapPoiClick(MapPoi mapPoi) {
                return false;
            }
        });

        // Marker taps are routed to onMarkerClick in this class.
        BaiDuUtils.setOnOnMarkerClickListener(map, this);

        baiduMap.setOnMapStatusChangeListener(new BaiduMap.OnMapStatusChangeListener() {
            @Override
            public void onMapStatusChangeStart(MapStatus mapStatus) {

            }

            @Override
            public void onMapStatusChangeStart(MapStatus mapStatus, int i) {

            }

            @Override
            public void onMapStatusChange(MapStatus mapStatus) {

            }

            @Override
            public void onMapStatusChangeFinish(MapStatus mapStatus) {
                // Reloads only while no detail panel is open, so panning with a panel showing
                // keeps its markers and route. The new center is stored in Constant.latLng for
                // later tab switches, and the overlays are wiped before the reload redraws them.
                if (parentBikePoint.getVisibility() == View.GONE && parentBike.getVisibility() == View.GONE) {
                    Constant.latLng = mapStatus.target;
                    map.getMap().clear();
                    baiduCenterPoint.setVisibility(View.VISIBLE);
                    if (Constant.type == 1) {
                        network(Constant.latLng);
                    } else if (Constant.type == 2) {
                        getNearbyBike(Constant.latLng);
                    }

                }
            }
        });

        map.getMap().setOnMapClickListener(new BaiduMap.OnMapClickListener() {
            @Override
            public void onMapClick(LatLng latLng) {
                parentBike.setVisibility(View.GONE);
                parentBikePoint.setVisibility(View.GONE);
                if (stepLine != null) stepLine.remove();
            }

            @Override
            public boolean onMapPoiClick(MapPoi mapPoi) {
                return false;
            }
        });

        // Checks that this device is still the member's login device; a refusal clears the stored
        // login.
        DeviceVerify();

        // NoDoubleClickUtils drops rapid repeat taps, so one press starts one scan flow.
        scan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!NoDoubleClickUtils.isDoubleClick()){
                    ScanUseCar();
                }

            }
        });


    }

    /**
     * Writes isFirstIn = false to the FirstInfo preferences each time the main screen is built.
     */
    private void setTarget(){
        SharedPreferences.Editor editor = getSharedPreferences("FirstInfo", MODE_PRIVATE).edit();
        editor.putBoolean("isFirstIn", false);
        editor.apply();
    }

    @Override
    protected void onResume() {
        // The marquee is fetched again on each resume, so ad changes show after the user returns
        // from other screens.
        showMarquee();

        // The location permission is checked 1000 ms after every resume. Each granted check stops
        // the previous location client and starts a new one.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                checkLocationPerssions();
            }
        }, 1000);

        // map.onResume follows super.onResume and pairs with map.onPause and map.onDestroy below.
        super.onResume();
        map.onResume();
    }


    /**
     * On API 23 and up, location needs a runtime grant. A missing grant is requested with code 1,
     * and onRequestPermissionsResult starts location once it is granted. Older versions start
     * location directly.
     */
    private void checkLocationPerssions() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
            int hasLocationPermission = ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION);
            if (hasLocationPermission != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_COARSE_LOCATION}, 1);
            }else startLocation();
        }else startLocation();


    }

    /**
     * Fetches member info and mirrors message_number into the unread dot and the launcher badge.
     * It runs only when member_id is not null. It is also called on RfreshUnread and when onStop
     * finds the app in the background.
     */
    public void getUnreadNumberCounts(){
        if(spUtils.getString("member_id") != null){
            JsonObject data = new JsonObject();
            data.addProperty("id", spUtils.getString("member_id"));
            OkGoNet.getInstance().Post(Url.MEMBER_INFO, data.toString(), "", new OkGoNet.XCallBack() {
                @Override
                public void onResponse(String response) {
                    // An empty reply is dropped, which leaves the dot and the badge unchanged.
                    if( !StringUtils.isEmpty(response)){
                        try {
                            JSONObject object = new JSONObject(response);
                            if ( null != object && !isFinishing() ) {
                                if ("1".equals(object.optString("status"))){
                                    // The launcher badge and the menu's unread dot follow
                                    // message_number: a positive count sets them, and zero or a
                                    // missing value clears them.
                                    if (object.optJSONObject("data").optInt("message_number")>0){
                                        unreadMsgImg.setVisibility(View.VISIBLE);
                                        BadgerUtils.addBadger(MainActivity.this, object.optJSONObject("data").optInt("message_number"));
                                    }else {
                                        unreadMsgImg.setVisibility(View.GONE);
                                        BadgerUtils.removeCount(MainActivity.this);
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
    }

    /**
     * Each heading change rebuilds the location overlay from the stored position plus the new
     * heading, in NORMAL mode with the locked GPS icon, so the arrow turns even between location
     * readings.
     */
    private void initOritationListener() {
        myOrientationListener = new MyOrientationListener(getApplicationContext());
        myOrientationListener
                .setOnOrientationListener(new MyOrientationListener.OnOrientationListener() {
                    @Override
                    public void onOrientationChanged(float x) {
                        // The heading is truncated to whole degrees; for example, 271.8 becomes
                        // 271.
                        mXDirection = (int) x;
                        // 构造定位数据
                        MyLocationData locData = new MyLocationData.Builder()
                                .accuracy(mCurrentAccracy)
                                .direction(mXDirection)
                                .latitude(mCurrentLantitude)
                                .longitude(mCurrentLongitude).build();
                        // 设置定位数据
                        map.getMap().setMyLocationData(locData);
                        BitmapDescriptor mCurrentMarker = BitmapDescriptorFactory
                                .fromResource(R.mipmap.navi_map_gps_locked);
                        MyLocationConfiguration config = new MyLocationConfiguration(
                                MyLocationConfiguration.LocationMode.NORMAL, true, mCurrentMarker);
                        map.getMap().setMyLocationConfigeration(config);
                        //设置定位图标
                    }
                });
    }


    private boolean iShow = true;

    /**
     * Both rotations last 1000 ms and turn around the icon's center. iShow flips only when an
     * animation ends, and the tip click handler reads it to choose hide or show.
     */
    private void initTipAnimation() {
        show = AnimationUtil.getRotateAnimation(0, 359, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f, 1000, new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                iShow = true;
                parentTip.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        hide = AnimationUtil.getRotateAnimation(359, 0, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f, 1000, new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                iShow = false;
                parentTip.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

    }


    //再次登录
    public void loginAgain() {

        // The device fields are always sent; the member id is added only when one is stored, so a
        // logged-out device still reports itself.
        JsonObject data = new JsonObject();

        if (!StringUtils.isEmpty(spUtils.getString("member_id"))) {
            data.addProperty("id", spUtils.getString("member_id"));
        }

        // app_type is the brand and the model joined with no separator.
        data.addProperty("app_type", MyUtil.getSystemBARND() + MyUtil.getSystemModel());
        data.addProperty("app_version", MyUtil.getAppInfo(this));
        data.addProperty("device_number", MyUtil.getUniqueId(this));
        OkGoNet.getInstance().Post(Url.LOGIN_AGAIN, data.toString(), "再次登录", new OkGoNet.XCallBack() {
            @Override
            public void onResponse(String response) {

                if (!StringUtils.isEmpty(response)) {
                    try {
                        JSONObject object = new JSONObject(response);
                        // Only a status "1" reply changes stored data; any other reply leaves the
                        // previous profile in place.
                        if (null != object && !isFinishing())
                            if ("1".equals(object.getString("status"))) {
                                // Each profile field is overwritten in turn. "start" becomes the
                                // progress text that openLock and RemoteopenLock show.
                                spUtils.put("start", object.optJSONObject("data").optString("start"));
                                spUtils.put("lock", object.optJSONObject("data").optString("lock"));
                                spUtils.put("unlock", object.optJSONObject("data").optString("unlock"));
                                spUtils.put("stop", object.optJSONObject("data").optString("stop"));
                                spUtils.put("state", object.optJSONObject("data").optString("state"));
                                spUtils.put("member_id", object.optJSONObject("data").optString("id"));
                                spUtils.put("mobile", object.optJSONObject("data").optString("mobile"));
                                spUtils.put("username", object.optJSONObject("data").optString("username"));
                                spUtils.put("card", object.optJSONObject("data").optString("card"));
                                // account is read with getJSONObject and getString, which throw
                                // JSONException when the key is missing. The catch then skips face
                                // through coupon_number and the initJiGuangUser call.
                                spUtils.put("account", object.getJSONObject("data").getString("account"));
                                spUtils.put("face", object.optJSONObject("data").optString("face"));
                                spUtils.put("birth", object.optJSONObject("data").optString("birth"));
                                spUtils.put("sex", object.optJSONObject("data").optString("sex"));
                                spUtils.put("is_account", object.optJSONObject("data").optString("is_account"));
                                spUtils.put("is_deposit", object.optJSONObject("data").optString("is_deposit"));
                                spUtils.put("message_number", object.optJSONObject("data").optString("message_number"));
                                spUtils.put("coupon_number", object.optJSONObject("data").optString("coupon_number"));

                                // initJiGuangUser is called with the member id only after all
                                // fields are stored.
                                MyApplication.initJiGuangUser(object.optJSONObject("data").optString("id"), MainActivity.this);
                            }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }


    /**
     * Stops any running client, then starts one with interval 2000 whose callback stores each
     * reading. The first reading, guarded by isLocation, also recenters the map at zoom 17 and
     * loads stations around it. Failures are ignored, so without a reading targetInfoModel keeps
     * its previous value.
     */
    private void startLocation() {
        if (locationBaiduClient != null) locationBaiduClient.stop();
        // initLocationListerer receives the current model and wraps the callback below.
        locationBaiduClient = new LocationBaiduClient(getApplicationContext(), 2000, false, BaiDuUtils.initLocationListerer(targetInfoModel, new BaiDuUtils.OnLocationCallBack() {
            @Override
            public void onLocationSuccess(TargetInfoModel targetInfoModel) {
                MainActivity.this.targetInfoModel = targetInfoModel;
                if (isLocation == false) {
                    BaiDuUtils.locationTarget(targetInfoModel.getLatitude(), targetInfoModel.getLongitude(), map, 17);
                    network(new LatLng(targetInfoModel.getLatitude(), targetInfoModel.getLongitude()));
                    isLocation = true;
                }
                // Every reading, first or not, refreshes the fields that the orientation listener
                // draws from.
                mCurrentLantitude = targetInfoModel.getLatitude();
                mCurrentLongitude = targetInfoModel.getLongitude();
                mCurrentAccracy = targetInfoModel.getAccuracy();

            }

            @Override
            public void onLocationFail(String s) {

            }
        }));
        locationBaiduClient.start();
    }


    //刷新当前位置
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(RfreshLocation rfreshLocation) {

        // Runs on the main thread and restarts location through the isLocations path.
        Log.e("刷新当前位置", "刷新当前位置");
        startLocations();


    }


    /**
     * Identical to startLocation except for its one-shot flag isLocations, so a refresh event
     * recenters the map once on its own.
     */
    private void startLocations() {
        if (locationBaiduClient != null) locationBaiduClient.stop();
        locationBaiduClient = new LocationBaiduClient(getApplicationContext(), 2000, false, BaiDuUtils.initLocationListerer(targetInfoModel, new BaiDuUtils.OnLocationCallBack() {
            @Override
            public void onLocationSuccess(TargetInfoModel targetInfoModel) {
                MainActivity.this.targetInfoModel = targetInfoModel;
                if (isLocations == false) {
                    BaiDuUtils.locationTarget(targetInfoModel.getLatitude(), targetInfoModel.getLongitude(), map, 17);
                    network(new LatLng(targetInfoModel.getLatitude(), targetInfoModel.getLongitude()));
                    isLocations = true;
                }
                mCurrentLantitude = targetInfoModel.getLatitude();
                mCurrentLongitude = targetInfoModel.getLongitude();
                mCurrentAccracy = targetInfoModel.getAccuracy();

            }

            @Override
            public void onLocationFail(String s) {

            }
        }));
        locationBaiduClient.start();

    }


    /**
     * Runs only when a member_id is stored. It sends this device's unique id with the member id,
     * and any status other than "1" counts as a rejection.
     */
    public void DeviceVerify() {
        if (!StringUtils.isEmpty(spUtils.getString("member_id"))) {
            JsonObject data = new JsonObject();
            data.addProperty("device_number", MyUtil.getUniqueId(this));
            data.addProperty("member_id", spUtils.getString("member_id"));
            OkGoNet.getInstance().Post(Url.DEVICE_VERIFY, data.toString(), "登录设备验证", new OkGoNet.XCallBack() {
                @Override
                public void onResponse(String response) {
                    if (!StringUtils.isEmpty(response)) {
                        try {
                            JSONObject object = new JSONObject(response);
                            if (null != object && !isFinishing())
                                if (!"1".equals(object.optString("status"))) {

                                    // spUtils.clear wipes every stored key, member_id included.
                                    // Menu, scan and unlock then send the user to login.
                                    spUtils.clear();
                                    ToastUtil.showToast(object.optString("message"));
                                    // The push user is registered again with a fixed literal id in
                                    // place of the member id.
                                    MyApplication.initJiGuangUser("sadaassaas", MainActivity.this);
                                }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
            });

        }
    }


    /**
     * where：1 扫码用车，2 远程检测
     */
    private void checkUsing(int where) {
        // Asks the server whether the member has a vehicle in use. On status "1" the ride is
        // reopened according to vehicle_status: 1 and 2 go to RidingActivity with that status and
        // switch the scan icon, and 3 goes to the price screen with mv_id and shows the payment
        // button. On any other status, where 1 opens the scanner, where 2 runs Remotedetection on
        // vehicle_id, and other values do nothing.
        JsonObject data = new JsonObject();
        data.addProperty("member_id", spUtils.getString("member_id"));
        OkGoNet.getInstance().Post(Url.CHECKUSEING, data.toString(), "", new OkGoNet.XCallBack() {
            @Override
            public void onResponse(String response) {

                if (!StringUtils.isEmpty(response)) {
                    try {
                        JSONObject object = new JSONObject(response);
                        if (null != object && !isFinishing()) {
                            if ("1".equals(object.optString("status"))) {
                                //正在骑行
                                if ("1".equals(object.optJSONObject("data").optString("vehicle_status"))) {
                                    isOpen = true;
                                    startActivity(new Intent(MainActivity.this, RidingActivity.class)
                                            .putExtra("vehicle_id", object.optJSONObject("data").optString("vehicle_id"))
                                            .putExtra("vehicle_status", object.optJSONObject("data").optString("vehicle_status")));
                                    // The scan button becomes the back-to-ride shortcut and the
                                    // payment button hides.
                                    scan.setImageResource(R.mipmap.logo_into_travel);
                                    scan.setVisibility(View.VISIBLE);
                                    payments.setVisibility(View.INVISIBLE);
                                    //开锁状态
                                } else if ("2".equals(object.optJSONObject("data").optString("vehicle_status"))) {

                                    isOpen = true;
                                    startActivity(new Intent(MainActivity.this, RidingActivity.class)
                                            .putExtra("vehicle_id", object.optJSONObject("data").optString("vehicle_id"))
                                            .putExtra("vehicle_status", object.optJSONObject("data").optString("vehicle_status")));
                                    scan.setImageResource(R.mipmap.logo_into_travel);
                                    scan.setVisibility(View.VISIBLE);
                                    payments.setVisibility(View.INVISIBLE);
                                    //停止代付款
                                } else if ("3".equals(object.optJSONObject("data").optString("vehicle_status"))) {
                                    // Stopped and awaiting payment: the payment button replaces
                                    // scan, and the scan icon is reset for use after paying.
                                    scan.setVisibility(View.INVISIBLE);
                                    payments.setVisibility(View.VISIBLE);
                                    scan.setImageResource(R.mipmap.logo_scan);
                                    startActivity(new Intent(MainActivity.this, RidingPriceActivity.class).putExtra("id", object.optJSONObject("data").optString("mv_id")));

                                }

                            } else {
                                if (1 == where) {
                                    // The scanner receives the current position and request code
                                    // 100; onActivityResult then branches on the result code it
                                    // returns.
                                    Intent intent = new Intent(MainActivity.this, CaptureActivity.class);
                                    intent.putExtra("lat", targetInfoModel.getLatitude());
                                    intent.putExtra("lng", targetInfoModel.getLongitude());
                                    startActivityForResult(intent, 100);
                                } else if (2 == where) {
                                    // vehicle_id is the last tapped vehicle, and is_remote "2"
                                    // marks a remote check.
                                    Remotedetection(vehicle_id, "2");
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



    /**
     * Tips from the latest non-empty ADV reply; initTip and the marquee tap read from it.
     */
    private List<TipModel> tipList = new ArrayList<>();


    /**
     * Without a member_id the default text is shown at once; otherwise ADV is fetched and the
     * marquee shows the tips it returns.
     */
    public void showMarquee() {
        String id = spUtils.getString("member_id");
        if( !StringUtils.isEmpty(id)) {
            JsonObject data = new JsonObject();
            data.addProperty("member_id", id);
            OkGoNet.getInstance().Post(Url.ADV, data.toString(), "广告", new OkGoNet.XCallBack() {
                @Override
                public void onResponse(String response) {
                    if (!StringUtils.isEmpty(response)) {
                        try {
                            JSONObject object = new JSONObject(response);

                            if ( null != object && !isFinishing() ) {
                                // Status "1" with an empty list keeps the previous marquee text;
                                // any other status shows the default welcome text. tipList, which
                                // the marquee's tap reads, is emptied only when new tips replace it.
                                if ("1".equals(object.optString("status"))) {

                                    JSONArray array = object.optJSONArray("data");
                                    // A null or empty list leaves the marquee untouched; a
                                    // non-empty one replaces tipList completely.
                                    if( array != null && array.length()>0 ) {
                                        if( tipList != null && tipList.size() > 0 ) tipList.clear();
                                        for( int i=0; i<array.length(); i++ ) {
                                            TipModel model = new TipModel();
                                            // Each JSON entry becomes one TipModel in server
                                            // order. Keys that are absent come out as 0 or "" from
                                            // the opt getters.
                                            model.ad_id = array.optJSONObject(i).optInt("id");
                                            model.title = array.optJSONObject(i).optString("title");
                                            model.slogan = array.optJSONObject(i).optString("slogan");
                                            model.link_url = array.optJSONObject(i).optString("link_url");
                                            model.type = array.optJSONObject(i).optString("type");
                                            model.picture = array.optJSONObject(i).optString("picture");
                                            tipList.add(model);
                                        }
                                        initTip( tipList );
                                    }
                                } else {
                                    marqueeView.setText("欢迎使用搀联邦电单车");
                                }

                            }
                        }
                        catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }else {
                        // An empty reply also falls back to the default text.
                        marqueeView.setText("欢迎使用搀联邦电单车");
                    }
                }
            });
        }else marqueeView.setText("欢迎使用搀联邦电单车");

    }

    /**
     * Sets the marquee text and its tap action from the list. On tap, type "1" or "6" opens the
     * web view with the tip's title and link_url, "3" opens AuthsActivity, and "4" opens the
     * deposit screen with isDespoitBack "1". Any other type does nothing.
     */
    private void initTip(final List<TipModel> list) {

        for( int i=0; i<list.size();i++ ) {
            marqueeView.setText(list.get(i).title);
            final int finalI = i;
            marqueeView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    switch ( list.get(finalI).type ) {
                        case "1":
                            startActivity( new Intent(MainActivity.this, WebviewActivity.class)
                                    .putExtra("type", "沃拜").putExtra("title", tipList.get(finalI).title).putExtra("url", tipList.get(finalI).link_url));

                            break;
                        case "3":
                            startActivity( new Intent(MainActivity.this, AuthsActivity.class));
                            break;
                        case "4":
                            startActivity( new Intent(MainActivity.this, DepositActivity.class)
                                    .putExtra("isDespoitBack", "1"));
                            break;
                        case "6":
                            startActivity( new Intent(MainActivity.this, WebviewActivity.class)
                                    .putExtra("type", "沃拜").putExtra("title", tipList.get(finalI).title).putExtra("url", tipList.get(finalI).link_url));

                            break;

                    }
                }
            });

        }
    }



    /**
     * Models and markers from the latest replies. network rebuilds the station pair and
     * getNearbyBike the vehicle pair, and onDestroy empties and drops them.
     */
    private List<BikeModel> bikeList = new ArrayList<>();
    private List<BikePointModel> bikePointList = new ArrayList<>();
    /**
     * Scratch list for one station fence, cleared before each fenced station is drawn.
     */
    private List<LatLng> points = new ArrayList<>();
    private List<com.baidu.mapapi.map.Marker> bikeMarkers = new ArrayList<>();
    private List<com.baidu.mapapi.map.Marker> bikePointMarkers = new ArrayList<>();



    /**
     * Connect and disconnect both dismiss the shared progress dialog. The toast goes through
     * runOnUiThread, so it shows on the UI thread whichever thread the BLE client calls back on.
     */
    @Override
    public void onConnect(BluetoothDevice bluetoothDevice) {
        pd.dismiss();
        Log.e(" 蓝牙连接成功 : ", "蓝牙连接成功");
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ToastUtil.showToast("蓝牙连接成功");
            }
        });
    }

    @Override
    public void onDisConnect(BluetoothDevice bluetoothDevice) {
        // A disconnect only dismisses the dialog and logs; the runnable it posts does nothing.
        pd.dismiss();
        Log.e(" 蓝牙连接失败 : ", "蓝牙连接失败");
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
            }
        });
    }

    /**
     * The RSSI, adapter-state, device-ready and error callbacks are ignored.
     */
    @Override
    public void onReadRemoteRssi(int i) {

    }

    @Override
    public void onBleAdapterStateChanged(int i) {

    }

    @Override
    public void onDeviceReady(BluetoothDevice bluetoothDevice) {

    }

    @Override
    public void onError(BluetoothDevice bluetoothDevice, String s, int i) {

    }

    /**
     * Reads the Bundle attached when the marker was added: type 2 is a vehicle from getNearbyBike,
     * and type 3 is a station from network. Markers without extra info or with another type are
     * ignored, and every path returns false.
     */
    @SuppressLint("SetTextI18n")
    @Override
    public boolean onMarkerClick(com.baidu.mapapi.map.Marker marker) {
        if (marker.getExtraInfo() != null) {
            switch (marker.getExtraInfo().getInt("type")) {
                case 2:
                    // The id is kept for the open_lock button and for checkUsing(2).
                    vehicle_id = String.valueOf(marker.getExtraInfo().getInt("id"));
                    double lat = marker.getExtraInfo().getDouble("lat");
                    double lng = marker.getExtraInfo().getDouble("lng");
                    String bikeNo = marker.getExtraInfo().getString("number");
                    String bikeAddress = marker.getExtraInfo().getString("address");
                    String battery = marker.getExtraInfo().getString("battery");
                    String journey = marker.getExtraInfo().getString("journey");


                    parentBike.setVisibility(View.VISIBLE);
                    number.setText("车辆编号: "+bikeNo);
                    bikePower.setText(battery);
                    // gpsToDistanceKM returns kilometres as a string, which is parsed to a double.
                    String bikeDistanceKm = MyUtil.gpsToDistanceKM(targetInfoModel.getLatitude(), targetInfoModel.getLongitude(), lat, lng);
                    double bikeDistance = Double.parseDouble(bikeDistanceKm);
                    // Beyond 20 m the distance is shown in metres with a walking time, and a route
                    // is drawn. For example, 1.5 km gives 1500.0 m, and 1500 / 0.4 / 60 = 62.5
                    // minutes before formatting.
                    if (bikeDistance > 0.02) {
                        bikeDistance = bikeDistance * 1000;
                        showBikeInfo(bikeNo, battery, bikeDistance, bikeDistance / 0.4 / 60);
                        Bikesearch(2, lat, lng, null, bikeNo, battery,journey);

                    } else {
                        // Within 20 m no route is drawn. The metres are truncated (0.015 km gives
                        // 15) and the time is fixed at 1 minute.
                        showBikeInfo(bikeNo, battery, (int) (bikeDistance * 1000), 1);
                    }

                    return false;
                // Station case: fills the panel, stores the station for the list screen, then
                // shows distance and route as in the vehicle case.
                case 3:

                    double pointLat = marker.getExtraInfo().getDouble("lat");
                    double pointLng = marker.getExtraInfo().getDouble("lng");

                    String numbers = marker.getExtraInfo().getString("vehicle_number");
                    String titles = marker.getExtraInfo().getString("name");
                    String address = marker.getExtraInfo().getString("city_path");
                    // bikePointAddress and fixed_id feed the station bike list, opened from either
                    // the panel button or see_bike_point.
                    bikePointAddress = address;
                    fixed_id = String.valueOf(marker.getExtraInfo().getInt("id"));


                    site_lat = marker.getExtraInfo().getDouble("lat");
                    site_lng = marker.getExtraInfo().getDouble("lng");

                    seeBikePoint.setVisibility(View.VISIBLE);
                    this.address.setText(address);
                    this.bikeNumber.setText("" + numbers);


                    // The same 20 m threshold and 0.4 / 60 time formula as for vehicles; for
                    // example, 0.5 km gives 500.0 m and about 20.8 minutes.
                    String pointDistanceKm = MyUtil.gpsToDistanceKM(targetInfoModel.getLatitude(), targetInfoModel.getLongitude(), pointLat, pointLng);
                    double pointDistance = Double.parseDouble(pointDistanceKm);
                    if (pointDistance > 0.02) {
                        pointDistance = pointDistance * 1000;
                        showBikePointInfos(pointDistance, address, numbers, pointDistance / 0.4 / 60, titles);
                        BikePointsearch(1, pointLat, pointLng, address, numbers, null, null, titles);
                    } else {
                        // showBikePointInfo sets only the distance, the time and the button; the
                        // address and count texts were set just above.
                        showBikePointInfo((int) (pointDistance * 1000), address, String.valueOf(numbers), 1);
                    }
                    return false;
            }
        }
        return false;
    }

    /**
     * 步行导航规划
     */
    private void BikePointsearch(final int type, double lat, double lng, String address, String number, String battery, String journey, String titles) {
        // Draws the walking route from the current position to the target. The progress dialog
        // cannot be dismissed by the user; the route callback dismisses it.
        pd.setMessage("请稍候");
        pd.show();
        pd.setCancelable(false);
        pd.setCanceledOnTouchOutside(false);

        // An older route is removed first, and the center marker is hidden only in that case.
        if (stepLine != null) {
            stepLine.remove();
            baiduCenterPoint.setVisibility(View.GONE);
        }

        if (routePlanning == null) {
            routePlanning = new RoutePlanning();
        }

        routePlanning.setByLocation(new LatLng(targetInfoModel.getLatitude(), targetInfoModel.getLongitude()), new LatLng(lat, lng));
        routePlanning.init();
        // The callback on the shared RoutePlanning is replaced before startSearch, so whatever
        // result arrives is handled by the latest callback.
        routePlanning.setOnWalkingCallBack(new RoutePlanning.OnWalkingCallBack() {
            @Override
            public void onWalkingCallBack(WalkingRouteResult walkingRouteResult) {
                pd.dismiss();
                // An error, an empty route list or a first line without steps ends with a toast
                // and no line.
                if (walkingRouteResult == null || walkingRouteResult.error != SearchResult.ERRORNO.NO_ERROR) {
                    ToastUtil.showToast("路径规划失败");
                } else {
                    if (walkingRouteResult.getRouteLines() == null || walkingRouteResult.getRouteLines().size() == 0) {
                        ToastUtil.showToast("未找到目标点的路径");
                    } else {
                        List<WalkingRouteLine> routeLines = walkingRouteResult.getRouteLines();
                        // Only the first route line is used.
                        List<WalkingRouteLine.WalkingStep> allStep = routeLines.get(0).getAllStep();
                        if (allStep == null || allStep.size() == 0) {
                            ToastUtil.showToast("未找到目标点的路径");
                        } else {
                            List<LatLng> wayLat = new ArrayList<>();
                            int j = 0;
                            int size = allStep.size();
                            // Routes with 2 steps or fewer draw nothing and show no toast.
                            // Otherwise the waypoints of each step that has more than 2 are
                            // concatenated; for example, steps with 5, 2 and 4 waypoints give 9
                            // points.
                            if (allStep.size() > 2) {
                                while (j < size) {
                                    if (j < allStep.size() && allStep.get(j).getWayPoints().size() > 2) {
                                        wayLat.addAll(allStep.get(j).getWayPoints());
                                    }

                                    j++;
                                }

                                if (stepLine != null) {
                                    stepLine.remove();
                                }
                                // The line needs more than 2 points in total, and stepLine keeps
                                // the new polyline so that it can be removed later.
                                if (wayLat.size() > 2) {
                                    stepLine = BaiDuUtils.drawline(map, wayLat);
                                }
                            }
                        }
                    }
                }
            }
        });
        // Starts the search; its result arrives in the callback set above.
        routePlanning.startSearch(1, 0);
    }



    /**
     * Same steps as BikePointsearch, used for a vehicle target.
     */
    private void Bikesearch(final int type, double lat, double lng, String address, String number, String battery, String journey) {
        pd.setMessage("请稍候");
        pd.show();
        pd.setCancelable(false);
        pd.setCanceledOnTouchOutside(false);

        if (stepLine != null) {
            stepLine.remove();
            baiduCenterPoint.setVisibility(View.GONE);
        }

        if (routePlanning == null) {
            routePlanning = new RoutePlanning();
        }

        routePlanning.setByLocation(new LatLng(targetInfoModel.getLatitude(), targetInfoModel.getLongitude()), new LatLng(lat, lng));
        routePlanning.init();
        routePlanning.setOnWalkingCallBack(new RoutePlanning.OnWalkingCallBack() {
            @Override
            public void onWalkingCallBack(WalkingRouteResult walkingRouteResult) {
                pd.dismiss();
                if (walkingRouteResult == null || walkingRouteResult.error != SearchResult.ERRORNO.NO_ERROR) {
                    ToastUtil.showToast("路径规划失败");
                } else {
                    if (walkingRouteResult.getRouteLines() == null || walkingRouteResult.getRouteLines().size() == 0) {
                        ToastUtil.showToast("未找到目标点的路径");
                    } else {
                        List<WalkingRouteLine> routeLines = walkingRouteResult.getRouteLines();
                        List<WalkingRouteLine.WalkingStep> allStep = routeLines.get(0).getAllStep();
                        if (allStep == null || allStep.size() == 0) {
                            ToastUtil.showToast("未找到目标点的路径");
                        } else {
                            List<LatLng> wayLat = new ArrayList<>();
                            int j = 0;
                            int size = allStep.size();
                            if (allStep.size() > 2) {
                                while (j < size) {
                                    if (j < allStep.size() && allStep.get(j).getWayPoints().size() > 2) {
                                        wayLat.addAll(allStep.get(j).getWayPoints());
                                    }

                                    j++;
                                }

                                if (stepLine != null) {
                                    stepLine.remove();
                                }
                                if (wayLat.size() > 2) {
                                    stepLine = BaiDuUtils.drawline(map, wayLat);
                                }

                            }
                        }
                    }
                }
            }
        });
        routePlanning.startSearch(1, 0);
    }


    /**
     * Panel for a station within 20 m. A count of "0" turns the button gray and makes it close the
     * panel and the route with a no-vehicles toast. Any other count turns it yellow and makes it
     * open the station list, or login when no member_id is stored.
     */
    @SuppressLint("SetTextI18n")
    private void showBikePointInfo(int distance, String address, String bikeNumber, int min) {
        if ("0".equals(bikeNumber)) {
            parentBikePoint.setVisibility(View.VISIBLE);
            seeBikePoint.setBackgroundResource(R.drawable.gray_shape);
            seeBikePoint.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    parentBikePoint.setVisibility(View.GONE);
                    if (stepLine != null) {
                        stepLine.remove();
                    }
                    ToastUtil.showToast("该站点没有车辆");
                }
            });

            // distance and min are ints here, so they show as whole numbers, for example 15 and 1.
            this.distance.setText("" + distance);
            this.min.setText("" + min);
        } else {
            parentBikePoint.setVisibility(View.VISIBLE);
            seeBikePoint.setBackgroundResource(R.drawable.yellow_shape);
            seeBikePoint.setVisibility(View.VISIBLE);
            seeBikePoint.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (StringUtils.isEmpty(spUtils.getString("member_id"))) {
                        startActivity(new Intent(MainActivity.this, LoginActivity.class));
                        ToastUtil.showToast("请先登录");
                    } else {
                        parentBikePoint.setVisibility(View.GONE);
                        if (stepLine != null) {
                            stepLine.remove();
                        }
                        startActivity(new Intent(MainActivity.this, BikePointListActivity.class).putExtra("address", bikePointAddress).putExtra("fixed_id", fixed_id));
                    }

                }
            });
            this.distance.setText("" + distance);
            this.min.setText("" + min);
        }
    }

    /**
     * Panel for a station farther than 20 m. It follows the same button rules as showBikePointInfo
     * and also fills the address, the count and the station name.
     */
    @SuppressLint("SetTextI18n")
    private void showBikePointInfos(double meter, String address, String bikeNumber, double min, String titles) {
        if (bikeNumber.equals("0")) {
            parentBikePoint.setVisibility(View.VISIBLE);
            seeBikePoint.setBackgroundResource(R.drawable.gray_shape);
            seeBikePoint.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    parentBikePoint.setVisibility(View.GONE);
                    if (stepLine != null) {
                        stepLine.remove();
                    }
                    ToastUtil.showToast("该站点没有车辆");
                }
            });

            // meter is a double, so the text keeps a decimal, for example 1500.0. The time is
            // formatted with 0 decimals by formatBy2Scale.
            distance.setText("" + meter);
            this.address.setText(address);
            this.bikeNumber.setText(bikeNumber);
            show_name_address.setText(titles);
            this.min.setText("" + MyUtil.formatBy2Scale(min, 0));
        } else {
            parentBikePoint.setVisibility(View.VISIBLE);
            seeBikePoint.setBackgroundResource(R.drawable.yellow_shape);
            seeBikePoint.setVisibility(View.VISIBLE);
            seeBikePoint.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (StringUtils.isEmpty(spUtils.getString("member_id"))) {
                        startActivity(new Intent(MainActivity.this, LoginActivity.class));
                        ToastUtil.showToast("请先登录");
                    } else {
                        parentBikePoint.setVisibility(View.GONE);
                        if (stepLine != null) {
                            stepLine.remove();
                        }
                        startActivity(new Intent(MainActivity.this, BikePointListActivity.class).putExtra("address", bikePointAddress).putExtra("fixed_id", fixed_id));
                    }

                }
            });
            this.address.setText(address);
            distance.setText("" + meter);
            this.min.setText("" + MyUtil.formatBy2Scale(min, 0));
            this.bikeNumber.setText(bikeNumber);
            show_name_address.setText(titles);
        }
    }

    /**
     * Vehicle panel. A battery string of exactly "0" disables open_lock and grays it; any other
     * value enables it in yellow. The distance shows as passed in, for example 1500.0, and the
     * time with 0 decimals.
     */
    @SuppressLint("SetTextI18n")
    private void showBikeInfo(String number, String bikePower, double distance, double min) {
        if ("0".equals(bikePower)) {
            openLock.setEnabled(false);
            openLock.setBackgroundResource(R.drawable.gray_shape);
            openLock.setEnabled(false);
            parentBike.setVisibility(View.VISIBLE);
            walkDistance.setText("" + distance);
            walkMin.setText("" + MyUtil.formatBy2Scale(min, 0));
        } else {
            parentBike.setVisibility(View.VISIBLE);
            openLock.setEnabled(true);
            openLock.setBackgroundResource(R.drawable.yellow_shape);
            walkDistance.setText("" + distance);
            walkMin.setText("" + MyUtil.formatBy2Scale(min, 0));
        }
    }

    /**
     * Loads stations around target, sent as "lat,lng". A status "1" reply with entries replaces
     * the station lists and adds one marker per station, plus a dashed outline and a fill for
     * fenced stations. An empty list keeps the current markers.
     */
    private void network(LatLng target) {
        JsonObject data = new JsonObject();
        data.addProperty("gps", target.latitude + "," + target.longitude);
        OkGoNet.getInstance().Post(Url.GETNETWORK_BIKE, data.toString(), "附近网点", new OkGoNet.XCallBack() {
            @Override
            public void onResponse(String response) {
                if (!StringUtils.isEmpty(response)) {
                    try {
                        JSONObject object = new JSONObject(response);

                        if (null != object && !isFinishing()) {

                            if ("1".equals(object.optString("status"))) {
                                JSONArray array = object.optJSONArray("data");
                                if (array.length() > 0) {

                                    if (bikePointList != null && bikePointList.size() > 0) {
                                        bikePointList.clear();
                                    }
                                    if (bikePointMarkers != null && bikePointMarkers.size() > 0) {
                                        bikePointMarkers.clear();
                                    }
                                    // map.clear removes every overlay, the route included, before
                                    // the stations are redrawn.
                                    map.getMap().clear();

                                    for (int i = 0; i < array.length(); i++) {
                                        BikePointModel model = new BikePointModel();
                                        model.id = array.optJSONObject(i).optInt("id");
                                        model.name = array.optJSONObject(i).optString("name");
                                        model.slogan = array.optJSONObject(i).optString("slogan");
                                        model.blat = array.optJSONObject(i).optDouble("blat");
                                        model.blng = array.optJSONObject(i).optDouble("blng");
                                        model.vehicle_number = array.optJSONObject(i).optString("vehicle_number");
                                        model.city_path = array.optJSONObject(i).optString("city_path");
                                        bikePointList.add(model);
                                        // The Bundle travels with the marker, and onMarkerClick
                                        // reads type 3 and these keys back.
                                        Bundle bundle = new Bundle();
                                        bundle.putInt("type", 3);
                                        bundle.putInt("id", bikePointList.get(i).id);
                                        bundle.putString("name", bikePointList.get(i).name);
                                        bundle.putString("slogan", bikePointList.get(i).slogan);
                                        bundle.putDouble("lat", bikePointList.get(i).blat);
                                        bundle.putDouble("lng", bikePointList.get(i).blng);
                                        bundle.putString("vehicle_number", bikePointList.get(i).vehicle_number);
                                        bundle.putString("city_path", bikePointList.get(i).city_path);
                                        View view = LayoutInflater.from(MainActivity.this).inflate(R.layout.over_bike_point, null);
                                        TextView countView = view.findViewById(R.id.locnum_blue);

                                        // vehicle_number is parsed as an int for the badge: 12
                                        // shows "9+", and 7 shows "7".
                                        if (Integer.parseInt(bikePointList.get(i).vehicle_number) > 9) {
                                            countView.setText("9+");
                                        } else {
                                            countView.setText("" + bikePointList.get(i).vehicle_number);
                                        }

                                        // showTargetMarkers returns the added marker, which is
                                        // kept in bikePointMarkers.
                                        bikePointMarkers.add(BaiDuUtils.showTargetMarkers(map, bikePointList.get(i).blat, bikePointList.get(i).blng, MainActivity.this, BitmapDescriptorFactory.fromView(view), bundle));

                                        // fixed_type "1" marks a station that has a bfixed_path
                                        // outline.
                                        if ("1".equals(array.optJSONObject(i).optString("fixed_type"))) {

                                            if (points != null && points.size() > 0) {
                                                points.clear();
                                            }

                                            JSONArray jsonArray = array.optJSONObject(i).optJSONArray("bfixed_path");
                                            // Closing the ring repeats the first vertex after the
                                            // last, so 4 vertices give 5 points. points is shared,
                                            // so each fenced station starts from an emptied list.
                                            if (jsonArray.length() > 0) {
                                                // 首尾相连，闭合站点范围
                                                for (int j = 0; j <= jsonArray.length(); j++) {
                                                    if (j == jsonArray.length()) {
                                                        JSONObject jsonObject = jsonArray.optJSONObject(0);
                                                        points.add(new LatLng(jsonObject.optDouble("lat"), jsonObject.optDouble("lng")));
                                                    } else {
                                                        JSONObject jsonObject = jsonArray.optJSONObject(j);
                                                        points.add(new LatLng(jsonObject.optDouble("lat"), jsonObject.optDouble("lng")));
                                                    }
                                                }

                                                if (points.size() < 2) return;

                                                if (points.size() > 0) {
                                                    // The same points draw a dashed orange outline of
                                                    // width 10 and a translucent orange fill.
                                                    PolylineOptions ooPolyline = new PolylineOptions().width(10).color(0xFFFD8125).points(points);
                                                    Polyline mPolyline = (Polyline) baiduMap.addOverlay(ooPolyline);
                                                    mPolyline.setDottedLine(true);
                                                    PolygonOptions ooPolygon = new PolygonOptions().points(points).fillColor(Color.argb(46, 255, 165, 0));
                                                    baiduMap.addOverlay(ooPolygon);
                                                }
                                            }

                                        }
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


    /**
     * Loads vehicles around latLng. A status "1" reply empties the vehicle lists and wipes all
     * overlays before reading the array, so an empty list leaves the map bare, unlike network.
     */
    private void getNearbyBike(LatLng latLng) {
        JsonObject data = new JsonObject();
        data.addProperty("gps", latLng.latitude + "," + latLng.longitude);
        OkGoNet.getInstance().Post(Url.GETNEARBY_BIKE, data.toString(), "附近的车辆", new OkGoNet.XCallBack() {
            @Override
            public void onResponse(String response) {
                if (!StringUtils.isEmpty(response)) {
                    try {
                        JSONObject object = new JSONObject(response);

                        if (null != object && !isFinishing())
                            if ("1".equals(object.optString("status"))) {
                                if (bikeList != null && bikeList.size() > 0) {
                                    bikeList.clear();
                                }
                                if (bikeMarkers != null && bikeMarkers.size() > 0) {
                                    bikeMarkers.clear();
                                }
                                map.getMap().clear();
                                JSONArray array = object.optJSONArray("data");
                                if (array.length() > 0) {

                                    for (int i = 0; i < array.length(); i++) {
                                        BikeModel model = new BikeModel();
                                        model.id = array.optJSONObject(i).optInt("id");
                                        model.number = array.optJSONObject(i).optString("number");
                                        model.remark = array.optJSONObject(i).optString("remark");
                                        model.lat = array.optJSONObject(i).optDouble("lat");
                                        model.lng = array.optJSONObject(i).optDouble("lng");
                                        model.device = array.optJSONObject(i).optString("device");
                                        model.member_id = array.optJSONObject(i).optString("member_id");
                                        model.distance = array.optJSONObject(i).optDouble("distance");
                                        model.battery = array.optJSONObject(i).optString("battery");
                                        model.journey = array.optJSONObject(i).optString("journey");
                                        model.low_voltage = array.optJSONObject(i).optInt("low_voltage");
                                        bikeList.add(model);
                                        // Keys that onMarkerClick reads back for type 2.
                                        Bundle bundle = new Bundle();
                                        bundle.putInt("type", 2);
                                        bundle.putInt("id", bikeList.get(i).id);
                                        bundle.putDouble("lat", bikeList.get(i).lat);
                                        bundle.putDouble("lng", bikeList.get(i).lng);
                                        bundle.putString("number", bikeList.get(i).number);
                                        bundle.putString("battery", bikeList.get(i).battery);
                                        bundle.putString("journey", bikeList.get(i).journey);

                                        // The marker image depends on battery: 50 or more is full,
                                        // 31 to 49 is half, and 30 or less is empty, so 40 picks
                                        // half. A missing or non-numeric battery reads as 0 and
                                        // gets the empty image.
                                        if (array.optJSONObject(i).optInt("battery") >= 50) {
                                            View view = LayoutInflater.from(MainActivity.this).inflate(R.layout.full_car_eletric, null);
                                            bikeMarkers.add(BaiDuUtils.showTargetMarker(map, bikeList.get(i).lat, bikeList.get(i).lng, MainActivity.this, BitmapDescriptorFactory.fromView(view), bundle));
                                        } else if (array.optJSONObject(i).optInt("battery") > 30) {
                                            View view = LayoutInflater.from(MainActivity.this).inflate(R.layout.half_car_eletric, null);
                                            bikeMarkers.add(BaiDuUtils.showTargetMarker(map, bikeList.get(i).lat, bikeList.get(i).lng, MainActivity.this, BitmapDescriptorFactory.fromView(view), bundle));
                                        } else if (array.optJSONObject(i).optInt("battery") <= 30) {
                                            View view = LayoutInflater.from(MainActivity.this).inflate(R.layout.no_car_eletric, null);
                                            bikeMarkers.add(BaiDuUtils.showTargetMarker(map, bikeList.get(i).lat, bikeList.get(i).lng, MainActivity.this, BitmapDescriptorFactory.fromView(view), bundle));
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


    /**
     * Shows the server's safety tip until the user chooses not to see it again. The flag key is
     * the member id followed by "tip", so each member on the device keeps a separate choice.
     */
    private void getTip() {

        String id = spUtils.getString("member_id");
        if( id != null) {
            JsonObject data = new JsonObject();
            data.addProperty("member_id", id);
            OkGoNet.getInstance().Post(Url.TIPS, data.toString(), "", new OkGoNet.XCallBack() {
                @Override
                public void onResponse(String response) {
                        if (!StringUtils.isEmpty(response)) {
                            try {
                                JSONObject object = new JSONObject(response);
                                if (null != object && !isFinishing()) {
                                    if ("1".equals(object.optString("status"))) {
                                        JSONObject jsonObject = object.optJSONObject("data");
                                        if( !spUtils.getBoolean( spUtils.getString("member_id") + "tip")  ) {
                                            CreateTipUtils.createWaringTips(jsonObject.optString("contents"), MainActivity.this, new CreateTipUtils.OnTipDialogClickListener2() {
                                                @Override
                                                public void onOkey() {

                                                }

                                                @Override
                                                public void onDoNotShow() {
                                                        // Choosing not to show it again stores true under
                                                        // that per-member key, which skips the dialog on
                                                        // later launches.
                                                        spUtils.put(spUtils.getString("member_id") + "tip", true);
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

    }


    /**
     * Reloads the current tab's markers at the last map center. Nothing happens before the first
     * pan sets Constant.latLng, or when the type is neither 1 nor 2.
     */
    private void searchBikeOrPoint() {
        if (Constant.latLng == null) return;

        switch (Constant.type) {
            case 1:
                network(Constant.latLng);
                break;
            case 2:
                getNearbyBike(Constant.latLng);
                break;
        }

    }


    /**
     * Branches on the result code, not the request code: 100 carries a scanned code, and 6
     * restarts location.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == 100) {
            // code_result holds the scanned text; an empty one is ignored.
            String uri = data.getStringExtra("code_result");
            if (!StringUtils.isEmpty(uri)) {
                try {
                    // Takes the part after the first "?", URL-decodes it, and reads what follows
                    // vehicle_id= in the second &-separated pair; for example,
                    // "p?a=1&vehicle_id=42" yields "42". A code without that shape throws an index
                    // exception, which shows a scan-error toast.
                    String decode = URLDecoder.decode(uri.split("\\?")[1], "utf-8");
                    String vehicle_id = decode.split("&")[1].split("vehicle_id=")[1];
                    // is_remote "1" marks an on-site check after scanning.
                    detection(vehicle_id, "1");
                } catch (UnsupportedEncodingException e) {
                    ToastUtil.showToast("扫码出错");
                    e.printStackTrace();
                } catch (IndexOutOfBoundsException e) {
                    ToastUtil.showToast("扫码出错");
                }
            }
        } else if (resultCode == 6) {
            startLocation();
        }
    }

    /**
     * Checks the scanned vehicle for this member. Success asks for confirmation showing number,
     * battery and journey, then calls openLock with the device. Failure toasts the message and
     * routes by data.state: 1 goes to AuthsActivity, 2 to the deposit screen, and 0 toasts again.
     */
    private void detection(final String vehicle_id, final String is_remote) {
        JsonObject data = new JsonObject();
        data.addProperty("vehicle_id", vehicle_id);
        data.addProperty("is_remote", is_remote);
        data.addProperty("member_id", spUtils.getString("member_id"));
        OkGoNet.getInstance().Post(Url.CHECK_BIKE, data.toString(), "开始检测", new OkGoNet.XCallBack() {
            @Override
            public void onResponse(String response) {
                if (!StringUtils.isEmpty(response)) {
                    try {
                        final JSONObject jsonObject = new JSONObject(response);
                        if (null != jsonObject && !isFinishing())
                            if ("1".equals(jsonObject.optString("status"))) {

                                UserBikeDialogs.createAskDialog(MainActivity.this, jsonObject.optJSONObject("data").optString("number"), jsonObject.optJSONObject("data").optString("battery"), jsonObject.optJSONObject("data").optString("journey"), new OnAskDialogCallBack() {
                                    @Override
                                    public void onokey(Dialog dialog) {
                                        dialog.dismiss();
                                        // The device value from the check reply is passed to
                                        // openLock as its imei argument.
                                        openLock(vehicle_id, is_remote, jsonObject.optJSONObject("data").optString("device"));
                                    }

                                    @Override
                                    public void onCancel(Dialog dialog) {
                                        dialog.dismiss();
                                    }
                                });
                            } else {
                                ToastUtil.showToast(jsonObject.optString("message"));
                                if ("0".equals(jsonObject.optJSONObject("data").optString("state"))) {
                                    ToastUtil.showToast(jsonObject.optString("message"));
                                } else if ("1".equals(jsonObject.optJSONObject("data").optString("state"))) {
                                    //实名认证
                                    startActivity(new Intent(MainActivity.this, AuthsActivity.class));
                                } else if ("2".equals(jsonObject.optJSONObject("data").optString("state"))) {
                                    //未缴纳保证金
                                    startActivity(new Intent(MainActivity.this, DepositActivity.class).putExtra("isDespoitBack", "1"));
                                }
                            }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }


    /**
     * The same check as detection, but confirming leads to RemoteopenLock; it is reached from
     * checkUsing(2).
     */
    private void Remotedetection(final String vehicle_id, final String is_remote) {
        JsonObject data = new JsonObject();
        data.addProperty("vehicle_id", vehicle_id);
        data.addProperty("is_remote", is_remote);
        data.addProperty("member_id", spUtils.getString("member_id"));
        OkGoNet.getInstance().Post(Url.CHECK_BIKE, data.toString(), "开始检测", new OkGoNet.XCallBack() {
            @Override
            public void onResponse(String response) {
                if (!StringUtils.isEmpty(response)) {
                    try {
                        final JSONObject jsonObject = new JSONObject(response);
                        if (null != jsonObject && !isFinishing())
                            if ("1".equals(jsonObject.optString("status"))) {

                                UserBikeDialogs.createAskDialog(MainActivity.this, jsonObject.optJSONObject("data").optString("number"), jsonObject.optJSONObject("data").optString("battery"), jsonObject.optJSONObject("data").optString("journey"), new OnAskDialogCallBack() {
                                    @Override
                                    public void onokey(Dialog dialog) {
                                        dialog.dismiss();
                                        RemoteopenLock(vehicle_id, is_remote, jsonObject.optJSONObject("data").optString("device"));
                                    }

                                    @Override
                                    public void onCancel(Dialog dialog) {
                                        dialog.dismiss();
                                    }
                                });
                            } else {
                                ToastUtil.showToast(jsonObject.optString("message"));
                                if ("0".equals(jsonObject.optJSONObject("data").optString("state"))) {
                                    ToastUtil.showToast(jsonObject.optString("message"));
                                } else if ("1".equals(jsonObject.optJSONObject("data").optString("state"))) {
                                    //实名认证
                                    startActivity(new Intent(MainActivity.this, AuthsActivity.class));
                                } else if ("2".equals(jsonObject.optJSONObject("data").optString("state"))) {
                                    //未缴纳保证金
                                    startActivity(new Intent(MainActivity.this, DepositActivity.class).putExtra("isDespoitBack", "1"));
                                }
                            }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * Asks the server to unlock remotely. Success closes the vehicle panel and the route, plays
     * the start sound, opens RidingActivity with status "2" and flips the scan button. A type 1
     * failure offers the Bluetooth path, and any other failure only dismisses the dialog.
     */
    private void RemoteopenLock(final String vehicle_id, final String is_remote, String imei) {
        // The progress text is the "start" value stored by loginAgain.
        pd.setMessage(spUtils.getString("start"));
        pd.setCancelable(false);
        pd.show();
        JsonObject data = new JsonObject();
        data.addProperty("vehicle_id", vehicle_id);
        data.addProperty("is_remote", is_remote);
        data.addProperty("app_type", MyUtil.getSystemModel());
        data.addProperty("app_version", MyUtil.getAppInfo(MainActivity.this));
        data.addProperty("member_id", spUtils.getString("member_id"));
        OkGoNet.getInstance().Post(Url.OPEN_LOCKS, data.toString(), "检测并开锁", new OkGoNet.XCallBack() {
            @Override
            public void onResponse(String response) {

                if (!StringUtils.isEmpty(response)) {
                    try {

                        final JSONObject lockjsonObject = new JSONObject(response);
                        if (null != lockjsonObject && !isFinishing())
                            if ("1".equals(lockjsonObject.optString("status"))) {
                                pd.dismiss();
                                // The vehicle panel and the route are cleared before the ride
                                // screen opens.
                                parentBike.setVisibility(View.GONE);
                                if (stepLine != null) {
                                    stepLine.remove();
                                }
                                openRawMusicS();
                                startActivity(new Intent(MainActivity.this, RidingActivity.class)
                                        .putExtra("vehicle_id", vehicle_id)
                                        .putExtra("vehicle_status", "2"));
                                // Calling the handler directly switches the scan icon without
                                // posting an event.
                                onMessageEvent(new OpenOrClose(true));
                            } else {
                                pd.dismiss();
                                //蓝牙锁
                                if (lockjsonObject.optJSONObject("data").optInt("type") == 1) {

                                    // A fresh builder and view are made on each failure, but they
                                    // are used only when dialog does not exist yet.
                                    AlertDialog.Builder alertDialog = new AlertDialog.Builder(MainActivity.this, R.style.activity_dialog);
                                    View dialogView = LayoutInflater.from(MainActivity.this).inflate(R.layout.blue_endcar_dialog, null);

                                    // The dialog is built once; later prompts show it again with
                                    // the new message.
                                    if (dialog == null) {
                                        dialog = alertDialog.create();
                                        dialog.setView(dialogView);
                                    }
                                    dialog.show();

                                    // The child views are looked up after show(), once the
                                    // dialog's content is in place.
                                    TextView content = dialog.findViewById(R.id.content);
                                    Button start_cars = dialog.findViewById(R.id.start_cars);
                                    Button cancel = dialog.findViewById(R.id.cancel);

                                    content.setText(lockjsonObject.optString("message"));


                                    cancel.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            dialog.dismiss();
                                        }
                                    });

                                    start_cars.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {

                                            dialog.dismiss();


                                            // With the adapter off, only a toast is shown and
                                            // nothing is sent.
                                            if (!apiClient.isBluetoothAdapterOn()) {
                                                ToastUtil.showToast("请开启蓝牙");
                                            } else {
                                                // Any earlier connection is dropped before
                                                // connecting to the device id from the reply.
                                                apiClient.disConnect();
                                                ConnectBlueTeeth(lockjsonObject.optJSONObject("data").optString("device"));
                                                // setDefend(false) is sent 2600 ms later, leaving
                                                // time for the connection; the server request below
                                                // goes out at once.
                                                Handler handler = new Handler();
                                                handler.postDelayed(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        startCommand();
                                                    }
                                                }, 2600);
                                                // The second request carries type 1 and opens the
                                                // ride with status "2" on success.
                                                RemoteBlueopenLock(vehicle_id, is_remote);
                                            }
                                        }
                                    });
                                }
                            }
                    } catch (JSONException e) {
                        // An unparseable reply dismisses the dialog and shows the network-busy
                        // text.
                        e.printStackTrace();
                        pd.dismiss();
                        ToastUtil.showToast(getString(R.string.network_busy));
                    }
                } else {
                    // An empty reply is treated the same way as an unparseable one.
                    pd.dismiss();
                    ToastUtil.showToast(getString(R.string.network_busy));
                }
            }
        });
    }


    /**
     * 开锁指令
     */
    private void openLock(final String vehicle_id, final String is_remote, String imei) {
        // On-site unlock after a scan. It follows the same steps as RemoteopenLock, but the ride
        // opens with status "1", the vehicle panel is left as it is, and the Bluetooth command
        // waits 2500 ms.
        pd.setMessage(spUtils.getString("start"));
        pd.setCancelable(false);
        pd.show();
        JsonObject data = new JsonObject();
        data.addProperty("vehicle_id", vehicle_id);
        data.addProperty("is_remote", is_remote);
        data.addProperty("app_type", MyUtil.getSystemModel());
        data.addProperty("app_version", MyUtil.getAppInfo(MainActivity.this));
        data.addProperty("member_id", spUtils.getString("member_id"));
        OkGoNet.getInstance().Post(Url.OPEN_LOCKS, data.toString(), "检测并开锁", new OkGoNet.XCallBack() {
            @Override
            public void onResponse(String response) {

                if (!StringUtils.isEmpty(response)) {
                    try {

                        final JSONObject lockjsonObject = new JSONObject(response);

                        if (null != lockjsonObject && !isFinishing())
                            if ("1".equals(lockjsonObject.optString("status"))) {
                                pd.dismiss();
                                openRawMusicS();
                                startActivity(new Intent(MainActivity.this, RidingActivity.class)
                                        .putExtra("vehicle_id", vehicle_id)
                                        .putExtra("vehicle_status", "1"));
                                onMessageEvent(new OpenOrClose(true));
                            } else {
                                pd.dismiss();
                                //蓝牙锁
                                if (lockjsonObject.optJSONObject("data").optInt("type") == 1) {

                                    AlertDialog.Builder alertDialog = new AlertDialog.Builder(MainActivity.this, R.style.activity_dialog);
                                    View dialogView = LayoutInflater.from(MainActivity.this).inflate(R.layout.blue_endcar_dialog, null);

                                    if (dialog == null) {
                                        dialog = alertDialog.create();
                                        dialog.setView(dialogView);
                                    }
                                    dialog.show();

                                    TextView content = dialog.findViewById(R.id.content);
                                    Button start_cars = dialog.findViewById(R.id.start_cars);
                                    Button cancel = dialog.findViewById(R.id.cancel);

                                    content.setText(lockjsonObject.optString("message"));

                                    cancel.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            dialog.dismiss();
                                        }
                                    });

                                    start_cars.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {

                                            dialog.dismiss();


                                            if (!apiClient.isBluetoothAdapterOn()) {
                                                ToastUtil.showToast("请开启蓝牙");
                                            } else {
                                                apiClient.disConnect();
                                                ConnectBlueTeeth(lockjsonObject.optJSONObject("data").optString("device"));
                                                Handler handler = new Handler();
                                                handler.postDelayed(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        startCommand();
                                                    }
                                                }, 2500);
                                                BlueopenLock(vehicle_id, is_remote);
                                            }
                                        }
                                    });
                                }
                            }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        pd.dismiss();
                        ToastUtil.showToast(getString(R.string.network_busy));
                    }
                } else {
                    pd.dismiss();
                    ToastUtil.showToast(getString(R.string.network_busy));
                }
            }
        });
    }


    /**
     * Second unlock request for the Bluetooth path, marked type 1. Success opens the ride with
     * status "1"; failure dismisses the dialog and toasts the server message.
     */
    private void BlueopenLock(final String vehicle_id, String is_remote) {
        JsonObject data = new JsonObject();
        data.addProperty("vehicle_id", vehicle_id);
        data.addProperty("is_remote", is_remote);
        data.addProperty("app_type", MyUtil.getSystemModel());
        data.addProperty("app_version", MyUtil.getAppInfo(MainActivity.this));
        data.addProperty("member_id", spUtils.getString("member_id"));
        data.addProperty("type", 1);
        OkGoNet.getInstance().Post(Url.OPEN_LOCKS, data.toString(), "检测并开锁", new OkGoNet.XCallBack() {
            @Override
            public void onResponse(String response) {

                if (!StringUtils.isEmpty(response)) {
                    try {

                        final JSONObject lockjsonObject = new JSONObject(response);
                        if (null != lockjsonObject && !isFinishing())
                            if ("1".equals(lockjsonObject.optString("status"))) {
                                pd.dismiss();
                                openRawMusicS();
                                startActivity(new Intent(MainActivity.this, RidingActivity.class)
                                        .putExtra("vehicle_id", vehicle_id)
                                        .putExtra("vehicle_status", "1"));
                                onMessageEvent(new OpenOrClose(true));

                            } else {
                                pd.dismiss();
                                ToastUtil.showToast(lockjsonObject.optString("message"));
                            }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }


    /**
     * Remote counterpart of BlueopenLock; the ride opens with status "2".
     */
    private void RemoteBlueopenLock(final String vehicle_id, String is_remote) {
        JsonObject data = new JsonObject();
        data.addProperty("vehicle_id", vehicle_id);
        data.addProperty("is_remote", is_remote);
        data.addProperty("app_type", MyUtil.getSystemModel());
        data.addProperty("app_version", MyUtil.getAppInfo(MainActivity.this));
        data.addProperty("member_id", spUtils.getString("member_id"));
        data.addProperty("type", 1);
        OkGoNet.getInstance().Post(Url.OPEN_LOCKS, data.toString(), "检测并开锁", new OkGoNet.XCallBack() {
            @Override
            public void onResponse(String response) {

                if (!StringUtils.isEmpty(response)) {
                    try {

                        final JSONObject lockjsonObject = new JSONObject(response);
                        if (null != lockjsonObject && !isFinishing())
                            if ("1".equals(lockjsonObject.optString("status"))) {
                                pd.dismiss();
                                openRawMusicS();
                                startActivity(new Intent(MainActivity.this, RidingActivity.class)
                                        .putExtra("vehicle_id", vehicle_id)
                                        .putExtra("vehicle_status", "2"));
                                onMessageEvent(new OpenOrClose(true));

                            } else {
                                pd.dismiss();
                                ToastUtil.showToast(lockjsonObject.optString("message"));
                            }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }


    /**
     * Player for the start sound, replaced on every unlock.
     */
    private MediaPlayer mediaPlayer;

    /**
     * Creates a new player for every unlock sound and releases it when the sound ends.
     */
    private void openRawMusicS() {
        mediaPlayer = MediaPlayer.create(this, R.raw.start_car);
        mediaPlayer.start();
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                mp.release();
            }
        });
    }


    /**
     * Shows a cancelable connecting dialog, then asks the BLE client to connect by IMEI; onConnect
     * or onDisConnect dismisses the dialog.
     */
    public void ConnectBlueTeeth(String imei) {
        pd.setMessage("正在连接蓝牙中...");
        pd.setCancelable(true);
        pd.show();
        if (apiClient != null) {
            apiClient.connectToIMEI(imei);
        }
    }


    /**
     * Sends setDefend(false) over the current connection; the response is only logged.
     */
    public void startCommand() {

        apiClient.setDefend(false, new BleCallback() {
            @Override
            public void onResponse(final Response response) {

                Log.e("撤防 : ", response.toString());
            }
        });
    }

    /**
     * Handles the bound buttons. Most go through NoDoubleClickUtils, but the zoom buttons and the
     * tip toggle do not.
     */
    @OnClick({R.id.menu, R.id.location, R.id.smaller, R.id.bigger, R.id.open_lock, R.id.payment, R.id.service_, R.id.see_bike_point, R.id.activity, R.id.tip})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.menu:
                if (!NoDoubleClickUtils.isDoubleClick()){
                    if (StringUtils.isEmpty(spUtils.getString("member_id"))) {
                        startActivity(new Intent(MainActivity.this, LoginActivity.class));
                    } else {
                        JumpActivitys(OptionsActivity.class);
                    }
                }

                break;
            case R.id.location:
                if (!NoDoubleClickUtils.isDoubleClick()){
                    // 0,0 is taken to mean no position yet, and the tap does nothing.
                    if (targetInfoModel.getLatitude() == 0 && targetInfoModel.getLongitude() == 0) {
                        return;
                    }
                    // The recenter runs 1000 ms later at the current zoom, using whatever position
                    // is stored by then.
                    final Handler handler = new Handler();
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            BaiDuUtils.locationTarget(targetInfoModel.getLatitude(), targetInfoModel.getLongitude(), map, BaiDuUtils.getZoom(map));
                        }
                    }, 1000);

                }

                break;
            case R.id.smaller:
                // Zoom steps by one level in either direction.
                BaiDuUtils.setMapStatus(map, BaiDuUtils.getZoom(map) - 1);
                break;
            case R.id.bigger:
                BaiDuUtils.setMapStatus(map, BaiDuUtils.getZoom(map) + 1);
                break;
            case R.id.payment:
                // checkUsing(1) reopens an active ride, or otherwise starts the scanner.
                if (!NoDoubleClickUtils.isDoubleClick()) checkUsing(1);
                break;
            case R.id.service_:
                if (!NoDoubleClickUtils.isDoubleClick()) {
                    startActivity(new Intent(MainActivity.this, WebviewActivity.class).putExtra("type", "联系客服"));
                }

                break;
            // Opens the station list for the last tapped station, or login when no member_id is
            // stored.
            case R.id.see_bike_point:
                if (!NoDoubleClickUtils.isDoubleClick()) {

                    if (StringUtils.isEmpty(spUtils.getString("member_id"))) {
                        startActivity(new Intent(MainActivity.this, LoginActivity.class));
                    } else {

                        if (stepLine != null) {
                            stepLine.remove();
                        }

                        parentBikePoint.setVisibility(View.GONE);
                        startActivity(new Intent(MainActivity.this, BikePointListActivity.class).putExtra("address", bikePointAddress).putExtra("fixed_id", fixed_id));
                    }

                }

                break;
            case R.id.open_lock:

                if (!NoDoubleClickUtils.isDoubleClick()){
                    if (StringUtils.isEmpty(spUtils.getString("member_id"))) {
                        startActivity(new Intent(MainActivity.this, LoginActivity.class));
                    } else {
                        // vehicle_id comes from the last vehicle marker; when none has been tapped
                        // yet, a toast is shown.
                        if (StringUtils.isEmpty(vehicle_id)) {
                            ToastUtil.showToast("车辆信息获取失败");
                        } else {
                            // The panel closes before the remote check runs with is_remote "2".
                            parentBike.setVisibility(View.GONE);
                            RemoteDetection(vehicle_id, "2");
                        }

                    }
                }

                break;

            case R.id.tip:
                // iShow picks the direction: visible tips spin out, and hidden ones spin in.
                if (iShow) tip.startAnimation(hide);
                else tip.startAnimation(show);

                break;
            case R.id.activity:
                if( !NoDoubleClickUtils.isDoubleClick() ) JumpActivitys(GulideListActivity.class);
                break;
        }
    }


    /**
     * Requires login, then, on API 23 and up, the camera grant (request code 2). Once both hold,
     * checkUsing(1) opens an active ride or the scanner.
     */
    private void ScanUseCar() {
        if (StringUtils.isEmpty(spUtils.getString("member_id"))) {
            JumpActivitys(LoginActivity.class);
        } else {

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                int hasCameraPermission = ContextCompat.checkSelfPermission(MainActivity.this, Manifest.permission.CAMERA);
                if (hasCameraPermission == PackageManager.PERMISSION_GRANTED) {
                    checkUsing(1);
                } else
                    ActivityCompat.requestPermissions(MainActivity.this, new String[]{Manifest.permission.CAMERA}, 2);
            } else checkUsing(1);
        }
    }


    //远程开锁
    private void RemoteDetection(final String vehicle_id, final String is_remote) {
        // Remote check for the open_lock button. It works like Remotedetection, but success shows
        // the start-car dialog with remotecar_tip before RemoteopenLock.
        JsonObject data = new JsonObject();
        data.addProperty("vehicle_id", vehicle_id);
        data.addProperty("is_remote", is_remote);
        data.addProperty("member_id", spUtils.getString("member_id"));
        OkGoNet.getInstance().Post(Url.CHECK_BIKE, data.toString(), "检查单车信息", new OkGoNet.XCallBack() {
            @Override
            public void onResponse(String response) {

                if (!StringUtils.isEmpty(response)) {
                    try {
                        final JSONObject jsonObject = new JSONObject(response);
                        if (null != jsonObject && !isFinishing())
                            if ("1".equals(jsonObject.optString("status"))) {
                                // Confirming passes the device from the check reply on to
                                // RemoteopenLock.
                                StartCarDialog.createStartCarDialog(MainActivity.this, getString(R.string.remotecar_tip), new OnAskDialogCallBack() {
                                    @Override
                                    public void onokey(Dialog dialog) {
                                        dialog.dismiss();
                                        RemoteopenLock(vehicle_id, is_remote, jsonObject.optJSONObject("data").optString("device"));
                                    }

                                    @Override
                                    public void onCancel(Dialog dialog) {
                                        dialog.dismiss();
                                    }
                                });
                            } else {
                                ToastUtil.showToast(jsonObject.optString("message"));
                                if ("0".equals(jsonObject.optJSONObject("data").optString("state"))) {
                                    ToastUtil.showToast(jsonObject.optString("message"));
                                } else if ("1".equals(jsonObject.optJSONObject("data").optString("state"))) {
                                    //实名认证
                                    startActivity(new Intent(MainActivity.this, AuthsActivity.class));
                                } else if ("2".equals(jsonObject.optJSONObject("data").optString("state"))) {
                                    //未缴纳保证金
                                    startActivity(new Intent(MainActivity.this, DepositActivity.class).putExtra("isDespoitBack", "1"));
                                }
                            }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    //关闭或开始骑车
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(OpenOrClose openOrClose) {
        // true makes scan the back-to-ride shortcut, and false returns it to the scan icon. The
        // payment button hides in both cases.
        if (openOrClose.isOpen) {
            payments.setVisibility(View.INVISIBLE);
            scan.setVisibility(View.VISIBLE);
            scan.setImageResource(R.mipmap.logo_into_travel);
        } else {
            payments.setVisibility(View.INVISIBLE);
            scan.setVisibility(View.VISIBLE);
            scan.setImageResource(R.mipmap.logo_scan);
        }
    }


    //进入付款页面
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(PaymentEvent paymentEvent) {
        // A pending payment replaces the scan button with the payment button.
        scan.setVisibility(View.INVISIBLE);
        payments.setVisibility(View.VISIBLE);
    }


    //订单结束
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(OrderEnd orderEnd) {
        // Both order-end events hand PaySuccessActivity to readyGoThenKill.
        readyGoThenKill(PaySuccessActivity.class);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(AlipayOrderEnd end) {
        readyGoThenKill(PaySuccessActivity.class);
    }


    //未读消息
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(RfreshUnread rfreshUnread) {
        // Fetches the unread count again.
        getUnreadNumberCounts();
    }

    //公告
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(RfreshMaquree rfreshMaquree) {
        // Fetches the marquee tips again.
        showMarquee();
    }

    //退出登录
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(LoginOut loginOut) {
        // After logout the marquee falls back to the default welcome text and the unread dot goes.
        marqueeView.setText("欢迎使用搀联邦电单车");
        // Removes only the dot; the launcher badge is left as it is.
        unreadMsgImg.setVisibility(View.GONE);
    }

    //充值
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(RechargeEnd rechargeEnd) {
        // Both recharge-end events post RreshWallet and finish this activity.
        Log.e("主页充值页面", "主页充值页面");
        EventBus.getDefault().post(new RreshWallet());
        finish();
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(AlipayRechargeEnd end) {
        EventBus.getDefault().post(new RreshWallet());
        finish();

    }


    //缴纳保证金
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(DepositEnd end) {
        // The plain deposit end only finishes; AlipayDepositEnd also posts RreshWallet.
        finish();

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(AlipayDepositEnd end) {
        EventBus.getDefault().post(new RreshWallet());
        finish();
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(violationEnd end) {
        // Both violation-payment ends post violatonListChanged before finishing.
        EventBus.getDefault().post(new violatonListChanged());
        finish();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(AlipayviolationEnd end) {
        EventBus.getDefault().post(new violatonListChanged());
        finish();
    }


    @Override
    protected void onPause() {

        super.onPause();
        // map.onPause pairs with map.onResume in onResume.
        map.onPause();
    }

    @Override
    protected void onStop() {
        // When the whole app has gone to the background, the unread count is refreshed so the
        // launcher badge stays current.
        super.onStop();
        if (MyUtil.isAppIsInBackground(MainActivity.this)) {
            getUnreadNumberCounts();
        }
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Code 1 (location) starts location when granted, and code 2 (camera) resumes the scan
        // through checkUsing(1). A denial does nothing.
        switch (requestCode) {
            case 1:
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    startLocation();
                }

                break;
            case 2:
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    checkUsing(1);
                }

                break;
            default:
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back never leaves the screen directly; outApp decides whether to exit.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            outApp();
            return true;

        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 双击退出函数
     */
    private void outApp() {
        // A second back press within 3000 ms exits. For example, presses 2000 ms apart exit, while
        // presses 3500 ms apart toast again and restart the window.
        if ((System.currentTimeMillis() - clicktime) < 3000) {


            // Finishes this and all tracked activities, then ends the process.
            finish();
            ActivityManagerUtils.getActivityManager().finishAllActivity();
            android.os.Process.killProcess(android.os.Process.myPid());




            System.exit(0);

        } else {
            ToastUtil.showToast("再按一次退出");
            clicktime = System.currentTimeMillis();
        }
    }
    
    
    @Override
    protected void onDestroy() {
        // Unregisters first so no event reaches views being torn down, then destroys the map and
        // stops location and the orientation listener.
        EventBus.getDefault().unregister(this);
        map.onDestroy();

        // 退出时销毁定位
        if (locationBaiduClient != null) {
            locationBaiduClient.stop();
        }
            baiduMap.setMyLocationEnabled(false);


        myOrientationListener.stop();

        // The model and marker lists are emptied and dropped.
        if (bikeMarkers != null) {
            bikeMarkers.clear();
            bikeMarkers = null;
        }

        if (bikeList != null) {
            bikeList.clear();
            bikeList = null;
        }

        if (bikePointMarkers != null) {
            bikePointMarkers.clear();
            bikePointMarkers = null;
        }

        if (bikePointList != null) {
            bikePointList.clear();
            bikePointList = null;
        }

        if (bikeMarkers != null) {
            bikeMarkers.clear();
            bikeMarkers = null;
        }

        if (points != null) {
            points.clear();
            points = null;
        }

        if (tipList != null) {
            tipList.clear();
            tipList = null;
        }


        // A progress dialog that is still showing is canceled so it does not outlive the activity.
        if (pd != null && pd.isShowing()) {
            pd.cancel();
        }


        // The route line is removed and released last.
        if (stepLine != null) {
            stepLine.remove();
            stepLine = null;
        }

        super.onDestroy();
    }

}
