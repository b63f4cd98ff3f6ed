package com.wellaro;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;

import com.google.gson.JsonObject;
import com.wellaro.wobai.R;
import com.wellaro.wobai.dialog.ExitDialog;
import com.wellaro.wobai.interfaces.OnAskDialogCallBack;
import com.wellaro.wobai.util.MyUtil;
import com.wellaro.wobai.util.OkGoNet;
import com.wellaro.wobai.util.StringUtils;
import com.wellaro.wobai.util.ToastUtil;
import com.wellaro.wobai.util.Url;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 检查版本更新
 */
public class UpdateApp {

    /**
     * Asks the backend for the newest version of platform type ("1": Android) and compares it with
     * the installed one. A newer version is offered in a dialog with its notes; confirming opens
     * its download address with the system. Otherwise, with showCurrent, the user is told by
     * toast that this version is current. userAsked marks a check the user started (Settings);
     * the answer is the same either way.
     */
    public static void checkUpdate(final Activity activity, String type, final boolean showCurrent, boolean userAsked) {
        JsonObject obj = new JsonObject();
        obj.addProperty("type", type);
        OkGoNet.getInstance().Post(Url.VERSION, obj.toString(), "检查版本更新", new OkGoNet.XCallBack() {
            @Override
            public void onResponse(String response) {
                if (activity.isFinishing()) {
                    return;
                }
                if (StringUtils.isEmpty(response)) {
                    ToastUtil.showToast(activity.getString(R.string.network_busy));
                    return;
                }
                try {
                    JSONObject object = new JSONObject(response);
                    JSONObject data = object.optJSONObject("data");
                    String current = MyUtil.getAppVersionName(activity);
                    if (!"1".equals(object.optString("status")) || data == null) {
                        ToastUtil.showToast(object.optString("message"));
                    } else if (isNewer(data.optString("version"), current)) {
                        final String url = data.optString("url");
                        ExitDialog.createExitDialog(activity, "发现新版本 " + data.optString("version") + "\n"
                                + data.optString("content"), new OnAskDialogCallBack() {
                            @Override
                            public void onokey(Dialog dialog) {
                                dialog.dismiss();
                                activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                            }

                            @Override
                            public void onCancel(Dialog dialog) {
                                dialog.dismiss();
                            }
                        });
                    } else if (showCurrent) {
                        ToastUtil.showToast("当前已是最新版本 " + current);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /** Whether version latest (e.g. "1.10") is after current ("1.9"), number by number. */
    static boolean isNewer(String latest, String current) {
        String[] a = latest.split("\\."), b = current.split("\\.");
        for (int i = 0; i < Math.max(a.length, b.length); i++) {
            int x = i < a.length ? toInt(a[i]) : 0, y = i < b.length ? toInt(b[i]) : 0;
            if (x != y) {
                return x > y;
            }
        }
        return false;
    }

    private static int toInt(String part) {
        try {
            return Integer.parseInt(part.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
