/*
 * Robolectric tests that drive the violation screens against a BackendServer. Each test seeds
 * violations for the member logged in during setUp, then taps through the side menu, the list, the
 * details screen, the payment dialog and the handling form. Tests reach their screen through
 * openList and openFirst, which click a view, follow the activity it starts and settle before
 * returning it. Assertions check what the UI shows and also the state the server records, so a
 * handed-in handling is checked in the details screen, the list and violationState together.
 */
package com.wellaro.wobai.activity;

import static com.wellaro.wobai.AppTestSupport.follow;
import static com.wellaro.wobai.AppTestSupport.launch;
import static com.wellaro.wobai.AppTestSupport.logIn;
import static com.wellaro.wobai.AppTestSupport.openSideMenu;
import static com.wellaro.wobai.AppTestSupport.pass;
import static com.wellaro.wobai.AppTestSupport.pickPhoto;
import static com.wellaro.wobai.AppTestSupport.server;
import static com.wellaro.wobai.AppTestSupport.settle;
import static com.wellaro.wobai.AppTestSupport.tap;
import static com.wellaro.wobai.AppTestSupport.visibleTexts;
import static com.wellaro.wobai.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import backend.BackendServer;

import com.wellaro.wobai.R;
import com.wellaro.wobai.bean.ViolationModel;
import com.wellaro.wobai.event.violatonInfoChanged;
import com.wellaro.wobai.util.Url;
import com.wellaro.wobai.view.PulltoRefresh.PullToRefreshListView;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The violation list, a violation's details and fine, and handing in its handling. */
@RunWith(RobolectricTestRunner.class)
public class ViolationTest {

    /**
     * Shared backend, taken in setUp; tests seed violations with addViolation and read their state
     * back with violationState.
     */
    private BackendServer server;
    /**
     * Member id parsed from the string logIn returns; every addViolation call in these tests files
     * its violation under this member.
     */
    private int member;

    @Before
    public void setUp() {
        server = server();
        // Logs in before each test, so the side menu and the violation list open for this member.
        member = Integer.parseInt(logIn("13711112222"));
    }

    /** From the home map's menu to the violation list, as a user taps there. */
    private ViolationListActivity openList() {
        OptionsActivity options = openSideMenu();
        options.findViewById(R.id.click_violation).performClick();
        ViolationListActivity list = follow(options, ViolationListActivity.class);
        // Settling lets the list's first load finish, so callers can assert row counts and the
        // empty view at once.
        settle();
        return list;
    }

    /**
     * Rows live in the inner ListView of the pull-to-refresh wrapper; counts and item lookups go
     * through it, not through the wrapper.
     */
    private static ListView rows(ViolationListActivity list) {
        return list.listView.getRefreshableView();
    }

    /**
     * Clicks the first visible row and returns the details activity it starts, settled so its
     * fields are filled.
     */
    private ViolationDetailsActivity openFirst(ViolationListActivity list) {
        rows(list).getChildAt(0).performClick();
        ViolationDetailsActivity details = follow(list, ViolationDetailsActivity.class);
        settle();
        return details;
    }

    @Test
    public void listOpensDetailsWhosePhotoAndRideOpenAndHandlingWithPhotoGoesUnderReview() throws Exception {
        // One violation with a fine of 15, so the list has a single row marked 待处理 and the details
        // show 15.00 with two decimals.
        int id = server.addViolation(member, "违章停车", "15");
        ViolationListActivity list = openList();
        assertEquals(1, rows(list).getCount());
        assertTrue(visibleTexts(rows(list)).contains("待处理"));

        ViolationDetailsActivity details = openFirst(list);
        assertTrue(visibleTexts(details.getWindow().getDecorView()).containsAll(List.of("违章停车", "880001", "15.00", "违章处理", "缴纳罚款")));
        // The first page of the image pager opens the big-image view, whose 1/1 title shows the
        // violation carries one photo.
        details.imagePager.getChildAt(0).performClick();
        BigImageActivity big = follow(details, BigImageActivity.class);
        assertEquals("1/1", big.tv_adtitle.getText().toString());
        details.checkOrderDetails.performClick();
        RidingOrderDetailsActivity ride = follow(details, RidingOrderDetailsActivity.class);
        settle();
        assertTrue(visibleTexts(ride.getWindow().getDecorView()).contains("车辆编号:880001"));

        // Advancing the clock 1100 before the handling button keeps this click from being dropped
        // as a repeat of the recent ones.
        pass(1100);
        details.clickIllegalhandling.performClick();
        ViolationDealActivity deal = follow(details, ViolationDealActivity.class);
        ((ViewGroup) deal.nine.getChildAt(0)).getChildAt(0).performClick();
        // Clicking the grid's first cell and then picking a photo adds a second cell, hence the
        // count of two.
        pickPhoto(deal);
        assertEquals(2, deal.nine.getChildCount());
        ((EditText) deal.findViewById(R.id.input)).setText("已将车辆停回站点");
        tap(deal, R.id.send);
        // Sending finishes the form, and the server now holds state 1; the details screen and the
        // list, still open, read 审核中 without being reopened, and the fine button is hidden.
        assertTrue(deal.isFinishing());
        assertEquals(1, server.violationState(id));
        assertEquals("审核中", details.clickIllegalhandling.getText().toString());
        assertEquals(View.GONE, details.clickFines.getVisibility());
        assertTrue(visibleTexts(rows(list)).contains("审核中"));
    }

