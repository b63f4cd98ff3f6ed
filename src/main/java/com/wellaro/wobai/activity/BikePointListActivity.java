/*
 * Lists the vehicles at one fixed point and lets the user start one of them. initView builds the
 * Bluetooth client and loads the list by posting fixed_id to NEAR_VEHICLE. A row button runs
 * detection against CHECK_BIKE, and after the user confirms, openLock posts to OPEN_LOCKS. If that
 * unlock is refused with data.type 1, the user is offered BlueOpenLock, which posts again,
 * connects to the returned device and sends setDefend(false) 2500 ms later. The shared
 * ProgressDialog pd is shown by these steps and dismissed by their response handlers, the
 * Bluetooth connection callbacks and onDestroy.
 */
package com.wellaro.wobai.activity;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Handler;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.JsonObject;
import com.wellaro.wobai.R;
import com.wellaro.wobai.adapter.BikePointListAdapter;
import com.wellaro.wobai.bean.VehicleBean;
import com.wellaro.wobai.dialog.StartCarDialog;
import com.wellaro.wobai.event.OpenOrClose;
import com.wellaro.wobai.interfaces.OnAskDialogCallBack;
import com.wellaro.wobai.util.MyUtil;
import com.wellaro.wobai.util.NoDoubleClickUtils;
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
import java.util.UUID;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements BleStateChangeListener because initView registers this activity on the client
 * builder, so connect and disconnect events for apiClient arrive in the callbacks below.
 */
