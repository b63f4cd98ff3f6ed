/*
 * Lists payment records as swipeable rows showing remark, time and amount. getView reuses a row's
 * holder when one is passed back, then rebinds the texts and handlers for the position. A long
 * press on the row opens its swipe menu and a tap closes an open menu. The delete button closes
 * the menu and reports the record's id to the listener set through setOnButtonClickListener.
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
import com.wellaro.wobai.bean.PayDetailsModel;
import com.wellaro.wobai.view.SwipeMenuLayout;

import java.util.List;

public class PayDetailsAdapter extends BaseAdapter {
    List<PayDetailsModel> list;
    Context context;
    /**
     * The delete handler calls this without a null check, so it has to be set before any delete
     * button can be tapped.
     */
    public PayDetailsClickListenerListener  payDetailsClickListener ;
    public PayDetailsAdapter(Context context, List<PayDetailsModel> list) {
        this.list = list;
        this.context = context;
    }
    public void refresh(List<PayDetailsModel> list) {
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
        return list.get(i);
    }
    public void setOnButtonClickListener(PayDetailsClickListenerListener onButtonClickListener) {
        this.payDetailsClickListener = onButtonClickListener;
    }
    @Override
    public long getItemId(int i) {
        return i;
    }
    @Override
    public View getView(final int posi, View convertView, ViewGroup viewGroup) {
        final ViewHolder holder;
        if (convertView != null) {
            holder = (ViewHolder) convertView.getTag();
        } else {
            convertView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_pay_details, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        }

        // There is no empty-list guard here; positions come from getCount, which returns zero when
        // the list is null.
        holder.type.setText(list.get(posi).remark);
        holder.time.setText(list.get(posi).create_time);
        holder.money.setText(list.get(posi).money);

        holder.delete.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view) {
                holder.scoll.smoothClose();
                // The list is read when the button is tapped, so after a refresh the id comes from
                // whatever record now sits at posi.
                payDetailsClickListener.onPayDetailsDelete(list.get(posi).id);
            }});

        holder.clickPaydetails.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap closes an open menu and otherwise does nothing.
                if (holder.scoll.isExpand) holder.scoll.smoothClose();
            }
        });

        holder.clickPaydetails.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                holder.scoll.smoothExpand();//平滑展开菜单
                // Returning true consumes the long press, so no click fires after it.
                return true;
            }
        });
        return convertView;
    }
    class ViewHolder {
        @BindView(R.id.type)
        TextView type;
        @BindView(R.id.time)
        TextView time;
        @BindView(R.id.money)
        TextView money;
        @BindView(R.id.click_paydetails)
        LinearLayout clickPaydetails;
        @BindView(R.id.delete)
        TextView delete;
        @BindView(R.id.scoll)
        SwipeMenuLayout scoll;
        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    public interface  PayDetailsClickListenerListener {
        void onPayDetailsDelete(String id);
    }
}
