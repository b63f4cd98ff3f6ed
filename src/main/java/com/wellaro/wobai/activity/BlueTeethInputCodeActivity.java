/*
 * Lets a rider type a vehicle number, checks it with the server and unlocks the vehicle over
 * Bluetooth. initView builds the Bluetooth client with fixed connection settings and, on Android 6
 * and later, asks for the location permissions. The start button calls codeStart, and a successful
 * check shows the vehicle dialog through showBikeInfo. The dialog's confirm button connects and,
 * 3200 ms later, calls openLock only if onConnect has set isConnect. A successful openLock disarms
 * over Bluetooth, tears the client down, plays the start sound, opens RidingActivity and posts
 * OpenOrClose(true).
 */
package com.wellaro.wobai.activity;

import android.Manifest;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.JsonObject;
import com.wellaro.wobai.R;
import com.wellaro.wobai.dialog.UserBikeDialogs;
import com.wellaro.wobai.event.OpenOrClose;
import com.wellaro.wobai.interfaces.OnAskDialogCallBack;
import com.wellaro.wobai.util.MyUtil;
import com.wellaro.wobai.util.OkGoNet;
import com.wellaro.wobai.util.StringUtils;
import com.wellaro.wobai.util.ToastUtil;
import com.wellaro.wobai.util.Url;
import com.xiaoantech.sdk.XiaoanBleApiClient;
import com.xiaoantech.sdk.ble.model.Response;
import com.xiaoantech.sdk.listeners.BleCallback;
import com.xiaoantech.sdk.listeners.BleStateChangeListener;

import java.util.UUID;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The client built in initView reports to this class through the listener methods below. onConnect
 * and onDisConnect keep isConnect current and close the dialog, while the other methods only log
 * or do nothing.
 */
