/*
 * Stand-in for the JPush push SDK: the service that the app's push service extends. There is no
 * push server here, so it only runs; nothing binds to it.
 */
package cn.jpush.android.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class JCommonService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
