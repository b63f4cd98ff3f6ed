/*
 * Binds each ViolationModel in the held list to one item_violation_list row, inflating a row only
 * when the ListView has none to recycle. Every text field and the click listener are rewritten on
 * each bind, so a recycled row always shows and opens the record now at its position.
 */
package com.wellaro.wobai.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.wellaro.wobai.R;
import com.wellaro.wobai.activity.ViolationDetailsActivity;
import com.wellaro.wobai.bean.ViolationModel;

import java.util.List;

/**
 * Rows of violation records; a tap opens the record in ViolationDetailsActivity.
 */
public class ViolationListAdapter extends BaseAdapter {
    private List<ViolationModel> list;
    private Context context;

    public ViolationListAdapter(Context context, List<ViolationModel> list) {
        this.context = context;
        this.list = list;
    }

    /**
     * Keeps list by reference and redraws; null shows no rows.
     */
    public void refresh(List<ViolationModel> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows, so refresh(null) empties the view and getView is not
        // asked for any row.
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int i) {
        return list.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // convertView is a recycled row of the same layout; reusing it skips inflation, which is
        // why every field below must be overwritten.
        if (convertView == null) {
            // attachToRoot is false because the ListView adds the row itself; parent is passed
            // only so the layout's params are applied.
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_violation_list, parent, false);
        }
        final ViolationModel model = list.get(position);
        ((TextView) convertView.findViewById(R.id.violation_title)).setText(model.title);
        ((TextView) convertView.findViewById(R.id.violation_status)).setText(model.status_name);
        ((TextView) convertView.findViewById(R.id.violation_number)).setText("车辆编号:" + model.vehicle_number);
        ((TextView) convertView.findViewById(R.id.violation_order)).setText("订单编号:" + model.order_code);
        ((TextView) convertView.findViewById(R.id.violation_time)).setText(model.create_time);
        // Replacing the listener on each bind ties a recycled row to the current model, which the
        // anonymous class captures as a final local.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only violation_id is passed to the details screen.
                context.startActivity(new Intent(context, ViolationDetailsActivity.class)
                        .putExtra("violation_id", model.violation_id));
            }
        });
        return convertView;
    }
}
