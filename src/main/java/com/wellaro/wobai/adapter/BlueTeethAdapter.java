/*
 * Lists Bluetooth devices, one row each, showing the device name, or a fixed fallback label when
 * the name is null or empty. Both the row's start button and the whole row layout call the
 * BlueTeethClickListener with the device address and the row position, so either tap does the same
 * thing. The list is held by reference and there is no refresh method. To update the rows, change
 * that list in place and call notifyDataSetChanged.
 */
package com.wellaro.wobai.adapter;

import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.wellaro.wobai.R;

import java.util.List;

public class BlueTeethAdapter extends BaseAdapter {
    private List<BluetoothDevice> mBluelist;

    public BlueTeethAdapter(List<BluetoothDevice>mBluelist, Context context) {
        this.mBluelist=mBluelist;
        this.context=context;
    }

    @Override
    public int getCount() {
        // This adapter has no null check here, unlike the other list adapters, so the
        // constructor's list must not be null.
        return mBluelist.size();
    }

    @Override
    public Object getItem(int i) {
        return mBluelist.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }
    /**
     * Shared by every row and called on each tap, so it must be set before the list is shown.
     */
    public BlueTeethClickListener blueTeethClickListener;

    public void setBlueTeethClickListener(BlueTeethClickListener blueTeethClickListener) {
        this.blueTeethClickListener = blueTeethClickListener;
    }
    public interface BlueTeethClickListener{
        void userCar(String address,int position);
    }
    Context context;
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        if (convertView != null) {
            holder = (ViewHolder) convertView.getTag();
        } else {
            // Inflated only when there is no row to recycle; the holder is then stored as the
            // row's tag so later calls reuse it.
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_blueteeth_list, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        }
        if (mBluelist.size() > 0) {
            final BluetoothDevice blueDevice = mBluelist.get(position);
            // BluetoothDevice.getName returns null when the name is not known, and that case falls
            // through to the fallback label.
            String devicesName=blueDevice.getName();
            if(devicesName!=null&&devicesName.length()>0){
                holder.deviceName.setText(blueDevice.getName());
            }else{
                holder.deviceName.setText("未知设备");
            }
            holder.startbtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // position is final, so each listener keeps the position the row had when it
                    // was bound.
                    blueTeethClickListener.userCar(blueDevice.getAddress(),position);
                }
            });
            holder.bluelayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    blueTeethClickListener.userCar(blueDevice.getAddress(),position);
                }
            });
        }
        return convertView;
    }
    /**
     * ButterKnife fills these fields by id from the row view passed to the constructor.
     */
    class ViewHolder {
        @BindView(R.id.device_name)
        TextView deviceName;
        @BindView(R.id.start_use_car)
        Button startbtn;
        @BindView(R.id.blueteeh_layouts)
        LinearLayout bluelayout;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
