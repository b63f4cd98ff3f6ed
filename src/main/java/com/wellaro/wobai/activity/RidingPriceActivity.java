/*
 * Shows the cost and GPS track of one finished ride and lets the rider pay for it. initView reads
 * the ride id from the launching Intent, and journeyOne posts it with the stored member id. The
 * reply fills the bike number and amount, keeps the pre-coupon amount and coupon count in fields,
 * and draws the track with start and end markers on the Baidu map. Tapping pay opens a
 * bottom-sheet dialog whose checkboxes pick balance, WeChat or Alipay, and onActivityResult may
 * lower the dialog amount with a coupon. Each payment path posts to its own endpoint and, on
 * success, posts EventBus events and opens PaySuccessActivity.
 */
package com.wellaro.wobai.activity;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Intent;
import android.support.design.widget.BottomSheetDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alipay.sdk.app.PayTask;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.model.LatLng;
import com.google.gson.JsonObject;
import com.wellaro.Constant;
import com.wellaro.wobai.R;
import com.wellaro.wobai.alipay.PayResult;
import com.wellaro.wobai.baidumap.BaiDuUtils;
import com.wellaro.wobai.event.AlipayOrderEnd;
import com.wellaro.wobai.event.OpenOrClose;
import com.wellaro.wobai.event.RfreshOrder;
import com.wellaro.wobai.util.MyUtil;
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

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RidingPriceActivity extends BaseActivity {

    @BindView(R.id.map)
    MapView map;
    @BindView(R.id.title)
    TextView title;
    /**
     * Track points from the latest journey reply, cleared before each refill so a repeated reply
     * does not append to the old track.
     */
    private List<LatLng> gps = new ArrayList<LatLng>();
    /**
     * Ride id from the Intent extra "id", sent as mv_id; it stays null when the Intent carries no
     * extras.
     */
    private String mvIds;
    @BindView(R.id.tc_bike_code2)
    TextView bikeCode;
    @BindView(R.id.money)
    TextView money;
    @BindView(R.id.top_right_img)
    ImageView topRightImg;
    /**
     * Coupon count from the journey reply; together with the amount text it decides which checkbox
     * setup createPayDialog applies.
     */
    private int couponCount;
    /**
     * Pre-coupon amount string that onActivityResult parses as a double and subtracts the coupon
     * value from.
     */
    private String showMinusMoneys;
    /**
     * Amount label inside the pay dialog, reassigned on every createPayDialog call and later read
     * as the amount sent to WeChat or Alipay.
     */
    protected TextView showMoney;
    /**
     * Coupon picked through onActivityResult; it is 0 until one is picked and is sent as coupon_id
     * by all three payment calls.
     */
    private int couponIds;

    /**
     * Non-cancelable progress dialog shown while a WeChat or Alipay order is requested; onDestroy
     * dismisses it if it is still showing.
     */
    private ProgressDialog pd;

    @Override
    public int getContentViewId() {
        return R.layout.riding_price;
    }

    @Override
    public void initData() {

    }

    @Override
    public void initView() {
        customInit(true, R.color.mainColor);
        // Built once here so wxpays and zfbpays reuse the same dialog.
        pd = new ProgressDialog(this);
        BaiDuUtils.initUI(map);
        // Both checks cover a launch without extras; in that case mvIds stays null.
        if (getIntent() != null && getIntent().getExtras() != null) {
            mvIds = getIntent().getStringExtra("id");
        }
        title.setText(getString(R.string.travel_consume));

        // Runs after mvIds is read because the request body needs it.
        journeyOne();
    }

    /**
     * 显示行程详情
     */
    private void journeyOne() {
        // Body is a JSON string holding member_id from stored preferences and mv_id, posted
        // through OkGoNet; the callback below handles the reply.
        JsonObject object = new JsonObject();
        object.addProperty("member_id", spUtils.getString("member_id"));
        object.addProperty("mv_id", mvIds);
        OkGoNet.getInstance().Post(Url.JOURNEYINFO, object.toString(), "显示行程详情", new OkGoNet.XCallBack() {
            @Override
            public void onResponse(String t) {
                // An empty reply is treated as a busy network and only shows a toast.
                if (!StringUtils.isEmpty(t)) {
                    try {
                        JSONObject obj = new JSONObject(t);
                        // Skips all UI work once the activity is finishing, since the reply can
                        // arrive after the user has left.
                        if (obj != null && !isFinishing()) {
                            // Status "1" means success; any other value only shows the server
                            // message.
                            if ("1".equals(obj.optString("status"))) {
                                if (gps != null && gps.size() > 0) {
                                    gps.clear();
                                }
                                // Posts RfreshOrder on EventBus so any subscriber can refresh its
                                // order data as soon as the journey loads.
                                EventBus.getDefault().post(new RfreshOrder());
                                String vehicleNumber = obj.optJSONObject("data").optString("vehicle_number");//单车编号
                                bikeCode.setText(vehicleNumber);
                                money.setText(obj.optJSONObject("data").optString("money"));
                                // Kept apart from the label because only showMoney in the dialog
                                // is lowered by a coupon, while this base stays fixed for every
                                // recalculation.
                                showMinusMoneys = obj.optJSONObject("data").optString("money");//减免前价格
                                JSONArray array = obj.optJSONObject("data").optJSONArray("gps");
                                // optInt yields 0 when coupon_number is absent, which
                                // createPayDialog treats as having no coupons.
                                couponCount = obj.optJSONObject("data").optInt("coupon_number");
                                // With no points, the map keeps its current view and no line or
                                // markers are drawn.
                                if (array != null && array.length() > 0) {
                                    /******************************百度地图******************************/
                                    LatLng cenpt = new LatLng(array.optJSONObject(0).optDouble("lat"), array.optJSONObject(0).getDouble("lng"));
                                    //定义地图状态
                                    MapStatus mMapStatus = new MapStatus.Builder()
                                            .target(cenpt)
                                            .zoom(17)
                                            .build();
                                    //定义MapStatusUpdate对象，以便描述地图状态将要发生的变化
                                    MapStatusUpdate mMapStatusUpdate = MapStatusUpdateFactory.newMapStatus(mMapStatus);
                                    // Centres the map on the first point at zoom 17 before
                                    // anything is drawn.
                                    map.getMap().setMapStatus(mMapStatusUpdate);
                                    // Entries are added in reply order, so index 0 is the start
                                    // and the last index is the end.
                                    for (int i = 0; i < array.length(); i++) {
                                        gps.add(new LatLng(array.optJSONObject(i).optDouble("lat"), array.optJSONObject(i).optDouble("lng")));
                                    }
                                    if (gps.size() > 1) {//如果多于一个点才能画线
                                        //绘制轨迹的折线图层
                                        BaiDuUtils.drawline(map, gps);
                                    }
                                    // Two or more points get a start marker on the first and an
                                    // end marker on the last; with one point, only the end marker
                                    // is drawn, on index 0.
                                    if (array.length() > 1) {
                                        //自定义起点
                                        View start = LayoutInflater.from(RidingPriceActivity.this).inflate(R.layout.start_point, null);
                                        BaiDuUtils.startPoints(map, array.optJSONObject(0).optDouble("lat"), array.optJSONObject(0).optDouble("lng"), RidingPriceActivity.this, BitmapDescriptorFactory.fromView(start));

                                        //自定义终点
                                        View endpoint = LayoutInflater.from(RidingPriceActivity.this).inflate(R.layout.end_point, null);
                                        BaiDuUtils.endPoints(map, array.optJSONObject(array.length() - 1).optDouble("lat"), array.optJSONObject(array.length() - 1).optDouble("lng"), RidingPriceActivity.this, BitmapDescriptorFactory.fromView(endpoint));
                                    } else {
                                        //自定义终点
                                        View endpoint = LayoutInflater.from(RidingPriceActivity.this).inflate(R.layout.end_point, null);
                                        BaiDuUtils.endPoints(map, array.optJSONObject(array.length() - 1).optDouble("lat"), array.optJSONObject(array.length() - 1).optDouble("lng"), RidingPriceActivity.this, BitmapDescriptorFactory.fromView(endpoint));
                                    }
                                }

                            } else {
                                ToastUtil.showToast(obj.optString("message"));
                            }
                        }
                    } catch (JSONException e) {
                        // Malformed JSON is only logged, and the screen keeps whatever it already
                        // showed.
                        e.printStackTrace();
                    }
                } else {
                    ToastUtil.showToast(getString(R.string.network_busy));
                }
            }

        });
    }

    /**
     * The ViewBinding class routes both the back and the pay views to this method.
     */
    @OnClick({R.id.back, R.id.pay})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.pay:
                // Keeps fast repeated taps from stacking several pay dialogs.
                if (!NoDoubleClickUtils.isDoubleClick()) {//防重复点击
                    createPayDialog();//创建支付弹框
                }
                break;
        }
    }

    //支付弹框
    @SuppressLint("InflateParams")
    private void createPayDialog() {
        // A new dialog and view are built on each call, so the listeners and showMoney always
        // belong to the latest dialog.
        BottomSheetDialog dialog = new BottomSheetDialog(this);
        View payView = LayoutInflater.from(this).inflate(R.layout.dialog_pay, null);
        Button pay = payView.findViewById(R.id.pay);
        ImageView close = payView.findViewById(R.id.close);
        LinearLayout clickBalance = payView.findViewById(R.id.click_balance);
        LinearLayout clickZfb = payView.findViewById(R.id.click_zfb);
        LinearLayout clickWx = payView.findViewById(R.id.click_wx);
        TextView zf_txt = payView.findViewById(R.id.zf_txt);
        TextView wx_txt = payView.findViewById(R.id.wx_txt);
        TextView couponNumber = payView.findViewById(R.id.coupone_number);
        TextView yuetxt = payView.findViewById(R.id.yue_txt1);
        showMoney = payView.findViewById(R.id.show_dialog_money);
        final CheckBox cbBalance = payView.findViewById(R.id.cb_balance);
        final CheckBox cbZfb = payView.findViewById(R.id.cb_zfb);
        final CheckBox cbWx = payView.findViewById(R.id.cb_wx);
        // The dialog starts with the journey amount; a coupon picked later changes only this
        // label.
        showMoney.setText(money.getText().toString());

        //金额为0且无优惠券时只能用余额支付
        if ("0.00".equals(money.getText().toString()) && couponCount == 0) {
            cbBalance.setChecked(true);
            cbZfb.setClickable(false);
            cbWx.setClickable(false);
            cbZfb.setChecked(false);
            cbWx.setChecked(false);
            zf_txt.setTextColor(getResources().getColor(R.color.gray_txt));
            wx_txt.setTextColor(getResources().getColor(R.color.gray_txt));
            yuetxt.setVisibility(View.VISIBLE);

            //无优惠券且需付款时
        } else if (couponCount == 0 && !"0.00".equals(money.getText().toString()) && !"0".equals(money.getText().toString())) {
            // Each row click checks its own option and clears the other two, so at most one method
            // stays checked.
            clickBalance.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    cbBalance.setChecked(true);
                    cbZfb.setChecked(false);
                    cbWx.setChecked(false);
                }
            });
            clickZfb.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    cbBalance.setChecked(false);
                    cbZfb.setChecked(true);
                    cbWx.setChecked(false);
                }
            });
            clickWx.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    cbBalance.setChecked(false);
                    cbZfb.setChecked(false);
                    cbWx.setChecked(true);
                }
            });

            // The boxes get the same handlers because a tap toggles a CheckBox first; forcing it
            // back to true means tapping a checked box leaves it checked.
            cbBalance.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    cbBalance.setChecked(true);
                    cbZfb.setChecked(false);
                    cbWx.setChecked(false);
                }
            });
            cbZfb.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    cbBalance.setChecked(false);
                    cbZfb.setChecked(true);
                    cbWx.setChecked(false);
                }
            });
            cbWx.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    cbBalance.setChecked(false);
                    cbZfb.setChecked(false);
                    cbWx.setChecked(true);
                }
            });

            //有优惠券且需付款时
        } else if (couponCount > 0 && !"0.00".equals(money.getText().toString())) {
            clickBalance.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    cbBalance.setChecked(true);
                    cbZfb.setChecked(false);
                    cbWx.setChecked(false);
                }
            });
            clickZfb.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    cbBalance.setChecked(false);
                    cbZfb.setChecked(true);
                    cbWx.setChecked(false);
                }
            });
            clickWx.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    cbBalance.setChecked(false);
                    cbZfb.setChecked(false);
                    cbWx.setChecked(true);
                }
            });

            cbBalance.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    cbBalance.setChecked(true);
                    cbZfb.setChecked(false);
                    cbWx.setChecked(false);
                }
            });
            cbZfb.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    cbBalance.setChecked(false);
                    cbZfb.setChecked(true);
                    cbWx.setChecked(false);
                }
            });
            cbWx.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    cbBalance.setChecked(false);
                    cbZfb.setChecked(false);
                    cbWx.setChecked(true);
                }
            });
        }
        // Closing only dismisses the dialog; no request is sent.
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        // Checks are read in the order balance, WeChat, Alipay, and the first checked one is used;
        // with none checked the tap does nothing and the dialog stays open.
        pay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (cbBalance.isChecked()) {
                    dialog.cancel();
                    // Balance payment sends only the coupon id; no amount is sent from this
                    // screen.
                    balancePays();
                } else if (cbWx.isChecked()) {
                    dialog.cancel();
                    // WeChat and Alipay receive the amount currently shown in the dialog, which
                    // already includes any coupon discount, plus couponIds.
                    wxpays(showMoney.getText().toString(), couponIds);
                } else if (cbZfb.isChecked()) {
                    dialog.cancel();
                    zfbpays(showMoney.getText().toString(), couponIds);
                }
            }
        });
        dialog.setContentView(payView);
        // Touches outside the sheet leave it open, so the close button or a payment choice is
        // needed to end it.
        dialog.setCanceledOnTouchOutside(false);
        //所属Activity已结束时不显示弹框
        if (!MyUtil.getActivity(dialog.getContext()).isFinishing()) {
            dialog.show();
        }
    }

    /*
    resultCode 为 9 时带回优惠券金额 moneys 和优惠券 coupon_id，重新计算应付金额
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 9 is handled; it needs a numeric "moneys" string extra, and showMoney
        // must already exist from createPayDialog.
        if (resultCode == 9) {
            Double moneys = Double.parseDouble(data.getStringExtra("moneys"));//优惠券金额
            Double spellmoney = Double.parseDouble(showMinusMoneys);//原金额
            // Example: base "10.00" minus coupon "3.50" gives 6.5, passed to formatBy2Scale with
            // scale 2; a coupon of "12" gives -2, which is clamped to "0.00".
            Double calculateMoney = spellmoney - moneys;
            // Stored so the next payment call sends this coupon; a missing extra yields 0.
            couponIds = data.getIntExtra("coupon_id", 0);
            if (calculateMoney < 0) {
                showMoney.setText("0.00");
            } else {
                showMoney.setText(MyUtil.formatBy2Scale(calculateMoney, 2));
            }
        }
    }

    /*
    余额支付
     */
    private void balancePays() {
        // Posts member_id and coupon_id to the wallet endpoint; unlike the other two methods, it
        // shows no progress dialog.
        JsonObject object = new JsonObject();
        object.addProperty("member_id", spUtils.getString("member_id"));
        object.addProperty("coupon_id", couponIds);
        OkGoNet.getInstance().Post(Url.WALLENT_PAY, object.toString(), "钱包支付", new OkGoNet.XCallBack() {
            @Override
            public void onResponse(String t) {
                try {
                    // An empty reply is ignored here without a toast.
                    if (!StringUtils.isEmpty(t)) {
                        final JSONObject obj = new JSONObject(t);
                        if (obj != null && !isFinishing()) {
                            // On success, it shows the message, posts RfreshOrder and
                            // OpenOrClose(false), then replaces this screen with
                            // PaySuccessActivity.
                            if ("1".equals(obj.optString("status"))) {
                                ToastUtil.showToast(obj.optString("message"));
                                EventBus.getDefault().post(new RfreshOrder());
                                EventBus.getDefault().post(new OpenOrClose(false));
                                readyGoThenKill(PaySuccessActivity.class);// 付款完成
                            } else {
                                ToastUtil.showToast(obj.optString("message"));
                            }
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /*
    微信支付
     */
    private void wxpays(String ismoney, int couponIds) {
        // The dialog cannot be cancelled, so the user waits for the order reply; both the success
        // and failure branches below dismiss it.
        pd.setMessage("请稍候...");
        pd.setCancelable(false);
        pd.show();
        JsonObject object = new JsonObject();
        object.addProperty("member_id", spUtils.getString("member_id"));
        // Same body shape as zfbpays: member_id, recharge_type "3", the dialog amount and the
        // coupon id.
        object.addProperty("recharge_type", "3");
        object.addProperty("money", ismoney);
        object.addProperty("coupon_id", couponIds);//优惠券ID
        OkGoNet.getInstance().Post(Url.GETWX_INFO, object.toString(), "用微信支付", new OkGoNet.XCallBack() {
            @Override
            public void onResponse(String t) {
                if (!StringUtils.isEmpty(t)) {
                    try {
                        JSONObject obj = new JSONObject(t);
                        if (obj != null && !isFinishing()) {
                            if ("1".equals(obj.optString("status"))) {
                                pd.dismiss();
                                //获取IWXAPI实例

                                IWXAPI iwxapi = WXAPIFactory.createWXAPI(RidingPriceActivity.this, Constant.WXAppID, true);
                                //判断是否安装了微信APP
                                if (!iwxapi.isWXAppInstalled()) {
                                    ToastUtil.showToast("没有安装微信客户端");
                                }
                                // Every signing field is copied as-is from the server's data
                                // object into PayReq; sendReq hands the request over, and this
                                // method does not wait for a payment result.
                                PayReq request = new PayReq();
                                request.appId = obj.optJSONObject("data").optString("appid");//微信开放平台审核通过的应用APPID
                                request.partnerId = obj.optJSONObject("data").optString("partnerid");//微信支付分配的商户号
                                request.prepayId = obj.optJSONObject("data").optString("prepayid");//微信返回的支付交易会话ID
                                request.packageValue = obj.optJSONObject("data").optString("package");
                                request.nonceStr = obj.optJSONObject("data").optString("noncestr");//随机字符串
                                request.timeStamp = obj.optJSONObject("data").optString("timestamp");//时间戳
                                request.sign = obj.optJSONObject("data").optString("sign");//签名
                                request.extData = "orderPay";// optional
                                iwxapi.sendReq(request);//发送调起微信的请求

                            } else {
                                pd.dismiss();
                                ToastUtil.showToast(obj.optString("message"));
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /*
    支付宝支付
     */
    private void zfbpays(String ismoney, int couponIds) {
        // The same non-cancelable progress dialog as wxpays, dismissed in both branches of the
        // reply below.
        pd.setMessage("请稍候...");
        pd.setCancelable(false);

        pd.show();
        JsonObject object = new JsonObject();
        object.addProperty("member_id", spUtils.getString("member_id"));
        object.addProperty("recharge_type", "3");
        object.addProperty("money", ismoney);
        object.addProperty("coupon_id", couponIds);//优惠券ID
        OkGoNet.getInstance().Post(Url.GETZFB_INFO, object.toString(), "用支付宝付钱", new OkGoNet.XCallBack() {
            @Override
            public void onResponse(String t) {
                if (!StringUtils.isEmpty(t)) {
                    try {
                        final JSONObject obj = new JSONObject(t);
                        if (obj != null && !isFinishing()) {
                            if ("1".equals(obj.optString("status"))) {
                                pd.dismiss();
                                // payV2 blocks until Alipay returns, so it runs on a new thread;
                                // the result is passed back with runOnUiThread because toasts,
                                // events and navigation must happen on the UI thread.
                                final Runnable payRunnable = new Runnable() {
                                    @Override
                                    public void run() {

                                        PayTask alipay = new PayTask(RidingPriceActivity.this);
                                        // contents is the signed order string from the server,
                                        // passed unchanged; true asks the SDK to show its own
                                        // loading indicator.
                                        final Map<String, String> res = alipay.payV2(obj.optJSONObject("data").optString("contents"), true);
                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                PayResult payResult = new PayResult(res);
                                                payResult.getResult();
                                                // Only resultStatus "9000" counts as success; any
                                                // other status shows the failure toast and leaves
                                                // this screen open for another try.
                                                if ("9000".equals(payResult.getResultStatus())) {
                                                    ToastUtil.showToast(getString(R.string.pay_success));
                                                    EventBus.getDefault().post(new OpenOrClose(false));
                                                    EventBus.getDefault().post(new AlipayOrderEnd());
                                                    EventBus.getDefault().post(new RfreshOrder());
                                                    // Unlike balancePays, this starts PaySuccessActivity
                                                    // and then calls finish separately.
                                                    JumpActivitys(PaySuccessActivity.class);
                                                    finish();
                                                } else {
                                                    ToastUtil.showToast(getString(R.string.pay_failed));
                                                }
                                            }
                                        });
                                    }
                                };
                                // 必须异步调用
                                Thread payThread = new Thread(payRunnable);
                                payThread.start();
                            } else {
                                pd.dismiss();
                                ToastUtil.showToast(obj.optString("message"));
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
    protected void onResume() {
        super.onResume();
        //在activity执行onResume时必须调用map.onResume()
        map.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        //在activity执行onPause时必须调用map.onPause()
        map.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        //在activity执行onDestroy时必须调用map.onDestroy()
        if (map != null) {
            map.onDestroy();
        }
        // Dismissed here because a dialog that is still showing when the activity is destroyed
        // would leak its window.
        if (pd != null && pd.isShowing()) {
            pd.dismiss();
        }
    }
}
