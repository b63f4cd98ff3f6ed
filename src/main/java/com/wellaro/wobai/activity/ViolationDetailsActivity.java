/*
 * Shows one violation record, fetched by the id passed in the intent, and lets the user open a
 * processing screen or pay the fine through WeChat or Alipay. initView and initData both call
 * getViolationsInfo, which posts the member and violation ids and, on status "1", fills the text
 * fields, the picture pager and the two action buttons according to the record's state. A
 * violatonInfoChanged event on the EventBus repeats that fetch. Paying opens a bottom sheet whose
 * two check boxes act as one choice; the chosen method asks the server for payment parameters and
 * hands them to that SDK. imgIdArray is shared between the fetch callback and MainPageAdapter,
 * which builds one ImageView per picture URL.
 */
package com.wellaro.wobai.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.support.design.widget.BottomSheetDialog;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alipay.sdk.app.PayTask;
import com.google.gson.JsonObject;
import com.wellaro.Constant;
import com.wellaro.wobai.R;
import com.wellaro.wobai.alipay.PayResult;
import com.wellaro.wobai.event.AlipayviolationEnd;
import com.wellaro.wobai.event.violatonInfoChanged;
import com.wellaro.wobai.util.GlideUtil;
import com.wellaro.wobai.util.NoDoubleClickUtils;
import com.wellaro.wobai.util.OkGoNet;
import com.wellaro.wobai.util.StringUtils;
import com.wellaro.wobai.util.ToastUtil;
import com.wellaro.wobai.util.Url;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Screen lifecycle comes from BaseActivity: initView, initData and getContentViewId are its hooks,
 * and spUtils and customInit, used here without being declared, come from it as well.
 */
public class ViolationDetailsActivity extends BaseActivity {
    @BindView(R.id.title)
    TextView title;

    @BindView(R.id.mission_number)
    TextView missionNumber;

    @BindView(R.id.violation_type)
    TextView violationType;

    @BindView(R.id.violation_address)
    TextView violationAddress;

    @BindView(R.id.remarks)
    TextView remarks;

    @BindView(R.id.violation_money)
    TextView violationmoney;

    @BindView(R.id.click_illegal_handling)
    TextView clickIllegalhandling;

    @BindView(R.id.click_fines)
    TextView clickFines;

    @BindView(R.id.image_pager)
    ViewPager imagePager;

    @BindView(R.id.check_order_details)
    TextView checkOrderDetails;

    /**
     * Picture URLs of the record on screen. The list is cleared and refilled in place on each
     * successful fetch, because MainPageAdapter reads this same list directly and only sees new
     * contents after notifyDataSetChanged.
     */
    private List<String> imgIdArray = new ArrayList<>();
    /**
     * Created on the first response that has at least one picture; later responses only notify it.
     */
    private MainPageAdapter mainPageAdapter;
    /**
     * Read from the intent extra "violation_id"; it stays null when the intent carries no extras.
     * It is sent with the fetch and with both payment requests.
     */
    private String violations_id;


    @Override
    public void initView() {
        // EventBus throws when a subscriber that is already registered registers again, so this
        // check avoids that exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        customInit(true, R.color.mainColor);
        if (getIntent() != null && getIntent().getExtras() != null) {
            violations_id = getIntent().getStringExtra("violation_id");
        }
        // Screen title, meaning "violation record details".
        title.setText("违章记录详情");

        // initData also calls getViolationsInfo. Every successful response overwrites the same
        // views, so whichever response arrives last decides what stays on screen.
        getViolationsInfo();
    }

    @Override
    public void initData() {
        getViolationsInfo();
    }

