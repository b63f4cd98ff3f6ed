/*
 * Shows the member's wallet: the balance, the deposit and a frozen prepaid deposit. All three come
 * from one wallet query, which runs at start, on a RreshWallet event and after each successful
 * refund or unfreeze. Tapping a wallet row leads to recharge, balance details, deposit payment or
 * refund, or unfreezing the prepaid deposit. Refund and unfreeze first ask for confirmation in a
 * dialog, then post to their endpoint. The refund path reads the deposit back from the screen, so
 * both its zero check and the amount sent to the success screen depend on the last query having
 * filled showMoney.
 */
package com.wellaro.wobai.activity;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.JsonObject;
import com.wellaro.wobai.R;
import com.wellaro.wobai.dialog.FreezeWalletDialog;
import com.wellaro.wobai.dialog.WalletDialog;
import com.wellaro.wobai.event.RfreshMaquree;
import com.wellaro.wobai.event.RreshWallet;
import com.wellaro.wobai.interfaces.OnAskDialogCallBack;
import com.wellaro.wobai.util.NoDoubleClickUtils;
import com.wellaro.wobai.util.OkGoNet;
import com.wellaro.wobai.util.StringUtils;
import com.wellaro.wobai.util.ToastUtil;
import com.wellaro.wobai.util.Url;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public class WalletActivity extends BaseActivity {

    @BindView(R.id.title)
    TextView title;
    /**
     * Shows the balance from the wallet query.
     */
    @BindView(R.id.money)
    TextView money;
    /**
     * Shows the deposit; the refund flow reads this text back rather than keeping its own value.
     */
    @BindView(R.id.show_money)
    TextView showMoney;
    @BindView(R.id.show_freeze_money)
    TextView showFreezeMoney;
    /**
     * Row that starts unfreezing; shown only while the query reports is_freeze as "1".
     */
    @BindView(R.id.click_freeze_wallet)
    LinearLayout clickFreezeWallet;

    @Override
    public int getContentViewId() {
        return R.layout.wallet;
    }

    @Override
    public void initView() {
        customInit(true, R.color.mainColor);
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        title.setText("我的钱包");
        // Fills the amounts once; later updates come from the event and from the refund and
        // unfreeze replies.
        checkMoneyPackage();
    }

    /**
     * 查询钱包
     */
    private void checkMoneyPackage() {
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("member_id", spUtils.getString("member_id"));
        OkGoNet.getInstance().Post(Url.CHECKMONEYPACKAGE, jsonObject.toString(), "查询钱包", new OkGoNet.XCallBack() {
            @Override
            public void onResponse(String result) {
                // An empty reply or a parse failure leaves the amounts as they were.
                if (!StringUtils.isEmpty(result)) {
                    try {
                        JSONObject object = new JSONObject(result);
                        // status is compared as the string "1". Any other status, or no data,
                        // leaves the shown amounts unchanged.
                        if ("1".equals(object.optString("status")) && object.optJSONObject("data") != null) {
                            String balance = "" + object.optJSONObject("data").optString("balance");
                            String deposit  = object.optJSONObject("data").optString("deposit");
                            money.setText(balance);
                            showMoney.setText(deposit);

                            // The frozen amount is written in both branches; only the visibility
                            // of the unfreeze row depends on is_freeze.
                            if(object.optJSONObject("data").optString("is_freeze").equals("1")){
                                showFreezeMoney.setText( object.optJSONObject("data").optString("freeze_deposit"));
                                clickFreezeWallet.setVisibility(View.VISIBLE);
                            }else{
                                showFreezeMoney.setText( object.optJSONObject("data").optString("freeze_deposit"));
                                clickFreezeWallet.setVisibility(View.GONE);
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
     * Delivered on the main thread; any RreshWallet event re-runs the wallet query.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(RreshWallet reset) {
        checkMoneyPackage();
    }

    @OnClick({R.id.back, R.id.click_freeze_wallet,R.id.click_pay, R.id.click_details,R.id.click_my_wallet})
    public void onViewClicked(View view) {
        // Every branch but back first checks NoDoubleClickUtils.isDoubleClick and ignores the tap
        // when it reports a repeat, so one burst of taps cannot open a screen or dialog twice.
        switch (view.getId()) {
            case R.id.back://返回
                finish();
                break;
            case R.id.click_my_wallet:
                //退还押金
                if (!NoDoubleClickUtils.isDoubleClick()) {
                    // Tests whether the deposit text is part of "0.00". So "0.00", "0", or an
                    // empty text before the query answers all count as no deposit and open
                    // DepositActivity with isDespoitBack set to "1". A deposit of "199.00" opens
                    // the refund confirmation instead.
                    if ("0.00".contains(showMoney.getText().toString())) {
                        startActivity(new Intent(this, DepositActivity.class).putExtra("isDespoitBack", "1"));
                    } else {
                        WalletDialog.createWalletDialog(this,"押金在1-5个工作日退回，在这期间，您如果想继续使用电动车，将重新缴纳押金，确定要退款吗？", new OnAskDialogCallBack() {
                            @Override
                            public void onokey(Dialog dialog) {
                                // The dialog closes as soon as the request is sent, before its
                                // reply.
                                refund();
                                dialog.dismiss();
                            }

                            @Override
                            public void onCancel(Dialog dialog) {
                                dialog.dismiss();
                            }
                        });

                    }
                }
                break;
            case R.id.click_pay://充值
                if (!NoDoubleClickUtils.isDoubleClick()) {
                    JumpActivitys(RechargeActivity.class);
                }
                break;
            case R.id.click_details:
                //余额明细
                if (!NoDoubleClickUtils.isDoubleClick()) {
                    JumpActivitys(PayDetailsActivity.class);
                }
                break;
            case R.id.click_freeze_wallet:
                // 预支付解冻
                if (!NoDoubleClickUtils.isDoubleClick()) {
                    FreezeWalletDialog.createWalletDialog(this,"预支付押金在1-5个工作日退回，在这期间，您如果想继续使用电动车，将重新缴纳押金，确定要退款吗？", new OnAskDialogCallBack() {
                        @Override
                        public void onokey(Dialog dialog) {
                            FreezeMoney();
                            dialog.dismiss();

                        }

                        @Override
                        public void onCancel(Dialog dialog) {
                            dialog.dismiss();
                        }
                    });

                }
                break;

            default:break;
        }
    }

    /**
     * 退还押金
     */
    private void refund() {

        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("member_id", spUtils.getString("member_id"));
        OkGoNet.getInstance().Post(Url.WITH_DRAWS, jsonObject.toString(), "退押金", new OkGoNet.XCallBack() {
            @Override
            public void onResponse(String result) {

                if (!StringUtils.isEmpty(result)) {
                    try {
                        JSONObject object = new JSONObject(result);
                        // getString throws when status is absent; the catch then prints the error
                        // and the user sees no message.
                        if ("1".equals(object.getString("status"))) {
                            // The amount passed on is the deposit still on screen, read before the
                            // follow-up query below replaces it.
                            startActivity(new Intent(WalletActivity.this, RefundDespotiSuccessActivity.class).putExtra("money", showMoney.getText().toString()));
                            ToastUtil.showToast(object.optString("message"));
                            checkMoneyPackage();
                        } else {
                            ToastUtil.showToast(object.optString("message"));
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * 预支付解冻
     */
    private void FreezeMoney() {
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("member_id", spUtils.getString("member_id"));
        OkGoNet.getInstance().Post(Url.FREEZE, jsonObject.toString(), "预支付押金", new OkGoNet.XCallBack() {
            @Override
            public void onResponse(String result) {
                if (!StringUtils.isEmpty(result)) {
                    try {
                        JSONObject object = new JSONObject(result);
                        // Same reply handling as refund, except that success opens no new screen.
                        if ("1".equals(object.getString("status"))) {
                            ToastUtil.showToast(object.optString("message"));
                            checkMoneyPackage();
                            // Posted once the unfreeze is done, so listeners reload the new state.
                            EventBus.getDefault().post(new RfreshMaquree());
                        } else {
                            ToastUtil.showToast(object.optString("message"));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

            }
        });
    }

    @Override
    protected void onDestroy() {
        // Unregisters after the base teardown, pairing the registration in initView.
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void initData() {

    }
}
