/*
 * Runs the deposit payment screen: it loads the deposit amount from the server, then a coupon
 * list, and lets the user choose WeChat or Alipay and optionally a coupon before requesting a
 * payment order for that channel. getCoupon() is called only from deposit()'s success branch, so
 * coupons appear only after a deposit amount is known. The fields price, currentMoney and
 * couponIds then decide what the payment request carries. WeChat payment is handed to the WeChat
 * SDK, while Alipay runs PayTask on a worker thread and on success posts FreezeDes so freezeQuery
 * confirms the deposit with the server. EventBus registration in initView is paired with
 * unregistration in onDestroy.
 */
package com.wellaro.wobai.activity;

import android.app.ProgressDialog;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alipay.sdk.app.PayTask;
import com.google.gson.JsonObject;
import com.wellaro.Constant;
import com.wellaro.wobai.R;
import com.wellaro.wobai.adapter.DespoitCouponAdapter;
import com.wellaro.wobai.alipay.PayResult;
import com.wellaro.wobai.bean.Coupon;
import com.wellaro.wobai.event.AlipayDepositEnd;
import com.wellaro.wobai.event.FreezeDes;
import com.wellaro.wobai.event.RfreshMaquree;
import com.wellaro.wobai.util.NoDoubleClickUtils;
import com.wellaro.wobai.util.OkGoNet;
import com.wellaro.wobai.util.StringUtils;
import com.wellaro.wobai.util.ToastUtil;
import com.wellaro.wobai.util.Url;
import com.wellaro.wobai.view.HorizontalListViewNew;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DepositActivity extends BaseActivity {
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.cb_wx)
    CheckBox cbWx;
    @BindView(R.id.cb_zfb)
    CheckBox cbZfb;
    @BindView(R.id.money)
    TextView money;
    @BindView(R.id.click_zfb)
    LinearLayout clickZfb;
    @BindView(R.id.click_wx)
    LinearLayout clickWx;
    @BindView(R.id.despoint_layout)
    TextView despointLayout;
    @BindView(R.id.lv_despoit_coupon)
    HorizontalListViewNew horizontalListViewNew;
    /**
     * Set by changeType to "1" for WeChat or "2" for Alipay; the pay button decides the channel
     * from the checkboxes, not from this value.
     */
    private String type;
    private ProgressDialog pd;
    /**
     * Deposit amount text returned by deposit(); it stays null until that call succeeds, and the
     * pay button re-requests it instead of paying while it is empty.
     */
    private String price;

    private List<Coupon> couponList = new ArrayList<>();
    private DespoitCouponAdapter couponAdapter;
    /**
     * Sell price of the selected coupon, or empty when none is selected; a non-empty value
     * switches both payment requests to recharge_type 6 with this amount.
     */
    private String currentMoney = "";
    private boolean hasChecked = false;
    /**
     * Id of the last coupon chosen; it is sent only while currentMoney is non-empty, so an id left
     * over after deselection is not submitted.
     */
    private String couponIds;
    private List<String> idList = new ArrayList<>();
    /**
     * Copy of the isDespoitBack extra; the value "1" makes back navigation just close this screen
     * instead of opening MainActivity.
     */
    private String isDepositAuth;

    @Override
    public int getContentViewId() {
        return R.layout.deposit;
    }


    @Override
    public void initView() {
        // The guard avoids a second register call, which EventBus rejects with an exception when
        // the subscriber is already registered.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        customInit(true, R.color.mainColor);
        pd = new ProgressDialog(this);
        title.setText(getString(R.string.deponsit_titles));
        // Extras are read only when present; otherwise isDepositAuth stays null and back
        // navigation goes to MainActivity.
        if (getIntent() != null && getIntent().getExtras() != null) {
            isDepositAuth = getIntent().getStringExtra("isDespoitBack");
        }
        // Starts the request chain that ends in getCoupon; that callback checks couponAdapter for
        // null before refreshing it.
        deposit();
        couponAdapter = new DespoitCouponAdapter(this, couponList);
        horizontalListViewNew.setAdapter(couponAdapter);
        horizontalListViewNew.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // isChecked() is read after setSelection and notifyDataSetChanged; when it is
                // false, this coupon's price and id become the payment amount and coupon,
                // otherwise currentMoney is cleared so payment falls back to the plain deposit
                // amount.
                Coupon coupon = couponList.get(position);
                couponAdapter.setSelection(position);
                couponAdapter.notifyDataSetChanged();
                if (!coupon.isChecked()) {
                    currentMoney = coupon.sell_price;
                    couponIds = coupon.coupon_id;
                } else {
                    currentMoney = "";
                }
            }
        });
    }

    @Override
    public void initData() {

    }

    /**
     * Posts the member id to the deposit endpoint; only status 1 stores the returned data in
     * price, shows it and then loads coupons, so any other status leaves price empty and no
     * coupons load. optInt also accepts a numeric string such as "1".
     */
    private void deposit() {
        JsonObject object = new JsonObject();
        object.addProperty("id", spUtils.getString("member_id"));
        OkGoNet.getInstance().Post(Url.DESPOIST, object.toString(), "充值押金", new OkGoNet.XCallBack() {
            @Override
            public void onResponse(String body) {
                if (!StringUtils.isEmpty(body)) {
                    try {
                        JSONObject jsonObject = new JSONObject(body);
                        if (jsonObject != null) {
                            // Replies that arrive after the screen has started finishing are
                            // dropped, so the views of a closing activity are not touched.
                            if (isFinishing()) {
                                return;
                            }
                            if (jsonObject.optInt("status") == 1) {
                                // data is read as a string and shown as is; a missing key yields
                                // an empty string, which later sends the pay button back to
                                // deposit() at its price check.
                                price = jsonObject.optString("data");
                                if (price != null) {
                                    money.setText(price);
                                }
                                getCoupon();
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    ToastUtil.showToast(getString(R.string.network_busy));
                }
            }
        });
    }

    /**
     * Fetches the coupon list with an empty request body; only status 1000 rebuilds couponList,
     * and each field is read with optString, so a missing key becomes an empty string.
     */
    private void getCoupon() {
        OkGoNet.getInstance().Post(Url.COUPON, "", "限时活动", new OkGoNet.XCallBack() {
            @Override
            public void onResponse(String body) {
                if (!StringUtils.isEmpty(body)) {
                    try {
                        JSONObject object = new JSONObject(body);
                        if (object != null) {
                            if (isFinishing()) {
                                return;
                            }
                            if (object.optInt("status") == 1000) {
                                // Clearing first means a repeated call replaces the list rather
                                // than appending duplicates.
                                couponList.clear();
                                JSONArray jsonArray = object.optJSONArray("data");
                                // An empty or missing array hides both the coupon heading and the strip.
                                if (jsonArray != null && jsonArray.length() > 0) {
                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        Coupon coupon = new Coupon();
                                        coupon.coupon_id = jsonArray.optJSONObject(i).optString("coupon_id");
                                        coupon.name = jsonArray.optJSONObject(i).optString("name");
                                        coupon.describe = jsonArray.optJSONObject(i).optString("describe");
                                        coupon.picture = jsonArray.optJSONObject(i).optString("picture");
                                        coupon.sell_price = jsonArray.optJSONObject(i).optString("sell_price");
                                        coupon.total = jsonArray.optJSONObject(i).optString("total");
                                        couponList.add(coupon);
                                    }
                                    // The refresh is skipped if the adapter does not exist yet;
                                    // couponList is still filled.
                                    if (couponAdapter != null) {
                                        couponAdapter.refresh(couponList);
                                    }
                                    despointLayout.setVisibility(View.VISIBLE);
                                    horizontalListViewNew.setVisibility(View.VISIBLE);

                                } else {
                                    horizontalListViewNew.setVisibility(View.GONE);
                                    despointLayout.setVisibility(View.GONE);
                                }
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    ToastUtil.showToast(getString(R.string.network_busy));
                }

            }
        });

    }


    /**
     * A single handler for all bound clicks; each channel's row and its checkbox call changeType
     * with the same value, so either tap selects that channel.
     */
    @OnClick({R.id.back, R.id.click_yes, R.id.click_wx, R.id.cb_wx, R.id.click_zfb,
            R.id.cb_zfb})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.back:
                // Both branches post RfreshMaquree before leaving; with isDepositAuth "1" the
                // screen only closes, otherwise MainActivity is opened first.
                if ("1".equals(isDepositAuth)) {
                    EventBus.getDefault().post(new RfreshMaquree());
                    changeType(1);
                    finish();
                } else {
                    EventBus.getDefault().post(new RfreshMaquree());
                    JumpActivitys(MainActivity.class);
                    finish();
                }
                break;
            case R.id.click_yes:
                // A rapid second tap is ignored, so two payment orders are not started.
                if (NoDoubleClickUtils.isDoubleClick()) {
                    return;
                }
                // Without a deposit amount there is nothing to charge, so the tap re-runs
                // deposit() and the user must tap again.
                if (StringUtils.isEmpty(price)) {
                    ToastUtil.showToast("正在获取押金,请稍候...");
                    deposit();
                    return;
                }
                // WeChat is used if both boxes are checked; with neither checked the tap does
                // nothing.
                if (cbWx.isChecked()) {
                    wxPays();
                } else if (cbZfb.isChecked()) {
                    alipays();
                }
                break;
            case R.id.cb_wx:
                changeType(1);
                break;
            case R.id.click_wx:
                changeType(1);
                break;
            case R.id.click_zfb:
                changeType(2);
                break;
            case R.id.cb_zfb:
                changeType(2);
                break;
            default:
                break;
        }
    }

    /**
     * Keeps the two checkboxes mutually exclusive: any value other than 1 selects Alipay, so
     * changeType(2) and changeType(0) both check cbZfb.
     */
    private void changeType(int type) {
        if (1 == type) {
            this.type = "1";
            cbWx.setChecked(true);
            cbZfb.setChecked(false);
        } else {
            this.type = "2";
            cbWx.setChecked(false);
            cbZfb.setChecked(true);
        }
    }

    /**
     * Requests a WeChat prepay order and hands its fields to the WeChat SDK. With a coupon
     * selected, for example currentMoney "50", the body carries recharge_type 6, money "50" and
     * coupon_id; with currentMoney empty it carries recharge_type 2 and the deposit text shown in
     * money.
     */
    private void wxPays() {
        pd.setMessage("请稍候...");
        pd.setCancelable(false);
        pd.show();
        JsonObject jsonObject = new JsonObject();
        if (!StringUtils.isEmpty(currentMoney)) {
            jsonObject.addProperty("recharge_type", 6);
            jsonObject.addProperty("money", currentMoney);
            jsonObject.addProperty("coupon_id", couponIds);

        } else {
            jsonObject.addProperty("recharge_type", 2);
            jsonObject.addProperty("money", money.getText().toString());
        }
        jsonObject.addProperty("member_id", spUtils.getString("member_id"));

        OkGoNet.getInstance().Post(Url.GETWX_INFO, jsonObject.toString(), "用微信去付钱", new OkGoNet.XCallBack() {
            @Override
            public void onResponse(String body) {
                // The dialog is dismissed as soon as any non-empty reply arrives; an empty body
                // uses cancel instead and shows the busy message.
                if (!StringUtils.isEmpty(body)) {
                    pd.dismiss();
                    try {
                        JSONObject jsonObject = new JSONObject(body);
                        if (jsonObject != null) {
                            if (isFinishing()) {
                                return;
                            }
                            // Success needs both status "1" as a string and a data object;
                            // otherwise the server's message is shown.
                            if ("1".equals(jsonObject.optString("status")) && jsonObject.optJSONObject("data") != null) {
                                //success
                                IWXAPI iwxapi = WXAPIFactory.createWXAPI(DepositActivity.this, Constant.WXAppID, true);
                                // Checked before the request is built, since sendReq needs the
                                // WeChat client; the user only sees a toast.
                                if (!iwxapi.isWXAppInstalled()) {
                                    ToastUtil.showToast("没有安装微信客户端");
                                    return;
                                }
                                PayReq request = new PayReq();
                                request.appId = jsonObject.optJSONObject("data").optString("appid");
                                request.partnerId = jsonObject.optJSONObject("data").optString("partnerid");
                                request.prepayId = jsonObject.optJSONObject("data").optString("prepayid");
                                request.packageValue = jsonObject.optJSONObject("data").optString("package");
                                request.nonceStr = jsonObject.optJSONObject("data").optString("noncestr");
                                request.timeStamp = jsonObject.optJSONObject("data").optString("timestamp");
                                // Tag that the WeChat SDK returns with the payment response, so
                                // the receiver can tell this deposit payment apart from other
                                // payments.
                                request.extData = "DepositPay";
                                request.sign = jsonObject.optJSONObject("data").optString("sign");
                                // sendReq only launches the payment; no result comes back to this
                                // method.
                                iwxapi.sendReq(request);

                            } else {
                                ToastUtil.showToast(jsonObject.optString("message"));
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    pd.cancel();
                    ToastUtil.showToast(getString(R.string.network_busy));
                }
            }
        });

    }

    /**
     * Runs freezeQuery on the main thread when a FreezeDes event arrives.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(FreezeDes event) {
        freezeQuery();
    }


    /**
     * 支付宝支付
     */

    private void alipays() {
        // Builds the same request body as wxPays, but for the Alipay endpoint; the dialog is
        // dismissed in each branch of the reply handling.
        pd.setMessage("请稍候...");
        pd.setCancelable(false);
        pd.show();
        JsonObject jsonObject = new JsonObject();
        if (!StringUtils.isEmpty(currentMoney)) {
            jsonObject.addProperty("recharge_type", 6);
            jsonObject.addProperty("money", currentMoney);
            jsonObject.addProperty("coupon_id", couponIds);

        } else {
            jsonObject.addProperty("recharge_type", 2);
            jsonObject.addProperty("money", money.getText().toString());
        }
        jsonObject.addProperty("member_id", spUtils.getString("member_id"));
        OkGoNet.getInstance().Post(Url.GETZFB_INFO, jsonObject.toString(), "用支付宝付钱", new OkGoNet.XCallBack() {
            @Override
            public void onResponse(String body) {
                if (!StringUtils.isEmpty(body)) {
                    try {
                        JSONObject jsonObject = new JSONObject(body);
                        if (jsonObject != null) {
                            if (isFinishing()) {
                                return;
                            }
                            if ("1".equals(jsonObject.optString("status")) && jsonObject.optJSONObject("data") != null) {//success
                                pd.dismiss();
                                // RfreshMaquree is posted as soon as the order string is received,
                                // before the user has paid.
                                EventBus.getDefault().post(new RfreshMaquree());
                                // payV2 blocks until the Alipay flow ends, so it runs on a new
                                // thread and its result is handled back on the UI thread through
                                // runOnUiThread.
                                Runnable payRunnable = new Runnable() {
                                    @Override
                                    public void run() {
                                        try {
                                            PayTask alipay = new PayTask(DepositActivity.this);
                                            // The contents string of data is the order passed to
                                            // PayTask; true lets the SDK show its own loading
                                            // indicator.
                                            Map<String, String> result = alipay.payV2(jsonObject.getJSONObject("data").optString("contents"), true);
                                            runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    PayResult payResult = new PayResult(result);
                                                    String resultInfo = payResult.getResult();//同步返回需要验证的信息
                                                    String resultStatus = payResult.getResultStatus();
                                                    // Only the status string 9000 counts as success.
                                                    if ("9000".equals(resultStatus)) {
                                                        ToastUtil.showToast(getString(R.string.pay_success));
                                                        // EventBus delivers MAIN-mode events synchronously
                                                        // when posted from the main thread, so this
                                                        // activity's own freezeQuery is started here. The
                                                        // screen stays until its reply, which shows the
                                                        // server's message and on success opens MainActivity
                                                        // and closes this screen.
                                                        EventBus.getDefault().post(new FreezeDes());
                                                        EventBus.getDefault().post(new RfreshMaquree());
                                                        EventBus.getDefault().post(new AlipayDepositEnd());

                                                    } else {
                                                        // 判断resultStatus 为非"9000"则代表可能支付失败
                                                        ToastUtil.showToast(getString(R.string.pay_failed));
                                                    }
                                                }
                                            });
                                        } catch (JSONException e) {
                                            // The catch is required because getJSONObject declares
                                            // JSONException; the outer check already ensured that
                                            // data is an object.
                                            e.printStackTrace();
                                        }
                                    }
                                };
                                Thread payThread = new Thread(payRunnable);
                                payThread.start();

                            } else {
                                pd.dismiss();
                                ToastUtil.showToast(jsonObject.optString("message"));
                            }
                        }
                    } catch (JSONException e) {
                        // A malformed reply also dismisses the dialog, so the blocking dialog does
                        // not stay up.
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
     * Sends only member_id to the confirmation endpoint; the reply's message is toasted on both
     * outcomes, and only status "1" navigates away.
     */
    public void freezeQuery() {
        JsonObject object = new JsonObject();
        object.addProperty("member_id", spUtils.getString("member_id"));
        OkGoNet.getInstance().Post(Url.GETZFB_DEPOSIT, object.toString(), "预支付押金", new OkGoNet.XCallBack() {
            @Override
            public void onResponse(String body) {
                if (!StringUtils.isEmpty(body)) {
                    try {
                        JSONObject jsonObject = new JSONObject(body);
                        if (jsonObject != null) {
                            if (isFinishing()) {
                                return;
                            }
                            if ("1".equals(jsonObject.optString("status"))) {//success
                                ToastUtil.showToast(jsonObject.optString("message"));
                                readyGoThenKill(MainActivity.class);
                            } else {
                                ToastUtil.showToast(jsonObject.optString("message"));
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    ToastUtil.showToast(getString(R.string.network_busy));
                }
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The hardware back key mirrors the back button, but in the isDepositAuth "1" case it
        // skips changeType; returning true stops the default back handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if ("1".equals(isDepositAuth)) {
                EventBus.getDefault().post(new RfreshMaquree());
                finish();
            } else {
                EventBus.getDefault().post(new RfreshMaquree());
                JumpActivitys(MainActivity.class);
                finish();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The dialog may still be showing if the screen closes mid-request; dismissing it keeps
        // its window from leaking.
        if (pd != null && pd.isShowing()) {
            pd.dismiss();
        }
        // Pairs with the registration in initView, so no events reach a destroyed activity.
        EventBus.getDefault().unregister(this);
    }
}
