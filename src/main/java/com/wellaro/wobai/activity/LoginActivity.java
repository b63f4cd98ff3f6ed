/*
 * Requests an SMS code from Url.GETCODE for the typed mobile number, with a CountDownButton that
 * starts counting once that request answers, and then posts mobile, code and device fields to
 * Url.LOGIN. On status "1" each listed field of the returned record is copied into spUtils, the
 * record's id becomes member_id, the push alias is bound, RfreshUnread is posted and the screen
 * closes. The views are looked up in initView, which must run before any click arrives.
 */
package com.wellaro.wobai.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.wellaro.MyApplication;
import com.wellaro.wobai.R;
import com.wellaro.wobai.event.RfreshUnread;
import com.wellaro.wobai.util.MyUtil;
import com.wellaro.wobai.util.NoDoubleClickUtils;
import com.wellaro.wobai.util.OkGoNet;
import com.wellaro.wobai.util.StringUtils;
import com.wellaro.wobai.util.ToastUtil;
import com.wellaro.wobai.util.Url;
import com.wellaro.wobai.view.CountDownButton;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Logs in with the mobile number and an SMS code. On success the member record is stored in
 * spUtils under the keys the other screens read, and the push alias is bound to the member id.
 */
public class LoginActivity extends BaseActivity {

    TextView title;
    EditText etMobile;
    EditText etCode;
    CountDownButton getCode;

    @Override
    public int getContentViewId() {
        return R.layout.login;
    }

    @Override
    public void initData() {

    }

    @Override
    public void initView() {
        customInit(true, R.color.mainColor);
        title = findViewById(R.id.title);
        etMobile = findViewById(R.id.et_mobile);
        etCode = findViewById(R.id.et_code);
        getCode = findViewById(R.id.get_code);
        title.setText("手机号登录");
        getCode.setOnOperationCallBack(new CountDownButton.CountDownButtonOperationCallBack() {
            @Override
            public void onFinish() {
                // Resets the countdown to 60000 ms, one minute, so the next start counts down a
                // full minute again, and restores the label and colour.
                getCode.millisInFuture(60000);
                getCode.setText("获取验证码");
                getCode.setTextColor(getResources().getColor(R.color.white));
            }

            @Override
            public void onTick(long millisUntilFinished, CountDownButton v) {
                // Integer division drops the fraction: 59999 ms left shows as 59 seconds.
                getCode.setText("剩余" + (millisUntilFinished / 1000) + "秒");
            }

            @Override
            public void onClickFromUser(boolean firstClick, long currentMillis, CountDownButton v) {
                // Same wait wording as the check in onViewClicked.
                ToastUtil.showToast("    请于" + currentMillis / 1000 + "秒后再试");
            }
        });
        // One listener sends back, get-code and login clicks through onViewClicked, which switches
        // on the view id.
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onViewClicked(view);
            }
        };
        findViewById(R.id.back).setOnClickListener(listener);
        getCode.setOnClickListener(listener);
        findViewById(R.id.login).setOnClickListener(listener);
    }

    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.get_code:
                if (StringUtils.isEmpty(etMobile.getText().toString().trim())) {
                    ToastUtil.showToast("请输入手机号");
                    return;
                } else if (getCode.getmCurrentmillis() > 1000) {
                    ToastUtil.showToast("    请于" + getCode.getmCurrentmillis() / 1000 + "秒后再试");
                    return;
                }
                // No format check is made on the number here; problems come back in the server's
                // message.
                getCode();
                break;
            case R.id.login:
                if (StringUtils.isEmpty(etMobile.getText().toString().trim())) {
                    ToastUtil.showToast("请输入手机号");
                    return;
                }
                if (StringUtils.isEmpty(etCode.getText().toString().trim())) {
                    ToastUtil.showToast("请输入验证码");
                    return;
                }
                // A click flagged as a double click sends nothing.
                if (!NoDoubleClickUtils.isDoubleClick()) {
                    login();
                }
                break;
            default:
                break;
        }
    }

    /**
     * 获取验证码
     */
    private void getCode() {
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("mobile", etMobile.getText().toString().trim());
        OkGoNet.getInstance().Post(Url.GETCODE, jsonObject.toString(), "获取验证码", new OkGoNet.XCallBack() {
            @Override
            public void onResponse(String response) {
                if (isFinishing()) return;
                // The countdown starts once the request answers, empty response or not, so it
                // never starts before an answer arrives.
                getCode.start();
                if (!StringUtils.isEmpty(response)) {
                    try {
                        ToastUtil.showToast(new JSONObject(response).optString("message"));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    ToastUtil.showToast("连接服务器失败,请稍候再试");
                }
            }
        });
    }

    /**
     * 登录
     */
    private void login() {
        JsonObject data = new JsonObject();
        data.addProperty("mobile", etMobile.getText().toString().trim());
        data.addProperty("verify_code", etCode.getText().toString().trim());
        // The device fields are the ones loginAgain and DeviceVerify send, so the server binds
        // this device to the member.
        data.addProperty("app_type", MyUtil.getSystemBARND() + MyUtil.getSystemModel());
        data.addProperty("app_version", MyUtil.getAppInfo(this));
        data.addProperty("device_number", MyUtil.getUniqueId(this));
        OkGoNet.getInstance().Post(Url.LOGIN, data.toString(), "登录", new OkGoNet.XCallBack() {
            @Override
            public void onResponse(String response) {
                if (StringUtils.isEmpty(response)) {
                    ToastUtil.showToast("连接服务器失败,请稍候再试");
                    return;
                }
                try {
                    JSONObject object = new JSONObject(response);
                    // Checked after parsing: if the screen is closing, a successful login stores
                    // nothing and binds no alias.
                    if (isFinishing()) return;
                    if ("1".equals(object.optString("status"))) {
                        JSONObject member = object.optJSONObject("data");
                        // The keys MainActivity.loginAgain stores, with the nickname and real name
                        // that RidingOrderDetailsActivity and AuthsActivity read.
                        String[] keys = {"start", "lock", "unlock", "stop", "state", "mobile", "username", "nickname", "name",
                                "card", "account", "face", "birth", "sex", "is_account", "is_deposit",
                                "message_number", "coupon_number"};
                        for (String key : keys) {
                            // optString returns an empty string for a key the record lacks, so
                            // every listed key is written, replacing any value left from an
                            // earlier session.
                            spUtils.put(key, member.optString(key));
                        }
                        // The record's id is stored as member_id, the key that AuthsActivity sends
                        // with its request.
                        spUtils.put("member_id", member.optString("id"));
                        // Pushes are addressed to this member id from now on.
                        MyApplication.initJiGuangUser(member.optString("id"), LoginActivity.this);
                        // Posted after the session values are stored, so subscribers that reload
                        // unread counts see the new member.
                        EventBus.getDefault().post(new RfreshUnread());
                        ToastUtil.showToast(object.optString("message"));
                        finish();
                    } else {
                        ToastUtil.showToast(object.optString("message"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
