/*
 * Shows the mobile number stored in spUtils and a button that moves on to ChangMobileActivity;
 * back just closes the screen.
 */
package com.wellaro.wobai.activity;

import android.view.View;
import android.widget.TextView;

import com.wellaro.wobai.R;
import com.wellaro.wobai.util.NoDoubleClickUtils;

/**
 * Explains changing the bound mobile number before leading on to ChangMobileActivity.
 */
public class ChangMobileTipActivity extends BaseActivity {

    @Override
    public int getContentViewId() {
        return R.layout.chang_mobile_tip;
    }

    @Override
    public void initData() {

    }

    @Override
    public void initView() {
        customInit(true, R.color.mainColor);
        ((TextView) findViewById(R.id.title)).setText("更换手机号");
        String mobile = spUtils.getString("mobile");
        ((TextView) findViewById(R.id.tip_mobile)).setText("当前绑定的手机号：" + (mobile == null ? "" : mobile));
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        findViewById(R.id.click_change).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A click flagged as a double click does nothing, so the next screen is opened
                // once, through readyGoThenKill.
                if (!NoDoubleClickUtils.isDoubleClick()) {
                    readyGoThenKill(ChangMobileActivity.class);
                }
            }
        });
    }
}
