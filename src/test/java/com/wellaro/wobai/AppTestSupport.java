package com.wellaro.wobai;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import backend.BackendServer;

import cn.finalteam.galleryfinal.PhotoPickActivity;
import butterknife.internal.DebouncingOnClickListener;

import com.lzy.okgo.OkGo;
import com.wellaro.Constant;
import com.xiaoantech.sdk.XiaoanBleApiClient;
import com.wellaro.wobai.activity.LoginActivity;
import com.wellaro.wobai.activity.MainActivity;
import com.wellaro.wobai.activity.OptionsActivity;
import com.wellaro.wobai.util.NoDoubleClickUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

/** Shared steps of the app's tests: the stand-in server, waiting on replies, sessions. */
public final class AppTestSupport {

    private static BackendServer current;

    private AppTestSupport() {
    }

    /**
     * Starts the stand-in server on the port the build gives and seeds it afresh, and forgets what
     * outlives a test in static fields (the tap guard's last tap, the locks' states, the map's
     * chosen tab, the screens of earlier tests still subscribed to the EventBus). The system's
     * sticky connectivity broadcast, which makes each screen load its data, is sent as a device
     * would.
     */
    public static BackendServer server() {
        RuntimeEnvironment.getApplication().sendStickyBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        String url = System.getProperty("wobai.base_url", "http://127.0.0.1:18931");
        current = BackendServer.start(Integer.parseInt(url.substring(url.lastIndexOf(':') + 1)));
        current.reset();
        freshTaps();
        Constant.type = 1;
        Constant.tab_selected = 1;
        ReflectionHelpers.<java.util.Map<?, ?>>getStaticField(XiaoanBleApiClient.class, "DEFENDED").clear();
        Map<Object, ?> subscribers = ReflectionHelpers.getField(EventBus.getDefault(), "typesBySubscriber");
        for (Object old : new ArrayList<>(subscribers.keySet())) {
            EventBus.getDefault().unregister(old);
        }
        // The ride's start and end sounds play from res/raw; the host's media player needs to know them.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(500, 0));
        return current;
    }

