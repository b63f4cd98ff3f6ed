/*
 * Runs the in-ride screen: it shows the rider's position and nearby return points on a Baidu map,
 * keeps a ride clock and price, and lets the rider pause, continue or return the vehicle. Each
 * action is first posted to the server. When the failure response carries data.type 1, a dialog
 * offers a Bluetooth fallback: it connects to the lock by the returned device IMEI and, after a
 * fixed delay, reposts the action with type 1. Location fixes feed targetInfoModel, which the
 * locate button and the return-area check read. Camera moves redraw return points, and a
 * successful return or onDestroy stops location and releases the Bluetooth client.
 */
package com.wellaro.wobai.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.bluetooth.BluetoothDevice;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.PolygonOptions;
import com.baidu.mapapi.map.Polyline;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.model.LatLng;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.wellaro.Constant;
import com.wellaro.wobai.R;
import com.wellaro.wobai.baidumap.BaiDuUtils;
import com.wellaro.wobai.baidumap.LocationBaiduClient;
import com.wellaro.wobai.bean.BikePointModel;
import com.wellaro.wobai.bean.TargetInfoModel;
import com.wellaro.wobai.dialog.LockCarDialog;
import com.wellaro.wobai.event.OpenOrClose;
import com.wellaro.wobai.event.PaymentEvent;
import com.wellaro.wobai.event.RfreshOrder;
import com.wellaro.wobai.interfaces.OnAskDialogCallBack;
import com.wellaro.wobai.util.CountDownTimerUtils;
import com.wellaro.wobai.util.MyOrientationListener;
import com.wellaro.wobai.util.MyUtil;
import com.wellaro.wobai.util.NoDoubleClickUtils;
import com.wellaro.wobai.util.OkGoNet;
import com.wellaro.wobai.util.StringUtils;
import com.wellaro.wobai.util.ToastUtil;
import com.wellaro.wobai.util.Url;
import com.xiaoantech.sdk.XiaoanBleApiClient;
import com.xiaoantech.sdk.ble.model.Response;
import com.xiaoantech.sdk.listeners.BleCallback;
import com.xiaoantech.sdk.listeners.BleStateChangeListener;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Registers itself as the lock client's state listener, so link events arrive through the
 * callbacks below; only onConnect and onDisConnect act on them.
 */
