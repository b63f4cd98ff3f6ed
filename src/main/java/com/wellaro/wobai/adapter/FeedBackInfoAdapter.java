/*
 * Shows Datas entries in the same cell layout as FeedBackAdapter and marks those whose isChecked
 * equals 1 through FeedBackAdapter.showChecked. refresh swaps in a new list and redraws, and a
 * null list shows no cells.
 */
package com.wellaro.wobai.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.wellaro.wobai.bean.Datas;
import com.wellaro.wobai.R;

import java.util.List;

/**
 * The feedback types of a sent feedback, read only; the ones it chose (is_check 1) are marked.
 */
public class FeedBackInfoAdapter extends BaseAdapter {
    private Context context;
    private List<Datas> list;

    public FeedBackInfoAdapter(Context context, List<Datas> list) {
        this.context = context;
        this.list = list;
    }

    /**
     * Replaces the list reference rather than its contents, then asks the view to redraw.
     */
    public void refresh(List<Datas> list) {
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
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_feed_back_type, parent, false);
        }
        Datas datas = list.get(position);
        TextView name = convertView.findViewById(R.id.feed_name);
        name.setText(datas.name);
        // isChecked is an int here, so any value other than 1, such as 0 or 2, is drawn as
        // unchecked.
        FeedBackAdapter.showChecked(context, convertView.findViewById(R.id.choose_layout), name, datas.isChecked == 1);
        return convertView;
    }
}
