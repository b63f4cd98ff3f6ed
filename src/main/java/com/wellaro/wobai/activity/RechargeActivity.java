/*
 * Top-up screen where the user picks an amount (preset 10, 20 or 50, or a typed one), chooses
 * WeChat or Alipay, and pays. Taps come in through onViewClicked. That method calls changePrice to
 * update the amount tiles and the edit box, or changeType to switch the payment method. On the pay
 * tap it reads the amount straight from editText and calls wxPays or alipays, depending on which
 * checkbox is checked. Both methods post the same JSON order to the server, then pass the returned
 * data to the matching payment SDK. The progress dialog pd is shared by both and is closed in each
 * reply branch while the screen is open. Only the Alipay path reports its result and finishes
 * here.
 */
package com.wellaro.wobai.activity;

import android.app.ProgressDialog;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alipay.sdk.app.PayTask;
import com.google.gson.JsonObject;
import com.wellaro.Constant;
import com.wellaro.wobai.R;
import com.wellaro.wobai.alipay.PayResult;
import com.wellaro.wobai.event.AlipayRechargeEnd;
import com.wellaro.wobai.event.ChangeTip;
import com.wellaro.wobai.event.ChangedUserInfo;
import com.wellaro.wobai.event.RechargeSuccess;
import com.wellaro.wobai.event.RreshWallet;
import com.wellaro.wobai.util.NoDoubleClickUtils;
import com.wellaro.wobai.util.OkGoNet;
import com.wellaro.wobai.util.StringUtils;
import com.wellaro.wobai.util.ToastUtil;
import com.wellaro.wobai.util.Url;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 充值
 */

public class RechargeActivity extends BaseActivity {

