package com.wellaro.wobai;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import backend.BackendServer;

import com.lzy.okgo.OkGo;
import com.wellaro.Constant;
import com.wellaro.wobai.activity.LoginActivity;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.greenrobot.eventbus.EventBus;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Shared steps of the app's tests: the stand-in server, waiting on replies, sessions. */
public final class AppTestSupport {

    private static BackendServer current;

    private AppTestSupport() {
    }

    /**
     * Starts the stand-in server on the port the build gives and seeds it afresh. The system's
     * sticky connectivity broadcast, which makes each screen load its data, is sent as a device
     * would.
     */
    public static BackendServer server() {
        RuntimeEnvironment.getApplication().sendStickyBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        String url = System.getProperty("wobai.base_url", "http://127.0.0.1:18931");
        current = BackendServer.start(Integer.parseInt(url.substring(url.lastIndexOf(':') + 1)));
        current.reset();
        return current;
    }

    /**
     * Starts the app's statics over, as a new process would: the last guarded tap
     * (NoDoubleClickUtils; the looper clock starts over in each test, its static time does not)
     * and the screens of earlier tests still subscribed to the EventBus.
     */
    @SuppressWarnings("unchecked")
    public static void newProcess() {
        try {
            java.lang.reflect.Field last = com.wellaro.wobai.util.NoDoubleClickUtils.class.getDeclaredField("lastClickTime");
            last.setAccessible(true);
            last.setLong(null, -1000);
            java.lang.reflect.Field subscribers = EventBus.class.getDeclaredField("typesBySubscriber");
            subscribers.setAccessible(true);
            for (Object old : new ArrayList<>(((java.util.Map<Object, ?>) subscribers.get(EventBus.getDefault())).keySet())) {
                EventBus.getDefault().unregister(old);
            }
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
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
        } while (running() > 0);
    }

    private static int running() {
        return OkGo.getInstance().getOkHttpClient().dispatcher().runningCallsCount();
    }

    /** Lets the main looper's clock run on, as delayed posts and double-click windows need. */
    public static void pass(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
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
        pass(1100);
        login.findViewById(R.id.login).performClick();
        settle();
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