    /** Runs the main looper until the condition holds, letting the server's replies arrive. */
    public static void waitFor(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10_000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for " + what);
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Waits until no request is in flight and every reply has been handed to the screens. */
    public static void settle() {
        do {
            waitFor("requests", () -> running() == 0);
            // A reply is posted to the main looper before its call stops counting as running.
            shadowOf(Looper.getMainLooper()).idle();
        } while (running() > 0);
    }

    private static int running() {
        return OkGo.getInstance().getOkHttpClient().dispatcher().runningCallsCount();
    }

    /** Lets the main looper's clock run on, as delayed posts and double-click windows need. */
    public static void pass(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** A tap on the screen's view after the double-tap window, then its requests answered. */
    public static void tap(Activity screen, int id) {
        pass(1100);
        screen.findViewById(id).performClick();
        settle();
    }

    /** A guarded tap that opens the next screen. */
    public static <T extends Activity> T tap(Activity from, int id, Class<T> next) {
        pass(1100);
        from.findViewById(id).performClick();
        return follow(from, next);
    }

    /** Stores a logged-in session where the app reads it. */
    public static void loggedIn(String memberId) {
        RuntimeEnvironment.getApplication().getSharedPreferences(Constant.cfgFileName, Context.MODE_PRIVATE)
                .edit().putString("member_id", memberId).commit();
    }

    /**
     * Logs in through the app's own LoginActivity with the SMS code the stand-in server sent, and
     * returns the stored member id.
     */
    public static String logIn(String mobile) {
        LoginActivity login = launch(LoginActivity.class, null);
        settle();
        ((EditText) login.findViewById(R.id.et_mobile)).setText(mobile);
        login.findViewById(R.id.get_code).performClick();
        settle();
        String code = current.lastSmsCode(mobile);
        ((EditText) login.findViewById(R.id.et_code)).setText(code);
        tap(login, R.id.login);
        if (!login.isFinishing()) {
            throw new AssertionError("login refused for " + mobile);
        }
        return login.spUtils.getString("member_id");
    }

    /** Grants location and gives the device a fix there, as the phone's GPS would. */
    public static void locatedAt(double lat, double lng) {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager manager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(lat);
        fix.setLongitude(lng);
        fix.setAccuracy(10);
        fix.setTime(System.currentTimeMillis());
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(manager).simulateLocation(fix);
    }

    /**
     * Logs in with the mobile, opens the home map (location granted, in the seed's stations' area)
     * and taps its menu button: the side menu.
     */
    public static OptionsActivity sideMenu(String mobile) {
        logIn(mobile);
        locatedAt(22.5410, 114.0510);
        return openSideMenu();
    }

    /** Opens the home map and taps its menu button: the side menu. */
    public static OptionsActivity openSideMenu() {
        MainActivity main = launch(MainActivity.class, null);
        settle();
        OptionsActivity options = tap(main, R.id.menu, OptionsActivity.class);
        settle();
        return options;
    }

    /**
     * A finger put down on the view at (fx, fy), as fractions of its size, moved in steps to
     * (tx, ty) and lifted there; a tap when the two points are the same.
     */
    public static void drag(View view, float fx, float fy, float tx, float ty) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        float x0 = at[0] + fx * view.getWidth(), y0 = at[1] + fy * view.getHeight();
        float x1 = at[0] + tx * view.getWidth(), y1 = at[1] + ty * view.getHeight();
        View root = view.getRootView();
        long down = SystemClock.uptimeMillis();
        root.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x0, y0, 0));
        for (int i = 1; i <= 10 && (x0 != x1 || y0 != y1); i++) {
            root.dispatchTouchEvent(MotionEvent.obtain(down, down + i * 10, MotionEvent.ACTION_MOVE,
                    x0 + (x1 - x0) * i / 10, y0 + (y1 - y0) * i / 10, 0));
        }
        root.dispatchTouchEvent(MotionEvent.obtain(down, down + 110, MotionEvent.ACTION_UP, x1, y1, 0));
        pass(500);
    }

    /**
     * Forgets the last tap NoDoubleClickUtils took and ButterKnife's wait for the next frame: both
     * are static and outlive a test, while the clock and the frames start afresh in each one.
     */
    public static void freshTaps() {
        ReflectionHelpers.setStaticField(NoDoubleClickUtils.class, "lastClickTime", -10_000L);
        ReflectionHelpers.setStaticField(DebouncingOnClickListener.class, "enabled", true);
    }

    /**
     * Answers the photo-choose dialog that the screen opened with "from the album" and the
     * system's picker with a picture file, as a person picking one photo would.
     */
    public static void pickPhoto(Activity screen) throws java.io.IOException {
        ListView items = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        for (int i = 0; i < items.getCount(); i++) {
            if ("从相册选择".equals(items.getItemAtPosition(i))) items.performItemClick(null, i, i);
        }
        Activity pick = follow(screen, PhotoPickActivity.class);
        File photo = File.createTempFile("photo", ".png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(pick).receiveResult(shadowOf(pick).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(photo)));
    }

    /** Posts JSON to one of the app's addresses (Url) on the stand-in server; gives the answer. */
    public static String post(String url, String json) {
        Request request = new Request.Builder().url(url)
                .post(RequestBody.create(MediaType.parse("application/json"), json)).build();
        try (Response response = OkGo.getInstance().getOkHttpClient().newCall(request).execute()) {
            return response.body().string();
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }

    public static <T extends Activity> T launch(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Starts the activity that the given one asked for last, as the system would. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T follow(Activity from, Class<T> expected) {
        Intent next = shadowOf(from).getNextStartedActivity();
        if (next == null || !expected.getName().equals(next.getComponent().getClassName())) {
            throw new AssertionError("expected " + expected.getSimpleName() + " but got " + next);
        }
        return launch(expected, next);
    }

    /** The texts a person sees on the screen, in layout order. */
    public static List<String> visibleTexts(View root) {
        List<String> texts = new ArrayList<>();
        collect(root, texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.toString().trim().length() > 0) {
                texts.add(text.toString().trim());
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), texts);
            }
        }
    }
}
