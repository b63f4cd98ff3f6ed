/*
 * Lists nearby Bluetooth locks reported by the Xiaoan SDK client and unlocks the one the user
 * taps. initView builds the client with this activity as its state and scan-result listener. Each
 * result whose name has the "<prefix>:<number>" form becomes a DeviceItem added to the list
 * adapter. A tap stops scanning and posts an open-lock request for that vehicle. On status "1" the
 * client connects to the device id from the reply, setDefend(false) is scheduled 4 seconds later,
 * RidingActivity opens and this activity finishes. start() runs on each resume and stopScan() on
 * pause, back and destroy, and both do nothing while apiClient is null.
 */
package com.wellaro.wobai.activity;

import android.app.ProgressDialog;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.JsonObject;
import com.wellaro.wobai.R;
import com.wellaro.wobai.adapter.DeviceAdapter;
import com.wellaro.wobai.bean.DeviceItem;
import com.wellaro.wobai.event.OpenOrClose;
import com.wellaro.wobai.util.MyUtil;
import com.wellaro.wobai.util.OkGoNet;
import com.wellaro.wobai.util.StringUtils;
import com.wellaro.wobai.util.ToastUtil;
import com.wellaro.wobai.util.Url;
import com.xiaoantech.sdk.XiaoanBleApiClient;
import com.xiaoantech.sdk.ble.model.Response;
import com.xiaoantech.sdk.ble.scanner.ScanResult;
import com.xiaoantech.sdk.listeners.BleCallback;
import com.xiaoantech.sdk.listeners.BleStateChangeListener;
import com.xiaoantech.sdk.listeners.ScanResultCallback;
import com.xiaoantech.sdk.utils.Util;

