/*
 * Holds the use button and the device name of a device row, which ButterKnife fills from the given
 * view.
 */
package com.wellaro.wobai.adapter;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.wellaro.wobai.R;

class ViewHolder {
    @BindView(R.id.use)
    Button uses_car;
    @BindView(R.id.device_name)
    TextView deviceName;
    public ViewHolder(View view) {

        ButterKnife.bind(this, view);
    }
}