public class BikePointListActivity extends BaseActivity implements BleStateChangeListener {

    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.listview)
    PullToRefreshListView listview;
    /**
     * Read from the launching intent's extras. It stays null when the intent carries no extras,
     * and is sent as it stands in the NEAR_VEHICLE request.
     */
    String fixed_id;
    /**
     * The same list object is passed to the adapter's constructor and to refresh(). networkVehicle
     * appends to it without clearing it first.
     */
    List<VehicleBean> list=new ArrayList<>();
    BikePointListAdapter bikePointListAdapter;
    XiaoanBleApiClient apiClient;
    XiaoanBleApiClient.Builder builder;
    ProgressDialog pd;
    /**
     * Set true in onConnect and false in onDisConnect.
     */
    boolean isConnect=false;
    /**
     * The Bluetooth unlock prompt. It is created and given its view only the first time it is
     * needed, and later refusals reuse that same dialog.
     */
    private AlertDialog dialog;
    //蓝牙令牌
    final byte[] bytes = new byte[]{0x00,0x00,0x00,0x00};

    @Override
    public void initView() {
        customInit(true,R.color.mainColor);
        // Both the intent and its extras bundle are checked, because getExtras() returns null when
        // the intent was started without extras.
        if (getIntent()!=null&&getIntent().getExtras()!=null){
            fixed_id=getIntent().getExtras().getString("fixed_id");
        }
        pd=new ProgressDialog(this);
        title.setText(getString(R.string.bike_point_txt));
        // The token and UUIDs go onto the builder before build(), so the client uses them.
        builder = new XiaoanBleApiClient.Builder(this);
        builder.setBleStateChangeListener(this);
        builder.setToken(bytes);
        builder.setBroadCastPartialNumber(0x5841L);
        builder.setSerialPortServiceUUid(UUID.fromString("0783B03E-8535-B5A0-7140-A304D2495CB7"));
        builder.setSerialPortRxCharacteristicUUid(UUID.fromString("0783B03E-8535-B5A0-7140-A304D2495CBA"));
        builder.setSerialPortTxCharacteristicUUid(UUID.fromString("0783B03E-8535-B5A0-7140-A304D2495CB8"));
        apiClient =builder.build();
        // The request is sent before bikePointListAdapter is assigned below. For that reason the
        // response handler checks the adapter for null before calling refresh.
        networkVehicle();
        // Pull-to-refresh is turned off, so the list is loaded only once, from initView.
        listview.setMode(PullToRefreshBase.Mode.DISABLED);
        bikePointListAdapter=new BikePointListAdapter(BikePointListActivity.this,list);
            listview.setAdapter(bikePointListAdapter);
        // Each row's button reports its vehicle_id and device. NoDoubleClickUtils drops rapid
        // repeat taps, and any other tap runs detection with is_remote "2".
        bikePointListAdapter.setOnButtonClickListener(new BikePointListAdapter.OrderClickListener() {
            @Override
            public void onOrderClick(String vehicle_id,String device) {
                if (!NoDoubleClickUtils.isDoubleClick())
                detection(vehicle_id,"2",device);
            }
        });
    }

    @Override
    public void initData() {

    }

    /**
     * Posts fixed_id and fills the list when status is "1". An empty data array leaves the list
     * and the adapter untouched and shows the no-data toast.
     */
    private void networkVehicle() {
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("fixed_id",fixed_id);
        OkGoNet.getInstance().Post(Url.NEAR_VEHICLE, jsonObject.toString(), "附近网点车辆", new OkGoNet.XCallBack() {
            @Override
            public void onResponse(String info) {
                // An empty response is ignored: nothing is shown and the list stays as it was.
                if (!StringUtils.isEmpty(info)) {
                    try {
                        JSONObject json = new JSONObject(info);
                        // A JSONObject built by the constructor is never null, so this test only
                        // checks isFinishing().
                        if (json != null && !isFinishing()) {
                            // Only status "1" is acted on. Any other status shows nothing here.
                            if ("1".equals(json.optString("status"))) {
                                JSONArray jsonArray=json.optJSONArray("data");
                                // Each element becomes one VehicleBean, and refresh is called once
                                // after the loop. For example, a data array of three objects
                                // appends three beans and then refreshes once.
                                if (jsonArray.length()>0){
                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        VehicleBean bean = new VehicleBean();
                                        // Every field is read with optString, so a missing key
                                        // gives an empty string rather than a JSONException.
                                        bean.id = jsonArray.optJSONObject(i).optString("id");
                                        bean.device = jsonArray.optJSONObject(i).optString("device");
                                        bean.number = jsonArray.optJSONObject(i).optString("number");
                                        bean.fixed_id = jsonArray.optJSONObject(i).optString("fixed_id");
                                        bean.lat = jsonArray.optJSONObject(i).optString("lat");
                                        bean.lng = jsonArray.optJSONObject(i).optString("lng");
                                        bean.battery = jsonArray.optJSONObject(i).optString("battery");
                                        bean.journey = jsonArray.optJSONObject(i).optString("journey");
                                        list.add(bean);
                                    }
                                    if (bikePointListAdapter!=null)
                                        bikePointListAdapter.refresh(list);
                                    } else {
                                        ToastUtil.showToast("暂无更多数据");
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
     * Shows pd, which the back key can cancel but an outside touch cannot. It then posts
     * vehicle_id, is_remote and member_id to CHECK_BIKE. The device argument is not part of that
     * request.
     */
    private void detection(final String vehicle_id, String is_remote, final String device) {
        pd.setMessage("请稍候...");
        pd.show();
        pd.setCanceledOnTouchOutside(false);
        pd.setCancelable(true);
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("vehicle_id", vehicle_id);
        jsonObject.addProperty("is_remote", is_remote);
        jsonObject.addProperty("member_id", spUtils.getString("member_id"));
        OkGoNet.getInstance().Post(Url.CHECK_BIKE, jsonObject.toString(), "开始检测", new OkGoNet.XCallBack() {
            @Override
            public void onResponse(String info) {
                // When the response is empty no branch runs, so pd stays on screen until the user
                // cancels it.
                if (!StringUtils.isEmpty(info)) {
                    try {
                        JSONObject json = new JSONObject(info);
                        if (json != null) {
                            if ("1".equals(json.optString("status"))) {
                                pd.dismiss();
                                // Only the confirm button goes on to openLock. Cancel closes the
                                // dialog and sends no request.
                                StartCarDialog.createStartCarDialog(BikePointListActivity.this, getString(R.string.remote_car_txt), new OnAskDialogCallBack() {
                                    @Override
                                    public void onokey(Dialog dialog) {
                                        dialog.dismiss();
                                        openLock(vehicle_id);//开锁
                                    }

                                    @Override
                                    public void onCancel(Dialog dialog) {
                                        dialog.dismiss();

                                    }
                                });
                            }else{
                                pd.dismiss();
                                ToastUtil.showToast(json.optString("message"));
                                // When the refusal has no data object, the message toast is the
                                // only feedback.
                                if (json.optJSONObject("data")==null)
                                    return;
                                //1是实名认证不通过 2是押金不通过
                                if ("0".equals(json.optJSONObject("data").optString("state"))){
                                    ToastUtil.showToast(json.optString("message"));
                                }else if ("1".equals(json.optJSONObject("data").optString("state"))){
                                    startActivity(new Intent(BikePointListActivity.this,AuthsActivity.class));
                                }else if ("2".equals(json.optJSONObject("data").optString("state"))){
                                    startActivity(new Intent(BikePointListActivity.this, DepositActivity.class).putExtra("isDespoitBack","1"));
                                }
                            }
                        }
                    } catch (JSONException e) {
                        // A body that is not valid JSON dismisses pd and shows a fixed error
                        // toast.
                        e.printStackTrace();
                        pd.dismiss();
                        ToastUtil.showToast("连接服务器失败,请稍候再试");
                    }
                }
            }
        });
    }
    private void openLock(final String vehicle_id) {
        // The progress text is read from spUtils under the key "start".
        pd.setMessage(spUtils.getString("start"));
        pd.setCancelable(true);
        pd.show();
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("vehicle_id", vehicle_id);
        jsonObject.addProperty("is_remote", "2");
        jsonObject.addProperty("app_type", MyUtil.getSystemModel());
        jsonObject.addProperty("app_version", MyUtil.getAppInfo(this));
        jsonObject.addProperty("member_id", spUtils.getString("member_id"));
        // This request uses type 0. BlueOpenLock posts to the same OPEN_LOCKS URL with type 1.
        jsonObject.addProperty("type",0);
        OkGoNet.getInstance().Post(Url.OPEN_LOCKS, jsonObject.toString(), "开锁", new OkGoNet.XCallBack() {
            @Override
            public void onResponse(String info) {
                if (!StringUtils.isEmpty(info)) {
                    try {
                        final JSONObject openlockjsonObject = new JSONObject(info);
                        if (openlockjsonObject != null && !isFinishing()) {
                            // On success it plays the start sound and opens RidingActivity with
                            // vehicle_status "2". It then posts OpenOrClose(true) on EventBus and
                            // finishes, so pressing back does not return to this list.
                            if ("1".equals(openlockjsonObject.optString("status"))) {
                                pd.dismiss();
                                openRawMusicS();
                                startActivity(new Intent(BikePointListActivity.this,RidingActivity.class).putExtra("vehicle_id",vehicle_id).putExtra("vehicle_status","2"));
                                EventBus.getDefault().post(new OpenOrClose(true));
                                finish();
                            } else {
                                pd.dismiss();
                                ToastUtil.showToast(openlockjsonObject.optString("message"));
                                if (openlockjsonObject.optJSONObject("data")==null)
                                    return;
                                //type为1时提供蓝牙开锁
                                if (openlockjsonObject.optJSONObject("data").optInt("type")==1){
                                    AlertDialog.Builder builder=new AlertDialog.Builder(BikePointListActivity.this, R.style.activity_dialog);
                                    LayoutInflater inflater = LayoutInflater.from(BikePointListActivity.this);
                                    View view=inflater.inflate(R.layout.blue_endcar_dialog,null);
                                    // The layout is inflated on every refusal, but only the first
                                    // inflated view is ever set on the dialog. findViewById is
                                    // called after show() because the dialog installs its content
                                    // when it is first shown.
                                    if (dialog==null){
                                        dialog=builder.create();
                                        dialog.setView(view);}
                                    dialog.show();
                                    TextView content=dialog.findViewById(R.id.content);
                                    Button start_cars=dialog.findViewById(R.id.start_cars);
                                    Button cancel=dialog.findViewById(R.id.cancel);
                                    content.setText(openlockjsonObject.optString("message"));
                                    cancel.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            dialog.dismiss();
                                        }
                                    });
                                    // The listeners are set again on each refusal, so they use the
                                    // vehicle_id and response from the latest attempt.
                                    start_cars.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            dialog.dismiss();
                                            // Bluetooth must be on, otherwise a toast asks the
                                            // user to turn it on. Any existing connection is
                                            // dropped before BlueOpenLock starts a new one.
                                            if (apiClient.isBluetoothAdapterOn()) {
                                                apiClient.disConnect();
                                                //开锁检测
                                                BlueOpenLock(vehicle_id,"2",openlockjsonObject.optJSONObject("data").optString("device"));
                                            }else{
                                                ToastUtil.showToast(getString(R.string.please_open_blueteeth));
                                            }
                                        }
                                    });
                                }
                                // This state check runs whether or not the type check above
                                // matched. A type 1 response with state "1" or "2" therefore shows
                                // the prompt and also opens AuthsActivity or DepositActivity.
                                if ("1".equals(openlockjsonObject.optJSONObject("data").optString("state"))){
                                    startActivity(new Intent(BikePointListActivity.this,AuthsActivity.class));
                                }else if ("2".equals(openlockjsonObject.optJSONObject("data").optString("state"))){
                                    startActivity(new Intent(BikePointListActivity.this, DepositActivity.class).putExtra("isDespoitBack","1"));
                                }
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        pd.dismiss();
                        ToastUtil.showToast("连接服务器失败,请稍候再试");
                    }
                }
            }
        });
    }
    /**
     * Posts the same fields as openLock but with type 1 and the given is_remote. On success it
     * dismisses pd, drops any existing link and connects to the device named in the response.
     */
    private void BlueOpenLock(final String vehicle_id, String is_remote, final String device) {
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("vehicle_id", vehicle_id);
        jsonObject.addProperty("is_remote", is_remote);
        jsonObject.addProperty("app_type", MyUtil.getSystemModel());
        jsonObject.addProperty("app_version", MyUtil.getAppInfo(this));
        jsonObject.addProperty("member_id", spUtils.getString("member_id"));
        jsonObject.addProperty("type",1);
        OkGoNet.getInstance().Post(Url.OPEN_LOCKS, jsonObject.toString(), "检测并开锁", new OkGoNet.XCallBack() {
            @Override
            public void onResponse(String info) {
                if (!StringUtils.isEmpty(info)) {
                    try {
                        JSONObject openlockjson = new JSONObject(info);
                        if (openlockjson != null && !isFinishing()) {
                            if ("1".equals(openlockjson.optString("status"))) {
                                pd.dismiss();
                                apiClient.disConnect();
                                //连接设备
                                ConnectBlueTeeth(openlockjson.optJSONObject("data").optString("device"));
                                // startCommand runs on a timer, not in response to onConnect. It
                                // fires 2500 ms after connectToIMEI is called, on a Handler
                                // created on the thread running this callback.
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        startCommand();
                                    }
                                }, 2500);
                                // These steps run right after the connect call and the timer are
                                // set up, without waiting for the connection or the command's
                                // reply.
                                openRawMusicS();
                                startActivity(new Intent(BikePointListActivity.this,RidingActivity.class).putExtra("vehicle_id",vehicle_id).putExtra("vehicle_status","2"));
                                EventBus.getDefault().post(new OpenOrClose(true));
                                finish();
                            }else {
                                // A refusal here only shows the message. data.type and data.state
                                // are not checked.
                                pd.dismiss();
                                ToastUtil.showToast(openlockjson.optString("message"));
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
    public int getContentViewId() {
        return R.layout.bike_point_vehicle_list;
    }
    //连接蓝牙
    public void ConnectBlueTeeth(String device) {
        // pd is made non-cancelable, so it stays until onConnect, onDisConnect or onDestroy
        // dismisses it.
        pd.setMessage("正在连接蓝牙...");
        pd.show();
        pd.setCancelable(false);
        pd.setCanceledOnTouchOutside(false);
        if (apiClient!=null)
            apiClient.connectToIMEI(device);
    }

    /**
     * Sends setDefend(false) through apiClient. The reply is only logged.
     */
    public void startCommand() {
        apiClient.setDefend(false, new BleCallback() {
            @Override
            public void onResponse(Response response) {
                Log.e("撤防 : ", response.toString());
            }
        });

    }
    /**
     * Each call creates its own MediaPlayer, and the completion listener releases that player once
     * playback ends.
     */
    private void openRawMusicS() {
        final MediaPlayer mp ;
        mp = MediaPlayer.create(this, R.raw.start_car);
        mp.start();
        mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                mp.release();
            }
        });
    }
    @OnClick(R.id.back)
    public void onViewClicked(View view) {
        // Only the back view is bound to this handler, and it finishes the activity.
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
        }
    }

    /**
     * Adapter state, RSSI, error and device-ready events are received but not handled.
     */
    @Override
    public void onBleAdapterStateChanged(int i) {

    }

    @Override
    public void onReadRemoteRssi(int i) {

    }

    @Override
    public void onConnect(BluetoothDevice bluetoothDevice) {
        isConnect=true;
        pd.dismiss();
        Log.e(" 蓝牙连接成功 : ", "蓝牙连接成功");
        // The toast is posted with runOnUiThread, so it is shown on the main thread whichever
        // thread delivers this callback.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(BikePointListActivity.this,"蓝牙连接成功",Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void onDisConnect(BluetoothDevice bluetoothDevice) {
        isConnect=false;
        // Dismissing pd here also clears the non-cancelable progress dialog from ConnectBlueTeeth
        // when the connection fails.
        pd.dismiss();
        Log.e(" 蓝牙连接失败 : ", "蓝牙连接失败");
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(BikePointListActivity.this,"蓝牙连接失败",Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // pd is dismissed if it is still showing, because a dialog left open on a destroyed
        // activity leaks its window.
        if(pd!=null&&pd.isShowing())
            pd.dismiss();
    }

    @Override
    public void onError(BluetoothDevice bluetoothDevice, String s, int i) {

    }

    @Override
    public void onDeviceReady(BluetoothDevice bluetoothDevice) {

    }
}
