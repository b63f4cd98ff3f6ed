/*
 * Tests the feedback form and the screen that shows one sent feedback. setUp logs a fresh member
 * in and keeps the id, which the server helpers use to add a ride and to answer that member's
 * feedback. The full path goes from the side menu through the ride list and ride details to the
 * form, picks a type and two photos, sends, and then reads the feedback back with the server's
 * reply. Other tests cover toggling types, blank text, a reply with no photo field, and empty or
 * non-JSON replies to sending.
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
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;

import backend.BackendServer;

import com.wellaro.wobai.R;
import com.wellaro.wobai.bean.Data;
import com.wellaro.wobai.bean.Datas;
import com.wellaro.wobai.util.Url;

import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Sending feedback with types, text and photos, and reading it with its answer. */
@RunWith(RobolectricTestRunner.class)
public class FeedBackTest {

    private BackendServer server;
    /**
     * This is the member id returned by logIn, parsed to an int; addRide and answerFeedback look
     * up that member's data by it.
     */
    private int member;

    @Before
    public void setUp() {
        server = server();
        member = Integer.parseInt(logIn("13622223333"));
    }

    /**
     * Passes the same value as position and id, as a grid tap would. Tapping the same cell again
     * unchecks it, as the second test shows.
     */
    private static void tapType(FeedBackActivity feedback, int position) {
        GridView grid = feedback.feed_grid;
        grid.performItemClick(grid.getChildAt(position), position, position);
    }

    /**
     * setText replaces anything typed before, so each call sends exactly the given text.
     */
    private static void send(FeedBackActivity feedback, String text) {
        feedback.input.setText(text);
        tap(feedback, R.id.sub_feedback);
    }

    @Test
    public void feedbackOnARideIsSentWithTypeTextAndPhotosAndShownWithItsAnswer() throws Exception {
        server.addRide(member);
        OptionsActivity options = openSideMenu();
        options.findViewById(R.id.click_my_travel).performClick();
        OrderListActivity rides = follow(options, OrderListActivity.class);
        settle();
        ListView rows = rides.listView.getRefreshableView();
        rows.getChildAt(0).findViewById(R.id.click_item_my_travel).performClick();
        RidingOrderDetailsActivity ride = follow(rides, RidingOrderDetailsActivity.class);
        settle();
        pass(1100);
        ride.sub_btn.performClick();
        FeedBackActivity feedback = follow(ride, FeedBackActivity.class);
        settle();
        assertEquals(5, feedback.feed_grid.getCount());
        tapType(feedback, 2);
        // Each pass clicks the child at index i and picks a photo. After one photo, index 1 is the
        // next free cell, so two picks leave the two photos plus one more cell, which is the 3
        // checked below.
        for (int i = 0; i < 2; i++) {
            ((ViewGroup) feedback.nine.getChildAt(i)).getChildAt(0).performClick();
            pickPhoto(feedback);
        }
        assertEquals(3, feedback.nine.getChildCount());
        send(feedback, "停在站点内也还不了车");
        assertTrue(feedback.isFinishing());
        assertEquals("反馈成功,感谢您的反馈", ShadowToast.getTextOfLatestToast());
        // Once feedback is sent, the ride screen swaps its feedback button for the button that
        // views it.
        assertEquals(View.VISIBLE, ride.sub_btn_info.getVisibility());
        assertEquals(View.GONE, ride.sub_btn.getVisibility());

        server.answerFeedback(member, "已为您远程还车");
        pass(1100);
        ride.sub_btn_info.performClick();
        FeedBackInfoActivity info = follow(ride, FeedBackInfoActivity.class);
        settle();
        assertEquals("停在站点内也还不了车", info.input.getText().toString());
        assertEquals("已为您远程还车", info.replys.getText().toString());
        GridView types = info.feedGrid;
        // Only the type tapped at position 2, named 无法还车, comes back with isChecked 1; every other
        // type must be 0. The type name is used as the assertion message.
        for (int i = 0; i < types.getCount(); i++) {
            Datas type = (Datas) types.getItemAtPosition(i);
            assertEquals(type.name, "无法还车".equals(type.name) ? 1 : 0, type.isChecked);
        }
        // The detail screen shows only the two photos, with no extra cell.
        assertEquals(2, info.nine.getChildCount());
        ((ViewGroup) info.nine.getChildAt(1)).getChildAt(0).performClick();
        BigImageActivity big = follow(info, BigImageActivity.class);
        // Opening the second photo starts the viewer at page index 1, shown as 2/2.
        assertEquals("2/2", big.tv_adtitle.getText().toString());
        assertEquals(1, big.vp_icons.getCurrentItem());
    }

    @Test
    public void blankTextIsRefusedEvenWithATypeAndTextWithoutTypeIsSent() {
        OptionsActivity options = openSideMenu();
        options.findViewById(R.id.click_feedback).performClick();
        FeedBackActivity feedback = follow(options, FeedBackActivity.class);
        settle();
        tapType(feedback, 0);
        tapType(feedback, 1);
        // Taps on positions 0, 1 and 0 leave only position 1 checked.
        tapType(feedback, 0);
        assertFalse(((Data) feedback.feed_grid.getItemAtPosition(0)).isChecked());
        assertTrue(((Data) feedback.feed_grid.getItemAtPosition(1)).isChecked());
        send(feedback, "   ");
        assertEquals("请输入你的故障描述", ShadowToast.getTextOfLatestToast());
        assertFalse(feedback.isFinishing());
        // An empty answer is used here only for the count it returns; 0 shows the blank text was
        // never sent.
        assertEquals(0, server.answerFeedback(member, ""));

        // The tap on position 1 unchecks it, so the second send carries text and no type.
        tapType(feedback, 1);
        send(feedback, "希望增加车辆");
        assertTrue(feedback.isFinishing());
        assertTrue(server.answerFeedback(member, "") > 0);
    }

    @Test
    public void feedbackWhoseReplyHasNoPhotoFieldShowsItsTextAndTypes() {
        // This reply has no photo field at all, yet the screen must show the text, no photos and
        // its single type.
        server.answerNext(Url.FEED_BACK_INFO, Map.of("status", "1", "message", "", "data", Map.of("content", "车铃坏了",
                "reply", "", "feedback_list", List.of(Map.of("form_id", 1, "name", "车铃", "is_check", 1)))));
        FeedBackInfoActivity info = launch(FeedBackInfoActivity.class, new Intent().putExtra("feedbackId", 1));
        settle();
        assertEquals("车铃坏了", info.input.getText().toString());
        assertEquals(0, info.nine.getChildCount());
        assertEquals(1, info.feedGrid.getCount());
    }

    @Test
    public void sendingWhoseReplyIsEmptyOrNoJsonEndsTheWaitAndKeepsTheForm() {
        FeedBackActivity feedback = launch(FeedBackActivity.class, null);
        settle();
        // Both an empty body and an HTML error page must close the progress dialog and show the
        // busy toast. The form stays open for another try.
        for (String reply : new String[] {"", "<html>502 Bad Gateway</html>"}) {
            server.answerNext(Url.FEEDBACK, reply);
            send(feedback, "车铃坏了");
            assertFalse(reply, ShadowDialog.getLatestDialog().isShowing());
            assertEquals("网络繁忙，请稍后再试", ShadowToast.getTextOfLatestToast());
        }
        assertFalse(feedback.isFinishing());
    }
}
