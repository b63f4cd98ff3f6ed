/*
 * Lists nearby vehicles, one row per BlueNearBean, showing number, battery percent and expected
 * range in km. It uses the same row layout as the bike point list. Rows are recycled through the
 * ViewHolder stored as each view's tag. Tapping a row's uses view passes the bean's id and device
 * to the OrderClickListener set by setOnButtonClickListener. refresh replaces the list by
 * reference and redraws.
 */
package com.wellaro.wobai.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.wellaro.wobai.R;
import com.wellaro.wobai.bean.BlueNearBean;

import java.util.List;

public class BlueNearAdapter extends BaseAdapter {
    List<BlueNearBean> list;
    Context context;

    public BlueNearAdapter(Context context, List<BlueNearBean> list) {
        this.list = list;
        this.context = context;
    }
    public void refresh(List<BlueNearBean> list) {
        this.list = list;
        notifyDataSetChanged();

    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int i) {
        // Throws for a position outside the list, and throws if the list is null.
        return list.get(i);
    }

    @Override
    public long getItemId(int i) {
        // Ids are positions, so they do not stay with a bean once the list is replaced.
        return i;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        if (convertView != null) {
            holder = (ViewHolder) convertView.getTag();
        } else {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_bike_point_vehicle_list, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        }
        // A null or empty list leaves the row with whatever text it last showed. getCount returns
        // zero in that case anyway, so no rows are requested.
        if (list!=null&&list.size() > 0) {
            final BlueNearBean vehicleBean = list.get(i);
            holder.number.setText("车辆编号:" + vehicleBean.number);
            holder.battery.setText("剩余电量:" + vehicleBean.battery + "%");
            // For journey 12, the range view shows its label followed by 12km.
            holder.power.setText("预计行驶:" + vehicleBean.journey + "km");
            // Rebinding on each getView call keeps a recycled row's listener tied to the bean it
            // now displays.
            holder.uses.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    orderClickListener.onOrderClick(vehicleBean.id,vehicleBean.device);
                }
            });
        }
        return convertView;
    }
    /*给按钮设置点击监听器*/
    public OrderClickListener orderClickListener;

    public void setOnButtonClickListener(OrderClickListener orderClickListener) {
        this.orderClickListener = orderClickListener;
    }

    public interface OrderClickListener {
        public void onOrderClick(String vehicle_id,String device);

    }


    /**
     * ButterKnife fills these fields by id when the holder is created for a freshly inflated row.
     */
    class ViewHolder {
        @BindView(R.id.number)
        TextView number;
        @BindView(R.id.power)
        TextView power;
        @BindView(R.id.battery)
        TextView battery;
        @BindView(R.id.use)
        TextView uses;
        @BindView(R.id.click_bike_vehicle)
        LinearLayout clickItemVehicle;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
