/*
 * Robolectric tests of the wallet, deposit and balance-details screens against a BackendServer
 * whose deposit and frozen amounts are set directly with setDeposit. Tests log in through sideMenu
 * or loggedIn with a fixed member id, open a screen, settle, and then tap rows, using
 * tapAndConfirm for rows that ask first. Results are checked on screen text, toasts, started
 * activities and the server's own deposit value. The details test also posts refund requests
 * straight to the backend over HTTP, to create enough refund rows for paging.
 */
package com.wellaro.wobai.activity;

import static com.wellaro.wobai.AppTestSupport.drag;
import static com.wellaro.wobai.AppTestSupport.follow;
import static com.wellaro.wobai.AppTestSupport.launch;
import static com.wellaro.wobai.AppTestSupport.loggedIn;
import static com.wellaro.wobai.AppTestSupport.pass;
import static com.wellaro.wobai.AppTestSupport.server;
import static com.wellaro.wobai.AppTestSupport.settle;
import static com.wellaro.wobai.AppTestSupport.sideMenu;
import static com.wellaro.wobai.AppTestSupport.tap;
import static com.wellaro.wobai.AppTestSupport.visibleTexts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import backend.BackendServer;

import com.wellaro.wobai.R;
import com.wellaro.wobai.util.Url;
import com.wellaro.wobai.view.PulltoRefresh.PullToRefreshListView;
import com.wellaro.wobai.view.SwipeMenuLayout;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The wallet (balance, deposit, frozen deposit), refunding, unfreezing and balance details. */
@RunWith(RobolectricTestRunner.class)
public class WalletTest {

    /**
     * Backend handle; setDeposit takes a member id, then the deposit and the frozen amount as
     * strings.
     */
    private BackendServer server;

    @Before
    public void setUp() {
        server = server();
    }

    /**
     * Reads a TextView anywhere on a whole screen; the View overload further down reads within a
     * single row.
     */
    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** Taps a wallet row (guarded against double taps) and answers its dialog with yes. */
    private static void tapAndConfirm(Activity screen, int id) {
        // The clock moves 1100 first, so this click is not dropped as a repeat of the previous
        // one.
        pass(1100);
        screen.findViewById(id).performClick();
        // If the tap opens no dialog, getLatestDialog has nothing to answer and the test fails
        // here.
        ShadowDialog.getLatestDialog().findViewById(R.id.yes_dialog_ask).performClick();
        settle();
    }

    @Test
    public void walletRefundsTheDepositAndListsTheRefund() {
        OptionsActivity options = sideMenu("13700137000");
        // The member id comes from the app's saved preferences, so the deposit is set for whoever
        // sideMenu logged in.
        int id = Integer.parseInt(options.spUtils.getString("member_id"));
        server.setDeposit(id, "199", "0");
        options.findViewById(R.id.click_my_wallet).performClick();
        WalletActivity wallet = follow(options, WalletActivity.class);
        settle();
        // Balance 0.00 and deposit 199.00, both shown with two decimals.
        assertEquals("0.00", text(wallet, R.id.money));
        assertEquals("199.00", text(wallet, R.id.show_money));

        // Confirming on the deposit row opens the success screen with ￥199.00 and zeroes the
        // deposit, both on screen and on the server.
        tapAndConfirm(wallet, R.id.click_my_wallet);
        RefundDespotiSuccessActivity done = follow(wallet, RefundDespotiSuccessActivity.class);
        assertEquals("￥199.00", text(done, R.id.refund_money));
        assertEquals("0.00", text(wallet, R.id.show_money));
        assertEquals("0.00", server.deposit(id));

        PayDetailsActivity details = tap(wallet, R.id.click_details, PayDetailsActivity.class);
        settle();
        // The default tab has no rows for this new member; the refund tab then lists the refund as
        // 退还押金 with +199.00.
        assertTrue(visibleTexts(details.findViewById(R.id.listview)).isEmpty());
        details.findViewById(R.id.refund).performClick();
        settle();
        List<String> refunds = visibleTexts(details.findViewById(R.id.listview));
        assertTrue(refunds.contains("退还押金"));
        assertTrue(refunds.contains("+199.00"));
    }

    @Test
    public void unfreezingReturnsTheFrozenDepositAndHidesItsRow() {
        // Member 2 has nothing on deposit and 99 frozen, so the frozen row is visible.
        loggedIn("2");
        server.setDeposit(2, "0", "99");
        WalletActivity wallet = launch(WalletActivity.class, null);
        settle();
        View frozen = wallet.findViewById(R.id.click_freeze_wallet);
        assertEquals(View.VISIBLE, frozen.getVisibility());
        assertEquals("99.00", text(wallet, R.id.show_freeze_money));

        // Unfreezing shows a toast, hides the row and resets its amount to 0.00.
        tapAndConfirm(wallet, R.id.click_freeze_wallet);
        assertEquals("预支付押金已解冻", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, frozen.getVisibility());
        assertEquals("0.00", text(wallet, R.id.show_freeze_money));
    }

