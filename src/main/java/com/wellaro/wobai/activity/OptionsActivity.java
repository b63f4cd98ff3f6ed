/*
 * Personal page showing the avatar, mobile or username, wallet balance, coupon count and unread
 * message count, with links to other screens. initView first fills the avatar and mobile from
 * stored preferences, then requests fresh user info and the wallet balance. Replies overwrite
 * those views only when the status is "1" and the activity is not finishing. A ChangedUserInfo
 * event, which MyMessageActivity posts after a message is read, triggers refreshUserInfo again so
 * the unread count follows. One click handler routes every listed view id to its screen.
 */
package com.wellaro.wobai.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.JsonObject;
import com.wellaro.wobai.R;
import com.wellaro.wobai.event.ChangedUserInfo;
import com.wellaro.wobai.util.GlideUtil;
import com.wellaro.wobai.util.OkGoNet;
import com.wellaro.wobai.util.StringUtils;
import com.wellaro.wobai.util.ToastUtil;
import com.wellaro.wobai.util.Url;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Describe:个人信息界面
 */

public class OptionsActivity extends BaseActivity{
    @BindView(R.id.pic)
    ImageView pic;
    @BindView(R.id.show_money)
    TextView showMoney;
    @BindView(R.id.coupon_number)
    TextView couponNumber;
    @BindView(R.id.msg_number)
    TextView msgNumber;
    @BindView(R.id.mobile)
    TextView mobile;
    @BindView(R.id.member_lv)
    TextView memberLv;
    @BindView(R.id.unread_msg)
    ImageView unreadMsgImg;
    @BindView(R.id.click_my_wallet)
    LinearLayout clickMyWallet;
    @BindView(R.id.click_my_travel)
    LinearLayout clickMyTravel;
    @BindView(R.id.click_my_msg)
    LinearLayout clickMyMsg;
    @BindView(R.id.click_activity)
    LinearLayout clickActivity;
    @Override
    public void initData() {

    }

    @Override
    public void initView() {
        if (!EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().register(this);
        }
        customInit(true, R.color.mainColor);
        // The cached avatar and mobile appear straight away, before either network reply arrives.
        if (!StringUtils.isEmpty(spUtils.getString("face"))){
            GlideUtil.loadUserImageViewSize(getApplicationContext(),spUtils.getString("face"),pic);
        }
        if (!StringUtils.isEmpty(spUtils.getString("mobile"))){
            mobile.setText(spUtils.getString("mobile"));
        }
        // The two requests run independently, and their replies may arrive in either order.
        refreshUserInfo();
        checkMoneyPackage();
    }

    /**
     * Runs on the main thread because refreshUserInfo's reply updates views.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(ChangedUserInfo events) {
        refreshUserInfo();
    }

    //再次登陆刷新信息
    public void refreshUserInfo() {
        JsonObject object = new JsonObject();
        // This endpoint takes the member id under "id", not "member_id".
        object.addProperty("id", spUtils.getString("member_id"));
        OkGoNet.getInstance().Post(Url.LOGIN_AGAIN, object.toString(), "获取用户信息资料(再次登录)", new OkGoNet.XCallBack() {
            @Override
            public void onResponse(String response) {
                if (!StringUtils.isEmpty(response)) {
                    try {
                        JSONObject object = new JSONObject(response);
                        if (object != null) {
                            if (!isFinishing()) {
                                if ("1".equals(object.optString("status"))) {
                                    // optInt yields 0 when the field is absent, which hides the
                                    // count. A value of 3 shows "3条" together with the unread dot
                                    // image.
                                    int msgNumbet = object.optJSONObject("data").optInt("message_number");
                                    if (msgNumbet > 0) {
                                        msgNumber.setText(msgNumbet + "条");
                                        msgNumber.setVisibility(View.VISIBLE);
                                        unreadMsgImg.setVisibility(View.VISIBLE);
                                    } else {
                                        unreadMsgImg.setVisibility(View.GONE);
                                        msgNumber.setVisibility(View.GONE);
                                        unreadMsgImg.setVisibility(View.GONE);
                                    }
                                    // The coupon count follows the same rule: 2 shows "2张", and 0
                                    // or a missing field hides the label.
                                    int coupon = object.optJSONObject("data").optInt("coupon_number");
                                    if (coupon > 0) {
                                        couponNumber.setText(coupon + "张");
                                        couponNumber.setVisibility(View.VISIBLE);
                                    } else {
                                        couponNumber.setVisibility(View.GONE);
                                    }
                                    // The username from the reply replaces the mobile value set in
                                    // initView.
                                    mobile.setText(object.optJSONObject("data").optString("username"));
                                    GlideUtil.loadUserImageViewSize(getApplicationContext(), object.optJSONObject("data").optString("face"), pic);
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

    private void checkMoneyPackage() {
        JsonObject object = new JsonObject();
        object.addProperty("member_id", spUtils.getString("member_id"));
        OkGoNet.getInstance().Post(Url.CHECKMONEYPACKAGE, object.toString(), "查询钱包", new OkGoNet.XCallBack() {
            @Override
            public void onResponse(String response) {
                if (!StringUtils.isEmpty(response)) {
                    try {
                        JSONObject object = new JSONObject(response);
                        if (object != null) {
                            if (!isFinishing()) {
                                if ("1".equals(object.optString("status"))) {
                                    // The balance string gets the unit appended, so "12.50"
                                    // becomes "12.50元". optString gives "" for a missing field,
                                    // leaving just the unit.
                                    String balance = object.optJSONObject("data").optString("balance");
                                    balance += "元";
                                    showMoney.setText(balance);
                                } else {
                                    ToastUtil.showToast(object.optString("message"));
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
     * click_activity and click_my_coupon both open WebviewBuyCouponActivity.
     */
    @OnClick({R.id.pic,
            R.id.back,
            R.id.click_my_wallet,
            R.id.click_my_travel,
            R.id.click_my_msg,
            R.id.click_my_coupon,
            R.id.click_user,
            R.id.click_violation,
            R.id.click_feedback,
            R.id.click_set,
            R.id.click_activity})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.pic:
                JumpActivitys(MemberInfoActivity.class);
                break;
            case R.id.back:
                finish();
                break;
            case R.id.click_my_wallet:
                JumpActivitys(WalletActivity.class);
                break;
            case R.id.click_my_travel:
                JumpActivitys(OrderListActivity.class);
                break;
            case R.id.click_my_msg:
                JumpActivitys(MyMessageActivity.class);
                break;
            case R.id.click_activity:
                JumpActivitys(WebviewBuyCouponActivity.class);
                break;
            case R.id.click_my_coupon:
                JumpActivitys(WebviewBuyCouponActivity.class);
                break;
            case R.id.click_user:   //使用攻略
                JumpActivitys(GulideListActivity.class);
                break;
            case R.id.click_violation:  //违章查询
                JumpActivitys(ViolationListActivity.class);
                break;
            case R.id.click_feedback:  //意见反馈
                JumpActivitys(FeedBackActivity.class);
                break;
            case R.id.click_set:  //设置
                JumpActivitys(SettingsActvity.class);
                // Finishing after starting settings removes this page from the back stack, so
                // leaving settings does not return here.
                finish();
                break;
        }

    }

    @Override
    public int getContentViewId() {
        return R.layout.options;
    }

    @Override
    protected void onDestroy() {
        // Pairs with the registration in initView, so a destroyed page receives no more
        // ChangedUserInfo events.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
