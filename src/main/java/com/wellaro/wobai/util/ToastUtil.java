/*
 * Shows short, centred toasts through a single lazily created Toast, and each call puts its text
 * on that same object before showing it again.
 */
package com.wellaro.wobai.util;

import android.view.Gravity;
import android.widget.Toast;

public class ToastUtil {
    private final static String SYN = "syn";
    private static Toast MyToast;

    public static void showToast(String msg) {
        synchronized (SYN) {
            if (MyToast == null) {
                // Static.CONTEXT must already be set when the first call arrives, because the
                // Toast is built from it only once.
                MyToast = Toast.makeText(Static.CONTEXT, "", Toast.LENGTH_SHORT);
                MyToast.setGravity(Gravity.CENTER, 0, 0);
            }

            if (!StringUtils.isEmpty(msg)) {
                MyToast.setText(msg);
                MyToast.show();
            }
        }
    }
}