    @Test
    public void withoutADepositTheRowOffersPayingOneAndARefundElsewhereIsRefused() {
        loggedIn("2");
        WalletActivity wallet = launch(WalletActivity.class, null);
        settle();
        pass(1100);
        // With no deposit, the row opens DepositActivity directly, and the null dialog shows no
        // confirmation was asked.
        wallet.findViewById(R.id.click_my_wallet).performClick();
        assertNull(ShadowDialog.getLatestDialog());
        DepositActivity deposit = follow(wallet, DepositActivity.class);
        settle();
        // Backing out of the deposit screen finishes it and starts no other screen.
        deposit.findViewById(R.id.back).performClick();
        assertTrue(deposit.isFinishing());
        assertNull(shadowOf(deposit).getNextStartedActivity());

        server.setDeposit(2, "199", "0");
        wallet = launch(WalletActivity.class, null);
        settle();
        // The wallet loaded with 199 on deposit, and the server then drops it to zero before the
        // tap, so the refund is refused by toast and no screen opens.
        server.setDeposit(2, "0", "0");
        tapAndConfirm(wallet, R.id.click_my_wallet);
        assertEquals("暂无可退押金", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(wallet).getNextStartedActivity());

        // A wallet reply without data leaves the screen as it was.
        server.answerNext(Url.CHECKMONEYPACKAGE, Map.of("status", "1", "message", "ok"));
        // The wallet loads after a reply with a status and a message but no data, and it must stay
        // open.
        wallet = launch(WalletActivity.class, null);
        settle();
        assertFalse(wallet.isFinishing());
    }

    @Test
    public void detailsTabsFilterThePagesLoadOnPullUpAndASwipedRowIsDeleted() throws Exception {
        loggedIn("1");
        PayDetailsActivity details = launch(PayDetailsActivity.class, null);
        settle();
        PullToRefreshListView list = details.findViewById(R.id.listview);
        // The backend's data for member 1 puts a ride charge of -2.00 first on the default tab and
        // a top-up of +52.00 first on the recharge tab.
        assertEquals(List.of("骑行消费", "-2.00"), rowTexts(list, 0));
        details.findViewById(R.id.recharge).performClick();
        settle();
        assertEquals(List.of("余额充值", "+52.00"), rowTexts(list, 0));

        // Eleven refunds of 1 through 11, each made by setting a deposit and posting the withdraw
        // request, so the refund tab holds one page of ten plus one more.
        for (int i = 0; i < 11; i++) {
            server.setDeposit(1, String.valueOf(i + 1), "0");
            post("/index.php/Mobile/member_balance/withdraws", "{\"member_id\":\"1\"}");
        }
        details.findViewById(R.id.refund).performClick();
        settle();
        ListView rows = list.getRefreshableView();
        assertEquals(10, rows.getCount());
        pullUp(list);
        assertEquals(11, rows.getCount());
        pullUp(list);
        assertEquals("暂无更多数据", ShadowToast.getTextOfLatestToast());

        rows.setSelection(0);
        pass(100);
        // Newest first, so the top row is the 11.00 refund.
        assertEquals(List.of("退还押金", "+11.00"), rowTexts(list, 0));
        View row = rows.getChildAt(0);
        // A right-to-left drag across the top row opens its swipe menu.
        drag(row, 0.9f, 0.5f, 0.1f, 0.5f);
        assertTrue(((SwipeMenuLayout) row).isExpand);
        row.findViewById(R.id.delete).performClick();
        settle();
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        // After the delete, the 10.00 refund is on top, and reloading the tab still shows no
        // +11.00.
        assertEquals(List.of("退还押金", "+10.00"), rowTexts(list, 0));
        details.findViewById(R.id.refund).performClick();
        settle();
        assertFalse(visibleTexts(rows).contains("+11.00"));
    }

    /** Scrolls to the last row and pulls the list up past its end. */
    private static void pullUp(PullToRefreshListView list) {
        // Selecting the last row puts the list at its end before the upward drag.
        list.getRefreshableView().setSelection(list.getRefreshableView().getCount() - 1);
        pass(100);
        drag(list, 0.5f, 0.9f, 0.5f, 0.2f);
        settle();
    }

    /** Type and amount of the row shown at the position. */
    private static List<String> rowTexts(PullToRefreshListView list, int position) {
        pass(100);
        // getChildAt counts visible children, so the position is relative to the first visible
        // row, not to the adapter.
        View row = list.getRefreshableView().getChildAt(position);
        return List.of(text(row, R.id.type), text(row, R.id.money));
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private void post(String path, String json) throws Exception {
        // Posts JSON straight to the backend, bypassing the app, and fails unless the reply is
        // HTTP 200.
        HttpURLConnection http = (HttpURLConnection) new URL(server.baseUrl() + path).openConnection();
        http.setDoOutput(true);
        // The body is written and the stream closed before getResponseCode sends the request and
        // reads the status.
        try (OutputStream out = http.getOutputStream()) {
            out.write(json.getBytes(StandardCharsets.UTF_8));
        }
        assertEquals(200, http.getResponseCode());
    }
}
