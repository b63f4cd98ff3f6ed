/*
 * Shows a payment-result screen with the back arrow hidden and, after 1000 ms, opens MainActivity
 * through readyGoThenKill and posts an RfreshLocation event. Pressing the back key does the same
 * jump and posts the same event, but does it at once and finishes the screen.
 */
package com.wellaro.wobai.activity;

import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.wellaro.wobai.R;
import com.wellaro.wobai.event.RfreshLocation;

import org.greenrobot.eventbus.EventBus;

/**
 * 支付成功
 */

public class PaySuccessActivity extends BaseActivity {
    @BindView(R.id.back)
    ImageView back;
    @BindView(R.id.title)
    TextView title;

    @Override
    public void initView() {
        customInit(false, R.color.mainColor);
        // INVISIBLE rather than GONE keeps the arrow's space, so the title does not shift.
        back.setVisibility(View.INVISIBLE);
        title.setText("支付结果");

        // 1s后跳回主页面
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // The delayed task still runs if the user has already left with the back key. This
                // check stops a second jump and a second RfreshLocation post in that case.
                if (isFinishing()) {
                    return;
                }
                readyGoThenKill(MainActivity.class);
                EventBus.getDefault().post(new RfreshLocation());
            }
        },1000);

    }

    @Override
    public void initData() {

    }

    @Override
    public int getContentViewId() {
        return R.layout.pay_success;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // The back key starts MainActivity and posts RfreshLocation before finishing, the same
            // as the timed path.
            JumpActivitys(MainActivity.class);
            EventBus.getDefault().post(new RfreshLocation());
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }
}
