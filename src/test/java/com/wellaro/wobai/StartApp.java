/*
 * Runs the app once from its launcher activity under Robolectric with native graphics. It fixes
 * the device location first, builds the splash screen, accepts the agreement dialog and follows
 * the started activity into the home map. Simulated time is passed between steps so that delayed
 * work in the app runs before the next screen is read. Each screen reached goes through show,
 * which renders it to a numbered PNG and prints its visible texts.
 */
package com.wellaro.wobai;

import static com.wellaro.wobai.AppTestSupport.follow;
import static com.wellaro.wobai.AppTestSupport.locatedAt;
import static com.wellaro.wobai.AppTestSupport.pass;
import static com.wellaro.wobai.AppTestSupport.server;
import static com.wellaro.wobai.AppTestSupport.settle;
import static com.wellaro.wobai.AppTestSupport.visibleTexts;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.wellaro.wobai.activity.MainActivity;
import com.wellaro.wobai.activity.SplashActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/**
 * The README's start command: starts the stand-in server, launches the app from its launcher
 * activity as a first-time user would, accepts the agreement and goes on to the home map, saving a
 * screenshot (target/screens) and printing the visible texts of each screen it reaches.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    /**
     * Counts the screenshots taken. show pre-increments it, so the first file is numbered 01 and
     * the file names sort in the order the screens were reached.
     */
    private int shot;

    @Test
    public void start() throws IOException {
        System.out.println("stand-in server at " + server().baseUrl());
        // The location is set before any activity is built, so the home map gets these coordinates
        // when it later asks for a fix.
        locatedAt(22.5410, 114.0510);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        show("splash", splash.getWindow().getDecorView());
        // Passing simulated time lets work the splash scheduled run before the latest dialog is
        // read.
        pass(1000);
        Dialog agreement = ShadowDialog.getLatestDialog();
        show("agreement", agreement.getWindow().getDecorView());
        // The yes tap and the time passed afterwards let the splash start its next activity, which
        // follow then brings up as MainActivity.
        agreement.findViewById(R.id.yes_dialog_ask).performClick();
        pass(1000);
        MainActivity main = follow(splash, MainActivity.class);
        pass(1500);
        settle();
        show("home map", main.getWindow().getDecorView());
        // The map stand-in draws nothing; it keeps what the app put on the map.
        BaiduMap map = ((MapView) main.findViewById(R.id.map)).getMap();
        System.out.println("   map centre " + map.getMapStatus().target + ", " + map.getOverlays().size() + " markers and lines");
    }

    /**
     * Draws root into a white bitmap at its current size and writes it as
     * target/screens/NN-name.png, with spaces in the name turned into hyphens. It then prints the
     * name, the path and each visible text, indented. Width and height are clamped to at least 1
     * because createBitmap refuses a zero size, which a view that was never laid out reports. For
     * example, a third call with "home map" writes 03-home-map.png.
     */
    private void show(String name, View root) throws IOException {
        int width = Math.max(root.getWidth(), 1);
        int height = Math.max(root.getHeight(), 1);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        // Pixels the view leaves transparent come out white in the PNG, not transparent.
        bitmap.eraseColor(Color.WHITE);
        root.draw(new Canvas(bitmap));
        File dir = new File("target/screens");
        // mkdirs creates any missing parents; its result is ignored because the directory may
        // already exist.
        dir.mkdirs();
        File file = new File(dir, String.format("%02d-%s.png", ++shot, name.replace(' ', '-')));
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("== " + name + " (" + file + ")");
        for (String text : visibleTexts(root)) {
            System.out.println("   " + text);
        }
    }
}
