/*
 * addDevice appends to the list passed to the constructor, kept by reference so the caller sees
 * the same entries, unless an entry with the same IMEI is already there. getView reuses rows
 * through a holder kept in the view tag and rebinds each row's button to the device now at that
 * position, which reports its IMEI to the listener if one is set.
 */
package com.wellaro.wobai.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.wellaro.wobai.R;
import com.wellaro.wobai.bean.DeviceItem;

import java.util.List;

/**
 * Locks found by the Bluetooth scan, one row each with a use button that reports the lock's IMEI.
 */
public class DeviceAdapter extends BaseAdapter {
    /**
     * The same list object the constructor received; addDevice changes it in place.
     */
    private List<DeviceItem> devices;
    private DeviceClickListener deviceClickListener;

    public DeviceAdapter(List<DeviceItem> devices) {
        this.devices = devices;
    }

    public void setDeviceClickListener(DeviceClickListener deviceClickListener) {
        this.deviceClickListener = deviceClickListener;
    }

    /**
     * Adds a found lock; the scan reports a lock again and again, so one already listed (same
     * IMEI) is skipped.
     */
    public void addDevice(DeviceItem item) {
        for (DeviceItem device : devices) {
            if (device.getImel().equals(item.getImel())) {
                return;
            }
        }
        // No redraw is requested here; the new row appears after the next data-change notice.
        devices.add(item);
    }

    @Override
    public int getCount() {
        return devices.size();
    }

    @Override
    public Object getItem(int i) {
        return devices.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        // A new row gets a holder stored in its tag, and a recycled row takes its holder back from
        // the tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_device, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final DeviceItem device = devices.get(position);
        holder.deviceName.setText(device.getDevName());
        // A fresh listener is set on every bind, so a recycled row's button reports the device now
        // at this position, not the one the row showed before.
        holder.uses_car.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // If no listener is set, the tap does nothing.
                if (deviceClickListener != null) {
                    deviceClickListener.onDeivceClick(device.getImel());
                }
            }
        });
        return convertView;
    }

    public interface DeviceClickListener {
        void onDeivceClick(String imei);
    }
}
