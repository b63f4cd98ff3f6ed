/*
 * Callbacks for child-view events in an SSS_HolderHelper row, each with a do-nothing default so a
 * subclass overrides only what it needs. The long-press default returns false, leaving the event
 * unconsumed.
 */
package com.wellaro.wobai.adapter;

import android.view.View;
import android.widget.CompoundButton;

public abstract class SSS_OnItemListener {

    public void onItemChildClick(View view, int position, SSS_HolderHelper holderHelper) {
        // 子控件点击事件回调
    }


    public boolean onItemChildLongClick(View view, int position, SSS_HolderHelper holderHelper) {
        // 子控件长按事件回调
        return false;
    }


    public void onItemChildCheckedChanged(CompoundButton button, int position, boolean isChecked, SSS_HolderHelper holderHelper) {
        // 子控件状态改变事件回调
    }
}
