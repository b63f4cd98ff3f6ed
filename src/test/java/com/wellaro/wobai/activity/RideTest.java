/*
 * Follows a ride from unlock to return on the ride screen, with the test server keeping the ride
 * status and the clock. setUp logs a member in and readies them to ride with 10.00. Each test
 * starts a ride by posting to the unlock endpoint before opening the screen, either through the
 * home map or directly with a vehicle id and status. The assertions read the screen's texts and
 * buttons and the server's ride status, which the tests expect to be 1 while riding, 2 while
 * paused and 3 once returned. Bike 880005 is the Bluetooth case: pausing, continuing and returning
 * each wait for a dialog and a link to the lock before the status changes.
 */
package com.wellaro.wobai.activity;

import static com.wellaro.wobai.AppTestSupport.follow;
import static com.wellaro.wobai.AppTestSupport.launch;
import static com.wellaro.wobai.AppTestSupport.locatedAt;
import static com.wellaro.wobai.AppTestSupport.logIn;
import static com.wellaro.wobai.AppTestSupport.pass;
import static com.wellaro.wobai.AppTestSupport.post;
import static com.wellaro.wobai.AppTestSupport.server;
import static com.wellaro.wobai.AppTestSupport.settle;
import static com.wellaro.wobai.AppTestSupport.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.view.View;
import android.widget.TextView;

import backend.BackendServer;

import com.wellaro.wobai.R;
import com.wellaro.wobai.util.Url;
import com.xiaoantech.sdk.XiaoanBleApiClient;

import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The ride screen's time and fare, pausing and continuing, and returning the bike. */
@RunWith(RobolectricTestRunner.class)
public class RideTest {

    private BackendServer server;
    /**
     * Member id from the login in setUp, used for every status query and every unlock or pause
     * post.
     */
    private int member;

    @Before
    public void setUp() {
        server = server();
        member = Integer.parseInt(logIn("13712345678"));
        server.readyToRide(member, "10.00");
    }

    /** Starts a ride on the bike through the server's unlock endpoint, as the unlock screens do. */
    static void unlock(int member, String number, int type) {
        // The JSON is built by hand; type 1 is posted for the Bluetooth bike 880005 and 0 for
        // 880001.
        post(Url.OPEN_LOCKS, "{\"member_id\":\"" + member + "\",\"number\":\"" + number + "\",\"type\":" + type + "}");
    }

