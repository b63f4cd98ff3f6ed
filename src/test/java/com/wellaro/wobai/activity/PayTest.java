/*
 * Tests paying for a returned ride from the price screen. returnedRide funds the member, unlocks
 * bike 880001, advances the backend clock by the ride's minutes and stops at station 1, leaving
 * the ride unpaid. Its static form is shared with OrderListTest. Launching the map with an unpaid
 * ride leads to the price screen, where payWith opens the pay dialog, picks a method and confirms.
 * The tests check paying from the balance, a balance too low to pay, and WeChat and Alipay leaving
 * the ride status and balance unchanged.
 */
package com.wellaro.wobai.activity;

import static com.wellaro.wobai.AppTestSupport.follow;
import static com.wellaro.wobai.AppTestSupport.launch;
import static com.wellaro.wobai.AppTestSupport.locatedAt;
import static com.wellaro.wobai.AppTestSupport.logIn;
import static com.wellaro.wobai.AppTestSupport.pass;
import static com.wellaro.wobai.AppTestSupport.post;
import static com.wellaro.wobai.AppTestSupport.server;
import static com.wellaro.wobai.AppTestSupport.settle;
import static com.wellaro.wobai.AppTestSupport.visibleTexts;
import static com.wellaro.wobai.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import backend.BackendServer;

import com.tencent.mm.opensdk.modelpay.PayResp;
import com.wellaro.wobai.R;
import com.wellaro.wobai.util.Url;
import com.wellaro.wobai.wxapi.WXPayEntryActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Paying for a returned ride by balance; WeChat and Alipay answer unpaid. */
@RunWith(RobolectricTestRunner.class)
public class PayTest {

    private BackendServer server;
    private int member;

    @Before
    public void setUp() {
        server = server();
        locatedAt(22.5410, 114.0510);
        member = Integer.parseInt(logIn("13712345678"));
    }

    private void returnedRide(String balance, int minutes) {
        server.readyToRide(member, balance);
        // The instance form adds the funding step to the shared static helper, using this test's
        // server and member.
        returnedRide(server, member, minutes);
    }

    /** A ride of the given minutes on bike 880001, returned at station 1 and not paid. */
    static void returnedRide(BackendServer server, int member, int minutes) {
        RideTest.unlock(member, "880001", 0);
        // The ride's length comes from moving the backend clock, counted in seconds, so 40 minutes
        // adds 2400.
        server.advanceClock(minutes * 60L);
        // The stop uses the same point setUp placed the device at.
        post(Url.STOP, "{\"member_id\":\"" + member + "\",\"gps\":\"22.5410,114.0510\"}");
    }

    private RidingPriceActivity priceFromTheMap() {
        // With an unpaid ride waiting, the map screen opens the price screen itself, and follow
        // picks up that started activity.
        MainActivity map = launch(MainActivity.class, null);
        settle();
        RidingPriceActivity price = follow(map, RidingPriceActivity.class);
        settle();
        return price;
    }

    private static void payWith(RidingPriceActivity price, int way) {
        pass(1100);
        price.findViewById(R.id.pay).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // way is the id of a payment method's row in the dialog, and the dialog's own pay button
        // then confirms the choice.
        dialog.findViewById(way).performClick();
        dialog.findViewById(R.id.pay).performClick();
        settle();
    }

    @Test
    public void unpaidRideFromTheMapIsPaidFromTheBalance() {
        returnedRide("10.00", 40);
        RidingPriceActivity price = priceFromTheMap();
        assertEquals("880001", ((TextView) price.findViewById(R.id.tc_bike_code2)).getText().toString());
        // The 40-minute ride costs 3.00 here, against 2.00 for the 25-minute ride in the history
        // test.
        assertEquals("3.00", ((TextView) price.findViewById(R.id.money)).getText().toString());

        pass(1100);
        price.findViewById(R.id.pay).performClick();
        // The dialog from this first tap must already show the amount, and payWith then taps pay
        // again and works on the newest dialog.
        assertTrue(visibleTexts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("3.00"));
        payWith(price, R.id.click_balance);
        assertEquals("支付成功", ShadowToast.getTextOfLatestToast());
        // Ride status is 4 once paid, against 3 while unpaid, and the balance falls from 10.00 to
        // 7.00.
        assertEquals(4, server.rideStatus(member));
        assertEquals("7.00", server.balance(member));
        PaySuccessActivity done = follow(price, PaySuccessActivity.class);
        pass(1000);
        // After the success screen has been shown for a second, it leads back to the map.
        follow(done, MainActivity.class);
    }

    @Test
    public void tooLittleBalanceIsRefused() {
        returnedRide("1.00", 10);
        RidingPriceActivity price = priceFromTheMap();
        payWith(price, R.id.click_balance);
        assertEquals("余额不足,请先充值", ShadowToast.getTextOfLatestToast());
        // The refusal leaves the ride status and balance as they were, and no next screen is
        // started.
        assertEquals(3, server.rideStatus(member));
        assertEquals("1.00", server.balance(member));
        assertNull(shadowOf(price).getNextStartedActivity());
    }

    @Test
    public void weChatAndAlipayAnswerUnpaidAndTheRideStaysUnpaid() {
        returnedRide("10.00", 10);
        RidingPriceActivity price = priceFromTheMap();
        payWith(price, R.id.click_wx);
        // No WeChat client is present under the test, so the app reports that, and the answer is
        // then delivered by launching the entry activity directly.
        assertEquals("没有安装微信客户端", ShadowToast.getTextOfLatestToast());

        // WeChat's answer when a payment is not made, delivered as WeChat delivers it.
        PayResp resp = new PayResp();
        resp.errCode = -2;
        resp.extData = "orderPay";
        Bundle extras = new Bundle();
        resp.toBundle(extras);
        String content = "weixin://sendresp";
        // The extras carry the serialized response together with the command type, content, SDK
        // version, sender package and checksum, in the form the WeChat SDK reads from an incoming
        // response.
        WXPayEntryActivity entry = launch(WXPayEntryActivity.class, new Intent().putExtras(extras)
                .putExtra("wx_token_key", "com.tencent.mm.openapi.token").putExtra("_wxapi_command_type", 5)
                .putExtra("_mmessage_content", content).putExtra("_mmessage_sdkVersion", 1)
                .putExtra("_mmessage_appPackage", "com.tencent.mm")
                .putExtra("_mmessage_checksum", com.tencent.mm.opensdk.channel.a.a.a(content, 1, "com.tencent.mm")));
        assertEquals("用户支付取消了", ShadowToast.getTextOfLatestToast());
        // The entry screen shows the cancel toast and then finishes itself.
        assertTrue(entry.isFinishing());

        payWith(price, R.id.click_zfb);
        // Alipay's result arrives asynchronously, so the test polls until the failure toast
        // appears rather than settling once.
        waitFor("Alipay's answer", () -> "支付失败".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(3, server.rideStatus(member));
        assertEquals("10.00", server.balance(member));
        assertNull(shadowOf(price).getNextStartedActivity());
    }
}
