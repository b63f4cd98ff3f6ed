/*
 * Checks two push-related behaviours of the running app under Robolectric. The first logs in
 * against the test server and expects the push alias to equal the returned member id. It then
 * walks the home screen through pause, stop, restart, start and resume, and expects push that was
 * stopped while away to be running again afterwards. The second asks the package manager, as the
 * manifest configures it, for the push service and for exactly one receiver of the WeChat refresh
 * broadcast inside the app's own package, then delivers that broadcast to a new receiver.
 */
package com.wellaro.wobai.activity;

import static com.wellaro.wobai.AppTestSupport.logIn;
import static com.wellaro.wobai.AppTestSupport.server;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import cn.jpush.android.api.JPushInterface;

import com.wellaro.wobai.util.XService;
import com.wellaro.wobai.wxapi.AppRegister;

import java.lang.reflect.Field;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** The push alias and resuming push, and the push service and WeChat hook in the manifest. */
@RunWith(RobolectricTestRunner.class)
public class PushTest {

    @Test
    public void loginSetsThePushAliasAndComingBackToAScreenResumesPush() throws Exception {
        server();
        String id = logIn("13700137051");
        assertEquals(id, JPushInterface.getAlias());

        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        Field pushing = JPushInterface.class.getDeclaredField("pushing");
        pushing.setAccessible(true);
        // null is the receiver because the field is static; it is changed only after setup, so the
        // resume checked below is the step that has to turn push back on.
        pushing.setBoolean(null, false); // the system stopped push while the app was away
        main.pause().stop();
        assertTrue(JPushInterface.isPushStopped(main.get()));
        main.restart().start().resume();
        assertFalse(JPushInterface.isPushStopped(main.get()));
    }

    @Test
    public void manifestRegistersThePushServiceAndTheWeChatReceiver() {
        Application app = RuntimeEnvironment.getApplication();
        PackageManager pm = app.getPackageManager();
        assertNotNull(pm.resolveService(new Intent(app, XService.class), 0));
        // setPackage limits the query to this app, so the count of 1 ignores receivers that other
        // installed packages declare.
        List<ResolveInfo> receivers = pm.queryBroadcastReceivers(
                new Intent("com.tencent.mm.plugin.openapi.Intent.ACTION_REFRESH_WXAPP").setPackage(app.getPackageName()), 0);
        assertEquals(1, receivers.size());
        assertEquals(AppRegister.class.getName(), receivers.get(0).activityInfo.name);
        // Delivering the broadcast directly checks only that onReceive completes without throwing
        // for this action.
        new AppRegister().onReceive(app, new Intent("com.tencent.mm.plugin.openapi.Intent.ACTION_REFRESH_WXAPP"));
    }
}
