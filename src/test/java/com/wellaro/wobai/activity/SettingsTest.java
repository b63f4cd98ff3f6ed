/*
 * Covers the screens reached from the home map and the side menu: the guide list, web pages, the
 * settings entries, the update check and the operator's service point tools. Helpers open the home
 * map at a fixed location fix, open a screen with a tap and let it settle, and read a web screen's
 * title together with the URL its web view last loaded. Settings is reached from the map through
 * the side menu, which closes behind it. The operator test drags the map picker before posting a
 * point, and the form test walks the empty-field refusals in order. The last tests check how the
 * web view handles links and that the picker's compass listener goes away on destroy.
 */
package com.wellaro.wobai.activity;

import static com.wellaro.wobai.AppTestSupport.follow;
import static com.wellaro.wobai.AppTestSupport.launch;
import static com.wellaro.wobai.AppTestSupport.locatedAt;
import static com.wellaro.wobai.AppTestSupport.logIn;
import static com.wellaro.wobai.AppTestSupport.loggedIn;
import static com.wellaro.wobai.AppTestSupport.pass;
import static com.wellaro.wobai.AppTestSupport.server;
import static com.wellaro.wobai.AppTestSupport.settle;
import static com.wellaro.wobai.AppTestSupport.tap;
import static com.wellaro.wobai.activity.ProfileTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.net.Uri;
import android.view.View;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import backend.BackendServer;

import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.model.LatLng;
import com.wellaro.wobai.R;
import com.wellaro.wobai.util.Url;
import com.wellaro.wobai.view.PulltoRefresh.PullToRefreshListView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowToast;

