/*
 * Shows a list of TravelBean orders as rows with time, amount, number and a coloured status badge,
 * and sends a tap on a row to a screen chosen by the order's status. getView reuses a row and its
 * holder when Android passes one back and fills it from the bean at that position. It sets a fresh
 * click handler on every call, so a reused row opens the item it now shows. refresh swaps in a
 * whole new list and asks the list view to redraw.
 */
package com.wellaro.wobai.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.wellaro.wobai.R;
import com.wellaro.wobai.activity.RidingActivity;
import com.wellaro.wobai.activity.RidingOrderDetailsActivity;
import com.wellaro.wobai.activity.RidingPriceActivity;
import com.wellaro.wobai.bean.TravelBean;

import java.util.List;

public class MyOrderAdapter extends BaseAdapter {
    /**
     * Replaced wholesale by refresh; may be null, which getCount treats as an empty list.
     */
    List<TravelBean> list;
    Context context;
    private OrderClickListener orderClickListener;



    public MyOrderAdapter(Context context, List<TravelBean> list) {
        this.list = list;
        this.context = context;
    }
    public void refresh(List<TravelBean> list) {
        this.list = list;
        notifyDataSetChanged();
    }
    @Override
    public int getCount() {
        if (list == null) {
            return 0;
        }
        return list.size();
    }
    @Override
    public Object getItem(int i) {
        // Expects a non-null list and a position below getCount.
        return list.get(i);
    }

    public void setOnButtonClickListener(OrderClickListener onButtonClickListener) {
        this.orderClickListener = onButtonClickListener;
    }
    @Override
    public long getItemId(int i) {
        // The row id is just the position, so a row's id changes when items move in the list.
        return i;
    }

    @Override
    public View getView(final int positions, View convertView, ViewGroup viewGroup) {
        ViewHolder holder = null;
        // A reused row already carries its holder as its tag, set when the row was first inflated
        // below, so its views are not looked up again.
        if (convertView != null) {
            holder = (ViewHolder) convertView.getTag();
        } else {
            convertView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_my_travel, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        }
      // The guard keeps a missing or empty list from being read; positions come from getCount, so
      // they stay in range.
      if (list != null&&list.size()>0) {
            final TravelBean model =  list.get(positions);
            holder.time.setText(model.start_time);
            holder.money.setText(model.money);
            holder.code.setText(model.number);
          // Statuses 1 and 2 get a gray badge, 3 a red one and 4 a green one, each showing
          // status_name.
          if ("1".equals(model.status)) {
              holder.status.setText(model.status_name);
              holder.status.setTextColor(context.getResources().getColor(R.color.gray_txt));
              holder.status.setBackgroundResource(R.drawable.gray_shape1);
            }
          if ("2".equals(model.status)) {
                holder.status.setText(model.status_name);
                holder.status.setTextColor(context.getResources().getColor(R.color.gray_txt));
                holder.status.setBackgroundResource(R.drawable.gray_shape1);
            }
          if ("3".equals(model.status)) {
                holder.status.setText(model.status_name);
                holder.status.setTextColor(context.getResources().getColor(R.color.red));
                holder.status.setBackgroundResource(R.drawable.red_shape);
            }
          if ("4".equals(model.status)) {
                holder.status.setText(model.status_name);
                holder.status.setTextColor(context.getResources().getColor(R.color.green));
                holder.status.setBackgroundResource(R.drawable.green_shape);
            }
          holder.clickItemMyTravel.setOnClickListener(new View.OnClickListener() {
              @Override
              public void onClick(View view) {
                  // Status 4 opens the order details with the start and end paths and mv_id, and 3
                  // opens the price screen with mv_id. Statuses 2 and 1 open the riding screen
                  // with vehicle_id and pass the status on as vehicle_status. Any other status
                  // does nothing.
                  if ("4".equals(model.status)) {
                      context.startActivity(new Intent(context, RidingOrderDetailsActivity.class)
                              .putExtra("start_point",model.start_path)
                              .putExtra("end_point",model.end_path)
                              .putExtra("id",model.mv_id)
                              );
                  }

                  if ("3".equals(model.status)) {
                      context.startActivity(new Intent(context, RidingPriceActivity.class)
                              .putExtra("id",model.mv_id));
                  }

                  if ("2".equals(model.status)) {

                      context.startActivity(new Intent(context, RidingActivity.class)
                              .putExtra("vehicle_id",model.vehicle_id)
                              .putExtra("vehicle_status","2")
                      );
                  }

                  if ("1".equals(model.status)) {
                      context.startActivity(new Intent(context, RidingActivity.class)
                              .putExtra("vehicle_id",model.vehicle_id)
                              .putExtra("vehicle_status","1")
                      );
                  }
              }
          });

        }
        return convertView;
    }
    /**
     * Holds the five row views, which ButterKnife fills from the row in the constructor.
     */
    class ViewHolder {
        @BindView(R.id.time)
        TextView time;
        @BindView(R.id.status)
        TextView status;
        @BindView(R.id.code)
        TextView code;
        @BindView(R.id.money)
        TextView money;
        @BindView(R.id.click_item_my_travel)
        LinearLayout clickItemMyTravel;
        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
    /**
     * Callback carrying an order's mv_id and user_id; a listener is stored through
     * setOnButtonClickListener.
     */
    public interface OrderClickListener {
        void onOrderClick(String mv_id, String user_id);
    }

}
