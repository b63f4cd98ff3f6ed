/*
 * Registers the app's WeChat app ID with the WeChat SDK each time this receiver gets a broadcast.
 * The intent's contents are ignored, and the SDK's signature check is off.
 */
package com.wellaro.wobai.wxapi;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.wellaro.Constant;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class AppRegister extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        IWXAPI api = WXAPIFactory.createWXAPI(context, Constant.WXAppID, false);
        api.registerApp(Constant.WXAppID);
    }
}
