package com.wellaro.wobai.activity;

import android.view.View;
import android.widget.TextView;

import com.wellaro.wobai.R;

/**
 * Shown after a deposit refund was accepted: the refunded amount (the "money" extra) and a button
 * that closes the screen.
 */
public class RefundDespotiSuccessActivity extends BaseActivity {

    @Override
    public int getContentViewId() {
        return R.layout.refund_despoti_success;
    }

    @Override
    public void initData() {

    }

    @Override
    public void initView() {
        customInit(true, R.color.mainColor);
        ((TextView) findViewById(R.id.title)).setText("退押金");
        String money = getIntent().getStringExtra("money");
        ((TextView) findViewById(R.id.refund_money)).setText("￥" + (money == null ? "0.00" : money));
        View.OnClickListener close = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        };
        findViewById(R.id.back).setOnClickListener(close);
        findViewById(R.id.click_finish).setOnClickListener(close);
    }
}
