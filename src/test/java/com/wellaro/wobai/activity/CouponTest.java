/*
 * Tests the coupon web page screen: opening it from the side menu or directly, following links
 * inside the page, buying through the pay dialog, and the volume key and back handling. followLink
 * fetches the HTML the web view was last told to load and hands one of its links to the web view
 * client, so the activity reacts as it would to a tap in the page. buy then drives the pay dialog.
 * Each test checks the toast the payment path leaves and the order string the server records for
 * the member, which stays unpaid because no payment completes.
 */
package com.wellaro.wobai.activity;

import static com.wellaro.wobai.AppTestSupport.follow;
import static com.wellaro.wobai.AppTestSupport.launch;
import static com.wellaro.wobai.AppTestSupport.loggedIn;
import static com.wellaro.wobai.AppTestSupport.server;
import static com.wellaro.wobai.AppTestSupport.settle;
import static com.wellaro.wobai.AppTestSupport.sideMenu;
import static com.wellaro.wobai.AppTestSupport.visibleTexts;
import static com.wellaro.wobai.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import backend.BackendServer;

import com.wellaro.wobai.R;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The coupon page, buying a coupon from it (unpaid) and the side menu's "my coupon" entry. */
@RunWith(RobolectricTestRunner.class)
public class CouponTest {

    private BackendServer server;

    @Before
    public void setUp() {
        // A server handle is fetched before each test; tests read the last order recorded per
        // member through it.
        server = server();
    }

    /**
     * Loads the page the web view was pointed at and follows its n-th link as the web view would,
     * keeping both pages in its history.
     */
    private static String followLink(WebviewBuyCouponActivity screen, int n) throws Exception {
        WebView web = screen.findViewById(R.id.webview);
        URL page = new URL(shadowOf(web).getLastLoadedUrl());
        String html;
        try (InputStream in = page.openStream()) {
            html = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        // Links are taken in page order from every href attribute in the raw HTML.
        Matcher link = Pattern.compile("href=\"([^\"]+)\"").matcher(html);
        // find runs n + 1 times, so the matcher stops on the n-th link counting from 0. For
        // example, n = 1 skips the first href and keeps the second. An assertion failure means the
        // page has fewer links.
        for (int i = 0; i <= n; i++) {
            assertTrue(link.find());
        }
        // Relative hrefs are resolved against the page URL, so the client always receives an
        // absolute URL on the same server.
        String next = new URL(page, link.group(1)).toString();
        // The current page is pushed before the override call and the next page after it, so the
        // web view history ends up holding both pages in order.
        shadowOf(web).pushEntryToHistory(page.toString());
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, next);
        shadowOf(web).pushEntryToHistory(next);
        return html;
    }

    /** Taps buy, picks the method in the pay dialog and pays; returns the amount the dialog showed. */
    private static String buy(WebviewBuyCouponActivity screen, int method) {
        screen.findViewById(R.id.buy_coupon_btn).performClick();
        Dialog pay = ShadowDialog.getLatestDialog();
        String money = ((TextView) pay.findViewById(R.id.show_dialog_money)).getText().toString();
        pay.findViewById(method).performClick();
        pay.findViewById(R.id.pay).performClick();
        // The pay tap must have closed the dialog before settle lets the payment request finish.
        assertFalse(pay.isShowing());
        settle();
        return money;
    }

    @Test
    public void myCouponOpensTheMembersCouponPageAndBuyingGoesToWeChatUnpaid() throws Exception {
        OptionsActivity options = sideMenu("13700137030");
        String id = options.spUtils.getString("member_id");
        options.findViewById(R.id.click_my_coupon).performClick();
        WebviewBuyCouponActivity coupons = follow(options, WebviewBuyCouponActivity.class);
        WebView web = coupons.findViewById(R.id.webview);
        assertTrue(shadowOf(web).getLastLoadedUrl().endsWith("/Coupon/index?member_id=" + id));
        assertEquals(View.GONE, coupons.findViewById(R.id.buy_coupon_btn).getVisibility());

        assertTrue(followLink(coupons, 0).contains("骑行周卡"));
        assertTrue(visibleTexts(coupons.getWindow().getDecorView()).contains("卡劵详情"));
        assertEquals("9.90", buy(coupons, R.id.click_wx));
        assertEquals("没有安装微信客户端", ShadowToast.getTextOfLatestToast());
        assertEquals("WX 6 9.90 unpaid", server.lastOrder(Integer.parseInt(id)));
    }

    @Test
    public void alipayLeavesTheCouponUnboughtAndOnlyBackReturnsToTheList() throws Exception {
        loggedIn("1");
        WebviewBuyCouponActivity coupons = launch(WebviewBuyCouponActivity.class, null);
        // The second link on the list leads to a different coupon, priced at 149.00.
        assertTrue(followLink(coupons, 1).contains("骑行抵扣券"));
        assertEquals("149.00", buy(coupons, R.id.click_zfb));
        waitFor("Alipay's answer", () -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("支付失败", ShadowToast.getTextOfLatestToast());
        assertEquals("ALI 6 149.00 unpaid", server.lastOrder(1));
        assertFalse(coupons.isFinishing());

        // A volume-up key makes the buy button visible. The back control then hides it again while
        // the activity stays open, so back returns within the page history built by followLink
        // instead of finishing.
        coupons.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));
        assertEquals(View.VISIBLE, coupons.findViewById(R.id.buy_coupon_btn).getVisibility());
        coupons.findViewById(R.id.back).performClick();
        assertEquals(View.GONE, coupons.findViewById(R.id.buy_coupon_btn).getVisibility());
        assertFalse(coupons.isFinishing());
    }

    @Test
    public void aLinkNamingItsCouponInAnotherOrderBuysThatCoupon() throws Exception {
        loggedIn("1");
        WebviewBuyCouponActivity coupons = launch(WebviewBuyCouponActivity.class, null);
        followLink(coupons, 0);
        WebView web = coupons.findViewById(R.id.webview);
        // This hand-built URL gives coupon_id before money. The buy must still show 149.00 and
        // record it, so reading the coupon from the link cannot depend on parameter order.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web,
                server.baseUrl() + "/index.php/mobile/Coupon/details?coupon_id=2&money=149.00");
        assertEquals("149.00", buy(coupons, R.id.click_wx));
        assertEquals("WX 6 149.00 unpaid", server.lastOrder(1));
    }
}
