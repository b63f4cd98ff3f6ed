/*
 * Supplies a ListView as the pulled content of PullToRefreshBase. Its divider and divider height
 * come from the layout attributes given to this view, and setAdapter is passed on to the inner
 * list.
 */
package com.wellaro.wobai.view.PulltoRefresh;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * A ListView with pull-down refresh and pull-up loading (see PullToRefreshBase). The layout's
 * android:divider and android:dividerHeight go to the list.
 */
public class PullToRefreshListView extends PullToRefreshBase<ListView> {
    /**
     * Positions in this array are the indexes read from the TypedArray below: 0 for the divider, 1
     * for its height.
     */
    private static final int[] LIST_ATTRS = {android.R.attr.divider, android.R.attr.dividerHeight};

    public PullToRefreshListView(Context context) {
        super(context);
    }

    public PullToRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected ListView createRefreshableView(Context context, AttributeSet attrs) {
        ListView listView = new ListView(context);
        // Lets a lookup by android.R.id.list find the inner list.
        listView.setId(android.R.id.list);
        TypedArray a = context.obtainStyledAttributes(attrs, LIST_ATTRS);
        // Only attributes set in the layout are applied; otherwise the ListView keeps its own
        // default divider.
        if (a.hasValue(0)) {
            listView.setDivider(a.getDrawable(0));
        }
        if (a.hasValue(1)) {
            listView.setDividerHeight(a.getDimensionPixelSize(1, 0));
        }
        a.recycle();
        return listView;
    }

    public void setAdapter(ListAdapter adapter) {
        // Items go to the inner ListView, which this view pulls as a whole.
        getRefreshableView().setAdapter(adapter);
    }
}
