/*
 * Looks up a coupon row's price, name and end-time texts, its check box and its clickable layout,
 * and stores them in a CouponAdapter.ViewHolder. unbind sets them to null again. Each lookup
 * throws if its id is missing or the view is of another type.
 */
package com.wellaro.wobai.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.wellaro.wobai.R;

public class CouponAdapter$ViewHolder_ViewBinding implements Unbinder {
  private CouponAdapter.ViewHolder target;

  @UiThread
  public CouponAdapter$ViewHolder_ViewBinding(CouponAdapter.ViewHolder target, View source) {
    this.target = target;

    target.price = Utils.findRequiredViewAsType(source, R.id.coupon_price, "field 'price'", TextView.class);
    target.name = Utils.findRequiredViewAsType(source, R.id.coupon_name, "field 'name'", TextView.class);
    target.time = Utils.findRequiredViewAsType(source, R.id.coupon_time, "field 'time'", TextView.class);
    // The coupon_cb_balance view must be a CheckBox for this cast to succeed.
    target.checkBox = Utils.findRequiredViewAsType(source, R.id.coupon_cb_balance, "field 'checkBox'", CheckBox.class);
    target.click_layout = Utils.findRequiredViewAsType(source, R.id.click_coupen_layout, "field 'click_layout'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CouponAdapter.ViewHolder target = this.target;
    // A second unbind throws, since the first one already set the target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.price = null;
    target.name = null;
    target.time = null;
    target.checkBox = null;
    target.click_layout = null;
  }
}
