package com.wellaro.wobai.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.wellaro.wobai.R;
import com.wellaro.wobai.bean.Coupon;

import java.util.List;

/**
 * The coupons offered with the deposit, one card each; at most one is selected. setSelection
 * picks a card (or drops it when it is the one selected); each coupon's isChecked follows the
 * selection when its card is next drawn, so right after setSelection it still tells the state
 * before the tap.
 */
public class DespoitCouponAdapter extends BaseAdapter {
    private Context context;
    private List<Coupon> list;
    private int selected = -1;

    public DespoitCouponAdapter(Context context, List<Coupon> list) {
        this.context = context;
        this.list = list;
    }

    /**
     * Shows list (kept by reference) with nothing selected.
     */
    public void refresh(List<Coupon> list) {
        this.list = list;
        selected = -1;
        notifyDataSetChanged();
    }

    public void setSelection(int position) {
        selected = selected == position ? -1 : position;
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
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_despoit_coupon, parent, false);
        }
        Coupon coupon = list.get(position);
        coupon.setChecked(position == selected);
        ((TextView) convertView.findViewById(R.id.despoit_coupon_name)).setText(coupon.name);
        ((TextView) convertView.findViewById(R.id.despoit_coupon_price)).setText("￥" + coupon.sell_price);
        ((TextView) convertView.findViewById(R.id.despoit_coupon_describe)).setText(coupon.describe);
        convertView.findViewById(R.id.despoit_coupon_card).setBackgroundResource(coupon.isChecked() ? R.color.mainColor : R.color.white);
        return convertView;
    }
}