/** Guides and pages, the settings entries (logging out is in LoginActivityTest) and service points. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    private BackendServer server;

    @Before
    public void setUp() {
        server = server();
    }

    /** The home map of a member whose phone has a location fix. */
    static MainActivity homeMap() {
        locatedAt(22.541, 114.051);
        MainActivity main = launch(MainActivity.class, null);
        settle();
        return main;
    }

    private static <T extends BaseActivity> T open(BaseActivity from, int id, Class<T> next) {
        T screen = tap(from, id, next);
        settle();
        return screen;
    }

    /** The title and the page the screen's web view was asked to load. */
    private static String page(WebviewActivity web) {
        // Time passes first so that the load requested when the screen opens is recorded before
        // the last URL is read.
        pass(10);
        // The result is the title, a space and the URL, which the tests compare as one string.
        return text(web, R.id.title) + " " + shadowOf((WebView) web.findViewById(R.id.webview)).getLastLoadedUrl();
    }

    private static SettingsActvity settings() {
        OptionsActivity options = open(homeMap(), R.id.menu, OptionsActivity.class);
        SettingsActvity settings = open(options, R.id.click_set, SettingsActvity.class);
        // Opening settings closes the side menu behind it.
        assertTrue(options.isFinishing());
        return settings;
    }

    private static void fill(SettingPointsActivity form, String... values) {
        // The four ids are filled in this order, so values[0] to values[3] are name, range,
        // address and description; any later values are ignored, and fewer than four throws
        // ArrayIndexOutOfBoundsException.
        int[] ids = {R.id.name, R.id.network_ranage, R.id.city_path, R.id.slogan};
        for (int i = 0; i < ids.length; i++) {
            ((EditText) form.findViewById(ids[i])).setText(values[i]);
        }
    }

    @Test
    public void guidesOpenFromTheMapAndTheServiceButtonOpensItsPage() {
        logIn("13700137021");
        MainActivity main = homeMap();
        GulideListActivity guides = open(main, R.id.activity, GulideListActivity.class);
        ListView list = ((PullToRefreshListView) guides.findViewById(R.id.listView)).getRefreshableView();
        // Three guides are expected; position 1 opens the guide whose title and content the next
        // asserts check.
        assertEquals(3, list.getCount());
        list.performItemClick(list.getChildAt(1), 1, 1);
        GuideDetailsActivity guide = follow(guides, GuideDetailsActivity.class);
        settle();
        assertEquals("如何还车", text(guide, R.id.art_title));
        assertTrue(text(guide, R.id.art_content).contains("站点范围"));
        WebviewActivity web = tap(main, R.id.service_, WebviewActivity.class);
        // The service button opens the web screen titled for customer service on the service path
        // under BASE_URL.
        assertEquals("联系客服 " + Url.BASE_URL + "/index.php/Mobile/Web/service", page(web));
    }

    @Test
    public void tipsLineOpensItsLinkWithItsTitle() {
        loggedIn("1");
        MainActivity main = homeMap();
        main.findViewById(R.id.txt).performClick();
        WebviewActivity web = follow(main, WebviewActivity.class);
        assertEquals("新用户首骑立减1元 " + Url.BASE_URL + "/index.php/Mobile/Web/about", page(web));
    }

    @Test
    public void settingsOpenTheArticlesAndPagesAndCheckForAnUpdate() {
        logIn("13700137031");
        SettingsActvity settings = settings();
        // The point setting entry stays hidden for a member the server has not made an operator;
        // the operator test below sees it.
        assertEquals(View.GONE, settings.findViewById(R.id.click_setting_point).getVisibility());
        assertEquals("用户服务协议", text(open(settings, R.id.click_user, UserProtocolDetailsActivity.class), R.id.art_title));
        assertEquals("押金说明", text(open(settings, R.id.click_despoit, DespositExplainDetailsActivity.class), R.id.art_title));
        WebviewActivity about = open(settings, R.id.click_about, WebviewActivity.class);
        assertEquals("关于搀联邦电单车 " + Url.BASE_URL + "/index.php/Mobile/Web/about", page(about));
        tap(settings, R.id.click_check);
        // With no release registered the check reports the current version 1.0; once release 1.10
        // is posted, the next check offers it with its notes in the dialog.
        assertEquals("当前已是最新版本 1.0", ShadowToast.getTextOfLatestToast());
        server.release("1", "1.10", "还车时提示所在站点");
        tap(settings, R.id.click_check);
        Dialog update = ShadowDialog.getLatestDialog();
        assertEquals("发现新版本 1.10\n还车时提示所在站点", ((TextView) update.findViewById(R.id.content_dialog_ask)).getText().toString());
        update.findViewById(R.id.yes_dialog_ask).performClick();
        // Accepting the update starts a VIEW intent for the APK whose name carries the new
        // version, 1.10.
        Intent download = shadowOf(settings).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, download.getAction());
        assertEquals(Url.BASE_URL + "/download/wobai-1.10.apk", download.getDataString());
        open(settings, R.id.back, OptionsActivity.class);
        // back opens the side menu anew and finishes settings.
        assertTrue(settings.isFinishing());
    }

    @Test
    public void operatorPicksTheMapCentreAndPostsAPointInTheAreaThere() {
        // makeOperator is what makes the point entry visible to this member.
        server.makeOperator(Integer.parseInt(logIn("13700137041")));
        SettingStopCarPointActivity picker = open(settings(), R.id.click_setting_point, SettingStopCarPointActivity.class);
        // The user drags the map from the fix in Futian over to Nanshan.
        ((MapView) picker.findViewById(R.id.map)).getMap().setMapStatus(MapStatusUpdateFactory.newMapStatus(
                new MapStatus.Builder().target(new LatLng(22.535, 113.935)).zoom(17).build()));
        settle();
        picker.findViewById(R.id.point_settings).performClick();
        // peekNextStartedActivity reads the intent without consuming it, so follow can still take
        // the same start below; the longitude passed is the dragged centre, 113.935, not the fix
        // at 114.051.
        Intent asked = shadowOf(picker).peekNextStartedActivity();
        assertEquals(113.935, asked.getDoubleExtra("lng", 0), 1e-9);
        SettingPointsActivity form = follow(picker, SettingPointsActivity.class);
        // The spinner already shows the district of the dragged centre.
        assertEquals("南山区", ((Spinner) form.findViewById(R.id.choose_area_sp)).getSelectedItem());
        fill(form, "科技园站", "80", "深圳市南山区科技园", "科技园地铁站旁");
        form.findViewById(R.id.sub_points).performClick();
        settle();
        assertEquals("网点设置成功", ShadowToast.getTextOfLatestToast());
        // A successful post returns to the home map.
        follow(form, MainActivity.class);
    }

    @Test
    public void pointFormRefusesEmptyFieldsInOrderAndTheServerWantsARangeInMetres() {
        loggedIn("1");
        // The two lists give a single area with id 1, so the spinner has an item selected.
        SettingPointsActivity form = launch(SettingPointsActivity.class, new Intent()
                .putStringArrayListExtra("AreaName", new ArrayList<>(Arrays.asList("福田区")))
                .putStringArrayListExtra("AreaId", new ArrayList<>(Arrays.asList("1"))));
        // Each row holds four field values and the expected toast; each of the first four rows
        // leaves one field empty, in form order, so each check must fire before the later ones,
        // and the last row fills all four but gives the range in words instead of digits.
        String[][] tries = {{"", "80", "地址", "描述", "请输入网点名称"}, {"站", "", "地址", "描述", "请输入网点范围"},
                {"站", "80", "", "描述", "请输入网点地址"}, {"站", "80", "地址", "", "请输入网点描述"},
                {"站", "八十", "地址", "描述", "网点范围请填写米数"}};
        for (String[] t : tries) {
            fill(form, t);
            form.findViewById(R.id.sub_points).performClick();
            settle();
            assertEquals(t[4], ShadowToast.getTextOfLatestToast());
        }
        // None of the tries is accepted, so the form stays open.
        assertFalse(form.isFinishing());
    }

    @Test
    public void aPageFollowsItsLinksInPlaceAndKeepsShowingWhenOnePictureFails() {
        loggedIn("1");
        WebviewActivity web = launch(WebviewActivity.class, new Intent().putExtra("type", "联系客服"));
        pass(10);
        WebView view = web.findViewById(R.id.webview);
        WebViewClient client = shadowOf(view).getWebViewClient();
        // false keeps a link to the site loading inside this web view; a tel: link returns true,
        // so the web view does not load it itself.
        assertFalse(client.shouldOverrideUrlLoading(view, Url.BASE_URL + "/index.php/Mobile/Web/about"));
        assertTrue(client.shouldOverrideUrlLoading(view, "tel:4000000000"));
        // The failed request is a picture, not the main frame, so no error page replaces the
        // content and no data is loaded into the view.
        client.onReceivedError(view, new WebResourceRequest() {
            public Uri getUrl() { return Uri.parse(Url.BASE_URL + "/logo.png"); }
            public boolean isForMainFrame() { return false; }
            public boolean isRedirect() { return false; }
            public boolean hasGesture() { return false; }
            public String getMethod() { return "GET"; }
            public Map<String, String> getRequestHeaders() { return Map.of(); }
        }, null);
        assertNull(shadowOf(view).getLastLoadData());
    }

    @Test
    public void thePointPickerStopsItsCompassWhenClosed() {
        loggedIn("1");
        SensorManager sensors = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
        // Adding a rotation vector sensor gives the picker a compass to register for; there is
        // exactly one listener after setup and none after destroy.
        shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ROTATION_VECTOR));
        ActivityController<SettingStopCarPointActivity> picker = Robolectric.buildActivity(SettingStopCarPointActivity.class).setup();
        assertEquals(1, shadowOf(sensors).getListeners().size());
        picker.pause().stop().destroy();
        assertTrue(shadowOf(sensors).getListeners().isEmpty());
    }
}
