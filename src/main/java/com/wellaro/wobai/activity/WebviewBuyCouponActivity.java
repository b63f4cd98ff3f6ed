/*
 * Shows a limited-time coupon page in a WebView and lets a logged-in member buy the coupon whose
 * link they opened. The landing page is loaded with the stored member_id. Tapping a link in it
 * loads that link in place, shows the buy button, and reads coupon_id and money from the link's
 * query into fields that the buy button later hands to a bottom-sheet payment dialog. The dialog
 * posts a WeChat or Alipay order request through OkGoNet and starts the matching payment SDK; a
 * successful Alipay result posts ChangedUserInfo and CouponEnd on EventBus and closes the
 * activity. The on-screen back button, back press and back key all step back in page history
 * first, hiding the buy button and restoring the landing title.
 */
package com.wellaro.wobai.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.design.widget.BottomSheetDialog;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alipay.sdk.app.PayTask;
import com.google.gson.JsonObject;
import com.wellaro.Constant;
import com.wellaro.wobai.R;
import com.wellaro.wobai.alipay.PayResult;
import com.wellaro.wobai.event.ChangedUserInfo;
import com.wellaro.wobai.event.CouponEnd;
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

public class WebviewBuyCouponActivity extends BaseActivity {
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.act_progressbar)
    ProgressBar mProgressBar;
    @BindView(R.id.webview)
    WebView couponWebview;
    @BindView(R.id.buy_coupon_btn)
    Button buyCouponBtn;
    /**
     * Set only by AreaWebClient.shouldOverrideUrlLoading from the tapped link's query, and null
     * until a link with a query has been opened. A link with no query string at all leaves both as
     * they were.
     */
    String money;
    String couponId;
    /**
     * Points at the amount view of the most recently built payment dialog, replaced each time
     * createPayDialog runs.
     */
    protected TextView show_money;

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public void initView() {
        customInit(true, R.color.mainColor);

        title.setText("限时活动");
        // The buy button stays hidden on the landing page and appears only once a coupon link has
        // been opened.
        buyCouponBtn.setVisibility(View.GONE);

        String couponUrl = Url.BASE_URL + "/index.php/mobile/Coupon/index?member_id=" + spUtils.getString("member_id");
        couponWebview.loadUrl(couponUrl);

        WebSettings webSettings = couponWebview.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setUseWideViewPort(true);               //将图片调整到适合webView的大小
        webSettings.setLoadWithOverviewMode(true);          // 缩放至屏幕的大小
        webSettings.setAppCacheEnabled(false);// 关闭缓存
        webSettings.setSupportZoom(true);                 //支持缩放，默认为true。是下面那个的前提。
        webSettings.setBuiltInZoomControls(true);         //设置内置的缩放控件。若为false，则该WebView不可缩放
        webSettings.setDisplayZoomControls(false);        //隐藏原生的缩放控件
        // DOM storage is switched on here as well, which the page's scripts can use to keep data
        // across loads.
        webSettings.setDomStorageEnabled(true);

        couponWebview.setWebChromeClient(new couponChromeClient());
        couponWebview.setWebViewClient(new AreaWebClient());
    }

    @OnClick({R.id.back, R.id.buy_coupon_btn})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.back:
                // Going back one step is treated as a return to the landing page, so the button is
                // hidden and the title reset even when history is deeper than one page.
                if (couponWebview.canGoBack()) {
                    couponWebview.goBack();
                    buyCouponBtn.setVisibility(View.GONE);
                    title.setText("限时活动");
                } else {
                    finish();
                }
                break;
            case R.id.buy_coupon_btn:
                // Without a stored member_id the login screen opens and no dialog is built.
                if (StringUtils.isEmpty(spUtils.getString("member_id"))) {
                    startActivity(new Intent(this, LoginActivity.class));
                    ToastUtil.showToast("请先登录");
                    return;
                } else {
                    createPayDialog(money, couponId);
                }
                break;
        }
    }

    @SuppressLint("InflateParams")
    private void createPayDialog(String money, String couponId) {
        // Creating BottomSheetDialog, Inflating view, finding views.
        final BottomSheetDialog bottomSheetDialog = new BottomSheetDialog(this);
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_coupon_pay, null);
        final Button btn_pay = view.findViewById(R.id.pay);
        ImageView btn_close = view.findViewById(R.id.close);
        LinearLayout balance_pay = view.findViewById(R.id.click_balance);
        LinearLayout zfb_pay = view.findViewById(R.id.click_zfb);
        LinearLayout wx_Pay = view.findViewById(R.id.click_wx);
        show_money = view.findViewById(R.id.show_dialog_money);
        final CheckBox cb_balance = view.findViewById(R.id.cb_balance);
        final CheckBox cb_zfb = view.findViewById(R.id.cb_zfb);
        final CheckBox cb_wx = view.findViewById(R.id.cb_wx);
        show_money.setText(money);

        //支付宝点击事件
        zfb_pay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                cb_zfb.setChecked(true);
                cb_wx.setChecked(false);
            }
        });
        //微信支付点击事件
        wx_Pay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                cb_zfb.setChecked(false);
                cb_wx.setChecked(true);
            }
        });
        //支付宝单选按钮点击事件
        cb_zfb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                cb_zfb.setChecked(true);
                cb_wx.setChecked(false);
            }
        });
        //微信单选按钮点击事件
        cb_wx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                cb_zfb.setChecked(false);
                cb_wx.setChecked(true);
            }
        });

        //关闭
        btn_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                bottomSheetDialog.dismiss();
            }
        });

        //支付点击事件
        btn_pay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The two tests are independent, but the listeners above keep at most one box
                // checked, so at most one payment starts. If neither box is checked the tap does
                // nothing and the dialog stays open.
                if (cb_wx.isChecked()) {
                    bottomSheetDialog.dismiss();
                    WXPays(money, couponId);

                }
                if (cb_zfb.isChecked()) {
                    bottomSheetDialog.dismiss();
                    ZFBPays(money, couponId);
                }

            }
        });
        bottomSheetDialog.setContentView(view);
        // Taps outside the sheet do not close it; the close icon dismisses it.
        bottomSheetDialog.setCanceledOnTouchOutside(false);
        bottomSheetDialog.show();
    }

    /**
     * 调起微信支付
     */
    private void WXPays(String money, String couponId) {
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("member_id", spUtils.getString("member_id"));
        jsonObject.addProperty("recharge_type", "6");        //充值类型
        jsonObject.addProperty("money", money);
        jsonObject.addProperty("coupon_id", couponId);

        OkGoNet.getInstance().Post(Url.GETWX_INFO, jsonObject.toString(), "微信支付", new OkGoNet.XCallBack() {
            @Override
            public void onResponse(String response) {
                // An empty response is dropped without any message to the user.
                if (!StringUtils.isEmpty(response)) {
                    try {
                        JSONObject jsonWX = new JSONObject(response);
                        // Both status "1" and a "data" object are required; otherwise the server's
                        // "message" is shown. A response without "status" makes getString throw,
                        // which ends in the network-busy toast.
                        if ("1".equals(jsonWX.getString("status")) && jsonWX.optJSONObject("data") != null) {
                            IWXAPI api = WXAPIFactory.createWXAPI(WebviewBuyCouponActivity.this, Constant.WXAppID, false);
                            // 判断是否安装了微信客户端
                            if (!api.isWXAppInstalled()) {
                                ToastUtil.showToast("没有安装微信客户端");
                                return;
                            }
                            PayReq req = new PayReq();
                            // optString gives an empty string for any key missing from data, so
                            // the request is still sent with that field blank.
                            req.appId = jsonWX.optJSONObject("data").optString("appid");
                            req.partnerId = jsonWX.optJSONObject("data").optString("partnerid");
                            req.prepayId = jsonWX.optJSONObject("data").optString("prepayid");
                            req.packageValue = jsonWX.optJSONObject("data").optString("package");
                            req.nonceStr = jsonWX.optJSONObject("data").optString("noncestr");
                            req.timeStamp = jsonWX.optJSONObject("data").optString("timestamp");
                            // extData is carried back in the WeChat payment response, which lets
                            // the code that receives it recognise a coupon purchase.
                            req.extData = "CouponPay";
                            req.sign = jsonWX.optJSONObject("data").optString("sign");
                            // Hands the request to the WeChat app; the outcome is not handled in
                            // this class.
                            api.sendReq(req);
                        } else {
                            ToastUtil.showToast(jsonWX.optString("message"));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        ToastUtil.showToast(getString(R.string.network_busy));
                    }
                }
            }
        });
    }

    /**
     * 调起支付宝支付
     */
    private void ZFBPays(String money, String couponId) {
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("member_id", spUtils.getString("member_id"));
        jsonObject.addProperty("recharge_type", "6");       //充值类型
        jsonObject.addProperty("money", money);
        jsonObject.addProperty("coupon_id", couponId);

        OkGoNet.getInstance().Post(Url.GETZFB_INFO, jsonObject.toString(), "支付宝", new OkGoNet.XCallBack() {
            @Override
            public void onResponse(String response) {
                if (!StringUtils.isEmpty(response)) {
                    try {
                        // Declared final so the background runnable below can read it.
                        final JSONObject jsonObject = new JSONObject(response);
                        if ("1".equals(jsonObject.getString("status")) && jsonObject.optJSONObject("data") != null) {
                            Runnable payRunnable = new Runnable() {

                                @Override
                                public void run() {
                                    try {
                                        // 构造PayTask 对象
                                        PayTask alipay = new PayTask(WebviewBuyCouponActivity.this);
                                        // 调用支付接口，获取支付结果
                                        Map<String, String> result = alipay.payV2(jsonObject.getJSONObject("data").getString("contents"), true);
                                        // Toasts, EventBus posts and finish are moved back onto
                                        // the UI thread.
                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                PayResult payResult = new PayResult(result);
                                                String resultInfo = payResult.getResult();// 同步返回需要验证的信息
                                                String resultStatus = payResult.getResultStatus();
                                                // 判断resultStatus 为9000则代表支付成功
                                                if (TextUtils.equals(resultStatus, "9000")) {
                                                    // 该笔订单是否真实支付成功，需要依赖服务端的异步通知。
                                                    ToastUtil.showToast("支付成功");
                                                    // Both events are posted before finish, so
                                                    // subscribers hear of the new balance and the
                                                    // finished coupon purchase even though this screen
                                                    // then closes.
                                                    EventBus.getDefault().post(new ChangedUserInfo());
                                                    EventBus.getDefault().post(new CouponEnd());
                                                    finish();
                                                } else {
                                                    // 该笔订单真实的支付结果，需要依赖服务端的异步通知。
                                                    ToastUtil.showToast("支付失败");
                                                }
                                            }
                                        });
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }
                            };
                            // 必须异步调用
                            Thread payThread = new Thread(payRunnable);
                            payThread.start();
                        } else {
                            ToastUtil.showToast(jsonObject.optString("message"));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        ToastUtil.showToast(getString(R.string.network_busy));
                    }
                }
            }
        });
    }

    //释放内存占用
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unlike WebviewActivity, the WebView is destroyed straight away while still attached to
        // its parent.
        if (couponWebview != null) {
            couponWebview.clearHistory();                             //清除历史
            couponWebview.removeAllViews();                           //移除动态视图
            couponWebview.destroy();
        }
    }

    @Override
    public int getContentViewId() {
        return R.layout.buy_coupon_webview;
    }

    @Override
    public void initData() {

    }

    class couponChromeClient extends WebChromeClient {
        @Override
        public void onReceivedTitle(WebView webView, String pageTitle) {
            super.onReceivedTitle(webView, pageTitle);
            if (pageTitle != null && !isFinishing()) {


            }
        }
    }

    /**
     * Drives the progress bar and turns every link the page opens into a coupon-detail view;
     * mProgressBar is checked because unbind can clear it.
     */
    class AreaWebClient extends WebViewClient {
        @Override
        public void onPageStarted(WebView webView, String url, Bitmap bitmap) {
            super.onPageStarted(webView, url, bitmap);
            if (mProgressBar != null) {
                mProgressBar.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);

            if (mProgressBar != null) {
                mProgressBar.setVisibility(View.GONE);
            }
        }

        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            super.onReceivedError(view, request, error);
            if (mProgressBar != null) {
                mProgressBar.setVisibility(View.GONE);
            }
        }

        /**
         * Loads the link itself and returns true, so navigation continues as normal while the
         * screen also switches to the detail state. This runs for every link tapped, including
         * links inside a detail page.
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            view.loadUrl(url);
            buyCouponBtn.setVisibility(View.VISIBLE);
            title.setText("卡劵详情");

            Uri uri = Uri.parse(url);
            Log.e("CouponWeb", "得到的url是-------> "+uri);
            // getEncodedQuery returns null when the link has no query, and TextUtils.isEmpty
            // treats null as empty.
            String query = uri.getEncodedQuery();
            Log.e("CouponWeb", "得到拼接的参数是-----> "+query );

            if (!TextUtils.isEmpty(query)) {
                // 按名称取参数(已解码), 与顺序无关; 链接没有的参数为null, 不沿用上一张券的值
                couponId = uri.getQueryParameter("coupon_id");
                money = uri.getQueryParameter("money");
                Log.e("该优惠券money是---->", "" + money);
                Log.e("该优惠券Id是---->", "" + couponId);
            }

            return true;
        }
    }

    @Override
    public void onBackPressed() {
        // Same step-back rule as the on-screen back button.
        if (couponWebview.canGoBack()) {
            couponWebview.goBack();
            buyCouponBtn.setVisibility(View.GONE);
            title.setText("限时活动");
        } else {
            finish();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The button is hidden before goBack, and the key is consumed so the activity stays open.
        if (keyCode == KeyEvent.KEYCODE_BACK && couponWebview.canGoBack()) {
            buyCouponBtn.setVisibility(View.GONE);
            couponWebview.goBack();
            title.setText("限时活动");
            return true;
        }
        // Without history the back key goes to onBackPressed, which finishes the activity.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            onBackPressed();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (couponWebview != null) {
            // Lets the WebView pause and resume its own work along with the activity.
            couponWebview.onResume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (couponWebview != null) {
            couponWebview.onPause();
        }
    }
}
