/*
 * Stand-in for the GalleryFinal photo picker: picks through the system's own image picker or
 * camera, started from the calling activity through PhotoPickActivity (a transparent activity
 * that the manifest declares), and hands the photos back as files.
 */
package cn.finalteam.galleryfinal;

import android.app.Activity;
import android.content.Intent;

import java.util.List;

import cn.finalteam.galleryfinal.model.PhotoInfo;

public class GalleryFinal {

    // The pick under way; one at a time, as only the foreground activity picks.
    private static int pendingRequestCode;
    private static OnHanlderResultCallback pendingCallback;

    public static void openGallerySingle(Activity activity, int requestCode, FunctionConfig config, OnHanlderResultCallback callback) {
        open(activity, requestCode, callback, PhotoPickActivity.MODE_GALLERY, 1);
    }

    /**
     * Hands back up to config's getMutiSelectMaxSize() photos.
     */
    public static void openGalleryMuti(Activity activity, int requestCode, FunctionConfig config, OnHanlderResultCallback callback) {
        open(activity, requestCode, callback, PhotoPickActivity.MODE_GALLERY, config.getMutiSelectMaxSize());
    }

    public static void openCamera(Activity activity, int requestCode, FunctionConfig config, OnHanlderResultCallback callback) {
        open(activity, requestCode, callback, PhotoPickActivity.MODE_CAMERA, 1);
    }

    private static void open(Activity activity, int requestCode, OnHanlderResultCallback callback, int mode, int maxSize) {
        pendingRequestCode = requestCode;
        pendingCallback = callback;
        activity.startActivity(new Intent(activity, PhotoPickActivity.class)
                .putExtra(PhotoPickActivity.EXTRA_MODE, mode)
                .putExtra(PhotoPickActivity.EXTRA_MAX_SIZE, maxSize));
    }

    /**
     * Called by PhotoPickActivity with the photos, or with an error message when there are none.
     */
    static void finishPick(List<PhotoInfo> photos, String errorMsg) {
        OnHanlderResultCallback callback = pendingCallback;
        pendingCallback = null;
        if (callback == null) {
            return;
        }
        if (photos != null) {
            callback.onHanlderSuccess(pendingRequestCode, photos);
        } else {
            callback.onHanlderFailure(pendingRequestCode, errorMsg);
        }
    }

    public interface OnHanlderResultCallback {

        void onHanlderSuccess(int reqeustCode, List<PhotoInfo> resultList);

        void onHanlderFailure(int requestCode, String errorMsg);
    }
}
