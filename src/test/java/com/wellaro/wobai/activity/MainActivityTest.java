/*
 * Tests the home map: station and bike markers drawn as map overlays, the tabs that switch between
 * them, the panels a marker tap opens with walking distance and a route line, and where panel
 * buttons lead. setUp resets static fields in Constant that the activity reads, so state left by
 * one test cannot reach the next. Helpers find markers by the type and id in their extra info, and
 * treat the last overlay as the route. Further tests cover battery icons, waiting for location
 * permission, a stored session with a ride in progress, the marquee tip and a remote unlock
 * answered with a Bluetooth offer.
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
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import backend.BackendServer;

import cn.jpush.android.api.JPushInterface;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.map.Polyline;
import com.baidu.mapapi.model.LatLng;
import com.wellaro.Constant;
import com.wellaro.wobai.R;
import com.wellaro.wobai.event.RfreshLocation;
import com.wellaro.wobai.util.MyUtil;
import com.wellaro.wobai.util.Url;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** The home map, its station and bike markers, their panels and where they lead. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * This is the position most tests give the device; metres measures the panel distances from
     * it.
     */
    private static final double LAT = 22.5405, LNG = 114.0512;
    private BackendServer server;

    @Before
    public void setUp() {
        server = server();
        // The activity keeps the current tab and last position in these static fields, so each
        // test starts from the same values.
        Constant.type = 1;
        Constant.tab_selected = 1;
        Constant.latLng = null;
    }

    /** The home map after the first fix has come (onResume asks for location after a second). */
    private static MainActivity openMap() {
        MainActivity main = launch(MainActivity.class, null);
        settle();
        // The second settle lets the requests started by the first fix finish, so markers are on
        // the map when openMap returns.
        pass(1100);
        settle();
        return main;
    }

    private static BaiduMap map(MainActivity main) {
        return ((MapView) main.findViewById(R.id.map)).getMap();
    }

    /** The markers of one kind (2 bikes, 3 stations) on the map. */
    private static List<Marker> markers(MainActivity main, int type) {
        List<Marker> found = new ArrayList<>();
        for (Overlay o : map(main).getOverlays()) {
            // Overlays with no extra Bundle, such as route polylines, are skipped before the type
            // is read.
            if (o instanceof Marker && o.getExtraInfo() != null && o.getExtraInfo().getInt("type") == type) {
                found.add((Marker) o);
            }
        }
        return found;
    }

    private static Marker marker(MainActivity main, int type, int id) {
        for (Marker m : markers(main, type)) {
            if (m.getExtraInfo().getInt("id") == id) return m;
        }
        throw new AssertionError("no marker " + id);
    }

    private static Polyline lastLine(MainActivity main) {
        List<Overlay> all = map(main).getOverlays();
        // This assumes the route is the overlay added last; the cast fails if a marker was added
        // after it.
        return (Polyline) all.get(all.size() - 1);
    }

    private static String text(MainActivity main, int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }

    private static void tab(MainActivity main, int index) {
        ((ViewGroup) main.findViewById(R.id.tab)).getChildAt(index).performClick();
        settle();
    }

    /** Walking metres to (lat, lng) as the panels show them. */
    private static double metres(double lat, double lng) {
        // gpsToDistanceKM returns kilometres as a string, so the value is parsed and multiplied by
        // 1000. String.valueOf of the result then matches the panel text exactly.
        return Double.parseDouble(MyUtil.gpsToDistanceKM(LAT, LNG, lat, lng)) * 1000;
    }

    @Test
    public void mapShowsStationsAndBikesWhosePanelsLeadOn() {
        logIn("13712345678");
        locatedAt(LAT, LNG);
        MainActivity main = openMap();
        // LatLng values are compared through toString, so the centre must match the fix as
        // printed.
        assertEquals(new LatLng(LAT, LNG).toString(), map(main).getMapStatus().target.toString());
        assertEquals(2, markers(main, 3).size());
        // The marquee must have replaced this default text with a tip from the server.
        assertNotEquals("欢迎使用搀联邦电单车", text(main, R.id.txt));
        Dialog tips = ShadowDialog.getLatestDialog();
        assertEquals("骑行时请佩戴头盔,遵守交通规则;还车时请将车辆停放在站点范围内。",
                ((TextView) tips.findViewById(R.id.content)).getText().toString());
        tips.findViewById(R.id.okey).performClick();

        // Tab 1 shows bikes: every station marker is removed and six bike markers are drawn.
        tab(main, 1);
        assertEquals(0, markers(main, 3).size());
        assertEquals(6, markers(main, 2).size());
        map(main).performMarkerClick(marker(main, 2, 1002));
        settle();
        assertEquals(View.VISIBLE, main.findViewById(R.id.parent_bike).getVisibility());
        assertEquals("车辆编号: 880002", text(main, R.id.number));
        double toBike = metres(22.5408, 114.0513);
        assertEquals(String.valueOf(toBike), text(main, R.id.walk_distance));
        // Walking minutes are metres divided by 0.4 and then by 60, rounded to no decimals; for
        // example, 96 m gives 96 / 0.4 = 240 and 240 / 60 = 4.
        assertEquals(MyUtil.formatBy2Scale(toBike / 0.4 / 60, 0), text(main, R.id.walk_min));
        List<LatLng> route = lastLine(main).getPoints();
        // The route line drawn for the panel ends at the tapped bike.
        assertEquals(new LatLng(22.5408, 114.0513).toString(), route.get(route.size() - 1).toString());

        tab(main, 0);
        map(main).performMarkerClick(marker(main, 3, 1));
        settle();
        assertEquals(View.VISIBLE, main.findViewById(R.id.parent_bike_point).getVisibility());
        assertEquals("市民中心站", text(main, R.id.show_name_address));
        assertEquals("3", text(main, R.id.bike_number));
        assertEquals(String.valueOf(metres(22.5410, 114.0510)), text(main, R.id.distance));
        route = lastLine(main).getPoints();
        assertEquals(new LatLng(22.5410, 114.0510).toString(), route.get(route.size() - 1).toString());

        pass(1100);
        main.findViewById(R.id.see_bike_point).performClick();
        // The stations button passes the tapped station's id as the fixed_id string extra.
        assertEquals("1", follow(main, BikePointListActivity.class).getIntent().getStringExtra("fixed_id"));
        tap(main, R.id.menu, OptionsActivity.class);
    }

    @Test
    public void everyBatteryLevelHasABikeMarkerAndABikeCloseByShowsItsMetres() {
        // These set two bikes' battery levels before the map loads; the marker count must stay at
        // six, and the bike at 45 must use the half-battery icon.
        server.setBattery(1003, 45);
        server.setBattery(1004, 35);
        locatedAt(22.5410, 114.0508);
        MainActivity main = openMap();
        tab(main, 1);
        assertEquals(6, markers(main, 2).size());
        ImageView icon = (ImageView) marker(main, 2, 1003).getIcon().getView();
        assertEquals(R.drawable.marker_bike_half, shadowOf(icon.getDrawable()).getCreatedFromResId());

        // Overlays are counted before the tap. A bike only 11 m away gets a panel but no route
        // line, so the count is unchanged.
        int lines = map(main).getOverlays().size();
        map(main).performMarkerClick(marker(main, 2, 1001));
        settle();
        assertEquals("11.0", text(main, R.id.walk_distance));
        assertEquals("1", text(main, R.id.walk_min));
        assertEquals(lines, map(main).getOverlays().size());
    }

    @Test
    public void withoutALocationTheMapWaitsAndTheFirstFixCentresItUntilClosed() {
        // No locatedAt call here, so no fix is available. The activity asks for permission with
        // request code 1 and loads no stations.
        ActivityController<MainActivity> screen = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = screen.get();
        settle();
        pass(1100);
        assertEquals(1, shadowOf(main).getLastRequestedPermission().requestCode);
        LatLng start = map(main).getMapStatus().target;
        assertEquals(0, markers(main, 3).size());
        // The locate button without a fix leaves the map centre where it started.
        main.findViewById(R.id.location).performClick();
        pass(1100);
        assertEquals(start, map(main).getMapStatus().target);

        // A location is set first, so reporting request 1 as granted lets the map centre on it and
        // load the two stations.
        locatedAt(LAT, LNG);
        main.onRequestPermissionsResult(1, new String[]{Manifest.permission.ACCESS_COARSE_LOCATION},
                new int[]{PackageManager.PERMISSION_GRANTED});
        settle();
        assertEquals(new LatLng(LAT, LNG).toString(), map(main).getMapStatus().target.toString());
        assertEquals(2, markers(main, 3).size());

        // A resume and a location refresh each replace the location client, stopping the old one.
        screen.pause().resume();
        pass(1100);
        EventBus.getDefault().post(new RfreshLocation());
        screen.pause().stop().destroy();
        LocationManager manager = (LocationManager) main.getSystemService(Context.LOCATION_SERVICE);
        // Zero listeners after destroy show that no location client, whether replaced or the last
        // one, is still registered.
        assertEquals(0, shadowOf(manager).getLocationUpdateListeners().size());
    }

    @Test
    public void aStoredSessionReloadsAndARideInProgressReopensWithTheUnreadMark() throws Exception {
        loggedIn("1");
        // The unlock is posted to the server over plain HTTP, outside the app, so member 1 is
        // already riding with status 1 when the map starts.
        String unlock = "{\"member_id\":\"1\",\"vehicle_id\":\"1001\",\"is_remote\":\"1\"}";
        new OkHttpClient().newCall(new Request.Builder()
                .url(System.getProperty("wobai.base_url") + "/index.php/Mobile/Vehicle/unlocks")
                .post(RequestBody.create(MediaType.parse("application/json"), unlock)).build()).execute().close();
        assertEquals(1, server.rideStatus(1));

        MainActivity main = launch(MainActivity.class, null);
        settle();
        // With a ride in progress, the map starts RidingActivity straight away, passing the
        // vehicle id and its status as string extras.
        Intent riding = shadowOf(main).getNextStartedActivity();
        assertEquals(RidingActivity.class.getName(), riding.getComponent().getClassName());
        assertEquals("1001", riding.getStringExtra("vehicle_id"));
        assertEquals("1", riding.getStringExtra("vehicle_status"));
        assertEquals(View.VISIBLE, main.findViewById(R.id.unread_msg).getVisibility());
        // The stored session is reloaded from the server, which replaces the mobile and sets the
        // push alias to the member id.
        assertEquals("13800138000", main.spUtils.getString("mobile"));
        assertEquals("1", JPushInterface.getAlias());
    }

    @Test
    public void aLaterEmptyTipsReplyKeepsTheTipTheMarqueeOpens() {
        logIn("13712345678");
        MainActivity main = openMap();
        // The next tips request gets an empty list. showMarquee must keep the tip already shown,
        // and tapping that tip leads to AuthsActivity.
        server.answerNext(Url.ADV, Map.of("status", "1", "message", "", "data", Collections.emptyList()));
        main.showMarquee();
        settle();
        assertEquals("完成实名认证后即可用车", text(main, R.id.txt));
        main.findViewById(R.id.txt).performClick();
        follow(main, AuthsActivity.class);
    }

    /** Taps the bike's marker, its unlock button and the remote unlock's confirm. */
    private static void remoteUnlock(MainActivity main, int bike) {
        map(main).performMarkerClick(marker(main, 2, bike));
        settle();
        tap(main, R.id.open_lock);
        // A remote unlock first asks for confirmation in a dialog.
        ShadowDialog.getLatestDialog().findViewById(R.id.yes_dialog_ask).performClick();
        settle();
    }

    @Test
    public void aSecondRemoteUnlockOfferedOverBluetoothOpensTheBikeTapped() {
        int member = Integer.parseInt(logIn("13712345678"));
        server.readyToRide(member, "10.00");
        // Bluetooth is switched on, so the offer's start button can go ahead without asking the
        // user to enable it.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        locatedAt(LAT, LNG);
        MainActivity main = openMap();
        tab(main, 1);
        // Only the next unlock request gets the Bluetooth-lock answer naming a device. The first
        // offer, for bike 1001, is cancelled; the test then expects starting from the second offer
        // to ride bike 1005.
        server.answerNext(Url.OPEN_LOCKS, Map.of("status", "0", "message", "该车为蓝牙锁,请打开蓝牙开锁",
                "data", Map.of("type", 1, "device", "866861234560001")));
        remoteUnlock(main, 1001);
        ShadowDialog.getLatestDialog().findViewById(R.id.cancel).performClick();
        remoteUnlock(main, 1005);
        ShadowDialog.getLatestDialog().findViewById(R.id.start_cars).performClick();
        // 2.6 s of simulated time lets the delayed start finish. The riding screen must then carry
        // 1005, and the member's ride status on the server must read 2.
        pass(2600);
        settle();
        assertEquals("1005", follow(main, RidingActivity.class).vehicle_ids);
        assertEquals(2, server.rideStatus(member));
    }
}
