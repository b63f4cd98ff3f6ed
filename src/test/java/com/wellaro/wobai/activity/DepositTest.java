/*
 * Tests the deposit screen. It loads the deposit amount and the member's coupons from the server,
 * lets one coupon in the horizontal list be chosen, and pays through WeChat or Alipay, neither of
 * which completes. Checks cover the order string the server records, the member's deposit staying
 * at 0.00, and replies without data or without JSON leaving the screen usable with the busy toast.
 */
package com.wellaro.wobai.activity;

import static com.wellaro.wobai.AppTestSupport.drag;
import static com.wellaro.wobai.AppTestSupport.follow;
import static com.wellaro.wobai.AppTestSupport.launch;
import static com.wellaro.wobai.AppTestSupport.loggedIn;
import static com.wellaro.wobai.AppTestSupport.server;
import static com.wellaro.wobai.AppTestSupport.settle;
import static com.wellaro.wobai.AppTestSupport.sideMenu;
import static com.wellaro.wobai.AppTestSupport.tap;
import static com.wellaro.wobai.AppTestSupport.visibleTexts;
import static com.wellaro.wobai.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import backend.BackendServer;

import com.wellaro.wobai.R;
import com.wellaro.wobai.util.Url;
import com.wellaro.wobai.view.HorizontalListViewNew;

import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Paying the deposit, with or without a coupon; WeChat and Alipay answer unpaid. */
@RunWith(RobolectricTestRunner.class)
public class DepositTest {

    private BackendServer server;

    @Before
    public void setUp() {
        server = server();
    }

    /**
     * The method view is clicked before confirm, so the confirm tap pays with that method.
     */
    private static void pay(DepositActivity deposit, int method) {
        deposit.findViewById(method).performClick();
        tap(deposit, R.id.click_yes);
    }

    @Test
    public void depositLoadsAmountAndCouponsAndPaysTheChosenCouponThroughWeChat() {
        OptionsActivity options = sideMenu("13700137010");
        int id = Integer.parseInt(options.spUtils.getString("member_id"));
        options.findViewById(R.id.click_my_wallet).performClick();
        WalletActivity wallet = follow(options, WalletActivity.class);
        // settle after each screen change lets that screen's server requests finish before its
        // views are read.
        settle();
        DepositActivity deposit = tap(wallet, R.id.click_my_wallet, DepositActivity.class);
        settle();
        assertEquals("199.00", ((TextView) deposit.findViewById(R.id.money)).getText().toString());
        HorizontalListViewNew coupons = deposit.findViewById(R.id.lv_despoit_coupon);
        List<String> shown = visibleTexts(coupons);
        assertTrue(shown.contains("骑行周卡"));
        assertTrue(shown.contains("￥149.00"));

        // A drag whose start and end fractions are the same acts as a tap on the second coupon row
        // and chooses it. The order then records 149.00 instead of the full 199.00 deposit.
        drag(coupons.getChildAt(1), 0.5f, 0.5f, 0.5f, 0.5f);
        pay(deposit, R.id.click_wx);
        assertEquals("没有安装微信客户端", ShadowToast.getTextOfLatestToast());
        assertEquals("WX 6 149.00 unpaid", server.lastOrder(id));
        assertFalse(deposit.isFinishing());
        // Nothing was paid, so the member's deposit on the server is still 0.00.
        assertEquals("0.00", server.deposit(id));
    }

    @Test
    public void unpaidAlipayLeavesTheDepositUnpaidAndATappedAgainCouponIsDropped() {
        loggedIn("2");
        DepositActivity deposit = launch(DepositActivity.class, null);
        settle();
        HorizontalListViewNew coupons = deposit.findViewById(R.id.lv_despoit_coupon);
        // Two drags on the same coupon choose it and then drop it, so the Alipay order below is
        // for the full 199.00.
        drag(coupons.getChildAt(0), 0.5f, 0.5f, 0.5f, 0.5f);
        drag(coupons.getChildAt(0), 0.5f, 0.5f, 0.5f, 0.5f);
        pay(deposit, R.id.click_zfb);
        waitFor("Alipay's answer", () -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("支付失败", ShadowToast.getTextOfLatestToast());
        assertEquals("ALI 2 199.00 unpaid", server.lastOrder(2));
        assertFalse(deposit.isFinishing());
        assertEquals("0.00", server.deposit(2));
    }

    @Test
    public void couponsWithoutDataAndAnAlipayErrorPageLeaveTheScreenUsable() {
        loggedIn("2");
        // The next coupon request gets a success status with no data field, and the screen must
        // still load.
        server.answerNext(Url.COUPON, Map.of("status", 1000, "message", "ok"));
        DepositActivity deposit = launch(DepositActivity.class, null);
        settle();
        // A non-JSON page in answer to the Alipay info request must close the progress dialog and
        // show the busy toast.
        server.answerNext(Url.GETZFB_INFO, "<html>502 Bad Gateway</html>");
        pay(deposit, R.id.click_zfb);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals("网络繁忙，请稍后再试", ShadowToast.getTextOfLatestToast());
    }
}
