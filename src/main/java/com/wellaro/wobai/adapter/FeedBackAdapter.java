/*
 * Draws each Data entry as a cell showing its name, coloured by its checked flag through
 * showChecked. FeedBackInfoAdapter, in the same package, calls showChecked as well, so both lists
 * look alike. The adapter only reads the list and never changes a checked flag.
 */
package com.wellaro.wobai.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.wellaro.wobai.R;
import com.wellaro.wobai.bean.Data;

import java.util.List;

/**
 * The feedback types as grid cells; a checked type is drawn in the main colour.
 */
public class FeedBackAdapter extends BaseAdapter {
    private Context context;
    /**
     * A null list gives zero cells, because getCount checks for it.
     */
    private List<Data> list;

    public FeedBackAdapter(Context context, List<Data> list) {
        this.context = context;
        this.list = list;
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
        // Recycled cells are reused as they are; each call resets the text and both colours, so
        // nothing from an earlier item remains.
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_feed_back_type, parent, false);
        }
        Data data = list.get(position);
        TextView name = convertView.findViewById(R.id.feed_name);
        name.setText(data.getName());
        showChecked(context, convertView.findViewById(R.id.choose_layout), name, data.isChecked());
        return convertView;
    }

    /**
     * A checked cell: main colour behind btn_click text; else black on white.
     */
    static void showChecked(Context context, View layout, TextView name, boolean checked) {
        // Background and text colour are both set in either case, so a recycled cell never keeps
        // the previous item's colours.
        layout.setBackgroundResource(checked ? R.color.mainColor : R.color.white);
        name.setTextColor(context.getResources().getColor(checked ? R.color.btn_click : R.color.black));
    }
}
