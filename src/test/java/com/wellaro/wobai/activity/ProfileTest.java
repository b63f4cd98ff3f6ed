/*
 * Tests the options menu and the member screens it opens. The long test walks one member through
 * the menu summary and the screen each menu entry starts. It then covers the avatar upload through
 * the gallery picker, the real-name check, and a mobile change that ends with logging in under the
 * new number with the same id. The other tests cover the form checks on the real-name screen, a
 * wrong code on a mobile change, and an avatar upload whose reply is not JSON. text and type read
 * and write a view's text by id, and text is also used from other test classes.
 */
package com.wellaro.wobai.activity;

import static com.wellaro.wobai.AppTestSupport.follow;
import static com.wellaro.wobai.AppTestSupport.launch;
import static com.wellaro.wobai.AppTestSupport.logIn;
import static com.wellaro.wobai.AppTestSupport.loggedIn;
import static com.wellaro.wobai.AppTestSupport.pass;
import static com.wellaro.wobai.AppTestSupport.pickPhoto;
import static com.wellaro.wobai.AppTestSupport.server;
import static com.wellaro.wobai.AppTestSupport.settle;
import static com.wellaro.wobai.AppTestSupport.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.app.AlertDialog;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import backend.BackendServer;

import cn.finalteam.galleryfinal.PhotoPickActivity;

import com.wellaro.wobai.R;
import com.wellaro.wobai.util.Url;

