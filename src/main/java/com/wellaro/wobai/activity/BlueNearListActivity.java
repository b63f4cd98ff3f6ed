/*
 * Shows vehicles near a site and unlocks the one a rider taps over Bluetooth. initView builds the
 * Bluetooth client with this activity as its state listener, reads the site coordinates from the
 * intent and calls networkVehicle. networkVehicle fills the list shared with the adapter and
 * switches between the list and the empty view. A tap stores the vehicle id and starts a
 * connection, and onConnect then, about 2000 ms later, sends a disarm command and calls
 * blueOpenLock with the stored id. A successful unlock opens RidingActivity, posts
 * OpenOrClose(true) and closes this screen, while onDisConnect drops the link and reports the
 * failure.
 */
package com.wellaro.wobai.activity;

import android.app.ProgressDialog;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.JsonObject;
import com.wellaro.wobai.R;
import com.wellaro.wobai.adapter.BlueNearAdapter;
import com.wellaro.wobai.bean.BlueNearBean;
import com.wellaro.wobai.event.OpenOrClose;
import com.wellaro.wobai.util.MyUtil;
import com.wellaro.wobai.util.OkGoNet;
import com.wellaro.wobai.util.StringUtils;
import com.wellaro.wobai.util.ToastUtil;
import com.wellaro.wobai.util.Url;
import com.wellaro.wobai.view.PulltoRefresh.PullToRefreshBase;
import com.wellaro.wobai.view.PulltoRefresh.PullToRefreshListView;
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
 * The client built in initView reports to this class through the listener methods below, and only
 * onConnect and onDisConnect act on those reports.
 */
