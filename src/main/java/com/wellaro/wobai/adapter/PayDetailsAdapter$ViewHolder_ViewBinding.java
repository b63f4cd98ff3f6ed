/*
 * Binds the views of one payment-detail row to the fields of PayDetailsAdapter.ViewHolder, and
 * clears them on unbind. These include the swipe layout that holds the delete button, so the
 * adapter can open and close the row's menu.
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
import com.wellaro.wobai.view.SwipeMenuLayout;

public class PayDetailsAdapter$ViewHolder_ViewBinding implements Unbinder {
  private PayDetailsAdapter.ViewHolder target;

  @UiThread
  public PayDetailsAdapter$ViewHolder_ViewBinding(PayDetailsAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // Every lookup throws, naming the field, when the row has no view with that id or the view is
    // of another type.
    target.type = Utils.findRequiredViewAsType(source, R.id.type, "field 'type'", TextView.class);
    target.time = Utils.findRequiredViewAsType(source, R.id.time, "field 'time'", TextView.class);
    target.money = Utils.findRequiredViewAsType(source, R.id.money, "field 'money'", TextView.class);
    target.clickPaydetails = Utils.findRequiredViewAsType(source, R.id.click_paydetails, "field 'clickPaydetails'", LinearLayout.class);
    target.delete = Utils.findRequiredViewAsType(source, R.id.delete, "field 'delete'", TextView.class);
    target.scoll = Utils.findRequiredViewAsType(source, R.id.scoll, "field 'scoll'", SwipeMenuLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PayDetailsAdapter.ViewHolder target = this.target;
    // A second unbind throws, since the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.type = null;
    target.time = null;
    target.money = null;
    target.clickPaydetails = null;
    target.delete = null;
    target.scoll = null;
  }
}
