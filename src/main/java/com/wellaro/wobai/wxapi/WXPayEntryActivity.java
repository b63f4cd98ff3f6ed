/*
 * Receives WeChat SDK callbacks for this app: handleIntent passes each incoming intent to onReq or
 * onResp. Payment results are the main path. On success, the extData string carried back in the
 * PayResp picks which EventBus events are posted so other screens can refresh or close, and then
 * the activity finishes. Failures and cancellations show a toast and finish too. The api field is
 * created in onCreate and reused by onNewIntent, so onCreate must run first.
 */
package com.wellaro.wobai.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.wellaro.Constant;
import com.wellaro.wobai.R;
import com.wellaro.wobai.event.CouponEnd;
import com.wellaro.wobai.event.DepositEnd;
import com.wellaro.wobai.event.OpenOrClose;
import com.wellaro.wobai.event.OrderEnd;
import com.wellaro.wobai.event.RechargeEnd;
import com.wellaro.wobai.event.RfreshMaquree;
import com.wellaro.wobai.event.RfreshOrder;
import com.wellaro.wobai.event.RreshWallet;
import com.wellaro.wobai.event.violationEnd;
import com.wellaro.wobai.util.ToastUtil;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.ShowMessageFromWX;
import com.tencent.mm.opensdk.modelmsg.WXAppExtendObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelpay.PayResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.greenrobot.eventbus.EventBus;

public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    private IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.result);

        // The third argument true asks the SDK to check the WeChat app's signature. Passing this
        // as the handler routes requests to onReq and responses to onResp.
        api = WXAPIFactory.createWXAPI(this, Constant.WXAppID, true);
        api.registerApp(Constant.WXAppID);
        api.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent in step with the newest intent when this activity is reused
        // instead of recreated. The new intent is then dispatched the same way as in onCreate.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
        // Type 4 carries a ShowMessageFromWX.Req, as the cast shows. Type 6 and all other types
        // are ignored, and the activity is not finished for them.
        switch (req.getType()) {
            case 4:
                goToShowMsg((ShowMessageFromWX.Req) req);
                break;
            case 6:
                break;
            default:
                break;
        }
    }

    @Override
    public void onResp(BaseResp resp) {
        // Only type 5 responses are handled, and they are cast to PayResp on success, so they are
        // payment results. Other response types leave the activity open.
        if (resp.getType() == 5) {
            Log.e("微信支付:", "微信支付返回码" + resp.errCode);
            switch (resp.errCode) {
                case 0:
                    // A null extData would make the string switch below throw
                    // NullPointerException.
                    String reqString = ((PayResp) resp).extData;
                    Log.e("微信支付结果--->:", "支付成功");
                    // Each known tag shows the same toast, posts its own events and finishes. For
                    // example, orderPay posts five events, among them OpenOrClose(false) and
                    // finally OrderEnd, while CouponPay and violationPay post only their end
                    // event. Any other tag posts nothing and the activity stays open.
                    switch (reqString) {
                        case "orderPay":
                            ToastUtil.showToast("支付成功");
                            EventBus.getDefault().post(new RfreshOrder());
                            EventBus.getDefault().post(new RreshWallet());
                            EventBus.getDefault().post(new RfreshMaquree());
                            EventBus.getDefault().post(new OpenOrClose(false));
                            EventBus.getDefault().post(new OrderEnd());
                            finish();
                            break;
                        case "RechargePay":
                            ToastUtil.showToast("支付成功");
                            EventBus.getDefault().post(new RreshWallet());
                            EventBus.getDefault().post(new RechargeEnd());
                            EventBus.getDefault().post(new RfreshMaquree());
                            finish();
                            break;
                        case "DepositPay":
                            ToastUtil.showToast("支付成功");
                            EventBus.getDefault().post(new DepositEnd());
                            EventBus.getDefault().post(new RreshWallet());
                            EventBus.getDefault().post(new RfreshMaquree());
                            finish();
                            break;

                        case "CouponPay":
                            ToastUtil.showToast("支付成功");
                            EventBus.getDefault().post(new CouponEnd());
                            finish();

                            break;
                        case "violationPay":
                            ToastUtil.showToast("支付成功");
                            EventBus.getDefault().post(new violationEnd());
                            finish();

                            break;
                    }
                    // Passing 0 for both animations suppresses the transition of the finish just
                    // requested.
                    overridePendingTransition(0, 0);
                    break;
                case -1:
                default:
                    Log.e("微信支付结果--->:", "支付失败");
                    Toast.makeText(this, "支付失败了", Toast.LENGTH_SHORT).show();
                    finish();
                    break;
                case -2:
                    Log.e("微信支付结果--->:", "用户支付取消了");
                    Toast.makeText(this, "用户支付取消了", Toast.LENGTH_SHORT).show();
                    finish();
                    break;
            }
            // Runs for every type 5 result. Error codes other than 0 and -2 count as a failed payment.
            overridePendingTransition(0, 0);
        }
    }

    /**
     * The cast assumes the message's media object is a WXAppExtendObject and throws
     * ClassCastException otherwise. The description, extInfo and filePath are joined into lines in
     * a local buffer.
     */
    private void goToShowMsg(ShowMessageFromWX.Req showReq) {
        WXMediaMessage wxMsg = showReq.message;
        WXAppExtendObject obj = (WXAppExtendObject) wxMsg.mediaObject;

        StringBuffer msg = new StringBuffer();
        msg.append("description: ");
        msg.append(wxMsg.description);
        msg.append("\n");
        msg.append("extInfo: ");
        msg.append(obj.extInfo);
        msg.append("\n");
        msg.append("filePath: ");
        msg.append(obj.filePath);
    }

    /**
     * Finishing right after starting the new screen removes this one from the back stack, so Back
     * does not return here.
     */
    public void readyGoThenKill(Class<?> clazz) {
        startActivity(new Intent(this, clazz));
        finish();
    }

}
