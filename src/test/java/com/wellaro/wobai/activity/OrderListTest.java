/*
 * Checks the ride history list and one ride's details against the backend. setUp places the device
 * at a fixed point, logs in a member with a balance, and runs a 25-minute ride through PayTest's
 * helper. It then pays for that ride from the wallet, so each test starts with one finished ride.
 * The helpers fetch a row by index past the list's headers, or click it and return the intent it
 * started. The tests cover the path from the menu to a ride's details and map track, the screen
 * each row opens for its status, and details whose reply carries no track.
 */
package com.wellaro.wobai.activity;

import static com.wellaro.wobai.AppTestSupport.follow;
import static com.wellaro.wobai.AppTestSupport.launch;
import static com.wellaro.wobai.AppTestSupport.locatedAt;
import static com.wellaro.wobai.AppTestSupport.logIn;
import static com.wellaro.wobai.AppTestSupport.post;
import static com.wellaro.wobai.AppTestSupport.server;
import static com.wellaro.wobai.AppTestSupport.settle;
import static com.wellaro.wobai.AppTestSupport.tap;
import static com.wellaro.wobai.AppTestSupport.visibleTexts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import backend.BackendServer;

import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.map.Polyline;
import com.wellaro.wobai.R;
import com.wellaro.wobai.event.RfreshOrder;
import com.wellaro.wobai.util.Url;
import com.wellaro.wobai.view.PulltoRefresh.PullToRefreshListView;

import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The ride history and one ride's details. */
@RunWith(RobolectricTestRunner.class)
public class OrderListTest {

    private BackendServer server;
    private int member;

    @Before
    public void setUp() {
        server = server();
        locatedAt(22.5410, 114.0510);
        member = Integer.parseInt(logIn("13712345678"));
        server.readyToRide(member, "10.00");
        PayTest.returnedRide(server, member, 25);
        // Paying from the wallet finishes the ride, so the first row shows it as completed rather
        // than unpaid.
        post(Url.WALLENT_PAY, "{\"member_id\":\"" + member + "\"}");
    }

    private static View row(OrderListActivity list, int index) {
        ListView rows = ((PullToRefreshListView) list.findViewById(R.id.listView)).getRefreshableView();
        // populateItems makes the ListView create its adapter's rows so getChildAt can find them.
        shadowOf(rows).populateItems();
        // Header views are skipped, so index 0 is the first ride rather than a list header.
        return rows.getChildAt(rows.getHeaderViewsCount() + index);
    }

    private static Intent opened(OrderListActivity list, int index) {
        row(list, index).performClick();
        return shadowOf(list).getNextStartedActivity();
    }

    @Test
    public void myTravelListsTheRidesAndOpensOneWithItsDurationFareAndTrack() {
        MainActivity map = launch(MainActivity.class, null);
        settle();
        OptionsActivity options = tap(map, R.id.menu, OptionsActivity.class);
        settle();
        options.findViewById(R.id.click_my_travel).performClick();
        OrderListActivity list = follow(options, OrderListActivity.class);
        settle();
        List<String> texts = visibleTexts(row(list, 0));
        // subList(1, 4) skips the row's first visible text and checks the status, the bike number
        // and the 2.00 fare for the 25-minute ride, in that order.
        assertEquals(List.of("已完成", "880001", "2.00"), texts.subList(1, 4));

        row(list, 0).performClick();
        RidingOrderDetailsActivity details = follow(list, RidingOrderDetailsActivity.class);
        settle();
        texts = visibleTexts(details.getWindow().getDecorView());
        assertTrue(texts.toString(), texts.containsAll(List.of("车辆编号:880001", "25分钟", "2.00")));
        // The track from the bike's place to station 1, with its start and end markers.
        List<Overlay> drawn = details.map.getMap().getOverlays();
        // Three overlays are the track line and its start and end markers, and the line has
        // exactly two points.
        assertEquals(3, drawn.size());
        assertTrue(drawn.stream().anyMatch(o -> o instanceof Polyline && ((Polyline) o).getPoints().size() == 2));
    }

    @Test
    public void rowsOpenTheRideUnpaidRideOrRideDetailsByStatus() {
        // A second, unfinished ride on bike 880002 becomes the newest row.
        RideTest.unlock(member, "880002", 0);
        OrderListActivity list = launch(OrderListActivity.class, null);
        settle();
        assertEquals("骑行中", visibleTexts(row(list, 0)).get(1));
        Intent riding = opened(list, 0);
        assertEquals(RidingActivity.class.getName(), riding.getComponent().getClassName());
        // The ride screen receives the vehicle id and vehicle status from the row it was opened
        // from.
        assertEquals("1002", riding.getStringExtra("vehicle_id"));
        assertEquals("1", riding.getStringExtra("vehicle_status"));

        post(Url.STOP, "{\"member_id\":\"" + member + "\",\"gps\":\"22.5410,114.0510\"}");
        // The ride is stopped directly on the backend, so the list learns of it only from the
        // RfreshOrder event that makes it reload.
        EventBus.getDefault().post(new RfreshOrder());
        settle();
        assertEquals("待支付", visibleTexts(row(list, 0)).get(1));
        Intent price = opened(list, 0);
        assertEquals(RidingPriceActivity.class.getName(), price.getComponent().getClassName());
        // The unpaid row hands the price screen its order id, and the older finished ride, now at
        // index 1, still opens details.
        assertEquals("3", price.getStringExtra("id"));
        assertEquals(RidingOrderDetailsActivity.class.getName(), opened(list, 1).getComponent().getClassName());
    }

    @Test
    public void aRideWhoseReplyHasNoTrackShowsItsDetailsWithoutALine() {
        // The next JOURNEYINFO reply is replaced by one with duration, bike and fare but no track
        // points, so the details screen has no track to draw.
        server.answerNext(Url.JOURNEYINFO, Map.of("status", "1", "message", "", "data",
                Map.of("duration", "25分钟", "vehicle_number", "880001", "money", "2.00")));
        RidingOrderDetailsActivity details = launch(RidingOrderDetailsActivity.class, new Intent().putExtra("id", "1"));
        settle();
        assertTrue(visibleTexts(details.getWindow().getDecorView()).containsAll(List.of("车辆编号:880001", "25分钟")));
        // Without a track, neither the line nor its markers are drawn.
        assertEquals(0, details.map.getMap().getOverlays().size());
    }
}
