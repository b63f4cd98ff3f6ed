package com.wellaro.wobai.activity;

import static com.wellaro.wobai.AppTestSupport.follow;
import static com.wellaro.wobai.AppTestSupport.forgetLastTap;
import static com.wellaro.wobai.AppTestSupport.launch;
import static com.wellaro.wobai.AppTestSupport.locatedAt;
import static com.wellaro.wobai.AppTestSupport.logIn;
import static com.wellaro.wobai.AppTestSupport.pass;
import static com.wellaro.wobai.AppTestSupport.server;
import static com.wellaro.wobai.AppTestSupport.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import com.wellaro.wobai.R;
import com.wellaro.wobai.util.Url;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** J18: the settings screen's entries (logging out itself is J2's). */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    @Before
    public void setUp() {
        server();
        forgetLastTap();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static <T extends Activity> T open(Activity from, int id, Class<T> next) {
        pass(1100);
        from.findViewById(id).performClick();
        T screen = follow(from, next);
        settle();
        return screen;
    }

    /** The settings screen as a logged-in member reaches it from the home map. */
    static SettingsActvity settings() {
        locatedAt(22.541, 114.051);
        MainActivity main = launch(MainActivity.class, null);
        settle();
        OptionsActivity options = open(main, R.id.menu, OptionsActivity.class);
        SettingsActvity settings = open(options, R.id.click_set, SettingsActvity.class);
        assertTrue(options.isFinishing());
        return settings;
    }

    @Test
    public void settingsOpenTheArticlesAndPagesAndCheckForAnUpdate() {
        logIn("13700137031");
        SettingsActvity settings = settings();
        assertEquals(View.GONE, settings.findViewById(R.id.click_setting_point).getVisibility());
        assertEquals("用户服务协议", text(open(settings, R.id.click_user, UserProtocolDetailsActivity.class), R.id.art_title));
        DespositExplainDetailsActivity deposit = open(settings, R.id.click_despoit, DespositExplainDetailsActivity.class);
        assertEquals("押金说明", text(deposit, R.id.art_title));
        WebviewActivity about = open(settings, R.id.click_about, WebviewActivity.class);
        assertEquals("关于搀联邦电单车 " + Url.BASE_URL + "/index.php/Mobile/Web/about", GuideTest.page(about));

        pass(1100);
        settings.findViewById(R.id.click_check).performClick();
        assertEquals("当前已是最新版本 1.0", ShadowToast.getTextOfLatestToast());
        assertEquals("当前版本:1.0", text(settings, R.id.ver));

        open(settings, R.id.back, OptionsActivity.class);
        assertTrue(settings.isFinishing());
    }

    @Test
    public void cancellingTheLogOutQuestionKeepsTheSession() {
        String id = logIn("13700137032");
        SettingsActvity settings = settings();
        pass(1100);
        settings.findViewById(R.id.logout).performClick();
        Dialog ask = ShadowDialog.getLatestDialog();
        assertEquals("你确定要退出账户吗?", ((TextView) ask.findViewById(R.id.content_dialog_ask)).getText().toString());
        ask.findViewById(R.id.cancel_dialog_ask).performClick();
        assertFalse(ask.isShowing());
        assertFalse(settings.isFinishing());
        assertEquals(id, settings.spUtils.getString("member_id"));
    }
}
