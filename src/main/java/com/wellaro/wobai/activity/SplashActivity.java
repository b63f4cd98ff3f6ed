/*
 * Shows a full-screen splash for one second, then either moves on to MainActivity or, on first
 * launch, first asks the user to accept the agreement. The first-launch flag comes from the
 * "FirstInfo" preferences and defaults to true when the key is absent. The agreement dialog has
 * two tappable text ranges that open the agreement and privacy screens. Its cancel button closes
 * this activity, and its agree button waits another second before continuing. Both paths into
 * MainActivity go through readyGoThenKill, which finishes the splash.
 */
package com.wellaro.wobai.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.wellaro.wobai.R;
import com.wellaro.wobai.util.MyUtil;

public class SplashActivity extends Activity {

    /**
     * This is read once in onCreate and checked by the delayed runnable one second later, and it
     * is true unless the preference holds false.
     */
    boolean isFirstIn;
    SharedPreferences firstInfos;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must come before setContentView or the framework throws. Together
        // with the fullscreen flag, it removes the title bar and the status bar from the splash.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_splash);
        //获取SharedPreferences对象
        firstInfos = getSharedPreferences("FirstInfo", Context.MODE_PRIVATE);
        //取出相应的值
        isFirstIn = firstInfos.getBoolean("isFirstIn", true);
        // This waits 1000 ms on the main looper. The isFinishing check keeps a splash that has
        // already closed from starting MainActivity.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (isFirstIn) {
                    showUserProtocolDialog();
                } else if (!isFinishing()) {
                    readyGoThenKill(MainActivity.class);
                }

            }
        }, 1000);
        // These flags hide the navigation bar and lay the content out behind it.
        // SYSTEM_UI_FLAG_IMMERSIVE keeps the bar hidden through user interaction until the user
        // swipes from the edge.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_IMMERSIVE
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
    }

    //第一次进入的提交协议弹窗
    private void showUserProtocolDialog() {

        final Dialog dialog = new Dialog(this, R.style.RcDialog);
        View inflate = LayoutInflater.from(this).inflate(R.layout.user_protocol_ask, null);
        TextView contnet_dialog_ask = inflate.findViewById(R.id.content_dialog_ask);

        TextView cancle_dialog_ask = inflate.findViewById(R.id.cancel_dialog_ask);
        TextView yes_dialog_ask = inflate.findViewById(R.id.yes_dialog_ask);

        // The spans below use fixed character offsets into this string resource, so editing the
        // text moves the links. A string shorter than 131 characters makes setSpan throw
        // IndexOutOfBoundsException. Each range covers 7 characters, for example 115 to 122 with
        // the end excluded.
        SpannableStringBuilder builder = new SpannableStringBuilder(getString(R.string.dialog_protocol_txt));

        TextClick textClick = new TextClick();
        builder.setSpan(textClick, 115, 122, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        TextClick1 textClick1 = new TextClick1();
        builder.setSpan(textClick1, 124, 131, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        // This colours the same two ranges. The INCLUSIVE flags only matter for text inserted at a
        // span's edge, and this builder receives none after setup.
        builder.setSpan(new ForegroundColorSpan(ContextCompat.getColor(this, R.color.pink_fffe8297)), 115, 122, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        builder.setSpan(new ForegroundColorSpan(ContextCompat.getColor(this, R.color.pink_fffe8297)), 124, 131, Spannable.SPAN_INCLUSIVE_INCLUSIVE);

        contnet_dialog_ask.setText(builder);

        // A transparent highlight hides the background that LinkMovementMethod paints behind a
        // pressed span, and that movement method is what delivers taps to the ClickableSpans.
        contnet_dialog_ask.setHighlightColor(getResources().getColor(android.R.color.transparent));
        contnet_dialog_ask.setMovementMethod(LinkMovementMethod.getInstance());

        cancle_dialog_ask.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Declining closes the splash without starting MainActivity.
                dialog.dismiss();
                finish();
            }
        });
        yes_dialog_ask.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // The second one-second delay is guarded by isFinishing as well.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (!isFinishing()) {
                            readyGoThenKill(MainActivity.class);
                        }
                    }
                }, 1000);
            }
        });
        // Taps outside the dialog are ignored, so that gesture cannot dismiss it.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setContentView(inflate);
        // Showing a dialog for a finishing activity fails with a window token error, so show is
        // skipped in that case.
        if (!MyUtil.getActivity(dialog.getContext()).isFinishing())
            dialog.show();

    }


    /**
     * This span handles taps on range 115–122. Its empty updateDrawState drops ClickableSpan's
     * default link colour and underline, which leaves the ForegroundColorSpan colour visible.
     */
    public class TextClick extends ClickableSpan {

        @Override
        public void onClick(View view) {
            // The highlight is set transparent again on the tapped view before navigating.
            if (view instanceof TextView) {
                ((TextView) view).setHighlightColor(getResources().getColor(android.R.color.transparent));
            }
            startActivity(new Intent(SplashActivity.this, UserProtocolDetailsActivity.class));
        }

        @Override
        public void updateDrawState(TextPaint ds) {
        }
    }

    /**
     * This span behaves like TextClick for range 124–131 but opens UsePrivacyDetailsActivity.
     */
    public class TextClick1 extends ClickableSpan {

        @Override
        public void onClick(View view) {
            if (view instanceof TextView) {
                ((TextView) view).setHighlightColor(getResources().getColor(android.R.color.transparent));
            }
            startActivity(new Intent(SplashActivity.this, UsePrivacyDetailsActivity.class));
        }

        @Override
        public void updateDrawState(TextPaint ds) {
        }
    }

    /**
     * Finishing right after startActivity takes the splash off the back stack, so pressing back
     * from the next screen does not return here.
     */
    public void readyGoThenKill(Class<?> clazz) {
        Intent intent = new Intent(this, clazz);
        startActivity(intent);
        finish();
    }

}
