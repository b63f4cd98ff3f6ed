package com.wellaro.wobai.activity;

import static com.wellaro.wobai.AppTestSupport.follow;
import static com.wellaro.wobai.AppTestSupport.forgetLastTap;
import static com.wellaro.wobai.AppTestSupport.launch;
import static com.wellaro.wobai.AppTestSupport.logIn;
import static com.wellaro.wobai.AppTestSupport.loggedIn;
import static com.wellaro.wobai.AppTestSupport.pass;
import static com.wellaro.wobai.AppTestSupport.server;
import static com.wellaro.wobai.AppTestSupport.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;
import android.widget.Spinner;

import backend.BackendServer;

import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.model.LatLng;
import com.wellaro.wobai.R;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** J19: an operator picks a point on the map and posts a service point in an area near it. */
@RunWith(RobolectricTestRunner.class)
public class ServicePointTest {

    private BackendServer server;

    @Before
    public void setUp() {
        server = server();
        forgetLastTap();
    }

    private static void fill(SettingPointsActivity form, String... values) {
        int[] ids = {R.id.name, R.id.network_ranage, R.id.city_path, R.id.slogan};
        for (int i = 0; i < ids.length; i++) {
            ((EditText) form.findViewById(ids[i])).setText(values[i]);
        }
    }

    @Test
    public void operatorPicksTheMapCentreAndPostsAPointInTheAreaThere() {
        server.makeOperator(Integer.parseInt(logIn("13700137041")));
        SettingsActvity settings = SettingsTest.settings();
        pass(1100);
        settings.findViewById(R.id.click_setting_point).performClick();
        SettingStopCarPointActivity picker = follow(settings, SettingStopCarPointActivity.class);
        settle();
        // The user drags the map from the fix in Futian over to Nanshan.
        ((MapView) picker.findViewById(R.id.map)).getMap().setMapStatus(MapStatusUpdateFactory.newMapStatus(
                new MapStatus.Builder().target(new LatLng(22.535, 113.935)).zoom(17).build()));
        settle();
        picker.findViewById(R.id.point_settings).performClick();
        Intent asked = org.robolectric.Shadows.shadowOf(picker).peekNextStartedActivity();
        assertEquals(Arrays.asList("南山区"), asked.getStringArrayListExtra("AreaName"));
        assertEquals(113.935, asked.getDoubleExtra("lng", 0), 1e-9);
        SettingPointsActivity form = follow(picker, SettingPointsActivity.class);
        assertEquals("南山区", ((Spinner) form.findViewById(R.id.choose_area_sp)).getSelectedItem());
        fill(form, "科技园站", "80", "深圳市南山区科技园", "科技园地铁站旁");
        form.findViewById(R.id.sub_points).performClick();
        settle();
        assertEquals("网点设置成功", ShadowToast.getTextOfLatestToast());
        follow(form, MainActivity.class);
        assertTrue(form.isFinishing());
    }

    @Test
    public void emptyFieldsAreRefusedInOrderAndTheServerWantsARangeInMetres() {
        loggedIn("1");
        SettingPointsActivity form = launch(SettingPointsActivity.class, new Intent()
                .putStringArrayListExtra("AreaName", new ArrayList<>(Arrays.asList("福田区")))
                .putStringArrayListExtra("AreaId", new ArrayList<>(Arrays.asList("1")))
                .putExtra("lat", 22.54).putExtra("lng", 114.05));
        String[][] tries = {{"", "80", "地址", "描述", "请输入网点名称"}, {"站", "", "地址", "描述", "请输入网点范围"},
                {"站", "80", "", "描述", "请输入网点地址"}, {"站", "80", "地址", "", "请输入网点描述"},
                {"站", "八十", "地址", "描述", "网点范围请填写米数"}};
        for (String[] t : tries) {
            fill(form, t);
            form.findViewById(R.id.sub_points).performClick();
            settle();
            assertEquals(t[4], ShadowToast.getTextOfLatestToast());
        }
        assertFalse(form.isFinishing());
    }
}
