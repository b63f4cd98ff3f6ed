/*
 * Lets a logged-in member move the account to a new mobile number. The old number is prefilled
 * from stored preferences. get_code posts it to request a verification code and starts the
 * CountDownButton countdown once any reply arrives. change checks that the old number, code and
 * new number are non-empty, then posts all three with the member id. On success it clears stored
 * preferences, posts user-info, message and NewMobile events, opens LoginActivity and finishes.
 */
package com.wellaro.wobai.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.JsonObject;
import com.wellaro.MyApplication;
import com.wellaro.wobai.R;
import com.wellaro.wobai.event.ChangeReadMsg;
import com.wellaro.wobai.event.ChangedUserInfo;
import com.wellaro.wobai.event.NewMobile;
import com.wellaro.wobai.util.OkGoNet;
import com.wellaro.wobai.util.StringUtils;
import com.wellaro.wobai.util.ToastUtil;
import com.wellaro.wobai.util.Url;
import com.wellaro.wobai.view.CountDownButton;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class ChangMobileActivity extends BaseActivity {


    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.et_mobile)
    EditText etMobile;
    @BindView(R.id.et_mobile_new)
    EditText etMobileNew;
    @BindView(R.id.et_code)
    EditText etCode;
    @BindView(R.id.get_code)
    CountDownButton getCode;
    String code;

    @Override
    public int getContentViewId() {
        return R.layout.change_mobile;
    }

    @Override
    public void initData() {

    }

    @Override
    public void initView() {
        customInit(true, R.color.mainColor);
        // The old number field starts with the mobile kept in stored preferences.
        etMobile.setText(spUtils.getString("mobile"));
        title.setText("绑定新手机号");
        getCode.setOnOperationCallBack(new CountDownButton.CountDownButtonOperationCallBack() {
            @Override
            public void onFinish() {
                // On finish the countdown length is reset to 60000 ms, so the next start counts 60
                // seconds again.
                getCode.millisInFuture(60000);
                getCode.setText("获取验证码");
                getCode.setTextColor(getResources().getColor(R.color.white));
            }

            @Override
            public void onTick(long millisUntilFinished, CountDownButton v) {
                // Shows whole seconds left: 59500 ms gives 59, because long division truncates.
                getCode.setText("剩余" + (millisUntilFinished / 1000) + "秒");
            }

            @Override
            public void onClickFromUser(boolean firstClick, long currentMillis, CountDownButton v) {
                ToastUtil.showToast("    请于" + currentMillis / 1000 + "秒后再试");

            }
        });


    }


    @OnClick({R.id.back, R.id.get_code, R.id.change})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.get_code:
                // The code is requested for the old number in etMobile, not the new one.
                if (StringUtils.isEmpty(etMobile.getText().toString().trim())) {
                    ToastUtil.showToast("请输入手机号");
                    return;
                }
                else if (getCode.getmCurrentmillis() > 1000) {
                    ToastUtil.showToast("    请于" + getCode.getmCurrentmillis() / 1000 + "秒后再试");
                    return;
                }
                    getCode();
                break;
            case R.id.change:
                // Checks run in this order: old number, code, new number. The first empty field
                // stops the request with its own toast.
                if (StringUtils.isEmpty(etMobile.getText().toString().trim())) {
                    ToastUtil.showToast("请输入旧手机号");
                    return;
                }
                if (StringUtils.isEmpty(etCode.getText().toString().trim())) {
                    ToastUtil.showToast("请获取验证码");
                    return;
                }
                if (StringUtils.isEmpty(etMobileNew.getText().toString().trim())) {
                    ToastUtil.showToast("请输入手机号");
                    return;
                }
                set_info();
                break;
        }
    }

    private void getCode() {
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("mobile", etMobile.getText().toString().trim());
        OkGoNet.getInstance().Post(Url.GETCODE, jsonObject.toString(), "获取验证码", new OkGoNet.XCallBack() {
            @Override
            public void onResponse(String response) {
                // The countdown starts on any reply, even an empty or unparseable one, before the
                // content is read.
                getCode.start();
                if (!StringUtils.isEmpty(response)) {
                    try {
                        JSONObject obj = new JSONObject(response);
                        if (obj != null) {
                            if (isFinishing()) return;
                            // Both statuses show the server's message; only an empty reply gets
                            // the fixed failure text.
                            if ("1".equals((obj.optString("status")))) {
                                ToastUtil.showToast(obj.optString("message"));
                            } else {
                                ToastUtil.showToast(obj.optString("message"));
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                } else {
                    ToastUtil.showToast("连接服务器失败,请稍候再试");
                }

            }
        });
    }

    private void set_info() {
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("id", spUtils.getString("member_id"));
        // Unlike getCode, these values are sent untrimmed.
        jsonObject.addProperty("old_mobile", etMobile.getText().toString());
        jsonObject.addProperty("verify_code", etCode.getText().toString());
        jsonObject.addProperty("mobile", etMobileNew.getText().toString());
        OkGoNet.getInstance().Post(Url.BIND_MOBILE_NEW_NUMBER, jsonObject.toString(), "设置绑定手机号", new OkGoNet.XCallBack() {
            @Override
            public void onResponse(String response) {
                if (!StringUtils.isEmpty(response)) {
                    try {
                        JSONObject obj = new JSONObject(response);
                        if (obj != null) {
                            if (isFinishing()) return;
                            if ("1".equals((obj.optString("status")))) {
                                // Stored preferences are cleared before LoginActivity opens, so
                                // the member must log in again with the new number.
                                spUtils.clear();
                                EventBus.getDefault().post(new ChangedUserInfo());
                                EventBus.getDefault().post(new ChangeReadMsg());/*清空消息标识*/
                                JumpActivitys(LoginActivity.class);
                                MyApplication.initJiGuangUser("xxxxxxx", ChangMobileActivity.this);
                                // NewMobile carries data.mobile from the reply, not the text typed
                                // in etMobileNew.
                                EventBus.getDefault().post(new NewMobile(obj.optJSONObject("data").optString("mobile")));
                                ToastUtil.showToast("新号码绑定成功,请用新号码登录");
                                finish();
                            } else {
                                ToastUtil.showToast(obj.optString("message"));
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        // A reply that is not valid JSON shows a generic server failure, while an
                        // empty reply shows nothing.
                        ToastUtil.showToast("连接服务器失败,请稍候再试");
                    }
                }
            }
        });
    }
}