import java.io.ByteArrayInputStream;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The profile menu, member info with its avatar, the real-name check and changing the mobile. */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest {

    private BackendServer server;

    @Before
    public void setUp() {
        server = server();
    }

    /**
     * Package-visible so the message and settings tests can read counts and labels with it.
     */
    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    @Test
    public void menuShowsSummaryAndMemberChangesAvatarChecksNameAndMovesToNewMobile() {
        String id = logIn("13700137001");
        OptionsActivity options = tap(SettingsTest.homeMap(), R.id.menu, OptionsActivity.class);
        settle();
        // The mobile number is masked, keeping only the first three and last four digits.
        assertEquals("137****7001", text(options, R.id.mobile));
        assertEquals("0.00元", text(options, R.id.show_money));
        // No picture yet: the avatar keeps its placeholder.
        assertEquals(R.drawable.ic_avatar, shadowOf(((ImageView) options.findViewById(R.id.pic)).getDrawable()).getCreatedFromResId());
        // entries and screens are parallel arrays, so each menu id must start the activity class
        // at the same index.
        int[] entries = {R.id.click_my_wallet, R.id.click_my_travel, R.id.click_my_msg, R.id.click_my_coupon,
                R.id.click_user, R.id.click_violation, R.id.click_feedback};
        Class<?>[] screens = {WalletActivity.class, OrderListActivity.class, MyMessageActivity.class,
                WebviewBuyCouponActivity.class, GulideListActivity.class, ViolationListActivity.class, FeedBackActivity.class};
        for (int i = 0; i < entries.length; i++) {
            options.findViewById(entries[i]).performClick();
            pass(10);
            // Comparing components checks only the target class, not the extras, of each started
            // activity.
            assertEquals(new Intent(options, screens[i]).getComponent(), shadowOf(options).getNextStartedActivity().getComponent());
        }

        MemberInfoActivity info = tap(options, R.id.pic, MemberInfoActivity.class);
        settle();
        assertEquals("13700137001", text(info, R.id.show_mobile));
        assertEquals("未认证", text(info, R.id.show_auth));

        // The avatar: camera allowed, "from the album", the system picker answers with an image.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        info.findViewById(R.id.click_pic).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 1, 1);
        PhotoPickActivity picker = follow(info, PhotoPickActivity.class);
        // The picker asks the system for an image, and the test captures that request so it can
        // answer it.
        Intent pick = shadowOf(picker).getNextStartedActivityForResult().intent;
        Uri image = Uri.parse("content://media/external/images/media/7");
        // The content resolver is given a stream for the chosen URI, so reading the picked image
        // succeeds.
        shadowOf(RuntimeEnvironment.getApplication().getContentResolver())
                .registerInputStream(image, new ByteArrayInputStream(new byte[]{(byte) 0x89, 'P', 'N', 'G'}));
        shadowOf(picker).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(image));
        settle();
        // The stored face path names this member's id, showing that the upload reached the server
        // for this member.
        assertTrue(info.spUtils.getString("face").contains("/upload/face_" + id));

        // The real-name check.
        AuthsActivity auth = tap(info, R.id.click_auth, AuthsActivity.class);
        type(auth, R.id.name, "李四");
        // A well-formed card number passes the local checks, so the request reaches the server,
        // and the screen finishes once the member is verified.
        type(auth, R.id.card, "11010519491231002X");
        tap(auth, R.id.click_yes);
        assertTrue(auth.isFinishing());
        assertEquals("已认证", text(info, R.id.show_auth));

        // Changing the mobile: the tip screen, a code sent to the old number, then a new login.
        ChangMobileTipActivity tip = tap(info, R.id.click_mobile, ChangMobileTipActivity.class);
        ChangMobileActivity change = tap(tip, R.id.click_change, ChangMobileActivity.class);
        change.findViewById(R.id.get_code).performClick();
        settle();
        // Once the code is sent, the button shows a countdown in place of its label.
        assertTrue(text(change, R.id.get_code).startsWith("剩余"));
        // The code entered is the one the backend recorded for the old number.
        type(change, R.id.et_code, server.lastSmsCode("13700137001"));
        type(change, R.id.et_mobile_new, "13700137002");
        change.findViewById(R.id.change).performClick();
        settle();
        assertEquals("新号码绑定成功,请用新号码登录", ShadowToast.getTextOfLatestToast());
        follow(change, LoginActivity.class);
        // The session's member id is cleared, and logging in with the new number returns the same
        // id as before.
        assertNull(change.spUtils.getString("member_id"));
        assertEquals(id, logIn("13700137002"));
    }

    @Test
    public void realNameCheckRefusesEmptyFieldsHereAndABadCardAtTheServer() {
        loggedIn("2");
        AuthsActivity auth = launch(AuthsActivity.class, null);
        // Each row holds a name, a card and the expected toast: an empty name, a card that is only
        // a space, and a card that is too short.
        String[][] tries = {{"", "11010519491231002X", "请输入真实姓名"}, {"张三", " ", "请输入身份证号"},
                {"张三", "1234", "请输入正确的身份证号"}};
        for (String[] t : tries) {
            type(auth, R.id.name, t[0]);
            type(auth, R.id.card, t[1]);
            tap(auth, R.id.click_yes);
            assertEquals(t[2], ShadowToast.getTextOfLatestToast());
        }
        // None of the failed tries finishes the screen or stores a card.
        assertFalse(auth.isFinishing());
        assertNull(auth.spUtils.getString("card"));
    }

    @Test
    public void changingMobileNeedsTheCodeSentToTheOldNumberAndKeepsTheSessionWhenRefused() {
        loggedIn("2");
        ChangMobileActivity change = launch(ChangMobileActivity.class, null);
        type(change, R.id.et_mobile, "13900139000");
        type(change, R.id.et_mobile_new, "13700137003");
        change.findViewById(R.id.change).performClick();
        // Pressing change before any code has been requested is refused on the device.
        assertEquals("请获取验证码", ShadowToast.getTextOfLatestToast());
        change.findViewById(R.id.get_code).performClick();
        settle();
        // The chosen code always differs from the one sent: 1111 if the server sent 0000,
        // otherwise 0000.
        type(change, R.id.et_code, "0000".equals(server.lastSmsCode("13900139000")) ? "1111" : "0000");
        change.findViewById(R.id.change).performClick();
        settle();
        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
        // A refused code keeps the member's session and leaves the screen open.
        assertEquals("2", change.spUtils.getString("member_id"));
        assertFalse(change.isFinishing());
    }

    @Test
    public void avatarWhoseReplyIsNoJsonEndsTheWaitAndSaysSo() throws Exception {
        loggedIn("2");
        MemberInfoActivity info = launch(MemberInfoActivity.class, null);
        settle();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        info.findViewById(R.id.click_pic).performClick();
        // The backend's next reply for that URL is an HTML error page rather than JSON.
        server.answerNext(Url.BIND_MOBILE_NEW_NUMBER, "<html>502 Bad Gateway</html>");
        pickPhoto(info);
        settle();
        // The waiting dialog is closed and a connection-failure toast shown, instead of the screen
        // waiting on.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals("连接服务器失败,请稍候再试", ShadowToast.getTextOfLatestToast());
    }
}
