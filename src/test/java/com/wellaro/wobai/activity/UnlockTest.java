/*
 * Drives each way of unlocking a bike against the test server, the shadowed camera and the
 * shadowed Bluetooth adapter. setUp grants camera and Bluetooth permissions, turns the adapter on
 * and sets a location fix. home logs a new rider in, optionally registering a real name and a
 * deposit, before opening the map. Scanning paints a QR code into a camera preview frame and hands
 * the scanner's result back to the map. The number, nearby list, Bluetooth scan and station paths
 * each end with a ride screen for the expected vehicle and, for Bluetooth locks, a disarmed lock.
 * Other tests feed unreadable or dataless server replies, turn away riders who lack a check, and
 * confirm that leaving a screen stops its Bluetooth scan.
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
import static com.wellaro.wobai.AppTestSupport.visibleTexts;
import static com.wellaro.wobai.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.hardware.Camera;
import android.os.Bundle;
import android.os.Looper;
import android.view.SurfaceView;
import android.view.View;
import android.widget.Adapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import backend.BackendServer;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.Overlay;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.wellaro.wobai.R;
import com.wellaro.wobai.util.Url;
import com.wellaro.wobai.view.PulltoRefresh.PullToRefreshListView;
import com.wellaro.wobai.view.zxing.activity.CaptureActivity;
import com.xiaoantech.sdk.XiaoanBleApiClient;
import com.xiaoantech.sdk.ble.scanner.BluetoothLeScannerCompat;
import com.xiaoantech.sdk.ble.scanner.ScanCallback;
import com.xiaoantech.sdk.ble.scanner.ScanResult;
import com.xiaoantech.sdk.ble.scanner.ScanSettings;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** Unlocking a bike by scanning its code, by its number, from the nearby list, by a Bluetooth scan and from a station. */
@RunWith(RobolectricTestRunner.class)
public class UnlockTest {

    /**
     * A scan code carrying vehicle_id 1001, whose bike number the confirm dialog shows as 880001.
     */
    private static final String CODE_1001 = "https://wobai.example/scan?a=1&vehicle_id=1001";

    private BackendServer server;
    /**
     * Set by home from the login's member id; tests that never call home leave it at 0.
     */
    private int member;

    @Before
    public void setUp() throws Exception {
        server = server();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        locatedAt(22.5400, 114.0530);
    }

    /** A new rider logs in, passes the real-name check and pays the deposit as asked, and sees the home map. */
    private MainActivity home(String mobile, boolean realName, boolean deposit) {
        member = Integer.parseInt(logIn(mobile));
        if (realName) server.realName(member, "李四", "440304199202023456");
        if (deposit) server.setDeposit(member, "199.00", "0");
        MainActivity main = launch(MainActivity.class, null);
        settle();
        pass(1100);
        settle();
        return main;
    }

    private CaptureActivity capture(MainActivity main) {
        main.findViewById(R.id.scan).performClick();
        settle();
        return follow(main, CaptureActivity.class);
    }

