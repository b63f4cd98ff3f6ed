/*
 * Lists vehicles in an adapter view, one row per VehicleBean, showing its number, remaining
 * battery percent and expected range in km. Rows are recycled: a row is inflated and its
 * ViewHolder stored as the view's tag only when no convertView is passed in; otherwise the tag is
 * reused. Tapping a row's use view reports the vehicle's id and device to the OrderClickListener
 * set through setOnButtonClickListener. refresh swaps the list and redraws.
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
import com.wellaro.wobai.bean.VehicleBean;

import java.util.List;

public class BikePointListAdapter extends BaseAdapter {

    List<VehicleBean> list;
    Context context;

    public BikePointListAdapter(Context context, List<VehicleBean> list) {
        this.list = list;
        this.context = context;
    }

    /**
     * Keeps the caller's list itself, so the caller's later changes to it appear on the next
     * redraw.
     */
    public void refresh(List<VehicleBean> list) {
        this.list = list;
        notifyDataSetChanged();

    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int i) {
        return list.get(i);
    }

    @Override
    public long getItemId(int i) {
        // Item ids are just positions, so they do not follow a vehicle across refresh.
        return i;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        if (convertView != null) {
            // A recycled row already carries the holder stored below, so the view lookups are not
            // repeated.
            holder = (ViewHolder) convertView.getTag();
        } else {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_bike_point_vehicle_list, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        }
        if (list.size() > 0) {
            final VehicleBean vehicleBean = list.get(i);
            // For battery 80 and journey 25, the rows show the battery label followed by 80% and
            // the range label followed by 25km.
            holder.number.setText("车辆编号:" + vehicleBean.number);
            holder.battery.setText("剩余电量:" + vehicleBean.battery + "%");
            holder.power.setText("预计行驶:" + vehicleBean.journey + "km");
            // A new listener replaces the old one each time the row is bound, so a recycled row
            // reports the vehicle it now shows.
            holder.usecar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Needs setOnButtonClickListener() called before a tap.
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
     * ButterKnife.bind fills these fields from the row view by id, so the field names must match
     * those in its binding class.
     */
    class ViewHolder {
        @BindView(R.id.number)
        TextView number;
        @BindView(R.id.power)
        TextView power;
        @BindView(R.id.battery)
        TextView battery;
        @BindView(R.id.use)
        TextView usecar;
        @BindView(R.id.click_bike_vehicle)
        LinearLayout clickItemVehicle;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