public class RidingActivity extends BaseActivity implements BleStateChangeListener {
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.top_right)
    TextView topRightText;
    @BindView(R.id.top_right_img)
    ImageView topRightImg;
    @BindView(R.id.map)
    MapView map;
    @BindView(R.id.location)
    ImageView location;
    @BindView(R.id.btn_continue)
    ImageView btnContinue;
    @BindView(R.id.btn_pause)
    ImageView btnPause;
    @BindView(R.id.btn_stop)
    ImageView btnStop;
    @BindView(R.id.time)
    TextView time;
    @BindView(R.id.tv)
    TextView tv;
    @BindView(R.id.money)
    TextView money;
    @BindView(R.id.bike_code1)
    TextView bikeCode1;
    /**
     * The same map object that map.getMap() returns; methods below use either form for the same
     * map.
     */
    BaiduMap baiduMap;
    List<LatLng> points = new ArrayList<>();
    /**
     * Reused buffer for fixed-zone outlines in networks; it is cleared before each zone, so it
     * holds only the zone being drawn.
     */
    List<LatLng> polygon_points = new ArrayList<>();
    /**
     * The only reference to the running location client, which is why checkUsing, the back button,
     * the return paths and onDestroy all stop it through this field.
     */
    LocationBaiduClient locationBaiduClient;
    XiaoanBleApiClient.Builder builder;
    /**
     * Built once in initView with this activity as state listener; the return paths and onDestroy
     * disconnect and destroy it.
     */
    XiaoanBleApiClient apiClient;
    Gson gson = new Gson();
    /**
     * Rebuilt from each networks response in response order, so its index i matches the i-th
     * element of the returned array.
     */
    List<BikePointModel> bikePointList = new ArrayList<>();
    /**
     * Last location fix; replaced wholesale by each successful fix, and until the first one it
     * holds whatever a fresh TargetInfoModel holds, which the locate button and issArea would then
     * read.
     */
    TargetInfoModel targetInfoModel = new TargetInfoModel();
    /**
     * Read from the launching intent; "2" shows the continue button and "1" the pause button in
     * initView, while any other value leaves the layout's own visibility.
     */
    private String current_vehicle_status;
    /**
     * Set by the first fix so only that fix centers the map and loads return points.
     */
    private boolean isLocation = false;
    final byte[] bytes = {0x0A, 0x0A, 0x05, 0x05};
    private MyOrientationListener myOrientationListener;
    /**
     * Last fix coordinates and accuracy, read by the orientation listener; as Java double/float
     * fields they are 0 until the first fix arrives.
     */
    private double mCurrentLantitude;
    private double mCurrentLongitude;
    private float mCurrentAccracy;
    private int mXDirection;
    /**
     * Sent as vehicle_id by pause, continue and the return-area checks; the value "0" makes those
     * buttons show a toast and do nothing.
     */
    public String vehicle_ids;
    /**
     * One progress dialog shared by every request; each caller resets its message, and its
     * cancelable flag stays as the last caller set it (true after connectBlueTeeth, false after
     * stopCarBlue).
     */
    ProgressDialog pd;
    /**
     * Ride time counter: set from the server in currentPrice and advanced by one on each timer
     * tick.
     */
    private int run_times;
    long start_time;
    /**
     * Only pausedialog is assigned to a field; the continue and stop failure paths build local
     * dialogs under the same names.
     */
    private AlertDialog conituredialog, pausedialog, stopdialog;
    /** Set while a Bluetooth continue waits for its link, which onConnect then leaves unarmed. */
    private boolean continueOverBlue;

    @Override
    public int getContentViewId() {
        return R.layout.riding;
    }


    /**
     * Wires the map, intent extras, lock client, location, price clock and orientation sensor,
     * then picks the pause or continue button from the vehicle status.
     */
    @Override
    public void initView() {
        // Taken first because the location layer switch below and the map status listener both
        // work on this object.
        baiduMap = map.getMap();
        BaiDuUtils.initUI(map);
        //开启定位图层
        baiduMap.setMyLocationEnabled(true);

        // Extras are read only when present; without them vehicle_ids stays null, which does not
        // equal "0", so the click guards let actions through.
        if (getIntent() != null) {
            if (getIntent().getExtras() != null) {
                vehicle_ids = getIntent().getStringExtra("vehicle_id");
                current_vehicle_status = getIntent().getStringExtra("vehicle_status");
            }
        }

        customInit(true, R.color.mainColor);
        pd = new ProgressDialog(this);
        XiaoanBleApiClient.Builder builder = new XiaoanBleApiClient.Builder(this);
        // Connect and disconnect events from the lock client will be delivered to onConnect and
        // onDisConnect of this activity.
        builder.setBleStateChangeListener(this);
        apiClient = builder.build();

        title.setText("骑行中");
        // Starts location right away; the permission branch below may call checkUsing again, which
        // stops this client and starts a new one.
        checkUsing();

        //联系客服
        topRightImg.setImageResource(R.mipmap.logo_service);
        topRightImg.setVisibility(View.VISIBLE);

        // With GPS off, the dialog offers the system settings screen; coming back with request
        // code 6 restarts location in onActivityResult.
        if (!MyUtil.isGpsEnable(this)) {
            //判断gps是否开启
            opengpsdialog();
        }

        // The first price fetch and the one-second clock start 1000 ms after setup; onResume also
        // fetches the price on launch, so two price requests go out at startup.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                currentPrice();
                pricecountDownTimer.start();
            }
        }, 1000);
        // The listener must be built here before start() is called on it on the next statement.
        initOritationListener();
        //开启方向传感器
        myOrientationListener.start();

        //进行6.0以上权限的动态申请
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // On API 23 and later, coarse location is checked at run time; request code 1 is
            // answered in onRequestPermissionsResult, which restarts location only when the grant
            // succeeds.
            int check = ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION);
            if (check == PackageManager.PERMISSION_GRANTED) {
                checkUsing();
            } else {
                ActivityCompat.requestPermissions(this, new String[]{android.Manifest.permission.ACCESS_COARSE_LOCATION}, 1);
            }
        } else {
            checkUsing();
        }

        // String comparison against the extra; a null status matches neither branch.
        if ("2".equals(current_vehicle_status)) {
            btnContinue.setVisibility(View.VISIBLE);
            btnPause.setVisibility(View.GONE);
        } else if ("1".equals(current_vehicle_status)) {
            btnPause.setVisibility(View.VISIBLE);
            btnContinue.setVisibility(View.GONE);
        }

        // Only the finish callback acts; the three start and change callbacks are left empty.
        baiduMap.setOnMapStatusChangeListener(new BaiduMap.OnMapStatusChangeListener() {
            @Override
            public void onMapStatusChangeStart(MapStatus mapStatus, int reson) {
            }

            @Override
            public void onMapStatusChangeStart(MapStatus status) {
            }

            @Override
            public void onMapStatusChange(MapStatus mapStatus) {
            }

            @Override
            public void onMapStatusChangeFinish(MapStatus mapStatus) {
                // Stores the new camera center in the shared static before reloading return points
                // around it.
                Constant.latLng = mapStatus.target;
                // Clearing removes every overlay, markers and zone outlines alike, so networks can
                // redraw the set for the new center without piling copies onto the map.
                map.getMap().clear();
                networks(Constant.latLng);
            }
        });
    }

    @Override
    public void initData() {
    }


    /**
     * Coming back from a stopped state restarts location and refreshes the price; onResume runs
     * right after and requests the price once more.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        checkUsing();
        currentPrice();

    }


    /**
     * Each call stops the previous location client, builds and starts a new one at a 2000 ms
     * interval, stores it in locationBaiduClient, and feeds its fixes into targetInfoModel.
     */
    public void checkUsing() {
        // Stopping before replacing keeps two clients from delivering fixes at once after repeated
        // calls.
        if (locationBaiduClient != null) locationBaiduClient.stop();
        //声明定位回调监听器
        locationBaiduClient = new LocationBaiduClient(getApplicationContext(), 2000, false, BaiDuUtils.initLocationListerer(targetInfoModel, new BaiDuUtils.OnLocationCallBack() {
            @Override
            public void onLocationSuccess(TargetInfoModel bean) {
                // The fix object itself replaces the shared model, so issArea and the locate
                // button read this latest position.
                targetInfoModel = bean;
                // Only the first fix centers the map at zoom 17 and loads return points; later
                // loads come from the map status listener when the camera settles.
                if (!isLocation) {
                    BaiDuUtils.locationTarget(bean.getLatitude(), bean.getLongitude(), map, 17f);
                    networks(new LatLng(bean.getLatitude(), bean.getLongitude()));
                    isLocation = true;
                }

                // Kept for the orientation listener, which rebuilds the location marker on each
                // heading change.
                mCurrentLantitude = bean.getLatitude();
                mCurrentLongitude = bean.getLongitude();
                mCurrentAccracy = bean.getAccuracy();

                // Draws the location marker with the fix's bearing and a translucent orange
                // accuracy fill and stroke.
                BaiDuUtils.setMyLocationData(MyLocationConfiguration.LocationMode.NORMAL, true, null, Color.argb(46, 255, 165, 0), Color.argb(46, 255, 165, 0), 320, bean.getLatitude(), bean.getLongitude(), bean.getGetBearing(), map);
            }

            // Failures are ignored, so targetInfoModel and the stored coordinates keep their last
            // values.
            @Override
            public void onLocationFail(String msg) {
            }
        }));
        locationBaiduClient.start();
    }


    /**
     * Each heading change rebuilds the location data from the last stored fix plus the new
     * heading, so before any fix the marker sits at latitude and longitude 0.
     */
    private void initOritationListener() {
        myOrientationListener = new MyOrientationListener(getApplicationContext());
        myOrientationListener.setOnOrientationListener(new MyOrientationListener.OnOrientationListener() {
            @Override
            public void onOrientationChanged(float x) {
                // The sensor heading is truncated to whole degrees, e.g. 123.8 becomes 123.
                mXDirection = (int) x;
                MyLocationData locData = new MyLocationData.Builder()
                        .accuracy(mCurrentAccracy)
                        .direction(mXDirection)
                        .latitude(mCurrentLantitude)
                        .longitude(mCurrentLongitude)
                        .build();
                map.getMap().setMyLocationData(locData);

                // The marker icon and configuration are set again on every heading change,
                // replacing the configuration applied by setMyLocationData in checkUsing.
                BitmapDescriptor icon = BitmapDescriptorFactory.fromResource(R.mipmap.navi_map_gps_locked);

                MyLocationConfiguration configuration = new MyLocationConfiguration(MyLocationConfiguration.LocationMode.NORMAL, true, icon);
                map.getMap().setMyLocationConfigeration(configuration);
            }
        });
    }


    /**
     * Offers the system location settings under request code 6; cancelling only closes the dialog
     * and location carries on as it is.
     */
    private void opengpsdialog() {
        new AlertDialog.Builder(this)
                .setMessage("为了提高定位的准确度，更好的为您服务，请打开GPS")
                .setPositiveButton("设置", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                        startActivityForResult(intent, 6);
                    }
                })
                .setNeutralButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any return from the settings screen restarts location, whatever resultCode says, so a
        // newly enabled GPS is used.
        if (requestCode == 6) {
            checkUsing();
        }
    }

    @SuppressLint("InflateParams")
    public void networks(final LatLng latLng) {

        JsonObject js = new JsonObject();
        // With a null position the request goes out without a gps field.
        if (latLng != null)
            js.addProperty("gps", latLng.latitude + "," + latLng.longitude);
        OkGoNet.getInstance().Post(Url.GETNETWORK_BIKE, js.toString(), "附近网点", new OkGoNet.XCallBack() {
            @Override
            public void onResponse(String response) {
                if (!StringUtils.isEmpty(response)) {
                    try {
                        JSONObject obj = new JSONObject(response);
                        // isFinishing keeps a late response from drawing on the map or touching
                        // the lists after finish(); onDestroy nulls those lists.
                        if (obj != null && !isFinishing()) {
                            // getString throws JSONException when status is missing, which the
                            // catch below only logs.
                            if ("1".equals(obj.getString("status"))) {
                                // Cleared first so that get(i) inside the loop returns the model
                                // just added for the i-th element.
                                if (bikePointList != null && bikePointList.size() > 0) {
                                    bikePointList.clear();
                                }

                                // A missing or empty data array draws nothing, although the map
                                // was already cleared by the status listener.
                                JSONArray array = obj.optJSONArray("data");
                                if (array != null && array.length() > 0) {
                                    for (int i = 0; i < array.length(); i++) {
                                        BikePointModel bikePoint = new BikePointModel();
                                        bikePoint.id = array.optJSONObject(i).optInt("id");
                                        bikePoint.name = array.optJSONObject(i).optString("name");
                                        bikePoint.slogan = array.optJSONObject(i).optString("slogan");
                                        bikePoint.blat = array.optJSONObject(i).optDouble("blat");
                                        bikePoint.blng = array.optJSONObject(i).optDouble("blng");
                                        bikePoint.vehicle_number = array.optJSONObject(i).optString("vehicle_number");
                                        bikePoint.city_path = array.optJSONObject(i).optString("city_path");
                                        bikePointList.add(bikePoint);

                                        // The bundle travels with the marker through
                                        // showTravelTargetMarkers, carrying type 3 and the point's
                                        // id, position, count and city path.
                                        Bundle bundle = new Bundle();
                                        bundle.putInt("type", 3);
                                        bundle.putInt("id", bikePointList.get(i).id);
                                        bundle.putDouble("lat", bikePointList.get(i).blat);
                                        bundle.putDouble("lng", bikePointList.get(i).blng);
                                        bundle.putString("vehicle_number", bikePointList.get(i).vehicle_number);
                                        bundle.putString("address", bikePointList.get(i).city_path);


                                        View viewmarker = LayoutInflater.from(RidingActivity.this).inflate(R.layout.over_bike_point, null);
                                        TextView locnum_blue = viewmarker.findViewById(R.id.locnum_blue);
                                        // vehicle_number must be an integer string here; counts
                                        // above 9 show as "9+", so "12" shows "9+" and "7" shows
                                        // "7".
                                        if (Integer.parseInt(bikePointList.get(i).vehicle_number) > 9) {
                                            locnum_blue.setText("9+");
                                        } else {
                                            locnum_blue.setText(bikePointList.get(i).vehicle_number + "");
                                        }

                                        BaiDuUtils.showTravelTargetMarkers(map, bikePointList.get(i).blat, bikePointList.get(i).blng, RidingActivity.this, BitmapDescriptorFactory.fromView(viewmarker), bundle);

                                        // Only points with fixed_type "1" get an area outline;
                                        // each one redraws from polygon_points.
                                        if ("1".equals(array.optJSONObject(i).optString("fixed_type"))) {
                                            // Clearing here keeps one zone's vertices from leaking
                                            // into the next zone's outline.
                                            if (polygon_points != null && polygon_points.size() > 0) {
                                                polygon_points.clear();
                                            }
                                            JSONArray bfixed_path = array.optJSONObject(i).optJSONArray("bfixed_path");
                                            // bfixed_path is expected to be present for fixed
                                            // zones; an empty array skips the outline.
                                            if (bfixed_path.length() > 0) {
                                                JSONObject fixedobj;
                                                Double fixlat, fixlng;
                                                // one extra pass repeats the first point to close the outline
                                                for (int k = 0; k <= bfixed_path.length(); k++) {
                                                    // For 4 vertices k runs 0 to 4, and k == 4 re-adds
                                                    // vertex 0, giving 5 points that end where they
                                                    // began.
                                                    if (k == bfixed_path.length()) {
                                                        fixedobj = bfixed_path.optJSONObject(0);
                                                        fixlat = fixedobj.optDouble("lat");
                                                        fixlng = fixedobj.optDouble("lng");
                                                        polygon_points.add(new LatLng(fixlat, fixlng));
                                                    } else {
                                                        fixedobj = bfixed_path.optJSONObject(k);
                                                        fixlat = fixedobj.optDouble("lat");
                                                        fixlng = fixedobj.optDouble("lng");
                                                        polygon_points.add(new LatLng(fixlat, fixlng));
                                                    }
                                                }

                                                // A return here leaves the whole response handler,
                                                // so no later points in the array would be drawn.
                                                if (polygon_points.size() < 2) return;
                                                if (polygon_points.size() > 0) {
                                                    // The same point list feeds a 10-pixel dashed border
                                                    // and a translucent orange fill.
                                                    OverlayOptions polylineOption = new PolylineOptions().width(10).color(0xfffd8125).points(polygon_points);
                                                    Polyline mPolyline = (Polyline) baiduMap.addOverlay(polylineOption);
                                                    mPolyline.setDottedLine(true);//虚线
                                                    PolygonOptions ooPolygon = new PolygonOptions().points(polygon_points).fillColor(Color.argb(46, 255, 165, 0));
                                                    baiduMap.addOverlay(ooPolygon);//添加覆盖物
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
     * Asks the server for this member's ride figures; success replaces run_times, from which the
     * local clock keeps counting, and shows the server's run time, money and vehicle number.
     */
    private void currentPrice() {
        JsonObject js = new JsonObject();

        js.addProperty("member_id", spUtils.getString("member_id"));
        OkGoNet.getInstance().Post(Url.CURRENT_PRICE, js.toString(), "当前价格", new OkGoNet.XCallBack() {
            @Override
            public void onResponse(String response) {
                if (!StringUtils.isEmpty(response)) {
                    try {
                        JSONObject obj = new JSONObject(response);
                        if (obj != null && !isFinishing()) {
                            if ("1".equals(obj.optString("status"))) {
                                // Resets the local counter to the server value, so any drift from
                                // the one-second ticks is dropped at each sync.
                                run_times = obj.optJSONObject("data").optInt("run_times");
                                time.setText(obj.optJSONObject("data").optString("run_time"));
                                money.setText(obj.optJSONObject("data").optString("money"));
                                bikeCode1.setText("车辆编号:" + obj.optJSONObject("data").optString("number"));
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
     * Each action goes through NoDoubleClickUtils, so a quick repeat tap is dropped; the back
     * button is the only one without that guard.
     */
    @OnClick({R.id.top_right_img, R.id.btn_continue, R.id.btn_pause, R.id.btn_stop, R.id.location, R.id.back})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.location://自己位置
                if (!NoDoubleClickUtils.isDoubleClick()) {
                    BaiDuUtils.locationTarget(targetInfoModel.getLatitude(), targetInfoModel.getLongitude(), map, 17f);
                }
                break;
            case R.id.btn_continue://继续
                if (!NoDoubleClickUtils.isDoubleClick()) {
                    // "0" is treated as vehicle info not yet loaded; the action is refused with a
                    // toast.
                    if ("0".equals(vehicle_ids)) {
                        ToastUtil.showToast("信息获取中...");
                        return;
                    } else {
                        continueRidingCar();
                    }
                }

                break;
            case R.id.btn_pause://暂停
                if (!NoDoubleClickUtils.isDoubleClick()) {
                    if ("0".equals(vehicle_ids)) {
                        ToastUtil.showToast("信息获取中...");
                        return;
                    } else {
                        pauseCar();
                    }
                }
                break;
            case R.id.btn_stop://还车
                if (!NoDoubleClickUtils.isDoubleClick()) {
                    if ("0".equals(vehicle_ids)) {
                        ToastUtil.showToast("信息获取中...");
                        return;
                    } else {
                        // Returning needs a confirmation; OK starts the return-area check and
                        // cancel only closes the dialog.
                        LockCarDialog.createLockCarDialog(RidingActivity.this, getString(R.string.returns_car), new OnAskDialogCallBack() {
                            @Override
                            public void onokey(Dialog dialog) {
                                dialog.dismiss();
                                issArea();
                            }

                            @Override
                            public void onCancel(Dialog dialog) {
                                dialog.dismiss();
                            }
                        });
                    }
                }
                break;
            case R.id.top_right_img://联系客服
                if (!NoDoubleClickUtils.isDoubleClick()) {
                    startActivity(new Intent(RidingActivity.this, WebviewActivity.class).putExtra("type", "联系客服"));
                }
                break;
            case R.id.back:

                // Location is stopped before finishing; the timer, sensor and lock client are
                // released in onDestroy.
                if (locationBaiduClient != null) {
                    locationBaiduClient.stop();
                }
                finish();
                break;

        }
    }

    /**
     * Adapter state, RSSI, device-ready and error callbacks do nothing here; only connect and
     * disconnect give the rider feedback.
     */
    @Override
    public void onBleAdapterStateChanged(int state) {

    }

    @Override
    public void onReadRemoteRssi(int i) {

    }

    @Override
    public void onDeviceReady(BluetoothDevice bluetoothDevice) {

    }

    /**
     * Closes the connecting dialog and, 1800 ms after the link is up, arms the vehicle unless this
     * link was asked for by a Bluetooth continue.
     */
    @Override
    public void onConnect(BluetoothDevice bluetoothDevice) {
        pd.dismiss();
        Log.e(" 蓝牙连接成功 : ", "蓝牙连接成功");
        // The flag is read and cleared in one step so it affects only this connection; a later
        // connect for pause or return arms again.
        final boolean arm = !continueOverBlue;
        continueOverBlue = false;
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(RidingActivity.this, "蓝牙连接成功", Toast.LENGTH_SHORT).show();

                // Every successful connection arms the vehicle 1800 ms after the link comes up,
                // except one asked for by a Bluetooth continue, which disarmAndContinue disarms.
                // The pause, continue and stop paths schedule their own follow-ups from the
                // moment they request the link, not from this callback.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (!arm) return;
                        apiClient.setDefend(true, new BleCallback() {
                            @Override
                            public void onResponse(Response response) {
                                Log.e("设防 : ", response.toString());
                            }
                        });
                    }
                }, 1800);

            }
        });

    }

    /**
     * Closes the connecting dialog and shows a toast; the delayed pause, continue or return
     * follow-ups scheduled at connect time are not cancelled and still run.
     */
    @Override
    public void onDisConnect(BluetoothDevice bluetoothDevice) {
        pd.dismiss();
        Log.e(" 蓝牙连接失败 : ", "蓝牙连接失败");
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(RidingActivity.this, "蓝牙连接失败", Toast.LENGTH_SHORT).show();

            }
        });
    }

    @Override
    public void onError(BluetoothDevice bluetoothDevice, String s, int i) {

    }

    /**
     * Posts a pause; success with vehicle_status "2" swaps to the continue button, a type 1
     * failure offers a Bluetooth pause, and other failures show the server message.
     */
    private void pauseCar() {
        pd.setMessage(spUtils.getString("lock"));
        pd.show();
        JsonObject js = new JsonObject();
        js.addProperty("vehicle_id", vehicle_ids);
        js.addProperty("member_id", spUtils.getString("member_id"));
        OkGoNet.getInstance().Post(Url.PAUSE, js.toString(), "暂停用车", new OkGoNet.XCallBack() {
            @Override
            public void onResponse(String response) {
                if (!StringUtils.isEmpty(response)) {
                    try {
                        JSONObject obj = new JSONObject(response);
                        if (obj != null && !isFinishing()) {
                            if ("1".equals(obj.optString("status"))) {
                                pd.dismiss();
                                // Only a confirmed paused state flips the buttons and posts
                                // RfreshOrder; success with any other status leaves the screen as
                                // it was.
                                if ("2".equals(obj.optJSONObject("data").optString("vehicle_status"))) {
                                    btnPause.setVisibility(View.GONE);
                                    btnContinue.setVisibility(View.VISIBLE);
                                    EventBus.getDefault().post(new RfreshOrder());
                                }
                            } else {
                                pd.dismiss();
                                if (obj.optJSONObject("data").optInt("type") == 1) {
                                    AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(RidingActivity.this, R.style.activity_dialog);
                                    View view = LayoutInflater.from(RidingActivity.this).inflate(R.layout.blue_endcar_dialog, null);
                                    // The dialog is created once; later failures reuse it with the
                                    // view set the first time, and only the message text is set
                                    // again.
                                    if (pausedialog == null) {
                                        pausedialog = dialogBuilder.create();
                                        pausedialog.setView(view);

                                    }
                                    pausedialog.show();
                                    TextView content = pausedialog.findViewById(R.id.content);
                                    Button start_car = pausedialog.findViewById(R.id.start_cars);
                                    Button cancel = pausedialog.findViewById(R.id.cancel);

                                    content.setText(obj.optString("message"));
                                    cancel.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            pausedialog.dismiss();
                                        }
                                    });

                                    start_car.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            pausedialog.dismiss();
                                            // With the adapter off, the rider gets a toast and
                                            // nothing connects.
                                            if (!apiClient.isBluetoothAdapterOn()) {
                                                ToastUtil.showToast("请开启蓝牙");
                                                return;
                                            }
                                            // data.device is used as the lock's IMEI for the
                                            // Bluetooth link.
                                            connectBlueTeeth(obj.optJSONObject("data").optString("device"));
                                            // The pause goes out 2500 ms after the connect
                                            // request, not after onConnect; e.g. a link that comes
                                            // up 500 ms after the request is armed at 2300 ms, 200
                                            // ms before bluePauseCar posts.
                                            new Handler().postDelayed(new Runnable() {
                                                @Override
                                                public void run() {
                                                    bluePauseCar();
                                                }
                                            }, 2500);
                                        }
                                    });
                                } else {
                                    pd.dismiss();
                                    ToastUtil.showToast(obj.optString("message"));
                                }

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
     * Posts a continue; success with vehicle_status "1" swaps to the pause button, a type 1
     * failure offers a Bluetooth continue, and other failures show the server message.
     */
    private void continueRidingCar() {
        pd.setMessage(spUtils.getString("unlock"));
        pd.show();
        JsonObject js = new JsonObject();
        js.addProperty("vehicle_id", vehicle_ids);
        js.addProperty("member_id", spUtils.getString("member_id"));
        OkGoNet.getInstance().Post(Url.CONTINUES, js.toString(), "继续用车", new OkGoNet.XCallBack() {
            @Override
            public void onResponse(String response) {
                if (!StringUtils.isEmpty(response)) {
                    try {
                        JSONObject obj = new JSONObject(response);
                        if (obj != null && !isFinishing()) {
                            if ("1".equals(obj.optString("status"))) {
                                pd.dismiss();
                                if ("1".equals(obj.optJSONObject("data").optString("vehicle_status"))) {
                                    btnPause.setVisibility(View.VISIBLE);
                                    btnContinue.setVisibility(View.GONE);
                                    EventBus.getDefault().post(new RfreshOrder());
                                }
                            } else {
                                pd.dismiss();
                                if (obj.optJSONObject("data").optInt("type") == 1) {
                                    AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(RidingActivity.this, R.style.activity_dialog);
                                    View view = LayoutInflater.from(RidingActivity.this).inflate(R.layout.blue_endcar_dialog, null);
                                    AlertDialog conituredialog = dialogBuilder.create();
                                    conituredialog.setView(view);
                                    conituredialog.show();
                                    TextView content = view.findViewById(R.id.content);
                                    Button start_car = view.findViewById(R.id.start_cars);
                                    Button cancel = view.findViewById(R.id.cancel);
                                    content.setText(obj.optString("message"));

                                    cancel.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            conituredialog.dismiss();
                                        }
                                    });

                                    start_car.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            conituredialog.dismiss();
                                            // Dropping any current link first means the connect
                                            // below yields a fresh onConnect, which is what
                                            // consumes continueOverBlue.
                                            apiClient.disConnect();
                                            if (!apiClient.isBluetoothAdapterOn()) {
                                                ToastUtil.showToast("请开启蓝牙");
                                                return;
                                            }
                                            // Set before the connect request so onConnect sees it
                                            // for this link; an adapter-off return above leaves it
                                            // unset.
                                            continueOverBlue = true;
                                            connectBlueTeeth(obj.optJSONObject("data").optString("device"));
                                            // The disarm fires 3000 ms after the connect request;
                                            // onConnect does not arm this link. The continue is
                                            // reported to the server with type 1 only once the
                                            // lock has answered the disarm (disarmAndContinue).
                                            new Handler().postDelayed(new Runnable() {
                                                @Override
                                                public void run() {
                                                    disarmAndContinue();
                                                }
                                            }, 3000);
                                        }
                                    });


                                } else {
                                    ToastUtil.showToast(obj.optString("message"));
                                }
                            }
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    pd.dismiss();
                    ToastUtil.showToast(getString(R.string.network_busy));
                }
            }
        });
    }


    /**
     * Reports a Bluetooth continue to the server with type 1; reached only from disarmAndContinue
     * after the lock answers the disarm with success.
     */
    private void blueContinueRidingCar() {
        pd.setMessage(spUtils.getString("unlock"));
        pd.show();
        JsonObject js = new JsonObject();
        js.addProperty("vehicle_id", vehicle_ids);
        js.addProperty("member_id", spUtils.getString("member_id"));
        js.addProperty("type", 1);
        OkGoNet.getInstance().Post(Url.BLUECONTINUES, js.toString(), "继续用车", new OkGoNet.XCallBack() {
            @Override
            public void onResponse(String response) {
                if (!StringUtils.isEmpty(response)) {
                    try {
                        JSONObject obj = new JSONObject(response);
                        if (obj != null && !isFinishing()) {
                            if ("1".equals(obj.optString("status"))) {
                                pd.dismiss();
                                // As with the plain continue, only vehicle_status "1" flips the
                                // buttons and posts RfreshOrder.
                                if ("1".equals(obj.optJSONObject("data").optString("vehicle_status"))) {
                                    btnPause.setVisibility(View.VISIBLE);
                                    btnContinue.setVisibility(View.GONE);
                                    EventBus.getDefault().post(new RfreshOrder());
                                }
                            } else {
                                pd.dismiss();
                                ToastUtil.showToast(obj.optString("message"));
                            }
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    pd.dismiss();
                    ToastUtil.showToast(getString(R.string.network_busy));
                }
            }
        });
    }


    /**
     * Reports a Bluetooth pause with type 1, posted 2500 ms after the connect request whether or
     * not the link came up; success with "2" shows the continue button.
     */
    private void bluePauseCar() {
        pd.setMessage(spUtils.getString("unlock"));
        pd.show();
        JsonObject js = new JsonObject();
        js.addProperty("vehicle_id", vehicle_ids);
        js.addProperty("member_id", spUtils.getString("member_id"));
        js.addProperty("type", 1);
        OkGoNet.getInstance().Post(Url.BLUEPAUSE, js.toString(), "继续用车", new OkGoNet.XCallBack() {
            @Override
            public void onResponse(String response) {
                if (!StringUtils.isEmpty(response)) {
                    try {
                        JSONObject obj = new JSONObject(response);
                        if (obj != null && !isFinishing()) {
                            if ("1".equals(obj.optString("status"))) {
                                pd.dismiss();
                                if ("2".equals(obj.optJSONObject("data").optString("vehicle_status"))) {
                                    btnPause.setVisibility(View.GONE);
                                    btnContinue.setVisibility(View.VISIBLE);
                                    EventBus.getDefault().post(new RfreshOrder());
                                }
                            } else {
                                pd.dismiss();
                                ToastUtil.showToast(obj.optString("message"));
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
     * Asks the server whether the last fix lies in a return area; success hands off to stopCar.
     */
    private void issArea() {
        pd.setMessage("正在检测是否有站点");
        pd.show();
        JsonObject js = new JsonObject();
        js.addProperty("vehicle_id", vehicle_ids);
        // Uses the latest location fix held in targetInfoModel, formatted as "lat,lng".
        js.addProperty("gps", targetInfoModel.getLatitude() + "," + targetInfoModel.getLongitude());
        js.addProperty("member_id", spUtils.getString("member_id"));
        OkGoNet.getInstance().Post(Url.AREA, js.toString(), "检测是否有站点", new OkGoNet.XCallBack() {
            @Override
            public void onResponse(String response) {
                if (!StringUtils.isEmpty(response)) {
                    try {
                        JSONObject obj = new JSONObject(response);
                        if (obj != null && !isFinishing()) {
                            if ("1".equals(obj.optString("status"))) {
                                pd.dismiss();
                                // The vehicle id, gps and member id passed on are the ones the
                                // server echoes in data, not the local values sent above.
                                stopCar(obj.optJSONObject("data").optString("vehicle_id"), obj.optJSONObject("data").optString("gps"), obj.optJSONObject("data").optString("member_id"));
                            } else {
                                pd.dismiss();
                                ToastUtil.showToast(obj.optString("message"));
                            }
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    pd.dismiss();
                    ToastUtil.showToast(getString(R.string.network_busy));
                }
            }
        });
    }


    /**
     * Posts the return; success ends the ride screen, a type 1 failure offers a Bluetooth return,
     * and other failures show the server message.
     */
    private void stopCar(String vehicle_id, String gps, String member_id) {
        pd.setMessage(spUtils.getString("stop"));
        pd.show();
        JsonObject js = new JsonObject();
        js.addProperty("vehicle_id", vehicle_id);
        js.addProperty("gps", gps);
        js.addProperty("member_id", member_id);
        OkGoNet.getInstance().Post(Url.STOP, js.toString(), "还车", new OkGoNet.XCallBack() {
            @Override
            public void onResponse(String response) {
                if (!StringUtils.isEmpty(response)) {
                    try {
                        JSONObject obj = new JSONObject(response);
                        if (obj != null && !isFinishing()) {
                            if ("1".equals(obj.optString("status"))) {
                                pd.dismiss();
                                // On success: play the end sound, post the three events, open the
                                // price screen for data.mv_id, then stop location, release the
                                // lock client and finish.
                                openRawMusicEnd();
                                EventBus.getDefault().post(new OpenOrClose(false));
                                EventBus.getDefault().post(new RfreshOrder());
                                EventBus.getDefault().post(new PaymentEvent());
                                Intent intent = new Intent(RidingActivity.this, RidingPriceActivity.class);
                                intent.putExtra("id", obj.optJSONObject("data").optString("mv_id"));
                                startActivity(intent);
                                if (locationBaiduClient != null) {
                                    locationBaiduClient.stop();
                                }
                                apiClient.disConnect();
                                apiClient.onDestroy(true);
                                finish();
                            } else {
                                pd.dismiss();
                                // The Bluetooth return first repeats the area check with the
                                // current fix 3200 ms after the connect request, then issAreas
                                // continues to stopCarBlue.
                                if (obj.optJSONObject("data").optInt("type") == 1) {
                                    AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(RidingActivity.this, R.style.activity_dialog);
                                    View view = LayoutInflater.from(RidingActivity.this).inflate(R.layout.blue_endcar_dialog, null);
                                    AlertDialog stopdialog = dialogBuilder.create();
                                    stopdialog.setView(view);
                                    stopdialog.show();
                                    TextView content = view.findViewById(R.id.content);
                                    Button start_car = view.findViewById(R.id.start_cars);
                                    Button cancel = view.findViewById(R.id.cancel);
                                    content.setText(obj.optString("message"));

                                    cancel.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            stopdialog.dismiss();
                                        }
                                    });

                                    start_car.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            stopdialog.dismiss();
                                            if (!apiClient.isBluetoothAdapterOn()) {
                                                ToastUtil.showToast("请开启蓝牙");
                                                return;
                                            }
                                            connectBlueTeeth(obj.optJSONObject("data").optString("device"));
                                            new Handler().postDelayed(new Runnable() {
                                                @Override
                                                public void run() {
                                                    issAreas();
                                                }
                                            }, 3200);
                                        }
                                    });
                                } else {
                                    ToastUtil.showToast(obj.optString("message"));
                                }
                            }
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    pd.dismiss();
                    ToastUtil.showToast(getString(R.string.network_busy));
                }
            }
        });
    }


    /**
     * Same area check as issArea, but a success goes on to stopCarBlue, which posts the return
     * with type 1.
     */
    private void issAreas() {
        pd.setMessage("正在检测是否有站点");
        pd.show();
        JsonObject js = new JsonObject();
        js.addProperty("vehicle_id", vehicle_ids);
        js.addProperty("gps", targetInfoModel.getLatitude() + "," + targetInfoModel.getLongitude());
        js.addProperty("member_id", spUtils.getString("member_id"));
        OkGoNet.getInstance().Post(Url.AREA, js.toString(), "检测是否有站点", new OkGoNet.XCallBack() {
            @Override
            public void onResponse(String response) {
                if (!StringUtils.isEmpty(response)) {
                    try {
                        JSONObject obj = new JSONObject(response);
                        if (obj != null && !isFinishing()) {
                            if ("1".equals(obj.optString("status"))) {
                                pd.dismiss();
                                stopCarBlue(obj.optJSONObject("data").optString("vehicle_id"), obj.optJSONObject("data").optString("gps"), obj.optJSONObject("data").optString("member_id"));
                            } else {
                                pd.dismiss();
                                ToastUtil.showToast(obj.optString("message"));
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    pd.dismiss();
                    ToastUtil.showToast(getString(R.string.network_busy));
                }
            }
        });
    }

    /**
     * Request code 1 is the coarse location request made in initView; a grant restarts location,
     * while a denial leaves the client already started.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            case 1:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    checkUsing();
                }
                break;
        }
    }

    /**
     * Shows a connecting dialog that the rider may cancel and asks the lock client to connect by
     * IMEI; the dialog stays up until onConnect or onDisConnect dismisses it.
     */
    public void connectBlueTeeth(String IMEI) {
        pd.setMessage("正在连接蓝牙中...");
        pd.setCancelable(true);
        pd.show();
        // apiClient is built in initView, so this check only matters for calls made before that.
        if (apiClient != null) {
            apiClient.connectToIMEI(IMEI);
        }
    }


    /**
     * Arms the vehicle over the current link and only logs the lock's reply.
     */
    public void startCommand() {
        apiClient.setDefend(true, new BleCallback() {
            @Override
            public void onResponse(Response response) {
                Log.e("设防 : ", response.toString());
            }
        });
    }

    /**
     * Disarms the vehicle over the open link; once the lock answers success, the continue is
     * reported to the server.
     */
    public void disarmAndContinue() {
        apiClient.setDefend(false, new BleCallback() {
            @Override
            public void onResponse(Response response) {
                Log.e("撤防 : ", response.toString());
                // Any other result code ends the continue here, with no server call and no message
                // to the rider.
                if (response.getCode() == Response.CODE_SUCCESS) {
                    // Handed to the UI thread because blueContinueRidingCar shows the progress
                    // dialog and changes button visibility.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            blueContinueRidingCar();
                        }
                    });
                }
            }
        });
    }

    /**
     * Posts the Bluetooth return with type 1 while a non-cancelable dialog is shown; success runs
     * the same ride-ending steps as stopCar, and failure shows the server message.
     */
    private void stopCarBlue(String vehicle_id, String gps, String member_id) {
        pd.setMessage(spUtils.getString("stop"));
        // Stays non-cancelable for any later shows of pd until connectBlueTeeth sets it back.
        pd.setCancelable(false);
        pd.show();
        JsonObject js = new JsonObject();
        js.addProperty("vehicle_id", vehicle_id);
        js.addProperty("gps", gps);
        js.addProperty("member_id", member_id);
        js.addProperty("type", 1);

        OkGoNet.getInstance().Post(Url.STOP, js.toString(), "蓝牙还车", new OkGoNet.XCallBack() {
            @Override
            public void onResponse(String response) {
                if (!StringUtils.isEmpty(response)) {
                    try {
                        JSONObject obj = new JSONObject(response);
                        if (obj != null && !isFinishing()) {
                            if ("1".equals(obj.optString("status"))) {
                                pd.dismiss();
                                openRawMusicEnd();
                                Intent intent = new Intent(RidingActivity.this, RidingPriceActivity.class);
                                intent.putExtra("id", obj.optJSONObject("data").optString("mv_id"));
                                startActivity(intent);
                                EventBus.getDefault().post(new OpenOrClose(false));
                                EventBus.getDefault().post(new RfreshOrder());
                                EventBus.getDefault().post(new PaymentEvent());
                                if (locationBaiduClient != null) {
                                    locationBaiduClient.stop();
                                }
                                apiClient.disConnect();
                                apiClient.onDestroy(true);
                                finish();
                            } else {
                                pd.dismiss();
                                ToastUtil.showToast(obj.optString("message"));
                            }
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    pd.dismiss();
                    ToastUtil.showToast(getString(R.string.network_busy));
                }
            }
        });
    }


    /**
     * The price is refreshed on every resume, so the clock is synced each time the screen comes
     * back.
     */
    @Override
    protected void onResume() {
        currentPrice();
        map.onResume();
        super.onResume();
    }


    @Override
    protected void onPause() {
        map.onPause();
        super.onPause();
    }

    /**
     * Plays the end-of-ride sound and releases the player once playback completes; the caller
     * finishes the activity right after starting it.
     */
    private void openRawMusicEnd() {
        MediaPlayer mediaPlayer = MediaPlayer.create(this, R.raw.end_car);
        mediaPlayer.start();
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                mp.release();
            }
        });
    }


    /**
     * Ticks every 1000 ms for Long.MAX_VALUE ms, so onFinish is not reached in practice; the timer
     * is started from initView and cancelled in onDestroy.
     */
    CountDownTimerUtils pricecountDownTimer = new CountDownTimerUtils(Long.MAX_VALUE, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
            run_times++;
            // MyUtil.FormatMiss turns the counter into the shown time text on each tick.
            time.setText(MyUtil.FormatMiss(run_times));
            // Every 61st count re-syncs with the server; e.g. from run_times 100 the sync fires at
            // 122, the next multiple of 61, and the server value then replaces the counter.
            if (run_times % 61 == 0) {
                currentPrice();
            }
        }

        @Override
        public void onFinish() {

        }
    };


    /**
     * Releases the map, sensor, progress dialog, timer, location client and lock client before
     * dropping the lists.
     */
    @Override
    protected void onDestroy() {
        map.onDestroy();
        myOrientationListener.stop();
        if (pd != null && pd.isShowing()) {
            pd.dismiss();
        }
        if (pricecountDownTimer != null) {
            pricecountDownTimer.cancel();
        }
        if (locationBaiduClient != null) {
            locationBaiduClient.stop();
        }
        if (apiClient != null) {
            apiClient.disConnect();
            apiClient.onDestroy(true);
        }
        // The lists are nulled here; networks callbacks that arrive later are stopped by their
        // isFinishing check before they touch them.
        if (bikePointList != null) {
            bikePointList.clear();
            bikePointList = null;
        }
        if (polygon_points != null) {
            polygon_points.clear();
            polygon_points = null;
        }
        if (points != null) {
            points.clear();
            points = null;
        }
        if (polygon_points != null) {
            polygon_points.clear();
            polygon_points = null;
        }
        super.onDestroy();
    }


}
