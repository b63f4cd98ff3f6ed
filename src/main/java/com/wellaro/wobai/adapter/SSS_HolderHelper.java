/*
 * Wraps one list row and hands out its child views by id, caching each lookup, so an adapter can
 * fill the row through chained setters. For AdapterView-style adapters, holderHelperByConvertView
 * either inflates a new row or reuses the helper stored in the row's tag. For RecyclerView items,
 * holderHelperByRecyclerView wraps an existing item view. Child views registered through the
 * setItemChild methods send clicks, long presses and check changes back to this helper. The helper
 * forwards them, with the current position, to its SSS_OnItemListener.
 */
package com.wellaro.wobai.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.support.annotation.ColorRes;
import android.support.annotation.DrawableRes;
import android.support.annotation.IdRes;
import android.support.annotation.StringRes;
import android.text.Html;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Checkable;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

public class SSS_HolderHelper implements View.OnClickListener, View.OnLongClickListener, CompoundButton.OnCheckedChangeListener {
    /**
     * Cache of child views keyed by view id, filled on demand by getView.
     */
    protected final SparseArray<View> mViews;
    protected View mConvertView;
    protected Object mObj;
    protected Context mContext;
    /**
     * Must be updated through setPosition each time the row is bound, because every forwarded
     * event reports this value.
     */
    protected int mPosition;
    protected SSS_OnItemListener mOnItemListener;
    /**
     * Set to true by the item-view constructor; the parent-and-layout constructor leaves it false.
     */
    protected boolean isRV = false;

    public static SSS_HolderHelper holderHelperByConvertView(View convertView, ViewGroup parent, int layoutResId) {
        if (convertView == null) {
            return new SSS_HolderHelper(parent, layoutResId);
        } else {
            // This cast works because both constructors put the helper into the row's tag; a
            // convert view tagged with anything else would fail here.
            return (SSS_HolderHelper) convertView.getTag();
        }
    }


    public static SSS_HolderHelper holderHelperByRecyclerView(View itemView) {
        return new SSS_HolderHelper(itemView);
    }


    public void onClick(View v) {
        if (mOnItemListener != null) {
            mOnItemListener.onItemChildClick(v, mPosition, this);
        }
    }

