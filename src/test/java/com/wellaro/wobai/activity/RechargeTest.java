/*
 * Drives the recharge screen against the test server and checks which order it records and whether
 * the balance moves. Each test reaches the screen either from the side menu through the wallet or
 * by launching it for member 1. It picks an amount and a payment method by taps, then reads the
 * server's last order and balance. Neither payment app completes in the test, so each order stays
 * unpaid and the balance keeps its starting value. The last test feeds malformed order replies and
 * expects the progress dialog closed and one toast for each failure.
 */
package com.wellaro.wobai.activity;

import static com.wellaro.wobai.AppTestSupport.follow;
import static com.wellaro.wobai.AppTestSupport.launch;
import static com.wellaro.wobai.AppTestSupport.loggedIn;
import static com.wellaro.wobai.AppTestSupport.pass;
import static com.wellaro.wobai.AppTestSupport.server;
import static com.wellaro.wobai.AppTestSupport.settle;
import static com.wellaro.wobai.AppTestSupport.sideMenu;
import static com.wellaro.wobai.AppTestSupport.visibleTexts;
import static com.wellaro.wobai.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import backend.BackendServer;

import com.wellaro.wobai.R;
import com.wellaro.wobai.util.Url;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Recharging the balance with a package or another amount; WeChat and Alipay answer unpaid. */
@RunWith(RobolectricTestRunner.class)
public class RechargeTest {

    /**
     * A new server for each test; lastOrder and balance are queried by member id, and answerNext
     * supplies a chosen reply for one endpoint.
     */
    private BackendServer server;

    @Before
    public void setUp() {
        server = server();
    }

    /** A tap, then the frame passes, as between two taps of a person. */
    private static void tap(RechargeActivity recharge, int id) {
        recharge.findViewById(id).performClick();
        pass(1100);
    }

    @Test
    public void rechargeOffersPackagesAndPaysTheChosenOneUnpaid() {
        OptionsActivity options = sideMenu("13700137020");
        // The member id comes from the login stored for the side menu's screen and is used for the
        // server queries below.
        int id = Integer.parseInt(options.spUtils.getString("member_id"));
        options.findViewById(R.id.click_my_wallet).performClick();
        WalletActivity wallet = follow(options, WalletActivity.class);
        settle();
        pass(1100);
        wallet.findViewById(R.id.click_pay).performClick();
        RechargeActivity recharge = follow(wallet, RechargeActivity.class);
        List<String> shown = visibleTexts(recharge.getWindow().getDecorView());
        assertTrue(shown.containsAll(List.of("10元", "20元", "50元", "其他金额")));

        tap(recharge, R.id.click_fifty);
        tap(recharge, R.id.click_wx);
        // Fifty and WeChat are chosen, so the recorded order reads WX, the member id, 50.00 and
        // unpaid; no WeChat client exists in the test, hence the toast and the untouched 0.00
        // balance.
        tap(recharge, R.id.click_pay);
        settle();
        assertEquals("没有安装微信客户端", ShadowToast.getTextOfLatestToast());
        assertEquals("WX 1 50.00 unpaid", server.lastOrder(id));
        assertEquals("0.00", server.balance(id));
    }

    @Test
    public void payWaitsForAMethodAndAnAmountAndAlipayLeavesTheBalance() {
        loggedIn("1");
        RechargeActivity recharge = launch(RechargeActivity.class, null);
        // Pressing pay before any method or amount is chosen records no order at all.
        tap(recharge, R.id.click_pay);
        settle();
        assertNull(server.lastOrder(1));

        tap(recharge, R.id.click_zfb);
        tap(recharge, R.id.click_other);
        EditText amount = recharge.findViewById(R.id.editText);
        tap(recharge, R.id.click_pay);
        assertEquals("请输入充值金额", ShadowToast.getTextOfLatestToast());
        // Setting "05" leaves the field empty, so the input drops a value that starts with zero,
        // while "35" is kept and becomes the order amount 35.00.
        amount.setText("05");
        assertEquals("", amount.getText().toString());
        amount.setText("35");
        tap(recharge, R.id.click_pay);
        settle();
        // The test waits on the failure toast rather than on settle alone before reading the
        // order; member 1 keeps its starting 50.00.
        waitFor("Alipay's answer", () -> "支付失败".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("ALI 1 35.00 unpaid", server.lastOrder(1));
        assertEquals("50.00", server.balance(1));
        assertFalse(recharge.isFinishing());
    }

    @Test
    public void anUnreadableOrderReplyClosesTheWaitAndSaysSo() {
        loggedIn("1");
        RechargeActivity recharge = launch(RechargeActivity.class, null);
        server.answerNext(Url.GETWX_INFO, "{\"status\":\"1\",");
        tap(recharge, R.id.click_wx);
        tap(recharge, R.id.click_pay);
        settle();
        assertFalse(recharge.pd.isShowing());
        assertEquals("充值出现错误,此操作不会影响您的账户", ShadowToast.getTextOfLatestToast());

        server.answerNext(Url.GETZFB_INFO, "<html>502 Bad Gateway</html>");
        tap(recharge, R.id.click_zfb);
        tap(recharge, R.id.click_pay);
        settle();
        assertFalse(recharge.pd.isShowing());
        // Two toasts in the whole test means the HTML reply added exactly one, just as the cut-off
        // JSON reply did.
        assertEquals(2, ShadowToast.shownToastCount());
    }
}
