package com.wellaro.wobai.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * A list adapter for one row layout. Rows are held by SSS_HolderHelper: setItemListener runs once
 * when a row is built (to hook child views to the SSS_OnItemListener), setView on every bind.
 */
public abstract class SSS_Adapter<T> extends BaseAdapter {
    protected Context mContext;
    protected int mLayoutId;
    protected List<T> mList;
    private SSS_OnItemListener mOnItemListener;

    public SSS_Adapter(Context context, int layoutId, List<T> list) {
        mContext = context;
        mLayoutId = layoutId;
        mList = list == null ? new ArrayList<T>() : list;
    }

    protected abstract void setView(SSS_HolderHelper helper, int position, T bean, SSS_Adapter adapter);

    protected abstract void setItemListener(SSS_HolderHelper helper);

    /**
     * Receives the child events hooked up in setItemListener.
     */
    public void setOnItemListener(SSS_OnItemListener onItemListener) {
        mOnItemListener = onItemListener;
    }

    /**
     * Shows list (kept by reference) and redraws.
     */
    public void setList(List<T> list) {
        mList = list == null ? new ArrayList<T>() : list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public T getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        SSS_HolderHelper helper = SSS_HolderHelper.holderHelperByConvertView(convertView, parent, mLayoutId);
        helper.setOnItemListener(mOnItemListener);
        if (convertView == null) {
            setItemListener(helper);
        }
        helper.setPosition(position);
        helper.setObj(getItem(position));
        setView(helper, position, getItem(position), this);
        return helper.getConvertView();
    }
}