    /** Shows the camera a QR code and hands the scanner's answer back to the map. */
    private void scan(MainActivity main, String text) throws Exception {
        CaptureActivity capture = capture(main);
        capture.surfaceCreated(((SurfaceView) capture.findViewById(R.id.preview_view)).getHolder());
        // Camera.open gives the shadowed camera, whose preview size sets the frame dimensions.
        Camera.Size size = Camera.open().getParameters().getPreviewSize();
        BitMatrix code = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 200, 200);
        // The frame is sized as a YUV 4:2:0 preview, width times height brightness bytes plus half
        // as many colour bytes; a 640 by 480 preview would need 460800 bytes.
        byte[] frame = new byte[size.width * size.height * 3 / 2];
        // Filling with 255 makes the background white; only the brightness bytes of dark modules
        // are then set to 0.
        Arrays.fill(frame, (byte) 255);
        // The code is drawn into the top-left 200 by 200 corner, with row y starting at y * width,
        // so the preview must be at least 200 wide and 200 high.
        for (int y = 0; y < 200; y++) for (int x = 0; x < 200; x++) if (code.get(x, y)) frame[y * size.width + x] = 0;
        capture.onPreviewFrame(frame, null);
        // The scanner finishing is taken as the sign that the code was read.
        waitFor("the code to be read", capture::isFinishing);
        // receiveResult hands the scanner's result code and intent to the map, as its
        // onActivityResult would receive them.
        shadowOf(main).receiveResult(capture.getIntent(), shadowOf(capture).getResultCode(), shadowOf(capture).getResultIntent());
        settle();
    }

    private static void tap(int id) {
        // This always uses the most recently shown dialog, so a chain of taps must follow the
        // order in which the dialogs appear.
        ShadowDialog.getLatestDialog().findViewById(id).performClick();
        settle();
    }

    /** Taps the use button on the list row that shows the text. */
    private static void use(ListView list, String text) {
        Adapter adapter = list.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            // Each row is inflated afresh with no view to reuse, and only the first row whose
            // texts contain the given text is used.
            View row = adapter.getView(i, null, list);
            if (visibleTexts(row).toString().contains(text)) {
                row.findViewById(R.id.use).performClick();
                settle();
                return;
            }
        }
        // If no row matches, the test fails with the missing text named.
        throw new AssertionError(text + " not listed");
    }

    /** A lock with this name and address advertises near the phone, as the adapter reports it. */
    private static void advertise(String name, String address) {
        // A null name gives a device without a name, which the lock filter test relies on.
        BluetoothDevice lock = ShadowBluetoothDevice.newInstance(address);
        shadowOf(lock).setName(name);
        byte[] record = {5, (byte) 0xFF, 0x41, 0x58, 1, 2, 0};
        // The record goes in as the device's scan record, with a signal strength of -60, through
        // the single callback the adapter holds.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).getSingleLeScanCallback().onLeScan(lock, -60, record);
        // Idling the main looper delivers anything the callback posted before the test reads lists
        // or results.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Confirms bike 1005 (a Bluetooth lock) and the server's offer to open it over Bluetooth; its
     * ride opens from the screen with the lock disarmed.
     */
    private static void unlocksBike1005OverBluetooth(Activity from) {
        tap(R.id.yes_dialog_ask);
        tap(R.id.start_cars);
        // 2500 is the time allowed for the link and the opening before the ride screen is read.
        pass(2500);
        assertEquals("1005", follow(from, RidingActivity.class).vehicle_ids);
        assertEquals(Boolean.FALSE, XiaoanBleApiClient.isDefended("866861234560005"));
    }

    private static void assertNext(Activity from, Class<?> expected) {
        // Compares the class name of the next started screen's component, and consumes that start.
        assertEquals(expected.getName(), shadowOf(from).getNextStartedActivity().getComponent().getClassName());
    }

    private static ListView list(Activity screen) {
        return ((PullToRefreshListView) screen.findViewById(R.id.listview)).getRefreshableView();
    }

    @Test
    public void scanChecksAndUnlocksTheBikeAndOpensItsRide() throws Exception {
        MainActivity main = home("13700137001", true, true);
        scan(main, CODE_1001);
        // The first visible text in the confirm dialog is the bike number, 880001, not the vehicle
        // id 1001 from the code.
        assertEquals("880001", visibleTexts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).get(0));
        tap(R.id.yes_dialog_ask);
        assertEquals("1001", follow(main, RidingActivity.class).vehicle_ids);
        assertEquals(1, server.rideStatus(member));
    }

    @Test
    public void scanningABluetoothBikeOpensItsLockOverBluetoothWhenTheServerAsks() throws Exception {
        MainActivity main = home("13700137004", true, true);
        scan(main, "https://wobai.example/scan?a=1&vehicle_id=1005");
        unlocksBike1005OverBluetooth(main);
    }

    @Test
    public void scanWithoutLoginOpensLogin() {
        MainActivity main = launch(MainActivity.class, null);
        settle();
        pass(1100);
        main.findViewById(R.id.scan).performClick();
        assertNext(main, LoginActivity.class);
    }

    @Test
    public void riderWithoutRealNameOrDepositIsSentToAuthsThenDeposit() throws Exception {
        MainActivity main = home("13700137002", false, false);
        scan(main, CODE_1001);
        // Without a real name the first scan goes to the check screen; once the server records
        // one, the same scan goes to the deposit screen and no ride starts.
        assertNext(main, AuthsActivity.class);
        server.realName(member, "李四", "440304199202023456");
        pass(1100);
        scan(main, CODE_1001);
        assertNext(main, DepositActivity.class);
        assertEquals(0, server.rideStatus(member));
    }

    @Test
    public void aBikeInUseIsRefused() throws Exception {
        MainActivity main = home("13700137003", true, true);
        scan(main, CODE_1001);
        tap(R.id.yes_dialog_ask);
        assertNext(main, RidingActivity.class);
        // Switching to member 1 makes the same bike another rider's; the app only toasts, and the
        // server's status for member 1 is then 4.
        loggedIn("1");
        pass(1100);
        scan(main, CODE_1001);
        assertEquals("该车辆正在使用中", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(main).getNextStartedActivity());
        assertEquals(4, server.rideStatus(1));
    }

    @Test
    public void anUnreadableCodeShowsTheScanError() throws Exception {
        loggedIn("1");
        MainActivity main = launch(MainActivity.class, null);
        settle();
        pass(1100);
        // A bare bike number is not a scan link, so the scanner's answer leads to the scan error
        // toast and to no screen.
        scan(main, "880001");
        assertEquals("扫码出错", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void byNumberLinksToTheLockAndUnlocksIt() throws Exception {
        MainActivity main = home("13700137005", true, true);
        CaptureActivity capture = capture(main);
        capture.findViewById(R.id.input_code).performClick();
        BlueTeethInputCodeActivity input = follow(capture, BlueTeethInputCodeActivity.class);
        ((EditText) input.findViewById(R.id.code_input)).setText("880004");
        input.findViewById(R.id.start_car).performClick();
        settle();
        tap(R.id.yes_dialog_ask);
        // The lock advertises only after the confirm, while the number screen is scanning, and
        // 3200 covers the link and the opening.
        advertise("XA:0004", "86:12:34:56:00:04");
        pass(3200);
        settle();
        assertEquals("1004", follow(input, RidingActivity.class).vehicle_ids);
        assertEquals(Boolean.FALSE, XiaoanBleApiClient.isDefended("866861234560004"));
    }

    @Test
    public void fromTheNearbyListLinksToTheLockAndUnlocksIt() {
        MainActivity main = home("13700137006", true, true);
        CaptureActivity capture = capture(main);
        capture.findViewById(R.id.near_car).performClick();
        BlueNearListActivity near = follow(capture, BlueNearListActivity.class);
        settle();
        // The nearby list needs no advertisement here; 2000 covers the unlock before the ride
        // screen for 1002 is read.
        use(list(near), "880002");
        pass(2000);
        settle();
        assertEquals("1002", follow(near, RidingActivity.class).vehicle_ids);
        assertEquals(Boolean.FALSE, XiaoanBleApiClient.isDefended("866861234560002"));
    }

    @Test
    public void fromABluetoothScanUnlocksTheLockFound() {
        MainActivity main = home("13700137007", true, true);
        CaptureActivity capture = capture(main);
        capture.findViewById(R.id.blue_car).performClick();
        BlueTeethUserCarActivity scan = follow(capture, BlueTeethUserCarActivity.class);
        advertise("XA:0003", "86:12:34:56:00:03");
        // The row is found by the 0003 in the lock's name.
        use(scan.findViewById(R.id.listview), "0003");
        pass(4000);
        follow(scan, RidingActivity.class);
        assertEquals(1, server.rideStatus(member));
        assertEquals(Boolean.FALSE, XiaoanBleApiClient.isDefended("866861234560003"));
    }

    @Test
    public void fromAStationTheServerAsksForBluetoothAndTheLockIsOpened() {
        MainActivity main = home("13700137008", true, true);
        BaiduMap map = ((MapView) main.findViewById(R.id.map)).getMap();
        // Only markers carry extra info; the one with type 3 and id 2 is clicked, and the station
        // address shown afterwards confirms which one was hit.
        for (Overlay o : map.getOverlays()) {
            Bundle extra = o instanceof Marker ? ((Marker) o).getExtraInfo() : null;
            if (extra != null && extra.getInt("type") == 3 && extra.getInt("id") == 2) map.performMarkerClick((Marker) o);
        }
        settle();
        assertEquals("深圳市福田区福华三路会展中心", ((TextView) main.findViewById(R.id.address)).getText().toString());
        main.findViewById(R.id.see_bike_point).performClick();
        BikePointListActivity station = follow(main, BikePointListActivity.class);
        settle();
        use(list(station), "880005");
        unlocksBike1005OverBluetooth(station);
        assertEquals(2, server.rideStatus(member));
    }

    /** The number screen opened on its own, the number typed and its vehicle confirmed. */
    private static ActivityController<BlueTeethInputCodeActivity> confirmNumber(String number) {
        // Built on its own rather than from the capture screen, so the controller can later pause,
        // stop and destroy it.
        ActivityController<BlueTeethInputCodeActivity> input = Robolectric.buildActivity(BlueTeethInputCodeActivity.class).setup();
        ((EditText) input.get().findViewById(R.id.code_input)).setText(number);
        input.get().findViewById(R.id.start_car).performClick();
        settle();
        tap(R.id.yes_dialog_ask);
        return input;
    }

    @Test
    public void byNumberNoRideStartsWithoutTheLinkAndACheckWithoutDataShowsItsMessage() {
        home("13700137009", true, true);
        BlueTeethInputCodeActivity input = confirmNumber("880004").get();
        pass(3200);
        settle();
        // No lock advertises, so the link fails with a toast and no unlock reaches the server: the
        // status stays 0.
        assertEquals("蓝牙连接失败", ShadowToast.getTextOfLatestToast());
        assertEquals(0, server.rideStatus(member));
        // A check reply with status 0 and no data shows only its message.
        server.answerNext(Url.CHECK_BIKE, Map.of("status", "0", "message", "车辆维护中"));
        input.findViewById(R.id.start_car).performClick();
        settle();
        assertEquals("车辆维护中", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void leavingTheNumberScreenStopsItsScanAndSendsNoUnlock() {
        home("13700137010", true, true);
        ActivityController<BlueTeethInputCodeActivity> input = confirmNumber("880004");
        input.get().findViewById(R.id.back).performClick();
        input.pause().stop().destroy();
        // Leaving before any lock appears must drop every LE scan callback from the adapter.
        assertTrue(shadowOf(BluetoothAdapter.getDefaultAdapter()).getLeScanCallbacks().isEmpty());
        input = confirmNumber("880004");
        // This time the lock advertises just before leaving; with the screen gone, no unlock is
        // sent even after 3200 passes.
        advertise("XA:0004", "86:12:34:56:00:04");
        input.get().findViewById(R.id.back).performClick();
        input.pause().stop().destroy();
        pass(3200);
        settle();
        assertEquals(0, server.rideStatus(member));
    }

    @Test
    public void theNearbyListTellsOfAnUnreadableOrDatalessUnlockReply() {
        CaptureActivity capture = capture(home("13700137011", true, true));
        capture.findViewById(R.id.near_car).performClick();
        BlueNearListActivity near = follow(capture, BlueNearListActivity.class);
        settle();
        // A bare HTML reply cannot be parsed; the toast appears and the progress dialog closes
        // instead of staying up.
        server.answerNext(Url.OPEN_LOCKS, "<html>");
        use(list(near), "880002");
        pass(2000);
        settle();
        assertEquals("连接服务器失败,请稍候再试", ShadowToast.getTextOfLatestToast());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // A status 0 reply with no data toasts its message and opens no ride.
        server.answerNext(Url.OPEN_LOCKS, Map.of("status", "0", "message", "车辆维护中"));
        use(list(near), "880002");
        pass(2000);
        settle();
        assertEquals("车辆维护中", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(near).getNextStartedActivity());
    }

    @Test
    public void theBluetoothScanListsOnlyLocksAndTellsOfAnUnreadableOrDatalessUnlockReply() {
        CaptureActivity capture = capture(home("13700137012", true, true));
        capture.findViewById(R.id.blue_car).performClick();
        BlueTeethUserCarActivity scan = follow(capture, BlueTeethUserCarActivity.class);
        // A device with no name is left out of the list, leaving only the XA lock.
        advertise(null, "86:12:34:56:00:09");
        advertise("XA:0003", "86:12:34:56:00:03");
        ListView list = scan.findViewById(R.id.listview);
        assertEquals(1, list.getAdapter().getCount());
        server.answerNext(Url.OPEN_LOCKS, "<html>");
        use(list, "0003");
        assertEquals("连接服务器失败,请稍候再试", ShadowToast.getTextOfLatestToast());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        server.answerNext(Url.OPEN_LOCKS, Map.of("status", "0", "message", "车辆维护中"));
        use(list, "0003");
        assertEquals("车辆维护中", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(scan).getNextStartedActivity());
    }

    @Test
    public void aSecondBluetoothOfferAtAStationIsForTheVehicleTappedThen() {
        home("13700137013", true, true);
        BikePointListActivity station = launch(BikePointListActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), BikePointListActivity.class).putExtra("fixed_id", "2"));
        settle();
        use(list(station), "880005");
        // The first offer, for 880005, is cancelled; the canned reply to the next unlock names
        // another device, and the ride that opens must be for 1003, the bike tapped second.
        tap(R.id.yes_dialog_ask);
        tap(R.id.cancel);
        server.answerNext(Url.OPEN_LOCKS, Map.of("status", "0", "message", "请用蓝牙开锁",
                "data", Map.of("type", 1, "device", "866861234560003")));
        pass(1100);
        use(list(station), "880003");
        tap(R.id.yes_dialog_ask);
        assertEquals("请用蓝牙开锁", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.content)).getText().toString());
        tap(R.id.start_cars);
        pass(2500);
        assertEquals("1003", follow(station, RidingActivity.class).vehicle_ids);
    }

    @Test
    public void aScanGoesOnWhenAPowerSaveScanBesideItStopsWhileResting() {
        final List<String> seen = new ArrayList<>();
        ScanCallback saving = new ScanCallback() {
            @Override
            public void onScanResult(int callbackType, ScanResult result) {
            }
        };
        ScanCallback plain = new ScanCallback() {
            @Override
            public void onScanResult(int callbackType, ScanResult result) {
                seen.add(result.getDevice().getAddress());
            }
        };
        BluetoothLeScannerCompat scanner = BluetoothLeScannerCompat.getScanner();
        // One scan uses power-save settings and the other none, and both run on the same scanner.
        scanner.startScan(null, new ScanSettings.Builder().setPowerSave(1000, 5000).build(), saving);
        scanner.startScan(null, null, plain);
        pass(1000);
        // Stopping the power-save scan after a second must not end the plain one, which still
        // records exactly the one advertised address.
        scanner.stopScan(saving);
        advertise("XA:0003", "86:12:34:56:00:03");
        assertEquals(Arrays.asList("86:12:34:56:00:03"), seen);
    }

    @Test
    public void aSecondScanOfferedOverBluetoothOpensTheBikeScanned() throws Exception {
        MainActivity main = home("13700137009", true, true);
        // The first scan's unlock is answered with a Bluetooth offer naming a device, which is
        // then cancelled; the second scan, of 1005, must open 1005 and not the earlier device.
        server.answerNext(Url.OPEN_LOCKS, Map.of("status", "0",
                "message", "该车为蓝牙锁,请打开蓝牙开锁", "data", Map.of("type", 1, "device", "866861234560001")));
        scan(main, CODE_1001);
        tap(R.id.yes_dialog_ask);
        tap(R.id.cancel);
        pass(1100);
        scan(main, "https://wobai.example/scan?a=1&vehicle_id=1005");
        unlocksBike1005OverBluetooth(main);
    }
}
