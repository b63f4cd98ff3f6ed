package com.wellaro;

import android.app.Activity;

import com.wellaro.wobai.util.MyUtil;
import com.wellaro.wobai.util.ToastUtil;

/**
 * 检查版本更新
 */
public class UpdateApp {

    /**
     * Checks whether the installed app is the newest version for platform type ("1": Android).
     * The backend has no version address (see Url), so no newer version is ever known: with
     * showCurrent the user is told by toast that this version is current. userAsked (a check
     * started from Settings rather than at launch) would decide whether to prompt for a
     * download, which never arises.
     */
    public static void checkUpdate(Activity activity, String type, boolean showCurrent, boolean userAsked) {
        if (showCurrent && !activity.isFinishing()) {
            ToastUtil.showToast("当前已是最新版本 " + MyUtil.getAppVersionName(activity));
        }
    }
}
