/*
 * Stand-in for the GalleryFinal photo picker: a transparent activity that opens the system's
 * image picker (ACTION_GET_CONTENT, image/*) or camera (ACTION_IMAGE_CAPTURE), copies what comes
 * back into files under the cache directory and hands them to GalleryFinal's callback.
 */
package cn.finalteam.galleryfinal;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import cn.finalteam.galleryfinal.model.PhotoInfo;

/**
 * GalleryFinal picks photos in its own gallery screen, which caps how many can be chosen. Here the
 * system picker or camera does the picking, and no output file is given to the camera, so only the
 * small bitmap it returns is saved.
 */
public class PhotoPickActivity extends Activity {

    static final String EXTRA_MODE = "mode";
    static final String EXTRA_MAX_SIZE = "max_size";
    static final int MODE_GALLERY = 0;
    static final int MODE_CAMERA = 1;

    private static final int REQUEST_PICK = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            // Recreated while the picker is open: its answer still comes to onActivityResult.
            return;
        }
        Intent pick;
        if (getIntent().getIntExtra(EXTRA_MODE, MODE_GALLERY) == MODE_CAMERA) {
            pick = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        } else {
            pick = new Intent(Intent.ACTION_GET_CONTENT).setType("image/*").addCategory(Intent.CATEGORY_OPENABLE);
            pick.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, getIntent().getIntExtra(EXTRA_MAX_SIZE, 1) > 1);
        }
        try {
            startActivityForResult(pick, REQUEST_PICK);
        } catch (ActivityNotFoundException e) {
            finishPick(null, "No app to pick photos with");
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK || data == null) {
            finishPick(null, "Cancelled");
            return;
        }
        try {
            List<PhotoInfo> photos = new ArrayList<>();
            if (getIntent().getIntExtra(EXTRA_MODE, MODE_GALLERY) == MODE_CAMERA) {
                // Without an output file the camera answers with the photo as a small bitmap.
                Bitmap bitmap = data.getExtras() == null ? null : (Bitmap) data.getExtras().get("data");
                if (bitmap != null) {
                    File file = newPhotoFile(0);
                    OutputStream out = new FileOutputStream(file);
                    try {
                        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
                    } finally {
                        out.close();
                    }
                    photos.add(new PhotoInfo(file.getPath()));
                }
            } else {
                List<Uri> uris = new ArrayList<>();
                ClipData clip = data.getClipData();
                if (clip != null) {
                    for (int i = 0; i < clip.getItemCount(); i++) {
                        uris.add(clip.getItemAt(i).getUri());
                    }
                } else if (data.getData() != null) {
                    uris.add(data.getData());
                }
                int max = getIntent().getIntExtra(EXTRA_MAX_SIZE, 1);
                // The system picker cannot cap the selection, so only the first max_size photos
                // are copied and the rest are dropped silently. For example, with max_size 3 and
                // five chosen, items 0 to 2 are kept.
                for (int i = 0; i < uris.size() && i < max; i++) {
                    photos.add(new PhotoInfo(copyToFile(uris.get(i), i).getPath()));
                }
            }
            if (photos.isEmpty()) {
                finishPick(null, "No photo");
            } else {
                finishPick(photos, null);
            }
        } catch (IOException e) {
            finishPick(null, e.getMessage());
        }
    }

    private File copyToFile(Uri uri, int index) throws IOException {
        File file = newPhotoFile(index);
        InputStream in = getContentResolver().openInputStream(uri);
        if (in == null) {
            throw new IOException("Cannot read " + uri);
        }
        try {
            OutputStream out = new FileOutputStream(file);
            try {
                byte[] buffer = new byte[8192];
                int count;
                while ((count = in.read(buffer)) != -1) {
                    out.write(buffer, 0, count);
                }
            } finally {
                out.close();
            }
        } finally {
            in.close();
        }
        return file;
    }

    private File newPhotoFile(int index) {
        return new File(getCacheDir(), "photo_" + System.currentTimeMillis() + "_" + index + ".jpg");
    }

    private void finishPick(List<PhotoInfo> photos, String errorMsg) {
        finish();
        GalleryFinal.finishPick(photos, errorMsg);
    }
}
