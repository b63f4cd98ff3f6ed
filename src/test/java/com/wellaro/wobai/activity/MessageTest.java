/*
 * Drives the message screens under Robolectric against the backend from the test support. A member
 * receives messages on the server, and the options menu shows how many are unread. The list loads
 * them ten at a time, and pulling up fetches the next page. Opening a row or swipe-deleting it
 * lowers both the menu count and the launcher badge broadcast. Shared helpers turn a drag into a
 * sequence of touch events, read a row's title, and scan recorded broadcasts for the newest badge
 * value.
 */
package com.wellaro.wobai.activity;

import static com.wellaro.wobai.AppTestSupport.follow;
import static com.wellaro.wobai.AppTestSupport.launch;
import static com.wellaro.wobai.AppTestSupport.logIn;
import static com.wellaro.wobai.AppTestSupport.loggedIn;
import static com.wellaro.wobai.AppTestSupport.pass;
import static com.wellaro.wobai.AppTestSupport.server;
import static com.wellaro.wobai.AppTestSupport.settle;
import static com.wellaro.wobai.AppTestSupport.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import backend.BackendServer;

import com.lzy.okgo.OkGo;
import com.wellaro.wobai.R;
import com.wellaro.wobai.view.PulltoRefresh.PullToRefreshListView;
import com.wellaro.wobai.view.SwipeMenuLayout;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The message list (pages, refresh), reading one, deleting by swipe, the unread counts. */
@RunWith(RobolectricTestRunner.class)
public class MessageTest {

    /**
     * Backend handle taken from the test support in setUp, used to queue messages for the
     * logged-in member.
     */
    private BackendServer server;

    @Before
    public void setUp() {
        server = server();
    }