    /**
     * Returning false when no listener is set leaves the long press unconsumed.
     */
    public boolean onLongClick(View v) {
        if (mOnItemListener != null) {
            return mOnItemListener.onItemChildLongClick(v, mPosition, this);
        }
        return false;
    }


    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (mOnItemListener != null) {
            mOnItemListener.onItemChildCheckedChanged(buttonView, mPosition, isChecked, this);
        }
    }


    public SSS_HolderHelper(ViewGroup parent, int layoutResId) {
        mViews = new SparseArray<>();
        // The row is inflated against the parent without being attached, so the layout params of
        // the row's root apply while the adapter view adds the row itself.
        mConvertView = LayoutInflater.from(parent.getContext()).inflate(layoutResId, parent, false);
        mContext = parent.getContext();
        mConvertView.setTag(this);
    }


    public SSS_HolderHelper(View itemView) {
        isRV = true;
        mViews = new SparseArray<>();
        mConvertView = itemView;
        mContext = mConvertView.getContext();
        mConvertView.setTag(this);
    }

    public void setOnItemListener(SSS_OnItemListener onItemListener) {
        mOnItemListener = onItemListener;
    }

    public void setPosition(int position) {
        mPosition = position;
    }

    public void setItemChildClickListener(@IdRes int viewId) {
        getView(viewId).setOnClickListener(this);
    }

    public void setItemChildLongClickListener(@IdRes int viewId) {
        getView(viewId).setOnLongClickListener(this);
    }

    public void setItemChildCheckedChangeListener(@IdRes int viewId) {
        // Views that cannot be checked are skipped without a listener.
        if (getView(viewId) instanceof CompoundButton) {
            ((CompoundButton) getView(viewId)).setOnCheckedChangeListener(this);
        }
    }

    public <T extends View> T getView(@IdRes int viewId) {
        View view = mViews.get(viewId);
        // A miss is looked up in the row and stored. An id that is not in the row yields null, and
        // because a stored null reads as a miss, it is searched again on the next call.
        if (view == null) {
            view = mConvertView.findViewById(viewId);
            mViews.put(viewId, view);
        }
        // The cast is unchecked, so asking for the wrong view type throws ClassCastException where
        // the result is assigned, not here.
        return (T) view;
    }


    public ImageView getImageView(@IdRes int viewId) {
        return getView(viewId);
    }


    public TextView getTextView(@IdRes int viewId) {
        return getView(viewId);
    }


    public View getConvertView() {
        return mConvertView;
    }

    public void setObj(Object obj) {
        mObj = obj;
    }

    public Object getObj() {
        return mObj;
    }


    /**
     * This and the following setters skip ids that are missing from the row and return the helper
     * so calls can be chained, for example setText(id, s).setVisibility(id, View.GONE).
     */
    public SSS_HolderHelper setText(@IdRes int viewId, CharSequence text) {
        TextView tv = getView(viewId);
        if (tv != null) {
            tv.setText(text);
        }
        return this;
    }


    public SSS_HolderHelper setText(@IdRes int viewId, @StringRes int textResId) {
        TextView tv = getView(viewId);
        if (tv != null) {
            tv.setText(textResId);
        }
        return this;
    }


    public SSS_HolderHelper setHtml(@IdRes int viewId, String html) {
        TextView tv = getView(viewId);
        if (tv != null) {
            tv.setText(Html.fromHtml(html));
        }
        return this;
    }


    public SSS_HolderHelper setChecked(@IdRes int viewId, boolean checked) {
        // Any view that implements Checkable, such as a CheckBox, can be set here.
        Checkable cb = getView(viewId);
        if (cb != null) {
            cb.setChecked(checked);
        }
        return this;
    }


    public SSS_HolderHelper setTag(@IdRes int viewId, Object tag) {
        View view = getView(viewId);
        if (view != null) {
            view.setTag(tag);
        }
        return this;
    }


    /**
     * Stores the tag under a key, leaving the view's plain tag alone. View.setTag(int, Object)
     * requires the key to be a resource id.
     */
    public SSS_HolderHelper setTag(@IdRes int viewId, int key, Object tag) {
        View view = getView(viewId);
        if (view != null) {
            view.setTag(key, tag);
        }
        return this;
    }


    public SSS_HolderHelper setVisibility(@IdRes int viewId, int visibility) {
        View view = getView(viewId);
        if (view != null) {
            view.setVisibility(visibility);
        }
        return this;
    }


    public SSS_HolderHelper setImageBitmap(@IdRes int viewId, Bitmap bitmap) {
        ImageView iv = getView(viewId);
        if (iv != null) {
            iv.setImageBitmap(bitmap);
        }
        return this;
    }


    public SSS_HolderHelper setImageDrawable(@IdRes int viewId, Drawable drawable) {
        ImageView iv = getView(viewId);
        if (iv != null) {
            iv.setImageDrawable(drawable);
        }
        return this;
    }


    public SSS_HolderHelper setTextColorRes(@IdRes int viewId, @ColorRes int textColorRes) {
        TextView tv = getView(viewId);
        if (tv != null) {
            // The colour resource is resolved through the context taken at construction.
            tv.setTextColor(mContext.getResources().getColor(textColorRes));
        }
        return this;
    }


    public SSS_HolderHelper setTextColor(@IdRes int viewId, int textColor) {
        TextView tv = getView(viewId);
        if (tv != null) {
            tv.setTextColor(textColor);
        }
        return this;
    }


    public SSS_HolderHelper setBackgroundRes(@IdRes int viewId, int backgroundRes) {
        View view = getView(viewId);
        if (view != null) {
            view.setBackgroundResource(backgroundRes);
        }
        return this;
    }


    public SSS_HolderHelper setBackgroundColor(@IdRes int viewId, int color) {
        View view = getView(viewId);
        if (view != null) {
            view.setBackgroundColor(color);
        }
        return this;
    }


    public SSS_HolderHelper setBackgroundColorRes(@IdRes int viewId, @ColorRes int colorRes) {
        View view = getView(viewId);
        if (view != null) {
            view.setBackgroundColor(mContext.getResources().getColor(colorRes));
        }
        return this;
    }


    public SSS_HolderHelper setImageResource(@IdRes int viewId, @DrawableRes int imageResId) {
        ImageView iv = getView(viewId);
        if (iv != null) {
            iv.setImageResource(imageResId);
        }
        return this;
    }
}