public class BlueNearListActivity extends BaseActivity implements BleStateChangeListener {

    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.listview)
    PullToRefreshListView listview;
    @BindView(R.id.emptyView)
    LinearLayout emptyView;

    /**
     * Site coordinates come from the launching intent's lat and lng extras. They stay 0.0 when the
     * intent carries no extras, and networkVehicle sends them as one "lat,lng" string.
     */
    double site_lng;
    double site_lat;
    /**
     * Backs the adapter. networkVehicle only appends to it, so any further call would add its rows
     * after the ones already there.
     */
    private List<BlueNearBean> list = new ArrayList<>();
    private BlueNearAdapter blueNearAdapter;

    /**
     * One dialog serves the whole screen: connectBlueTeeth and blueOpenLock show it, and the
     * Bluetooth callbacks, the unlock response and onDestroy dismiss it.
     */
    private ProgressDialog pd;

    private XiaoanBleApiClient.Builder builder;
    private XiaoanBleApiClient apiClient;
    private boolean isConnect = false;
    private String fixedId;
    /**
     * Set on each tap and read only when the delayed unlock in onConnect runs, so a second tap
     * before then replaces the id that gets unlocked.
     */
    private String selectedVehicleId;

    private byte[] bytes = {10, 10, 5, 5};


    @Override
    public void initView() {
        // Only the state listener is set before build(), and every connection and unlock step
        // below goes through the apiClient built here.
        builder = new XiaoanBleApiClient.Builder(this);
        builder.setBleStateChangeListener(this);
        apiClient = builder.build();

        pd = new ProgressDialog(this);
        customInit(true, R.color.mainColor);
        // getDoubleExtra falls back to 0.0 for a missing key, so a launch without coordinates
        // sends "0.0,0.0" as the gps value.
        if (getIntent() != null && getIntent().getExtras() != null) {
            site_lat = getIntent().getDoubleExtra("lat", 0.0d);
            site_lng = getIntent().getDoubleExtra("lng", 0.0d);
        }

        title.setText("蓝牙租车");
        // Pulling is disabled and networkVehicle is called once below, so the list is loaded only
        // when the screen opens.
        listview.setMode(PullToRefreshBase.Mode.DISABLED);
        blueNearAdapter = new BlueNearAdapter(this, list);
        listview.setAdapter(blueNearAdapter);
        networkVehicle();

        // A tap checks that Bluetooth is on and links to the row's lock (the adapter hands its
        // device as the second value). selectedVehicleId keeps the id for the unlock in onConnect.
        blueNearAdapter.setOnButtonClickListener(new BlueNearAdapter.OrderClickListener() {
            @Override
            public void onOrderClick(String vehicleId, String device) {
                if (!apiClient.isBluetoothAdapterOn()) {
                    ToastUtil.showToast("请开启蓝牙");
                } else {

                    selectedVehicleId = vehicleId;
                    connectBlueTeeth(device);
                }
            }
        });
    }

    @Override
    public int getContentViewId() {
        return R.layout.bike_point_vehicle_list;
    }

    @Override
    public void initData() {

    }

    /**
     * 获取附近网点车辆
     */
    private void networkVehicle() {
        JsonObject jsonObject = new JsonObject();
        // Latitude comes first: lat 30.5 and lng 114.3 give the string "30.5,114.3".
        jsonObject.addProperty("gps", site_lat + "," + site_lng);
        jsonObject.addProperty("type", 1);
        OkGoNet.getInstance().Post(Url.NEAR, jsonObject.toString(), "附近网点车辆", new OkGoNet.XCallBack() {
            @Override
            public void onResponse(String s) {
                if (!StringUtils.isEmpty(s)) {
                    try {
                        JSONObject resultJson = new JSONObject(s);
                        // Skips the list update once the activity is finishing, so a late response
                        // does not fill a closing screen.
                        if (resultJson != null && !isFinishing()) {
                            if ("1".equals(resultJson.optString("status"))) {
                                JSONArray data = resultJson.optJSONArray("data");
                                if (data != null && data.length() > 0) {
                                    // Each array element becomes one bean. optString gives "" for
                                    // any missing key, so a row can carry empty fields instead of
                                    // failing the parse.
                                    for (int i = 0; i < data.length(); i++) {

                                        BlueNearBean vehicleBean = new BlueNearBean();
                                        vehicleBean.id = data.optJSONObject(i).optString("id");
                                        vehicleBean.device = data.optJSONObject(i).optString("device");
                                        vehicleBean.number = data.optJSONObject(i).optString("number");
                                        vehicleBean.fixed_id = data.optJSONObject(i).optString("fixed_id");
                                        vehicleBean.lat = data.optJSONObject(i).optString("lat");
                                        vehicleBean.lng = data.optJSONObject(i).optString("lng");
                                        vehicleBean.battery = data.optJSONObject(i).optString("battery");
                                        vehicleBean.journey = data.optJSONObject(i).optString("journey");
                                        list.add(vehicleBean);
                                    }
                                    if (blueNearAdapter != null) {
                                        // The adapter is refreshed with the same list object it
                                        // was built with.
                                        blueNearAdapter.refresh(list);
                                    }
                                }
                            } else {
                                ToastUtil.showToast(resultJson.optString("message"));
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    // Runs after a failed status or a JSON error too, so those cases show the
                    // empty view when no rows are loaded. An empty response string skips this step
                    // and leaves both views as they were.
                    if (list.size() <= 0) {
                        emptyView.setVisibility(View.VISIBLE);
                        listview.setVisibility(View.GONE);
                    } else {
                        emptyView.setVisibility(View.GONE);
                        listview.setVisibility(View.VISIBLE);
                    }
                }
            }
        });
    }


    // 蓝牙开锁
    public void blueOpenLock(final String vehicleid) {
        // Called from onConnect with the id saved on tap. The dialog is made non-cancellable here,
        // and because the same ProgressDialog is reused, it stays non-cancellable for any later
        // connection attempt on this screen.
        pd.setMessage("请稍候...");
        pd.show();
        pd.setCanceledOnTouchOutside(false);
        pd.setCancelable(false);
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("vehicle_id", vehicleid);
        jsonObject.addProperty("is_remote", 1);
        jsonObject.addProperty("app_type", MyUtil.getSystemModel());
        jsonObject.addProperty("app_version", MyUtil.getAppInfo(this));
        jsonObject.addProperty("member_id", spUtils.getString("member_id"));
        jsonObject.addProperty("type", 1);
        OkGoNet.getInstance().Post(Url.OPEN_LOCKS, jsonObject.toString(), "检测并开锁", new OkGoNet.XCallBack() {
            @Override
            public void onResponse(String s) {
                // An empty response only closes the dialog, and no message is shown.
                if (StringUtils.isEmpty(s)) {
                    pd.dismiss();
                } else {
                    try {
                        JSONObject resultJson = new JSONObject(s);
                        // When the screen is finishing, the dialog is left open here and onDestroy
                        // closes it instead.
                        if (resultJson == null || isFinishing()) {
                            return;
                        }
                        if ("1".equals(resultJson.optString("status"))) {
                            pd.dismiss();
                            // The riding screen gets the id as passed in and vehicle_status "1".
                            // finish() follows, so going back from that screen does not return to
                            // this list.
                            startActivity(new Intent(BlueNearListActivity.this, RidingActivity.class).putExtra("vehicle_id", vehicleid).putExtra("vehicle_status", "1"));
                            EventBus.getDefault().post(new OpenOrClose(true));
                            finish();
                        } else {
                            pd.dismiss();
                            Toast.makeText(BlueNearListActivity.this, resultJson.optString("message"), Toast.LENGTH_SHORT).show();
                            // On failure, data.state chooses the follow-up: "0" shows the message
                            // again, "1" opens AuthsActivity and "2" opens DepositActivity. Any
                            // other value, or no data, shows only the first toast.
                            if (resultJson.optJSONObject("data") == null) {
                                return;
                            }
                            if ("0".equals(resultJson.optJSONObject("data").optString("state"))) {
                                ToastUtil.showToast(resultJson.optString("message"));
                            } else if ("1".equals(resultJson.optJSONObject("data").optString("state"))) {
                                startActivity(new Intent(BlueNearListActivity.this, AuthsActivity.class));
                            } else if ("2".equals(resultJson.optJSONObject("data").optString("state"))) {
                                startActivity(new Intent(BlueNearListActivity.this, DepositActivity.class).putExtra("isDespoitBack", "1"));
                            }

                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        pd.dismiss();
                        // An unparseable response closes the dialog and shows a general server
                        // failure toast.
                        ToastUtil.showToast("连接服务器失败,请稍候再试");
                    }
                }
            }
        });

    }

    public void connectBlueTeeth(String imei) {
        // Nothing here times the dialog out. Only onConnect, onDisConnect or onDestroy dismisses
        // it.
        pd.setMessage("正在连接蓝牙中...");
        pd.show();
        if (apiClient != null) {
            // Receives the device value of the tapped row. With a null client the dialog is still
            // shown, but no connection is attempted.
            apiClient.connectToIMEI(imei);
        }
    }

    @Override
    public void onBleAdapterStateChanged(int state) {

    }

    @Override
    public void onDeviceReady(BluetoothDevice device) {
    }

    @Override
    public void onConnect(BluetoothDevice device) {

        isConnect = true;
        pd.dismiss();
        Log.e(" 蓝牙连接成功 : ","蓝牙连接成功");
        // The toast and the Handlers are created inside runOnUiThread. new Handler() binds to the
        // looper of the thread that creates it, so both delayed tasks run on the main thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(BlueNearListActivity.this, "蓝牙连接成功", Toast.LENGTH_SHORT).show();
                // Both tasks use 2000 ms and the disarm task is posted first, so the disarm is
                // sent before the unlock request. The request does not wait for the disarm
                // response, which is only logged.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        apiClient.setDefend(false, new BleCallback() {
                            @Override
                            public void onResponse(Response response) {
                                Log.e(" 撤防------> ", response.toString());

                            }
                        });
                    }
                }, 2000);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Reads selectedVehicleId when the delay ends, not when the link came up.
                        blueOpenLock(selectedVehicleId);
                    }
                }, 2000);
            }
        });

    }

    @Override
    public void onDisConnect(BluetoothDevice device) {
        isConnect = false;
        pd.dismiss();
        Log.e(" 蓝牙连接失败 : ","蓝牙连接失败");
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Ends the client's link explicitly after a disconnect report, then tells the
                // rider the connection failed. The list stays open for another tap.
                apiClient.disConnect();
                Toast.makeText(BlueNearListActivity.this, "蓝牙连接失败", Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void onError(BluetoothDevice device, String message, int errorCode) {
    }

    @Override
    public void onReadRemoteRssi(int rssi) {
    }

    @OnClick(R.id.back)
    public void onViewClicked(View view) {
        if (view.getId() == R.id.back) {
            // Drops any Bluetooth link before leaving. A null client only skips this step.
            if (apiClient!=null){
                apiClient.disConnect();
            }
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        // Dismissing before super.onDestroy avoids Android's leaked-window error for a dialog
        // still showing when the activity goes away.
        if (pd != null && pd.isShowing()) {
            pd.dismiss();
        }
        super.onDestroy();
    }
}