    /** A finger moving over the view from (x0, y0) to (x1, y1) in a few steps. */
    private static void drag(View view, float x0, float y0, float x1, float y1) {
        // Every event shares the down time t, and each move is stamped 20 ms after the previous
        // one, so the views see a steady drag rather than a jump.
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x0, y0, 0));
        // Five moves split the path evenly; for a drag from x 300 to 20, each step adds -56 and
        // the moves land at 244, 188, 132, 76 and 20.
        for (int i = 1; i <= 5; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 20, MotionEvent.ACTION_MOVE,
                    x0 + (x1 - x0) * i / 5, y0 + (y1 - y0) * i / 5, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, x1, y1, 0));
        // Waiting and settling after the release gives the swipe or refresh that the gesture
        // starts time to finish before the caller asserts.
        pass(300);
        settle();
    }

    private static ListView rows(MyMessageActivity screen) {
        // The rows live in the inner ListView, while the pull-to-refresh wrapper is the view that
        // reacts to pulls.
        return ((PullToRefreshListView) screen.findViewById(R.id.listview)).getRefreshableView();
    }

    private static void pullUp(MyMessageActivity screen) {
        ListView list = rows(screen);
        // Selecting the last row first puts the list at its end, so the upward drag that follows
        // on the wrapper acts as a pull-up for the next page.
        list.setSelection(list.getCount() - 1);
        pass(10);
        View pull = screen.findViewById(R.id.listview);
        drag(pull, 100, pull.getHeight() - 10, 100, 10);
    }

    private static String title(View row) {
        return ((TextView) row.findViewById(R.id.title)).getText().toString();
    }

    private static int lastBadge() {
        // Robolectric keeps every broadcast the app sent, and scanning from the end returns the
        // newest badge update rather than the first.
        List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        for (int i = sent.size() - 1; i >= 0; i--) {
            if ("android.intent.action.BADGE_COUNT_UPDATE".equals(sent.get(i).getAction())) {
                return sent.get(i).getIntExtra("badge_count", -1);
            }
        }
        // A result of -1 means no badge broadcast was found, which keeps it distinct from a badge
        // of zero.
        return -1;
    }

    @Test
    public void memberPagesThroughMessagesReadsOneAndDeletesAnotherBySwipe() {
        // logIn returns the member id as a string, and the server's message calls need it as an
        // int.
        int id = Integer.parseInt(logIn("13700137011"));
        for (int i = 1; i <= 12; i++) {
            server.sendMessage(id, "通知" + i, "内容" + i);
        }
        OptionsActivity options = tap(SettingsTest.homeMap(), R.id.menu, OptionsActivity.class);
        settle();
        assertEquals("12条", ProfileTest.text(options, R.id.msg_number));
        options.findViewById(R.id.click_my_msg).performClick();
        MyMessageActivity screen = follow(options, MyMessageActivity.class);
        settle();
        // The first page holds 10 rows. The first pull-up adds the remaining 2, and the second
        // finds nothing more, toasts and keeps 12.
        assertEquals(10, rows(screen).getCount());
        pullUp(screen);
        assertEquals(12, rows(screen).getCount());
        pullUp(screen);
        assertEquals("暂无更多数据", ShadowToast.getTextOfLatestToast());
        assertEquals(12, rows(screen).getCount());

        // Reading the newest: marked read on the server, shown in full, the counts follow.
        rows(screen).setSelection(0);
        pass(10);
        // getChildAt counts only the children on screen, so the list is scrolled to the top first
        // to make child 0 the newest message.
        View first = rows(screen).getChildAt(0);
        assertEquals("通知12", title(first));
        first.findViewById(R.id.click_message).performClick();
        settle();
        MessageDetails details = follow(screen, MessageDetails.class);
        settle();
        assertEquals("内容12", ProfileTest.text(details, R.id.art_content));
        // The options screen still sits under the details, and its count has already dropped from
        // 12 to 11 for the one message read.
        assertEquals("11条", ProfileTest.text(options, R.id.msg_number));
        details.findViewById(R.id.back).performClick();
        settle();
        assertEquals(11, lastBadge());

        // Deleting the second by swiping it open and tapping its delete button.
        View second = rows(screen).getChildAt(1);
        // A right-to-left drag of 280 px across the second row opens its swipe menu, exposing the
        // delete button.
        drag(second, 300, 20, 20, 20);
        assertTrue(((SwipeMenuLayout) second.findViewById(R.id.scoll)).isExpand);
        second.findViewById(R.id.delete).performClick();
        settle();
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        // Ten rows show although 11 messages are left, the size of one page, and the row after the
        // deleted one moves up to position 1.
        assertEquals(10, rows(screen).getCount());
        assertEquals("通知10", title(rows(screen).getChildAt(1)));
        // The badge drops from 11 to 10 because the deleted message was still unread.
        assertEquals(10, lastBadge());

        // Pulling down reloads the first page.
        drag(screen.findViewById(R.id.listview), 100, 10, 100, 400);
        assertEquals(10, rows(screen).getCount());
    }

    @Test
    public void tapOnARowWithItsMenuOpenOnlyClosesTheMenu() {
        // The session is set for member 2 without logging in, and the test relies on that member's
        // list having at least one row.
        loggedIn("2");
        MyMessageActivity screen = launch(MyMessageActivity.class, null);
        settle();
        View row = rows(screen).getChildAt(0);
        // A long click opens the row's swipe menu just as a swipe would.
        row.findViewById(R.id.click_message).performLongClick();
        pass(300);
        assertTrue(((SwipeMenuLayout) row).isExpand);
        row.findViewById(R.id.click_message).performClick();
        pass(300);
        settle();
        assertFalse(((SwipeMenuLayout) row).isExpand);
        // No started activity proves the tap only closed the menu and did not open the message.
        assertNull(shadowOf(screen).getNextStartedActivity());
    }

    @Test
    public void deletingTheLastTwoRowsBeforeEitherReplyRemovesBoth() throws InterruptedException {
        int id = Integer.parseInt(logIn("13700137012"));
        server.sendMessage(id, "通知1", "内容1");
        server.sendMessage(id, "通知2", "内容2");
        MyMessageActivity screen = launch(MyMessageActivity.class, null);
        settle();
        View first = rows(screen).getChildAt(0), second = rows(screen).getChildAt(1);
        // Each delete is answered and its reply posted before any reply is handled.
        for (View row : new View[]{first, second}) {
            row.findViewById(R.id.delete).performClick();
            while (OkGo.getInstance().getOkHttpClient().dispatcher().runningCallsCount() > 0) Thread.sleep(10);
        }
        settle();
        // An empty list shows that each reply removed its own row even though both deletes were
        // sent before either reply was handled.
        assertEquals(0, rows(screen).getCount());
    }
}
