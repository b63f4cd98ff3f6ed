/*
 * Binds the views of one order row to the fields of MyOrderAdapter.ViewHolder and releases them
 * again. The constructor looks up each view by id in the row and stores it on the holder, and
 * unbind drops those references so the holder no longer points into the row.
 */
package com.wellaro.wobai.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.wellaro.wobai.R;

public class MyOrderAdapter$ViewHolder_ViewBinding implements Unbinder {
  private MyOrderAdapter.ViewHolder target;

  @UiThread
  public MyOrderAdapter$ViewHolder_ViewBinding(MyOrderAdapter.ViewHolder target, View source) {
    this.target = target;

    // Each lookup throws an exception naming the field if the row has no view with that id or the
    // view has another type, so the row layout must hold all five views.
    target.time = Utils.findRequiredViewAsType(source, R.id.time, "field 'time'", TextView.class);
    target.status = Utils.findRequiredViewAsType(source, R.id.status, "field 'status'", TextView.class);
    target.code = Utils.findRequiredViewAsType(source, R.id.code, "field 'code'", TextView.class);
    target.money = Utils.findRequiredViewAsType(source, R.id.money, "field 'money'", TextView.class);
    target.clickItemMyTravel = Utils.findRequiredViewAsType(source, R.id.click_item_my_travel, "field 'clickItemMyTravel'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyOrderAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.time = null;
    target.status = null;
    target.code = null;
    target.money = null;
    target.clickItemMyTravel = null;
  }
}