    private static String text(BaseActivity screen, int id) {
        // Casts to TextView, so the id must name a text view or a ClassCastException follows.
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    private static void confirmReturn(RidingActivity riding) {
        // Returning takes two steps: the stop button opens a confirm dialog, and its yes button
        // sends the request.
        tap(riding, R.id.btn_stop);
        ShadowDialog.getLatestDialog().findViewById(R.id.yes_dialog_ask).performClick();
        settle();
    }

    @Test
    public void rideFromTheMapShowsTimeAndFarePausesContinuesAndReturnsToTheFare() {
        locatedAt(22.5410, 114.0510);
        unlock(member, "880001", 0);
        MainActivity map = launch(MainActivity.class, null);
        settle();
        RidingActivity riding = follow(map, RidingActivity.class);
        // The fare of 2.00 is read right after the screen opens, with the ride just begun.
        pass(1000);
        settle();
        assertEquals("车辆编号:880001", text(riding, R.id.bike_code1));
        assertEquals("2.00", text(riding, R.id.money));
        assertTrue(text(riding, R.id.time).startsWith("00:00:"));

        // advanceClock counts seconds on the server: 45 * 60 is 2700 seconds, which the screen
        // shows as 00:45 once pass lets its timer refresh, and the fare rises from 2.00 to 3.00.
        server.advanceClock(45 * 60);
        pass(61_000);
        settle();
        assertTrue(text(riding, R.id.time).startsWith("00:45:"));
        assertEquals("3.00", text(riding, R.id.money));

        tap(riding, R.id.btn_pause);
        assertEquals(2, server.rideStatus(member));
        assertEquals(View.VISIBLE, riding.btnContinue.getVisibility());
        assertEquals(View.GONE, riding.btnPause.getVisibility());
        // The hour passes only while the status is 2, so the fare read after the return isolates
        // the paused time.
        server.advanceClock(60 * 60);
        tap(riding, R.id.btn_continue);
        assertEquals(1, server.rideStatus(member));
        assertEquals(View.VISIBLE, riding.btnPause.getVisibility());

        confirmReturn(riding);
        assertEquals(3, server.rideStatus(member));
        assertTrue(riding.isFinishing());
        RidingPriceActivity price = follow(riding, RidingPriceActivity.class);
        settle();
        // The paused hour is not charged.
        assertEquals("3.00", text(price, R.id.money));
    }

    @Test
    public void pausedRideReopensFromTheMapReadyToContinue() {
        unlock(member, "880001", 0);
        // Pausing through the endpoint before the map opens makes the ride screen start in its
        // paused layout, with continue shown and pause hidden.
        post(Url.PAUSE, "{\"member_id\":\"" + member + "\"}");
        MainActivity map = launch(MainActivity.class, null);
        settle();
        RidingActivity riding = follow(map, RidingActivity.class);
        assertEquals(View.VISIBLE, riding.btnContinue.getVisibility());
        assertEquals(View.GONE, riding.btnPause.getVisibility());
    }

    @Test
    public void returnOutsideEveryStationIsRefusedAndTheRideGoesOn() {
        // This fix lies outside every station, so the return is refused: the status stays 1 and
        // the screen neither finishes nor starts another.
        locatedAt(22.5300, 114.0450);
        unlock(member, "880001", 0);
        RidingActivity riding = launch(RidingActivity.class, new Intent()
                .putExtra("vehicle_id", "1001").putExtra("vehicle_status", "1"));
        settle();
        confirmReturn(riding);
        assertEquals("请在站点范围内还车", ShadowToast.getTextOfLatestToast());
        assertEquals(1, server.rideStatus(member));
        assertFalse(riding.isFinishing());
        assertNull(shadowOf(riding).getNextStartedActivity());
    }

    /** A bike with a Bluetooth lock: the server asks for Bluetooth, the app links and reports. */
    @Test
    public void bluetoothLockPausesContinuesAndReturnsOverBluetooth() {
        locatedAt(22.5380, 114.0560);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        unlock(member, "880005", 1);
        RidingActivity riding = launch(RidingActivity.class, new Intent()
                .putExtra("vehicle_id", "1005").putExtra("vehicle_status", "1"));
        settle();

        tap(riding, R.id.btn_pause);
        // For a Bluetooth lock, a tap on pause alone leaves the status unchanged; the dialog it
        // opens asks the rider to use Bluetooth.
        assertEquals(1, server.rideStatus(member));
        Dialog ask = ShadowDialog.getLatestDialog();
        assertEquals("该车为蓝牙锁,请打开蓝牙锁车", ((TextView) ask.findViewById(R.id.content)).getText().toString());
        ask.findViewById(R.id.start_cars).performClick();
        // 2600 is the time allowed for the link and the lock command before the status is read;
        // the lock then reports defended and the status is 2.
        pass(2600);
        settle();
        assertEquals(2, server.rideStatus(member));
        assertEquals(Boolean.TRUE, XiaoanBleApiClient.isDefended("861234560005"));
        assertEquals(View.VISIBLE, riding.btnContinue.getVisibility());

        tap(riding, R.id.btn_continue);
        ShadowDialog.getLatestDialog().findViewById(R.id.start_cars).performClick();
        pass(3100);
        settle();
        assertEquals(1, server.rideStatus(member));
        // Continuing disarms the lock, so isDefended turns FALSE while the status goes back to 1.
        assertEquals(Boolean.FALSE, XiaoanBleApiClient.isDefended("861234560005"));

        confirmReturn(riding);
        // The Bluetooth return also waits on the dialog: the status stays 1 until start_cars is
        // tapped and time passes, then becomes 3 with the lock armed again.
        assertEquals(1, server.rideStatus(member));
        ShadowDialog.getLatestDialog().findViewById(R.id.start_cars).performClick();
        pass(3300);
        settle();
        assertEquals(3, server.rideStatus(member));
        assertEquals(Boolean.TRUE, XiaoanBleApiClient.isDefended("861234560005"));
        follow(riding, RidingPriceActivity.class);
    }

    @Test
    public void theRideScreenOpenedAndRestartedLeavesNoLocationUpdatesWhenClosed() {
        locatedAt(22.5410, 114.0510);
        unlock(member, "880001", 0);
        ActivityController<RidingActivity> screen = Robolectric.buildActivity(RidingActivity.class, new Intent()
                .putExtra("vehicle_id", "1001").putExtra("vehicle_status", "1")).setup();
        settle();
        // A full restart cycle runs before closing, so any listener registered again on resume
        // must also be removed for the count to end at 0.
        screen.pause().stop().restart().start().resume();
        settle();
        screen.pause().stop().destroy();
        LocationManager manager = (LocationManager) screen.get().getSystemService(Context.LOCATION_SERVICE);
        assertEquals(0, shadowOf(manager).getLocationUpdateListeners().size());
    }

    @Test
    public void aBluetoothContinueWhoseLinkFailsLeavesTheRidePaused() {
        locatedAt(22.5380, 114.0560);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        unlock(member, "880005", 1);
        // The pause is posted with type 1, as for a Bluetooth lock, and the screen opens with
        // vehicle_status 2 so that it starts paused.
        post(Url.PAUSE, "{\"member_id\":\"" + member + "\",\"type\":1}");
        RidingActivity riding = launch(RidingActivity.class, new Intent()
                .putExtra("vehicle_id", "1005").putExtra("vehicle_status", "2"));
        settle();
        // The lock named in the reply cannot be reached.
        server.answerNext(Url.CONTINUES, Map.of("status", "0", "message", "该车为蓝牙锁,请打开蓝牙开锁",
                "data", Map.of("type", 1, "device", "")));
        tap(riding, R.id.btn_continue);
        ShadowDialog.getLatestDialog().findViewById(R.id.start_cars).performClick();
        pass(3100);
        settle();
        // With no link made, the continue is never reported: the status stays 2 and the continue
        // button is still offered.
        assertEquals(2, server.rideStatus(member));
        assertEquals(View.VISIBLE, riding.btnContinue.getVisibility());
    }
}