public class BlueTeethInputCodeActivity extends BaseActivity implements BleStateChangeListener {

    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.code_input)
    EditText codeInput;


    XiaoanBleApiClient.Builder builder;
    XiaoanBleApiClient apiClient;

    /**
     * Written by onConnect and onDisConnect. The delayed check in showBikeInfo reads it once to
     * decide whether openLock runs.
     */
    private boolean isConnect = false;

    /**
     * Shared by the connect and unlock steps. Its cancellable flag is set each time: true while
     * connecting and false while unlocking.
     */
    ProgressDialog pd;


    byte[] bytes = {10, 10, 5, 5};

    @Override
    public int getContentViewId() {
        return R.layout.blueteeth_car;
    }

    @Override
    public void initView() {
        customInit(true, R.color.mainColor);
        pd = new ProgressDialog(this);
        title.setText("输入编码");
        builder = new XiaoanBleApiClient.Builder(this);
        builder.setBleStateChangeListener(this);
        builder.setToken(bytes);
        builder.setBroadCastPartialNumber(22593L);
        builder.setSerialPortServiceUUid(UUID.fromString("0783B03E-8535-B5A0-7140-A304D2495CB7"));
        builder.setSerialPortRxCharacteristicUUid(UUID.fromString("0783B03E-8535-B5A0-7140-A304D2495CBA"));
        builder.setSerialPortTxCharacteristicUUid(UUID.fromString("0783B03E-8535-B5A0-7140-A304D2495CB8"));

        apiClient = builder.build();

        // On Android 6 and later, BLE scanning needs location access. Each location permission not
        // yet granted is requested with request code 1.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int permissionCoarse = checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION);
            if (permissionCoarse != PackageManager.PERMISSION_GRANTED) {
                requestPermissions(new String[]{Manifest.permission.ACCESS_COARSE_LOCATION}, 1);
            }
            int permissionFine = checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION);
            if (permissionFine != PackageManager.PERMISSION_GRANTED) {
                requestPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 1);
            }
        }
    }

    @Override
    public void initData() {

    }


    @Override
    public void onBleAdapterStateChanged(int state) {
        Log.e("蓝牙连接状态", state + "");
    }

    @Override
    public void onDeviceReady(BluetoothDevice device) {

        Log.e("设置准备完成", "设置准备完成");
    }

    @Override
    public void onConnect(BluetoothDevice device) {
        isConnect = true;
        pd.dismiss();
        Log.e(" 蓝牙连接成功 : ","蓝牙连接成功");
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ToastUtil.showToast("蓝牙连接成功");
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
            }
        });
    }

    @Override
    public void onReadRemoteRssi(int rssi) {

    }

    @Override
    public void onError(BluetoothDevice device, String message, int errorCode) {
        Log.e("连接错误---->", message);
    }

    @OnClick({R.id.back, R.id.start_car})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.start_car:
                // TextUtils.isEmpty does not trim, so input made only of spaces passes this check
                // and is sent as the number.
                if (TextUtils.isEmpty(codeInput.getText().toString())) {
                    ToastUtil.showToast("请输入车辆编号");
                    return;
                } else {
                    // This screen always passes the remote value "1", which codeStart carries
                    // through showBikeInfo to openLock.
                    codeStart(codeInput.getText().toString(), "1");
                }
                break;
        }
    }

    /**
     * 编号启动
     */
    private void codeStart(String code, final String isRomote) {
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("number", codeInput.getText().toString());
        jsonObject.addProperty("is_remote", isRomote);
        jsonObject.addProperty("member_id", spUtils.getString("member_id"));
        OkGoNet.getInstance().Post(Url.CHECK_BIKE, jsonObject.toString(), "开始检测", new OkGoNet.XCallBack() {
            @Override
            public void onResponse(String s) {
                // An empty response shows nothing and leaves the screen as it was.
                if (!StringUtils.isEmpty(s)) {
                    try {
                        JSONObject resultJson = new JSONObject(s);
                        // Returning when the activity is finishing avoids showing a dialog or
                        // starting screens from a closed activity.
                        if (resultJson == null || isFinishing()) {
                            return;
                        }
                        // Status "1" shows the details dialog. Otherwise data.state picks the
                        // follow-up: "1" opens AuthsActivity and "2" opens DepositActivity.
                        if ("1".equals(resultJson.optString("status"))) {
                            showBikeInfo(resultJson, isRomote);
                        } else {
                            ToastUtil.showToast(resultJson.optString("message"));
                            if (resultJson.optJSONObject("data") == null) {
                                return;
                            }
                            // State "0" shows the same message a second time. Any other value, or
                            // no data object, stops after the first toast.
                            if ("0".equals(resultJson.optJSONObject("data").optString("state"))) {
                                ToastUtil.showToast(resultJson.optString("message"));
                            } else if ("1".equals(resultJson.optJSONObject("data").optString("state"))) {

                                startActivity(new Intent(BlueTeethInputCodeActivity.this, AuthsActivity.class));
                            } else if ("2".equals(resultJson.optJSONObject("data").optString("state"))) {
                                startActivity(new Intent(BlueTeethInputCodeActivity.this, DepositActivity.class).putExtra("isDespoitBack", "1"));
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
     * 展示车辆资料
     */
    public void showBikeInfo(final JSONObject jsonObject, final String isRomote) {
        // On confirm it checks Bluetooth, starts the connection and requests the unlock 3200 ms
        // later, only if the screen is still open and the link is up by then.
        UserBikeDialogs.createAskDialog(this, jsonObject.optJSONObject("data").optString("number"), jsonObject.optJSONObject("data").optString("battery"), jsonObject.optJSONObject("data").optString("journey"), new OnAskDialogCallBack() {
            @Override
            public void onokey(Dialog dialog) {
                dialog.dismiss();
                if (!apiClient.isBluetoothAdapterOn()) {
                    ToastUtil.showToast("请开启蓝牙");
                    return;
                }
                // The device field of the check response is what the client is asked to connect
                // to.
                connectBlueTeeth(jsonObject.optJSONObject("data").optString("device"));

                // The check runs once, at 3200 ms. For example, a link that comes up at 3500 ms
                // still triggers onConnect and its success toast, but the rider has already been
                // told the connection failed and no unlock is sent.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (isFinishing()) {
                            return;
                        }
                        if (!isConnect) {
                            // Stops the client's scanning before closing the dialog and reporting
                            // the failure.
                            apiClient.stopScan();
                            pd.dismiss();
                            ToastUtil.showToast("蓝牙连接失败");
                            return;
                        }
                        // optInt gives 0 when vehicle_id is missing or not a number, and that 0 is
                        // then sent to the server.
                        openLock(jsonObject.optJSONObject("data").optInt("vehicle_id"), isRomote);
                    }
                }, 3200);
            }

            @Override
            public void onCancel(Dialog dialog) {
                dialog.dismiss();
            }
        });
    }


    /**
     * The token, broadcast number and serial port UUIDs are fixed values, set on the builder in
     * initView before the client is built.
     */
    public void connectBlueTeeth(String imei) {
        pd.setMessage("正在连接蓝牙");
        // The rider can cancel while connecting. openLock turns this off again for the unlock
        // request.
        pd.setCancelable(true);
        pd.show();
        apiClient.connectToIMEI(imei, true);

    }

    /**
     * 用车开始
     */
    private void openLock(final int vehicle_id, final String isRemote) {
        // The dialog text is the stored "start" preference string read from spUtils.
        pd.setMessage(spUtils.getString("start"));
        pd.setCancelable(false);
        pd.show();
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("vehicle_id", vehicle_id);
        jsonObject.addProperty("is_remote", isRemote);
        jsonObject.addProperty("app_type", MyUtil.getSystemModel());
        jsonObject.addProperty("app_version", MyUtil.getAppInfo(BlueTeethInputCodeActivity.this));
        jsonObject.addProperty("member_id", spUtils.getString("member_id"));
        jsonObject.addProperty("type", 1);
        OkGoNet.getInstance().Post(Url.OPEN_LOCKS, jsonObject.toString(), "检测并开锁", new OkGoNet.XCallBack() {
            @Override
            public void onResponse(String s) {
                // Closed first, so every outcome below, including an empty or unparseable
                // response, leaves no dialog showing.
                if (pd != null && pd.isShowing()) {
                    pd.dismiss();
                }
                if (!StringUtils.isEmpty(s)) {
                    try {
                        JSONObject resultJson = new JSONObject(s);
                        if (resultJson == null || isFinishing()) {
                            return;
                        }
                        if ("1".equals(resultJson.optString("status"))) {
                            // On success it disarms over BLE, plays the start sound, opens the
                            // riding screen and posts the event. The client is disconnected and
                            // destroyed once setDefend answers.
                            startCommand();
                            openRawMusicS();
                            // vehicle_id is passed to the riding screen as a String extra, along
                            // with vehicle_status "1".
                            startActivity(new Intent(BlueTeethInputCodeActivity.this, RidingActivity.class).putExtra("vehicle_id", String.valueOf(vehicle_id)).putExtra("vehicle_status", "1"));
                            EventBus.getDefault().post(new OpenOrClose(true));
                        } else {
                            pd.dismiss();
                            ToastUtil.showToast(resultJson.optString("message"));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }


    private void openRawMusicS() {
        // Each call creates its own player, and the completion listener releases it once the sound
        // has played through.
        MediaPlayer player = MediaPlayer.create(this, R.raw.start_car);
        player.start();
        player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                mp.release();
            }
        });
    }


    /**
     * Sends setDefend(false) over the current connection. The response is only logged, and then
     * the link is dropped and the client destroyed.
     */
    public void startCommand() {
        // Runs only after openLock succeeds, and openLock runs only when isConnect was true at the
        // 3200 ms check.
        apiClient.setDefend(false, new BleCallback() {
            @Override
            public void onResponse(Response response) {
                Log.e("撤防 : ", response.toString());
                apiClient.disConnect();
                apiClient.onDestroy(true);
            }
        });

    }

    @Override
    protected void onDestroy() {
        // Releases the Bluetooth client: its scan, its link and its reports to this screen.
        apiClient.onDestroy(true);
        super.onDestroy();
    }


}