    /**
     * Builds a JSON body from the stored member_id and violations_id and posts it to
     * Url.VIOLATIONINFO. An empty response shows the network-busy toast. Malformed JSON is only
     * printed. A status other than "1" leaves the screen as it was.
     */
    private void getViolationsInfo() {
        JsonObject object = new JsonObject();
        object.addProperty("member_id", spUtils.getString("member_id"));
        object.addProperty("violation_id", violations_id);
        OkGoNet.getInstance()
                .Post(Url.VIOLATIONINFO, object.toString(), "获取违章记录详情", new OkGoNet.XCallBack() {
                    @Override
                    public void onResponse(String data) {
                        if (!StringUtils.isEmpty(data)) {
                            try {
                                final JSONObject jsonObject = new JSONObject(data);
                                // isFinishing keeps the callback from writing to views of an
                                // activity that is closing.
                                if (jsonObject != null && !isFinishing()) {
                                    if ("1".equals(jsonObject.optString("status"))) {
                                        // Clearing first makes a refetch replace the pictures
                                        // instead of appending them after the old ones.
                                        if (imgIdArray != null && imgIdArray.size() > 0) {
                                            imgIdArray.clear();
                                        }
                                        JSONArray jsonArray = jsonObject.optJSONObject("data").optJSONArray("picture");
                                        // The pager is set up or refreshed only when at least one
                                        // URL arrived; for example, three URLs give a pager of
                                        // three pages.
                                        if (jsonArray.length() > 0) {
                                            for (int i = 0; i < jsonArray.length(); i++) {
                                                imgIdArray.add(jsonArray.optString(i));
                                            }
                                            if (mainPageAdapter == null) {
                                                mainPageAdapter = new MainPageAdapter();
                                                imagePager.setAdapter(mainPageAdapter);
                                            } else {
                                                mainPageAdapter.notifyDataSetChanged();
                                            }

                                        }

                                        // state picks the button layout: 0 shows both buttons; 1
                                        // disables handling as "审核中" (under review) on red and
                                        // hides fines; 2 re-enables handling with the normal
                                        // background and shows fines; 3 disables it as "已通过"
                                        // (passed) on deep blue; 4 disables both as "已撤销"
                                        // (revoked) on grey. optInt returns 0 when the key is
                                        // missing, so such a record is shown like state 0.
                                        int state = jsonObject.optJSONObject("data").optInt("state");

                                        if (state == 0) {
                                            clickIllegalhandling.setVisibility(View.VISIBLE);
                                            clickFines.setVisibility(View.VISIBLE);
                                        }
                                        if (state == 1) {
                                            clickIllegalhandling.setVisibility(View.VISIBLE);
                                            clickIllegalhandling.setEnabled(false);
                                            clickIllegalhandling.setText("审核中");
                                            clickIllegalhandling.setBackgroundColor(getResources().getColor(R.color.red));
                                            clickIllegalhandling.setTextColor(getResources().getColor(R.color.white));
                                            clickFines.setVisibility(View.GONE);
                                        }
                                        // Enabled state, text and background are set explicitly
                                        // because the view may still carry state 1 styling from an
                                        // earlier fetch on this same screen.
                                        if (state == 2) {
                                            clickIllegalhandling.setVisibility(View.VISIBLE);
                                            clickIllegalhandling.setEnabled(true);
                                            clickIllegalhandling.setText("违章处理");
                                            clickIllegalhandling.setBackgroundResource(R.drawable.btn_main);
                                            clickFines.setVisibility(View.VISIBLE);
                                        }
                                        if (state == 3) {
                                            clickIllegalhandling.setEnabled(false);
                                            clickIllegalhandling.setBackgroundColor(getResources().getColor(R.color.deep_blue));
                                            clickIllegalhandling.setTextColor(getResources().getColor(R.color.white));
                                            clickIllegalhandling.setText("已通过");
                                            clickFines.setVisibility(View.GONE);
                                        }
                                        if (state == 4) {
                                            clickIllegalhandling.setEnabled(false);
                                            clickFines.setEnabled(false);
                                            clickIllegalhandling.setBackgroundColor(getResources().getColor(R.color.grayness));
                                            clickIllegalhandling.setTextColor(getResources().getColor(R.color.white));
                                            clickIllegalhandling.setText("已撤销");
                                            clickFines.setVisibility(View.GONE);
                                        }


                                        // Each field comes from the "data" object; optString
                                        // yields an empty string for a missing key, so a missing
                                        // field blanks its view.
                                        missionNumber.setText(jsonObject.optJSONObject("data").optString("vehicle_number"));
                                        violationType.setText(jsonObject.optJSONObject("data").optString("title"));
                                        remarks.setText(jsonObject.optJSONObject("data").optString("remark"));
                                        violationAddress.setText(jsonObject.optJSONObject("data").optString("address"));
                                        violationmoney.setText(jsonObject.optJSONObject("data").optString("money"));
                                        // The listener is replaced on each success and captures
                                        // that response's jsonObject, so the order id it sends
                                        // always comes from the latest fetch; the address shown on
                                        // screen goes along as end_point.
                                        checkOrderDetails.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                startActivity(new Intent(ViolationDetailsActivity.this, RidingOrderDetailsActivity.class)
                                                        .putExtra("end_point", violationAddress.getText().toString())
                                                        .putExtra("id", jsonObject.optJSONObject("data").optString("order_id")));
                                            }
                                        });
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
     * Delivered on the main thread, so the refetch and its view updates run where views may be
     * touched.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(violatonInfoChanged event) {
        getViolationsInfo();
    }


    /**
     * One handler serves four views; taps for which NoDoubleClickUtils.isDoubleClick returns true
     * are ignored.
     */
    @OnClick({R.id.click_illegal_handling, R.id.click_fines,
            R.id.click_left, R.id.click_right})
    public void onViewClicked(View view) {
        if (!NoDoubleClickUtils.isDoubleClick()) {
            switch (view.getId()) {
                case R.id.click_illegal_handling:
                    // The id is passed on under the key "violations_id", while this screen reads
                    // "violation_id".
                    startActivity(new Intent(ViolationDetailsActivity.this, ViolationDealActivity.class)
                            .putExtra("violations_id", violations_id));
                    break;
                case R.id.click_fines:
                    // The amount is whatever text violationmoney currently shows, which is the
                    // money string of the last successful fetch.
                    createPayDialog(violationmoney.getText().toString());
                    break;
                // ViewPager clamps the requested index to its page range, so asking for page -1 on
                // page 0 stays on page 0, and the right arrow on the last page likewise stays put.
                case R.id.click_left:
                    imagePager.setCurrentItem(imagePager.getCurrentItem() - 1);
                    break;
                case R.id.click_right:
                    imagePager.setCurrentItem(imagePager.getCurrentItem() + 1);

                    break;
                default:
                    break;
            }
        }

    }


    /**
     * Inflated with a null parent because the view is handed to the dialog through setContentView,
     * which is also why the inflate lint warning is suppressed. Money is the amount to display and
     * to send to whichever payment method is chosen.
     */
    @SuppressLint("InflateParams")
    private void createPayDialog(String Money) {
        final BottomSheetDialog bottomSheetDialog = new BottomSheetDialog(this);
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_pays, null);
        Button pay = view.findViewById(R.id.pay);
        ImageView close = view.findViewById(R.id.close);
        LinearLayout click_zfb = view.findViewById(R.id.click_zfb);
        LinearLayout click_wx = view.findViewById(R.id.click_wx);
        TextView money = view.findViewById(R.id.show_dialog_money);
        final CheckBox cb_zfb = view.findViewById(R.id.cb_zfb);
        final CheckBox cb_wx = view.findViewById(R.id.cb_wx);

        money.setText(Money);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bottomSheetDialog.dismiss();
            }
        });
        // Row clicks and check box clicks all force one box on and the other off, so the pair
        // behaves like radio buttons; tapping an already checked box keeps it checked instead of
        // toggling it off.
        click_zfb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cb_zfb.setChecked(true);
                cb_wx.setChecked(false);
            }
        });
        click_wx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cb_zfb.setChecked(false);
                cb_wx.setChecked(true);
            }
        });
        cb_zfb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cb_zfb.setChecked(true);
                cb_wx.setChecked(false);
            }
        });
        cb_wx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cb_zfb.setChecked(false);
                cb_wx.setChecked(true);
            }
        });

        // WeChat is tested first. If neither box is checked, pay does nothing and the dialog stays
        // open. The dialog is dismissed before the request starts.
        pay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (cb_wx.isChecked()) {
                    bottomSheetDialog.dismiss();
                    payWx(Money, violations_id);
                } else if (cb_zfb.isChecked()) {
                    bottomSheetDialog.dismiss();
                    PaysZFB(Money, violations_id);
                }
            }
        });


        bottomSheetDialog.setContentView(view);
        // Touches outside the sheet no longer close it; the close icon or a successful pay tap
        // does.
        bottomSheetDialog.setCanceledOnTouchOutside(false);
        bottomSheetDialog.show();
    }

    /**
     * Posts recharge_type "5", the amount and the violation id to Url.GETWX_INFO. On status "1" it
     * copies appid, partnerid, prepayid, package, noncestr, timestamp and sign from "data" into a
     * PayReq and sends it through the WeChat API. A missing key makes getString throw
     * JSONException, which is printed, and no request is sent. Any other status shows the server's
     * message.
     */
    private void payWx(String money, String violationId) {
        JsonObject object = new JsonObject();
        object.addProperty("member_id", spUtils.getString("member_id"));
        object.addProperty("recharge_type", "5");
        object.addProperty("money", money);
        object.addProperty("violation_id", violationId);
        OkGoNet.getInstance()
                .Post(Url.GETWX_INFO, object.toString(), "微信支付", new OkGoNet.XCallBack() {
                    @Override
                    public void onResponse(String data) {
                        if (!StringUtils.isEmpty(data)) {
                            try {
                                JSONObject jsonObject = new JSONObject(data);
                                if ("1".equals(jsonObject.getString("status"))) {
                                    if (jsonObject != null && !isFinishing()) {
                                        IWXAPI api = WXAPIFactory.createWXAPI(ViolationDetailsActivity.this, Constant.WXAppID, true);
                                        if (!api.isWXAppInstalled()) {
                                            ToastUtil.showToast("没有安装微信客户端");
                                        }
                                        PayReq req = new PayReq();
                                        req.appId = jsonObject.getJSONObject("data").getString("appid");
                                        req.partnerId = jsonObject.getJSONObject("data").getString("partnerid");
                                        req.prepayId = jsonObject.getJSONObject("data").getString("prepayid");
                                        req.packageValue = jsonObject.getJSONObject("data").getString("package");
                                        req.nonceStr = jsonObject.getJSONObject("data").getString("noncestr");
                                        req.timeStamp = jsonObject.getJSONObject("data").getString("timestamp");
                                        // extData tags this request as "violationPay"; the WeChat
                                        // SDK hands it back in the payment response.
                                        req.extData = "violationPay";
                                        req.sign = jsonObject.getJSONObject("data").getString("sign");
                                        api.sendReq(req);
                                    }

                                } else {
                                    ToastUtil.showToast(jsonObject.optString("message"));
                                }

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                });
    }

    /**
     * Posts the same body to Url.GETZFB_INFO. On status "1" it passes the order string in
     * data.contents to Alipay's PayTask on a new thread, because payV2 blocks until the user
     * leaves the payment flow. The result is then read on the UI thread. Any other status shows
     * the server's message.
     */
    private void PaysZFB(String money, String violationId) {
        JsonObject object = new JsonObject();
        object.addProperty("member_id", spUtils.getString("member_id"));
        object.addProperty("recharge_type", "5");
        object.addProperty("money", money);
        object.addProperty("violation_id", violationId);
        OkGoNet.getInstance()
                .Post(Url.GETZFB_INFO, object.toString(), "支付宝", new OkGoNet.XCallBack() {
                    @Override
                    public void onResponse(String data) {
                        if (!StringUtils.isEmpty(data)) {
                            try {
                                JSONObject jsonObject = new JSONObject(data);
                                if (jsonObject != null && !isFinishing()) {
                                    if ("1".equals(jsonObject.getString("status"))) {
                                        Runnable payRunnable = new Runnable() {
                                            @Override
                                            public void run() {
                                                PayTask task = new PayTask(ViolationDetailsActivity.this);
                                                try {
                                                    // The second argument asks the SDK to show its
                                                    // loading indicator. If "data" or "contents" is
                                                    // missing, the JSONException is printed and no
                                                    // result is shown.
                                                    final Map<String, String> res = task.payV2(jsonObject.getJSONObject("data").getString("contents"), true);
                                                    // Toasts, the event post and finish touch the UI, so
                                                    // they are moved back from the payment thread.
                                                    ViolationDetailsActivity.this.runOnUiThread(new Runnable() {
                                                        @Override
                                                        public void run() {
                                                            PayResult payResult = new PayResult(res);
                                                            String resultInfo = payResult.getResult();//同步返回需要验证的信息
                                                            String resultStatus = payResult.getResultStatus();
                                                            // 判断resultStatus 为9000则代表支付成功
                                                            if (TextUtils.equals(resultStatus, "9000")) {
                                                                ToastUtil.showToast("支付成功");
                                                                EventBus.getDefault().post(new AlipayviolationEnd());
                                                                finish();
                                                            } else {
                                                                ToastUtil.showToast("支付失败");
                                                            }
                                                        }
                                                    });

                                                } catch (JSONException e) {
                                                    e.printStackTrace();
                                                }

                                            }
                                        };
                                        Thread payThread = new Thread(payRunnable);
                                        payThread.start();
                                    } else {
                                        ToastUtil.showToast(jsonObject.optString("message"));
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
     * The back view uses the no-argument overload, so it bypasses the double-click check in
     * onViewClicked(View).
     */
    @OnClick(R.id.back)
    public void onViewClicked() {
        finish();

    }

    @Override
    protected void onDestroy() {
        // Pages are removed before super.onDestroy. Unregistering stops violatonInfoChanged events
        // from starting fetches for a destroyed screen.
        if (imagePager != null) {
            imagePager.removeAllViews();
        }
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public int getContentViewId() {
        return R.layout.violation_details;
    }

    /**
     * The count follows imgIdArray. Each page's key object is its ImageView, which is why
     * isViewFromObject compares the view with the object and destroyItem casts the object back to
     * a View.
     */
    private class MainPageAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return imgIdArray == null ? 0 : imgIdArray.size();
        }

        /**
         * Objects.equals exists only from API 19, hence the annotation.
         */
        @RequiresApi(api = Build.VERSION_CODES.KITKAT)
        @Override
        public boolean isViewFromObject(View view, Object o) {
            return Objects.equals(view, o);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // A fresh ImageView is built for every page that is instantiated.
            ImageView imageView = new ImageView(ViolationDetailsActivity.this);
            if (imgIdArray.size() > 0) {
                GlideUtil.loadImageView(ViolationDetailsActivity.this, imgIdArray.get(position), imageView);
            }
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (imgIdArray != null && imgIdArray.size() > 0) {
                        // Copies the URLs into a new ArrayList for the intent together with the
                        // tapped page's index; tapping the second of three pictures sends current
                        // = 1.
                        List<String> data = new ArrayList<>();
                        for (int i = 0, size = imgIdArray.size(); i < size; i++) {
                            data.add(imgIdArray.get(i));
                        }
                        startActivity(new Intent(ViolationDetailsActivity.this, BigImageActivity.class)
                                .putStringArrayListExtra("data", (ArrayList<String>) data)
                                .putExtra("current", position));
                    }

                }
            });
            // The view must be added to the container and returned, since isViewFromObject matches
            // the returned object against the page view.
            container.addView(imageView);
            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }
}