import java.util.ArrayList;
import java.util.UUID;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class BlueTeethUserCarActivity extends BaseActivity implements BleStateChangeListener, ScanResultCallback {

    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.listview)
    ListView listview;
    @BindView(R.id.emptyView)
    LinearLayout emptyView;
    private XiaoanBleApiClient apiClient;
    private XiaoanBleApiClient.Builder builder;
    /**
     * Backing list handed to DeviceAdapter in initView; results are added through
     * mDeviceAdapter.addDevice, not through this field.
     */
    private ArrayList<DeviceItem> mDevices = new ArrayList<>();
    private DeviceAdapter mDeviceAdapter;
    // BLE device token (placeholder)
    private byte[] bytes = {0x00, 0x00, 0x00, 0x00};
    /**
     * Shared by blueOpenLock and connectBlueTeeth: the same dialog is shown again with a new
     * message once connecting starts.
     */
    private ProgressDialog pd;

    @Override
    public int getContentViewId() {
        return R.layout.blueteeth_near_car_list;
    }

    @Override
    public void initData() {

    }

    @Override
    public void initView() {
        // Listeners and connection settings are set on the builder before build(), so scan results
        // and state changes reach this activity and the client uses the settings.
        builder = new XiaoanBleApiClient.Builder(this);
        builder.setBleStateChangeListener(this);
        builder.setScanResultCallback(this);
        builder.setToken(bytes);
        builder.setBroadCastPartialNumber(22593);
        builder.setSerialPortServiceUUid(UUID.fromString("0783B03E-8535-B5A0-7140-A304D2495CB7"));
        builder.setSerialPortRxCharacteristicUUid(UUID.fromString("0783B03E-8535-B5A0-7140-A304D2495CBA"));
        builder.setSerialPortTxCharacteristicUUid(UUID.fromString("0783B03E-8535-B5A0-7140-A304D2495CB8"));
        apiClient = builder.build();
        title.setText(getString(R.string.blue_teethcar));
        customInit(true, R.color.yellow);
        pd = new ProgressDialog(this);


        mDeviceAdapter = new DeviceAdapter(mDevices);
        listview.setAdapter(mDeviceAdapter);
        mDeviceAdapter.setDeviceClickListener(new DeviceAdapter.DeviceClickListener() {
            // Scanning is stopped before the unlock request is posted, and the tapped item's id is
            // sent as the vehicle_id.
            @Override
            public void onDeivceClick(String imei) {
                stopScan();
                blueOpenLock(imei);
            }
        });
    }

    /**
     * The dialog cannot be dismissed by the user while the open-lock request is pending; every
     * branch of the reply dismisses it.
     */
    public void blueOpenLock(final String vehicle_id) {
        pd.setMessage("请稍候...");
        pd.show();
        pd.setCanceledOnTouchOutside(false);
        pd.setCancelable(false);
        // Request body: the tapped id as vehicle_id, is_remote and type both 1, the device model
        // and app info, and the member_id kept in stored preferences.
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("vehicle_id", vehicle_id);
        jsonObject.addProperty("is_remote", 1);
        jsonObject.addProperty("app_type", MyUtil.getSystemModel());
        jsonObject.addProperty("app_version", MyUtil.getAppInfo(this));
        jsonObject.addProperty("member_id", spUtils.getString("member_id"));
        jsonObject.addProperty("type", 1);
        OkGoNet.getInstance().Post(Url.OPEN_LOCKS, jsonObject.toString(), "检测并开锁",
                new OkGoNet.XCallBack() {
                    @Override
                    public void onResponse(String response) {
                        // An empty reply only dismisses the dialog and shows no message.
                        if (!StringUtils.isEmpty(response)) {
                            try {
                                JSONObject obj = new JSONObject(response);
                                if (obj != null) {
                                    // If the activity is already finishing, the reply is dropped
                                    // and the dialog is left for onDestroy to dismiss.
                                    if (isFinishing()) return;
                                    if ("1".equals((obj.optString("status")))) {
                                        pd.dismiss();
                                        // Any current connection is dropped first, then the client
                                        // connects to data.device from the reply.
                                        apiClient.disConnect();
                                        connectBlueTeeth(obj.optJSONObject("data").optString("device"));
                                        // new Handler() uses the looper of the thread running this
                                        // callback, and startCommand runs 4000 ms later, after
                                        // finish() below has already been called.
                                        new Handler().postDelayed(new Runnable() {
                                            public void run() {
                                                startCommand();
                                            }
                                        }, 4000);
                                        // RidingActivity receives the vehicle id and
                                        // vehicle_status "1", and OpenOrClose(true) goes out to
                                        // EventBus subscribers before this activity finishes.
                                        startActivity(new Intent(BlueTeethUserCarActivity.this, RidingActivity.class)
                                                .putExtra("vehicle_id", vehicle_id)
                                                .putExtra("vehicle_status", "1")
                                        );
                                        EventBus.getDefault().post(new OpenOrClose(true));
                                        finish();
                                    } else {
                                        pd.dismiss();
                                        Toast.makeText(BlueTeethUserCarActivity.this, obj.optString("message"), Toast.LENGTH_SHORT).show();

                                        // data.state "1" leads to AuthsActivity, and "2" leads to
                                        // DepositActivity with isDespoitBack "1". Any other state
                                        // shows only the toast above, as does a reply without data.
                                        if (obj.optJSONObject("data") == null) {
                                            return;
                                        }
                                        // State "0" shows the server message a second time,
                                        // through ToastUtil.
                                        if ("0".equals(obj.optJSONObject("data").optString("state"))) {
                                            ToastUtil.showToast(obj.optString("message"));
                                        } else if ("1".equals(obj.optJSONObject("data").optString("state"))) {
                                            startActivity(new Intent(BlueTeethUserCarActivity.this, AuthsActivity.class));
                                        } else if ("2".equals(obj.optJSONObject("data").optString("state"))) {
                                            startActivity(new Intent(BlueTeethUserCarActivity.this, DepositActivity.class).putExtra("isDespoitBack", "1"));
                                        }
                                    }
                                }
                            } catch (JSONException e) {
                                // A reply that is not valid JSON dismisses the dialog and shows a
                                // generic server-failure toast.
                                e.printStackTrace();
                                pd.dismiss();
                                ToastUtil.showToast("连接服务器失败,请稍候再试");
                            }

                        } else {
                            pd.dismiss();
                        }

                    }
                });
    }


    /**
     * Expects the device id returned by the open-lock request. The connect call is skipped while
     * apiClient is null.
     */
    public void connectBlueTeeth(String imei) {
        // Reuses the dialog that blueOpenLock dismissed just before. That caller finishes the
        // activity right after, so onDestroy dismisses the dialog.
        pd.setMessage("正在连接蓝牙中...");
        pd.show();
        pd.setCancelable(false);
        pd.setCanceledOnTouchOutside(false);
        if (apiClient != null) {
            apiClient.connectToIMEI(imei);
        }

    }

    @Override
    protected void onResume() {
        // start() is called before super.onResume() on every resume, while stopScan runs on every
        // pause.
        start();
        super.onResume();
    }

    @Override
    protected void onPause() {
        stopScan();
        super.onPause();
    }

    @Override
    public void onBleAdapterStateChanged(int state) {

    }

    public void startCommand() {
        // Sends setDefend(false) over the connection opened by connectBlueTeeth, and the reply is
        // only logged.
        apiClient.setDefend(false, new BleCallback() {
            @Override
            public void onResponse(Response response) {
                Log.e(" 撤防------> ", response.toString());
            }
        });

    }

    private void start() {
        if (apiClient != null) {
            // Called with an empty id and true on each resume; the call is skipped while apiClient
            // is null.
            apiClient.connectToIMEI("", true);
        }
    }

    private void stopScan() {
        if (apiClient != null) {
            apiClient.stopScan();
            Log.e("已经停止扫描设备", "已经停止扫描设备");
        }

    }

    @Override
    public void onConnect(BluetoothDevice device) {
        // Only a toast is shown on connect, and likewise on disconnect; no other state changes.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(BlueTeethUserCarActivity.this, "蓝牙连接成功", Toast.LENGTH_SHORT).show();
            }
        });

    }

    @Override
    public void onDisConnect(BluetoothDevice device) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(BlueTeethUserCarActivity.this, "蓝牙连接失败", Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void onError(BluetoothDevice device, String message, int errorCode) {

    }

    @Override
    public void onReadRemoteRssi(int rssi) {

    }

    @Override
    public void onDeviceReady(BluetoothDevice device) {

    }

    @Override
    public void onResult(ScanResult scanResult) {
        final DeviceItem deviceItem = new DeviceItem();
        // Only a lock's name, "<prefix>:<number>", is listed; a device named otherwise is skipped.
        String name = scanResult.getDevice().getName();
        // A null name gives an empty array, so it is skipped like a name with no colon. A name
        // such as "ab:12:3" splits into three parts and lists "12".
        String[] nameParts = name == null ? new String[0] : name.split(":");
        if (nameParts.length < 2) {
            return;
        }
        String imei = Util.convertAddrToImei(scanResult.getDevice().getAddress());
        deviceItem.setDevName(nameParts[1]);
        // full IMEI is "866" followed by the part derived from the device address
        deviceItem.setImel("866" + imei);
        // The list is refreshed after every single result, on the main thread, as SDK callbacks
        // may come on another.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mDeviceAdapter.addDevice(deviceItem);
                mDeviceAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Only the back view is bound here, and scanning stops before the activity finishes.
     */
    @OnClick(R.id.back)
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.back:
                stopScan();
                finish();
                break;
        }
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key does the same as the back view and returns true, so the default back
        // handling does not also run.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            stopScan();
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        // stopScan() is null-guarded on apiClient, so it can run again here after onPause. A dialog
        // still showing is dismissed, so its window does not outlive the activity.
        stopScan();
        if (pd != null && pd.isShowing()) {
            pd.dismiss();
        }
        super.onDestroy();
    }

}
