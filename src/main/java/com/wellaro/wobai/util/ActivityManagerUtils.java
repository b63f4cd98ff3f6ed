package com.wellaro.wobai.util;

import android.app.Activity;

import java.util.ArrayList;
import java.util.Stack;

/**
 * Activity栈管理: MyApplication adds each activity when it is created and removes it when it is
 * destroyed.
 */
public class ActivityManagerUtils {

    private static ActivityManagerUtils instance;
    private final Stack<Activity> activityStack = new Stack<>();

    private ActivityManagerUtils() {
    }

    public static synchronized ActivityManagerUtils getActivityManager() {
        if (instance == null) {
            instance = new ActivityManagerUtils();
        }
        return instance;
    }

    public void addActivity(Activity activity) {
        activityStack.add(activity);
    }

    public void removeActivity(Activity activity) {
        activityStack.remove(activity);
    }

    /**
     * Finishes every activity still open and empties the stack.
     */
    public void finishAllActivity() {
        for (Activity activity : new ArrayList<>(activityStack)) {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
        activityStack.clear();
    }
}
