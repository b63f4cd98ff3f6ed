/*
 * Tests signing in with an SMS code, the session kept in spUtils together with the push alias, and
 * signing out from Settings. The server keeps the last code sent to each mobile, so a test can
 * read it back and type it, or a wrong one. A stored session ends on start when the same mobile
 * has since logged in under another device id, which the last test creates by changing ANDROID_ID
 * between two logIn calls. While signed out, the map's menu and scan buttons open LoginActivity.
 */
package com.wellaro.wobai.activity;

import static com.wellaro.wobai.AppTestSupport.follow;
import static com.wellaro.wobai.AppTestSupport.launch;
import static com.wellaro.wobai.AppTestSupport.logIn;
import static com.wellaro.wobai.AppTestSupport.pass;
import static com.wellaro.wobai.AppTestSupport.server;
import static com.wellaro.wobai.AppTestSupport.settle;
import static com.wellaro.wobai.AppTestSupport.tap;
import static com.wellaro.wobai.AppTestSupport.visibleTexts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.provider.Settings;
import android.widget.EditText;

import backend.BackendServer;

import cn.jpush.android.api.JPushInterface;

import com.wellaro.wobai.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Logging in with an SMS code, the stored session, and logging out from Settings. */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    private static final String MOBILE = "13712345678";
    private BackendServer server;

    @Before
    public void setUp() {
        server = server();
    }

    private static void type(LoginActivity login, int field, String text) {
        ((EditText) login.findViewById(field)).setText(text);
    }

    @Test
    public void logInFromTheMapMenuThenLogOutFromSettings() {
        MainActivity main = launch(MainActivity.class, null);
        settle();
        // With no stored session, the menu opens login instead of the side menu.
        LoginActivity login = tap(main, R.id.menu, LoginActivity.class);

        type(login, R.id.et_mobile, MOBILE);
        login.findViewById(R.id.get_code).performClick();
        settle();
        assertEquals("验证码已发送", ShadowToast.getTextOfLatestToast());
        type(login, R.id.et_code, server.lastSmsCode(MOBILE));
        tap(login, R.id.login);
        assertTrue(login.isFinishing());
        String memberId = main.spUtils.getString("member_id");
        assertNotNull(memberId);
        assertEquals(MOBILE, main.spUtils.getString("mobile"));
        // A login sets the push alias to the member id; logout changes it away from that id.
        assertEquals(memberId, JPushInterface.getAlias());

        OptionsActivity options = tap(main, R.id.menu, OptionsActivity.class);
        settle();
        // The side menu shows the mobile with its middle four digits masked: 13712345678 appears
        // as 137****5678.
        assertTrue(visibleTexts(options.getWindow().getDecorView()).contains("137****5678"));
        options.findViewById(R.id.click_set).performClick();
        SettingsActvity settings = follow(options, SettingsActvity.class);
        pass(1100);
        settings.findViewById(R.id.logout).performClick();
        Dialog ask = ShadowDialog.getLatestDialog();
        ask.findViewById(R.id.yes_dialog_ask).performClick();
        assertFalse(ask.isShowing());
        assertNull(main.spUtils.getString("member_id"));
        assertNotEquals(memberId, JPushInterface.getAlias());
        // Confirming logout clears member_id, opens login and finishes Settings.
        follow(settings, LoginActivity.class);
        assertTrue(settings.isFinishing());

        // After logout, the map activity is still open and both its menu and scan buttons lead to
        // login again.
        tap(main, R.id.menu, LoginActivity.class);
        tap(main, R.id.scan, LoginActivity.class);
    }

    @Test
    public void wrongOrEmptyCodeIsRefused() {
        LoginActivity login = launch(LoginActivity.class, null);
        type(login, R.id.et_mobile, MOBILE);
        login.findViewById(R.id.get_code).performClick();
        settle();
        String code = server.lastSmsCode(MOBILE);
        // Builds a code that always differs from the real one: it adds 1, wraps at 10000 and pads
        // to four digits. For example, 0420 becomes 0421 and 9999 becomes 0000.
        type(login, R.id.et_code, String.format("%04d", (Integer.parseInt(code) + 1) % 10000));
        tap(login, R.id.login);
        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
        assertFalse(login.isFinishing());
        assertNull(login.spUtils.getString("member_id"));

        // An empty code is refused before any request, with its own toast.
        type(login, R.id.et_code, "");
        pass(1100);
        login.findViewById(R.id.login).performClick();
        assertEquals("请输入验证码", ShadowToast.getTextOfLatestToast());
        assertFalse(login.isFinishing());
    }

    @Test
    public void sessionEndsOnStartWhenTheAccountLoggedInOnAnotherPhone() {
        android.content.ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        // The device id is saved here so it can be put back after the second login.
        String thisPhone = Settings.Secure.getString(resolver, Settings.Secure.ANDROID_ID);
        logIn(MOBILE);
        // The second logIn runs under another device id. Putting this device's id back makes the
        // app start as the device whose login is no longer the current one for that mobile.
        Settings.Secure.putString(resolver, Settings.Secure.ANDROID_ID, "another-phone");
        logIn(MOBILE);
        Settings.Secure.putString(resolver, Settings.Secure.ANDROID_ID, thisPhone);

        MainActivity main = launch(MainActivity.class, null);
        settle();
        // On start, the app clears member_id, shows the logged-in-elsewhere toast, and the menu
        // leads to login again.
        assertNull(main.spUtils.getString("member_id"));
        assertEquals("您的账号已在其他设备登录,请重新登录", ShadowToast.getTextOfLatestToast());
        tap(main, R.id.menu, LoginActivity.class);
    }
}
