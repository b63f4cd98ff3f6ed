/*
 * Opens the back camera when the preview surface appears, sends preview frames to a background
 * decode thread and finishes with the first QR code found. A decoding flag, read and written on
 * the main thread, keeps at most one frame in the decoder at a time. The decoded text comes back
 * to the main thread and reaches onDecoded. The camera is released when the surface goes away or
 * the activity is destroyed, and the decode thread is stopped in onDestroy.
 */
package com.wellaro.wobai.view.zxing.activity;

import android.content.Intent;
import android.hardware.Camera;
import android.os.Handler;
import android.os.HandlerThread;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.common.HybridBinarizer;
import com.wellaro.wobai.R;
import com.wellaro.wobai.activity.BaseActivity;
import com.wellaro.wobai.activity.BlueNearListActivity;
import com.wellaro.wobai.activity.BlueTeethInputCodeActivity;
import com.wellaro.wobai.activity.BlueTeethUserCarActivity;
import com.wellaro.wobai.util.ToastUtil;

import java.util.Collections;
import java.util.EnumMap;
import java.util.Map;

/**
 * Scans a bike's QR code from the camera preview. A decoded code goes back to the caller with
 * result code 100 and "code_result"; leaving without a code answers 6, so the caller restarts
 * location. The bottom buttons lead to the other ways of unlocking: by number, from the nearby
 * list (with the caller's "lat"/"lng") or by Bluetooth scan.
 */
public class CaptureActivity extends BaseActivity implements SurfaceHolder.Callback, Camera.PreviewCallback {

    /**
     * Result code that carries a decoded code back to the caller.
     */
    private static final int RESULT_CODE = 100;
    /**
     * Result code set on a back press.
     */
    private static final int RESULT_BACK = 6;

    /**
     * Used from the decode thread; its hints are set once in initView.
     */
    private final MultiFormatReader reader = new MultiFormatReader();
    private Camera camera;
    /**
     * Preview frame size in pixels, read once the camera is set up; decode needs it to read a
     * frame's bytes.
     */
    private int previewWidth;
    private int previewHeight;
    /**
     * Background thread with its own looper; decodeHandler posts decode jobs to it, so decoding
     * never runs on the UI thread.
     */
    private HandlerThread decodeThread;
    private Handler decodeHandler;
    /**
     * True while a frame is being decoded; frames arriving meanwhile are skipped.
     */
    private boolean decoding;

    @Override
    public int getContentViewId() {
        return R.layout.capture;
    }

    @Override
    public void initData() {

    }

    @Override
    public void initView() {
        customInit(true, R.color.mainColor);
        ((TextView) findViewById(R.id.title)).setText("扫码用车");
        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        // Limiting the reader to QR codes keeps it from trying other formats on each frame.
        hints.put(DecodeHintType.POSSIBLE_FORMATS, Collections.singletonList(BarcodeFormat.QR_CODE));
        reader.setHints(hints);
        // The decode thread must exist before the surface callback is added below, since preview
        // frames post to its handler.
        decodeThread = new HandlerThread("decode");
        decodeThread.start();
        decodeHandler = new Handler(decodeThread.getLooper());
        ((SurfaceView) findViewById(R.id.preview_view)).getHolder().addCallback(this);

        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                switch (view.getId()) {
                    case R.id.back:
                        onBackPressed();
                        break;
                    case R.id.input_code:
                        readyGoThenKill(BlueTeethInputCodeActivity.class);
                        break;
                    case R.id.near_car:
                        // Passes the caller's position on to the nearby list; a missing extra
                        // becomes 0.0.
                        startActivity(new Intent(CaptureActivity.this, BlueNearListActivity.class)
                                .putExtra("lat", getIntent().getDoubleExtra("lat", 0.0d))
                                .putExtra("lng", getIntent().getDoubleExtra("lng", 0.0d)));
                        finish();
                        break;
                    case R.id.blue_car:
                        readyGoThenKill(BlueTeethUserCarActivity.class);
                        break;
                    default:
                        break;
                }
            }
        };
        findViewById(R.id.back).setOnClickListener(listener);
        findViewById(R.id.input_code).setOnClickListener(listener);
        findViewById(R.id.near_car).setOnClickListener(listener);
        findViewById(R.id.blue_car).setOnClickListener(listener);
    }

    /**
     * Decodes one preview frame (NV21, whose first width*height bytes are the luminance plane).
     *
     * @return the QR code's text, or null when the frame holds no readable code
     */
    public String decode(byte[] data, int width, int height) {
        // The whole frame is used as the crop area, with no horizontal flip.
        PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, width, height, 0, 0, width, height, false);
        try {
            return reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source))).getText();
        } catch (ReaderException e) {
            return null;
        } finally {
            // Reset after each attempt, found or not, so no state from this frame carries into the
            // next.
            reader.reset();
        }
    }

    /**
     * Hands a decoded code back to the caller.
     */
    void onDecoded(String text) {
        setResult(RESULT_CODE, new Intent().putExtra("code_result", text));
        finish();
    }

    @Override
    public void onPreviewFrame(final byte[] data, Camera cam) {
        // Also drops frames once the activity is closing.
        if (decoding || isFinishing()) return;
        decoding = true;
        // The sizes are copied on the main thread so the job decodes with the sizes that belong to
        // this frame.
        final int width = previewWidth;
        final int height = previewHeight;
        decodeHandler.post(new Runnable() {
            @Override
            public void run() {
                final String text = decode(data, width, height);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Cleared on the main thread, where onPreviewFrame reads it, so the next
                        // frame can be taken; a code found after finishing has begun is dropped.
                        decoding = false;
                        if (text != null && !isFinishing()) onDecoded(text);
                    }
                });
            }
        });
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        try {
            camera = Camera.open();
            // Turns the on-screen preview 90 degrees for portrait; the frames handed to
            // onPreviewFrame keep the camera's own orientation.
            camera.setDisplayOrientation(90);
            Camera.Parameters parameters = camera.getParameters();
            // Continuous focus is set only where the camera lists it; otherwise the default focus
            // mode stays.
            if (parameters.getSupportedFocusModes() != null
                    && parameters.getSupportedFocusModes().contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
                parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
                camera.setParameters(parameters);
            }
            // The parameters are read again so the size is the one the camera holds after
            // setParameters.
            Camera.Size size = camera.getParameters().getPreviewSize();
            previewWidth = size.width;
            previewHeight = size.height;
            camera.setPreviewDisplay(holder);
            // Registering this activity as the preview callback is what starts frames arriving at
            // onPreviewFrame.
            camera.setPreviewCallback(this);
            camera.startPreview();
        } catch (Exception e) {
            // Any failure while opening or setting up the camera frees what was opened and shows a
            // toast; the screen stays open without a preview.
            releaseCamera();
            ToastUtil.showToast("无法打开相机，请检查相机权限");
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        // The preview keeps the camera's own size; nothing to redo on a surface change.
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        releaseCamera();
    }

    /**
     * The null check lets both the surface callback and onDestroy call this; the preview callback
     * is cleared before the preview stops.
     */
    private void releaseCamera() {
        if (camera != null) {
            camera.setPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    @Override
    public void onBackPressed() {
        // Sets the back result before the default handling finishes the activity; the title bar's
        // back button comes this way too.
        setResult(RESULT_BACK);
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        releaseCamera();
        // quit drops decode jobs still waiting in the queue; a job already running still posts its
        // result, which the isFinishing check then ignores.
        decodeThread.quit();
        super.onDestroy();
    }
}
