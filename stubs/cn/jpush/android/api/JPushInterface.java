/*
 * Stand-in for the JPush push SDK: there is no push server here, so it keeps what the app asks
 * of it (pushing on or not, the alias that pushes address this user) for the app and tests to
 * read.
 */
package cn.jpush.android.api;

import android.content.Context;

public class JPushInterface {

    private static boolean pushing;
    private static String alias;

    public static void init(Context context) {
        pushing = true;
    }

    public static void resumePush(Context context) {
        pushing = true;
    }

    public static boolean isPushStopped(Context context) {
        return !pushing;
    }

    /**
     * Pushes go to this user from now on; sequence only tells one call from another.
     */
    public static void setAlias(Context context, int sequence, String alias) {
        JPushInterface.alias = alias;
    }

    /**
     * The alias last set, or null.
     */
    public static String getAlias() {
        return alias;
    }
}