    @Test
    public void noViolationsShowsTheEmptyText() {
        ViolationListActivity list = openList();
        // With no violations seeded, the list is hidden and the empty view is shown in its place.
        assertEquals(View.VISIBLE, list.emptyView.getVisibility());
        assertEquals(View.GONE, list.listView.getVisibility());
        assertTrue(visibleTexts(list.emptyView).contains("暂无违章记录"));
    }

    @Test
    public void pullingUpAppendsTheNextPageAndPullingDownReloadsTheFirst() {
        // Twelve violations give one page of ten plus two more; newest come first, so row 0 is
        // 违章停车12 and, after one pull-up, row 11 is 违章停车1.
        for (int i = 1; i <= 12; i++) server.addViolation(member, "违章停车" + i, "5");
        ViolationListActivity list = openList();
        ListView rows = list.listView.getRefreshableView();
        assertEquals(10, rows.getCount());
        assertEquals("违章停车12", ((ViolationModel) rows.getItemAtPosition(0)).title);
        pull(list.listView, true);
        assertEquals(12, rows.getCount());
        assertEquals("违章停车1", ((ViolationModel) rows.getItemAtPosition(11)).title);
        // A second pull-up finds no further page, so the count stays 12 and a toast says so.
        pull(list.listView, true);
        assertEquals(12, rows.getCount());
        assertEquals("暂无违章记录", ShadowToast.getTextOfLatestToast());
        // Pulling down reloads only the first page, which drops the list back to ten rows.
        pull(list.listView, false);
        assertEquals(10, rows.getCount());
    }

    /** A finger dragging the list down from its top, or up from its bottom, past the label. */
    private static void pull(PullToRefreshListView view, boolean up) {
        // Selects the last row for a pull-up or the first row for a pull-down, so the list sits at
        // the edge the gesture starts from.
        view.getRefreshableView().setSelection(up ? view.getRefreshableView().getCount() - 1 : 0);
        pass(100);
        // Four events: down, a short move, a long move, then up at the same y. Up runs from y 400
        // to 0, and down runs from 50 to 450.
        float[] ys = up ? new float[] {400, 370, 0, 0} : new float[] {50, 80, 450, 450};
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        long t = SystemClock.uptimeMillis();
        // Events are 10 ms apart from one down time at x 100, and they go to the wrapper so its
        // own touch handling sees the pull.
        for (int i = 0; i < 4; i++) view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, actions[i], 100, ys[i], 0));
        settle();
    }

    @Test
    public void fineThroughWeChatOrAlipayStaysUnpaid() {
        int id = server.addViolation(member, "违章停车", "20");
        ViolationDetailsActivity details = openFirst(openList());
        // Round 0 picks WeChat and round 1 Alipay; each should fail with its own toast and leave
        // the server state at 0.
        int[] boxes = {R.id.click_wx, R.id.click_zfb};
        String[] answers = {"没有安装微信客户端", "支付失败"};
        for (int i = 0; i < 2; i++) {
            String answer = answers[i];
            // Each round advances the clock before tapping the fine button, so the second tap is
            // not dropped as a repeat.
            pass(1100);
            details.clickFines.performClick();
            Dialog pay = ShadowDialog.getLatestDialog();
            assertEquals("20.00", ((TextView) pay.findViewById(R.id.show_dialog_money)).getText().toString());
            pay.findViewById(boxes[i]).performClick();
            pay.findViewById(R.id.pay).performClick();
            settle();
            // Polls the latest toast for this round's message, since the payment answer may come
            // after settle returns.
            waitFor(answer, () -> answer.equals(ShadowToast.getTextOfLatestToast()));
            assertEquals(0, server.violationState(id));
        }
        assertFalse(details.isFinishing());
        // Posting the change event by hand makes the screen reload; nothing was paid, so the fine
        // button stays visible.
        details.onMessageEvent(new violatonInfoChanged());
        settle();
        assertEquals(View.VISIBLE, details.clickFines.getVisibility());
    }

    @Test
    public void handlingWhoseReplyIsNoJsonEndsTheWaitAndKeepsTheForm() {
        int id = server.addViolation(member, "违章停车", "15");
        // Launched directly with the violation id as a string extra, which skips the list and
        // details screens.
        ViolationDealActivity deal = launch(ViolationDealActivity.class, new Intent().putExtra("violations_id", String.valueOf(id)));
        ((EditText) deal.findViewById(R.id.input)).setText("已将车辆停回站点");
        // The next reply for the handling URL is HTML, not JSON; the form must close its waiting
        // dialog, show a toast and stay open.
        server.answerNext(Url.HANDING, "<html>502 Bad Gateway</html>");
        tap(deal, R.id.send);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals("网络繁忙，请稍后再试", ShadowToast.getTextOfLatestToast());
        assertFalse(deal.isFinishing());
    }
}
