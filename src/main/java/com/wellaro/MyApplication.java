package com.wellaro;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;

import cn.finalteam.galleryfinal.FunctionConfig;
import cn.jpush.android.api.JPushInterface;

import com.wellaro.wobai.util.ActivityManagerUtils;
import com.wellaro.wobai.util.Static;

/**
 * The app's Application: global context for toasts, push start-up, the open-activity stack and
 * the photo picker's settings.
 */
public class MyApplication extends Application {

    private static FunctionConfig functionConfig;
    private static int aliasSequence;

    @Override
    public void onCreate() {
        super.onCreate();
        Static.CONTEXT = this;
        Static.INFLATER = LayoutInflater.from(this);
        JPushInterface.init(this);
        // Keeps ActivityManagerUtils' stack in step with the activities that are open, for
        // finishAllActivity on exit.
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                ActivityManagerUtils.getActivityManager().addActivity(activity);
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                ActivityManagerUtils.getActivityManager().removeActivity(activity);
            }
        });
    }

    /**
     * The photo picker's settings: the camera is offered beside the gallery (each pick sets
     * its own count, see MyUtil.createPhotoChooseDialog).
     */
    public static synchronized FunctionConfig getFunctionConfig() {
        if (functionConfig == null) {
            functionConfig = new FunctionConfig.Builder()
                    .setEnableCamera(true)
                    .build();
        }
        return functionConfig;
    }

    /**
     * Addresses pushes to member id from now on (callers pass a throwaway alias on logout).
     */
    public static synchronized void initJiGuangUser(String id, Context context) {
        JPushInterface.setAlias(context.getApplicationContext(), ++aliasSequence, id);
    }
}