    /**
     * Last accepted amount text. changePrice and the text watcher write it, and the watcher uses
     * it to restore the box. The pay button does not read it; it uses editText's text.
     */
    String money;

    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.click_fifty)
    TextView clickFifty;
    @BindView(R.id.click_twenty)
    TextView clickTwenty;
    @BindView(R.id.click_ten)
    TextView clickTen;
    @BindView(R.id.click_other)
    TextView clickOther;
    @BindView(R.id.click_zfb)
    LinearLayout clickZfb;
    @BindView(R.id.cb_zfb)
    CheckBox cbZfb;
    @BindView(R.id.click_wx)
    LinearLayout clickWx;
    @BindView(R.id.cb_wx)
    CheckBox cbWx;
    @BindView(R.id.editText)
    EditText editText;

    // 支付方式1代表微信2代表支付宝

    String type;
    /**
     * The one dialog is reused by both payment methods. It is set non-cancelable for each request,
     * so the user waits for the server reply.
     */
    ProgressDialog pd;

    @Override
    public int getContentViewId() {
        return R.layout.recharge;
    }

    @Override
    public void initData() {

    }

    @Override
    public void initView() {
        customInit(true, R.color.mainColor);
        pd = new ProgressDialog(this);
        title.setText(getString(R.string.recharge_title));
        // 默认充值10元
        money = "10";
        // Editing starts locked at the preset 10. Only changePrice(4), the "other" tile, unlocks
        // the box for typing.
        editText.setEnabled(false);
        editText.setText(money);
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Blank text is ignored, so money keeps its previous value. For example, with
                // money "12", typing a 0 in front gives "012", which starts with "0"; the box is
                // reset to "12" and money stays "12".
                if (!StringUtils.isEmpty(editText.getText().toString().trim())) {
                    // 判断第一个字符不可以为0
                    if (editText.getText().toString().trim().startsWith("0")) {
                        // setText runs this watcher again on the restored text. The rerun ends at
                        // once because that text is the previous accepted value or blank. If money
                        // is "" (just after choosing "other"), typing "0" just empties the box.
                        editText.setText(money);
                        money = editText.getText().toString().trim();
                    } else {
                        money = editText.getText().toString().trim();
                    }
                }
            }
        });

    }

    /**
     * One handler serves every clickable view here. The view id selects the action.
     */
    @OnClick({R.id.back, R.id.click_wx, R.id.click_zfb, R.id.cb_wx, R.id.cb_zfb, R.id.click_ten, R.id.click_twenty, R.id.click_fifty, R.id
            .click_other, R.id.click_pay})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;

            case R.id.click_wx:
                this.changeType(1);
                break;
            // A CheckBox toggles its own state before this listener runs. Because changeType then
            // forces the chosen box on, tapping a box that is already checked leaves it checked.
            case R.id.cb_wx:
                this.changeType(1);
                break;
            case R.id.click_zfb:
                this.changeType(2);
                break;
            case R.id.cb_zfb:
                this.changeType(2);
                break;
            // The tiles map to changePrice positions: ten is 1, twenty is 2, fifty is 3 and other
            // is 4.
            case R.id.click_ten:
                changePrice(1);
                break;
            case R.id.click_twenty:
                changePrice(2);
                break;
            case R.id.click_fifty:
                changePrice(3);
                break;
            case R.id.click_other:
                changePrice(4);
                break;
            case R.id.click_pay:
                // The whole pay step is skipped when NoDoubleClickUtils reports a repeat tap, so
                // one tap cannot send two orders.
                if (!NoDoubleClickUtils.isDoubleClick()) {
                    // The check is made on the raw, untrimmed text from the box, not on the money
                    // field.
                    if (StringUtils.isEmpty(editText.getText().toString()))
                    {
                        ToastUtil.showToast(getString(R.string.please_input_money));
                        return;
                    }
                    // 按选中的支付方式付款
                    if (cbWx.isChecked())
                    {
                        // WeChat is tried first. changeType keeps at most one box checked through
                        // these taps, and if neither is checked the pay tap sends nothing.
                        wxPays(editText.getText().toString());
                    }else if (cbZfb.isChecked()){
                        alipays(editText.getText().toString());
                    }
                }
                break;
        }
    }


    /**
     * 微信支付
     *
     * @param money
     */
    private void wxPays(String money)
    {
        // The dialog is shown before the request is sent. Every reply branch below that runs while
        // the screen is open closes it.
        pd.setMessage("请稍候...");
        pd.setCancelable(false);
        pd.show();
        // Apart from the URL and the log label, this payload matches the one built in alipays.
        // money goes as a string, taken from the box text, and recharge_type goes as a number.
        JsonObject params = new JsonObject();
        // 充值类型
        params.addProperty("type", "2");
        // 充值值
        params.addProperty("recharge_type", 1);
        // 传递用户id
        params.addProperty("member_id", spUtils.getString("member_id"));
        // 充值金额
        params.addProperty("money", money);

        OkGoNet.getInstance().Post(Url.GETWX_INFO,params.toString(),"用微信去付钱", new OkGoNet.XCallBack() {
            @Override
            public void onResponse(String body) {
                if (!StringUtils.isEmpty(body))
                {
                    try {
                        JSONObject jsonObject = new JSONObject(body);
                        if (jsonObject!=null)
                        {
                            // If the activity is already finishing when the reply arrives, nothing
                            // is done, and the dialog is left for onDestroy to close.
                            if (!isFinishing()) {
                                if ("1".equals(jsonObject.getString("status"))) {
                                    // The dialog is closed before the WeChat install check, so the
                                    // early return for a missing client still leaves the screen
                                    // usable.
                                    pd.dismiss();
                                    IWXAPI msgApi = WXAPIFactory.createWXAPI(RechargeActivity.this, Constant.WXAppID, true);

                                    if (!msgApi.isWXAppInstalled())
                                    {
                                        ToastUtil.showToast("没有安装微信客户端");
                                        return;
                                    }

                                    PayReq request = new PayReq();
                                    // Each field is read with getString. A missing "data" object
                                    // or key throws JSONException, which lands in the catch below
                                    // with the generic error toast.
                                    request.appId =jsonObject.getJSONObject("data").getString("appid");
                                    request.partnerId = jsonObject.getJSONObject("data").getString("partnerid");
                                    request.prepayId= jsonObject.getJSONObject("data").getString("prepayid");
                                    request.packageValue = jsonObject.getJSONObject("data").getString("package");
                                    request.nonceStr= jsonObject.getJSONObject("data").getString("noncestr");
                                    // extData is fixed to "RechargePay" and sent with the request;
                                    // it is not taken from the server reply.
                                    request.extData = "RechargePay";
                                    request.timeStamp= jsonObject.getJSONObject("data").getString("timestamp");
                                    request.sign= jsonObject.getJSONObject("data").getString("sign");
                                    // 发送请求
                                    msgApi.sendReq(request);
                                } else {
                                    pd.dismiss();
                                    ToastUtil.showToast(jsonObject.optString("message"));
                                    return;
                                }
                            }

                        }
                    } catch (JSONException e) {
                        // Malformed JSON in the body, or a missing status or data field, ends
                        // here. The dialog is closed and the same generic message is shown as for
                        // an empty reply.
                        e.printStackTrace();
                        pd.dismiss();
                        ToastUtil.showToast("充值出现错误,此操作不会影响您的账户");
                    }
                }else {
                    // An empty reply body gets the same generic error toast as a parse failure.
                    pd.dismiss();
                    ToastUtil.showToast("充值出现错误,此操作不会影响您的账户");
                }
            }
        });
    }

    /**
     * Alipay top-up. It sends the same request as wxPays, apart from the URL and log label. It
     * then runs the Alipay SDK on a worker thread and handles the result on the UI thread.
     */
    private void alipays(String money)
    {
        pd.setMessage("请稍候...");
        pd.setCancelable(false);
        pd.show();
        JsonObject params = new JsonObject();
        // 充值类型
        params.addProperty("type", "2");
        // 充值值
        params.addProperty("recharge_type", 1);
        // 传递用户id
        params.addProperty("member_id", spUtils.getString("member_id"));
        // 充值金额
        params.addProperty("money", money);

        OkGoNet.getInstance().Post(Url.GETZFB_INFO,params.toString(),"用支付宝付钱", new OkGoNet.XCallBack() {
            @Override
            public void onResponse(String body) {
                if (!StringUtils.isEmpty(body))
                {
                    try {
                        JSONObject jsonObject = new JSONObject(body);
                        if (jsonObject!=null) {
                            if (!isFinishing()) {
                                // Unlike the WeChat path, status is read with optString, and
                                // "data" must be a JSON object. A reply with status "1" but no
                                // data object falls through to the else branch and shows the
                                // server's message.
                                if ("1".equals(jsonObject.optString("status")) && jsonObject.optJSONObject("data") != null) {
                                    pd.dismiss();
                                    Runnable payRunnable = new Runnable() {
                                        @Override
                                        public void run() {
                                            try {

                                                // PayTask is created on the worker thread started
                                                // below. payV2 returns a result map only when the
                                                // Alipay flow ends, with its second argument set to
                                                // true.
                                                PayTask alipay = new PayTask(RechargeActivity.this);
                                                //  拿到后台返回的字段
                                                final Map<String, String> resultMap = alipay.payV2
                                                        (jsonObject.getJSONObject("data").optString("contents"), true);
                                                // The result map is final so the UI-thread runnable
                                                // can read it. Toasts, event posts and finish must
                                                // run on the main thread.
                                                runOnUiThread(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        PayResult payResult = new PayResult(resultMap);
                                                        // 支付宝返回此次支付结果及加签，建议对支付宝签名信息拿签约时支付宝提供的公钥做验签
                                                        String resultInfo = payResult.getResult();
                                                        // 判断resultStatus 为9000则代表支付成功
                                                        String resultStatus = payResult.getResultStatus();
                                                        // Only "9000" counts as success. Any other status,
                                                        // including a cancel, shows "支付失败" and keeps the
                                                        // screen open.
                                                        if (TextUtils.equals(resultStatus, "9000")) {
                                                            // On success five events are posted in this order
                                                            // before the toast and finish: RechargeSuccess,
                                                            // ChangeTip, RreshWallet, ChangedUserInfo and
                                                            // AlipayRechargeEnd. Other screens can subscribe to
                                                            // them.
                                                            EventBus.getDefault().post(new RechargeSuccess());
                                                            EventBus.getDefault().post(new ChangeTip());
                                                            ToastUtil.showToast("支付成功");
                                                            EventBus.getDefault().post(new RreshWallet());
                                                            EventBus.getDefault().post(new
                                                                    ChangedUserInfo());
                                                            EventBus.getDefault().post(new AlipayRechargeEnd());
                                                            // Finishing after the events means the screen closes
                                                            // only on a confirmed success.
                                                            finish();
                                                        } else {
                                                            // 其他值就可以判断为支付失败，包括用户主动取消支付，或者系统返回的错误
                                                            ToastUtil.showToast("支付失败");
                                                        }
                                                    }
                                                });

                                            } catch (JSONException e) {
                                                // The "data" object was already found non-null
                                                // before this thread started, so getJSONObject here
                                                // reads an object known to exist. This catch only
                                                // logs.
                                                e.printStackTrace();
                                            }
                                        }
                                    };
                                    // 必须异步调用
                                    Thread payThread = new Thread(payRunnable);
                                    // The payment thread is started without a reference kept, so
                                    // nothing here waits for it or cancels it.
                                    payThread.start();
                                }else {
                                    pd.dismiss();
                                    ToastUtil.showToast(jsonObject.optString("message"));
                                }
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        pd.dismiss();
                        ToastUtil.showToast("充值出现错误,此操作不会影响您的账户");
                    }
                }else {
                    pd.dismiss();
                    ToastUtil.showToast("充值出现错误,此操作不会影响您的账户");
                }
            }
        });


    }

    /**
     * 动态价格
     * @param positon
     */
    private void changePrice(int positon) {

        // Positions 1 to 3 set a fixed amount of 10, 20 or 50 and lock the box. Position 4 clears
        // the box, shows a hint and unlocks it for typing. Each case gives the chosen tile the
        // selected background and black text, and the other three the unselected background and
        // grayness text. Any other position changes nothing.
        switch (positon) {
            case 1:
                money = "10";
                // setText also fires the text watcher, which writes the same value back into
                // money.
                editText.setText(money);
                editText.setHint("");
                editText.setEnabled(false);
                clickTen.setBackground(getResources().getDrawable(R.drawable.bg_recharge_select));
                clickTwenty.setBackground(getResources().getDrawable(R.drawable.bg_recharge_select_un));
                clickFifty.setBackground(getResources().getDrawable(R.drawable.bg_recharge_select_un));
                clickOther.setBackground(getResources().getDrawable(R.drawable.bg_recharge_select_un));
                clickTen.setTextColor(getResources().getColor(R.color.black));
                clickTwenty.setTextColor(getResources().getColor(R.color.grayness));
                clickFifty.setTextColor(getResources().getColor(R.color.grayness));
                clickOther.setTextColor(getResources().getColor(R.color.grayness));
                break;
            case 2:
                money = "20";
                editText.setText(money);
                editText.setHint("");
                editText.setEnabled(false);
                clickTen.setBackground(getResources().getDrawable(R.drawable.bg_recharge_select_un));
                clickTwenty.setBackground(getResources().getDrawable(R.drawable.bg_recharge_select));
                clickFifty.setBackground(getResources().getDrawable(R.drawable.bg_recharge_select_un));
                clickOther.setBackground(getResources().getDrawable(R.drawable.bg_recharge_select_un));
                clickTen.setTextColor(getResources().getColor(R.color.grayness));
                clickTwenty.setTextColor(getResources().getColor(R.color.black));
                clickFifty.setTextColor(getResources().getColor(R.color.grayness));
                clickOther.setTextColor(getResources().getColor(R.color.grayness));
                break;
            case 3:
                money = "50";
                editText.setText(money);
                editText.setHint("");
                editText.setEnabled(false);
                clickTen.setBackground(getResources().getDrawable(R.drawable.bg_recharge_select_un));
                clickTwenty.setBackground(getResources().getDrawable(R.drawable.bg_recharge_select_un));
                clickFifty.setBackground(getResources().getDrawable(R.drawable.bg_recharge_select));
                clickOther.setBackground(getResources().getDrawable(R.drawable.bg_recharge_select_un));
                clickTen.setTextColor(getResources().getColor(R.color.grayness));
                clickTwenty.setTextColor(getResources().getColor(R.color.grayness));
                clickFifty.setTextColor(getResources().getColor(R.color.black));
                clickOther.setTextColor(getResources().getColor(R.color.grayness));
                break;
            case 4:
                // money becomes empty, so a later leading-zero reset in the watcher blanks the box
                // rather than restoring a preset.
                money = "";
                editText.setText(money);
                editText.setHint("请输入金额");
                editText.setEnabled(true);
                clickTen.setBackground(getResources().getDrawable(R.drawable.bg_recharge_select_un));
                clickTwenty.setBackground(getResources().getDrawable(R.drawable.bg_recharge_select_un));
                clickFifty.setBackground(getResources().getDrawable(R.drawable.bg_recharge_select_un));
                clickOther.setBackground(getResources().getDrawable(R.drawable.bg_recharge_select));
                clickTen.setTextColor(getResources().getColor(R.color.grayness));
                clickTwenty.setTextColor(getResources().getColor(R.color.grayness));
                clickFifty.setTextColor(getResources().getColor(R.color.grayness));
                clickOther.setTextColor(getResources().getColor(R.color.black));
                break;

        }
    }


    /**
     * Position 1 selects WeChat; any other value selects Alipay. The two checkboxes are always set
     * opposite each other, and type records "1" or "2" to match.
     */
    private void changeType(int position) {
        if (1 == position) {
            type = "1";
            cbWx.setChecked(true);
            cbZfb.setChecked(false);
        } else {
            type = "2";
            cbWx.setChecked(false);
            cbZfb.setChecked(true);
        }
    }

    @Override
    protected void onDestroy() {
        // The dialog is closed before the activity is destroyed, so it does not outlive its
        // window. This also covers a dialog left open when a reply arrived while the screen was
        // finishing.
        if (pd != null && pd.isShowing()) {
            pd.dismiss();
        }
        super.onDestroy();
    }
}
