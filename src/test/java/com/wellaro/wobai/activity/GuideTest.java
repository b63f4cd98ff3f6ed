package com.wellaro.wobai.activity;

import static com.wellaro.wobai.AppTestSupport.follow;
import static com.wellaro.wobai.AppTestSupport.forgetLastTap;
import static com.wellaro.wobai.AppTestSupport.launch;
import static com.wellaro.wobai.AppTestSupport.locatedAt;
import static com.wellaro.wobai.AppTestSupport.logIn;
import static com.wellaro.wobai.AppTestSupport.loggedIn;
import static com.wellaro.wobai.AppTestSupport.pass;
import static com.wellaro.wobai.AppTestSupport.server;
import static com.wellaro.wobai.AppTestSupport.settle;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.wellaro.wobai.R;
import com.wellaro.wobai.util.Url;
import com.wellaro.wobai.view.PulltoRefresh.PullToRefreshListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** J17: the guide list and a guide, and the pages WebviewActivity opens for its callers. */
@RunWith(RobolectricTestRunner.class)
public class GuideTest {

    @Before
    public void setUp() {
        server();
        forgetLastTap();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** The page the screen's web view was asked to load, and its title. */
    static String page(WebviewActivity web) {
        pass(10);
        return text(web, R.id.title) + " " + shadowOf((WebView) web.findViewById(R.id.webview)).getLastLoadedUrl();
    }

    private static MainActivity homeMap() {
        locatedAt(22.541, 114.051);
        MainActivity main = launch(MainActivity.class, null);
        settle();
        return main;
    }

    @Test
    public void guidesOpenFromTheMapAndTheServiceButtonOpensItsPage() {
        logIn("13700137021");
        MainActivity main = homeMap();
        pass(1100);
        main.findViewById(R.id.activity).performClick();
        GulideListActivity guides = follow(main, GulideListActivity.class);
        settle();
        ListView list = ((PullToRefreshListView) guides.findViewById(R.id.listView)).getRefreshableView();
        assertEquals(3, list.getCount());
        assertEquals("如何还车", list.getItemAtPosition(1));
        list.performItemClick(list.getChildAt(1), 1, 1);
        GuideDetailsActivity guide = follow(guides, GuideDetailsActivity.class);
        settle();
        assertEquals("如何还车", text(guide, R.id.art_title));
        assertEquals(true, text(guide, R.id.art_content).contains("站点范围"));

        pass(1100);
        main.findViewById(R.id.service_).performClick();
        WebviewActivity web = follow(main, WebviewActivity.class);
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
    public void guideThatIsGoneIsReported() {
        launch(GuideDetailsActivity.class, new Intent().putExtra("id", "99"));
        settle();
        assertEquals("内容不存在", ShadowToast.getTextOfLatestToast());
    }
}
