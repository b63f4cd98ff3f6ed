/*
 * Shows coupons with price, remark and end time, plus a check box that is ticked when is_check is
 * "1". Tapping a row marks that coupon as chosen, returns its money and coupon_id to the hosting
 * activity with result code 9, and finishes the activity. The selection state is kept in the
 * CouponModel objects themselves as the strings "0" and "1", so it lasts as long as the list does.
 */
package com.wellaro.wobai.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.wellaro.wobai.R;
import com.wellaro.wobai.bean.CouponModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述：优惠券
 */

public class CouponAdapter extends BaseAdapter {
    /**
     * This empty list is replaced by the constructor's argument.
     */
    List<CouponModel> list=new ArrayList<>();
    Activity activity;
    public CouponAdapter(Activity activity,List<CouponModel> list) {
        this.list=list;
        this.activity=activity;

    }
    /**
     * Takes the caller's list by reference, so changes made to it afterwards appear on the next
     * redraw.
     */
    public void refresh(List<CouponModel> list) {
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
        return i;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        if (convertView != null) {
            holder = (ViewHolder) convertView.getTag();
        } else {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.coupon_list_item, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        }
        // For money 5 the price view shows ￥5.
        holder.price.setText("￥" + list.get(position).money);
        holder.name.setText(list.get(position).remark);
        holder.time.setText(list.get(position).endTime);
        //判断是否被选中
        if(list.get(position).is_check.equals("1")){//被选中,打钩
            holder.checkBox.setChecked(true);
        }else{
            holder.checkBox.setChecked(false);
        }
        // The listener captures position, so a recycled row always acts on the coupon it currently
        // shows.
        holder.click_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //遍历所有列表
                for(int i=0;i<list.size();i++){
                    if(list.get(i).is_check.equals("0")){//未被选中
                        if(i==position){
                            list.get(i).is_check="1";//设置数据被选中
                            //带回参数，然后退出当前页面
                            Intent intent=new Intent();
                            intent.putExtra("moneys",list.get(position).money);//带回优惠券
                            intent.putExtra("coupon_id",list.get(position).coupon_id);//带回优惠券id

                            // The caller receives code 9 with the extras keyed moneys and
                            // coupon_id.
                            activity.setResult(9,intent);
                            activity.finish();
                        }
                    }else{
                        list.get(i).is_check="0";//设置数据未被选中
                    }
                }
            }
        });
        return convertView;
    }

    /**
     * ButterKnife fills these fields by id when a freshly inflated row is wrapped in a new holder.
     */
    class ViewHolder {
        @BindView(R.id.coupon_price)
        TextView price;
        @BindView(R.id.coupon_name)
        TextView name;
        @BindView(R.id.coupon_time)
        TextView time;
        @BindView(R.id.coupon_cb_balance)
        CheckBox checkBox;
        @BindView(R.id.click_coupen_layout)
        LinearLayout click_layout;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
