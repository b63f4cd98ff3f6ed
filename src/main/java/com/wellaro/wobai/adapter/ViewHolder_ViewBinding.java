/*
 * Binds a view's device name and use button to a ViewHolder, and throws if either id is missing or
 * holds another view type. On unbind it sets both fields to null, and a second unbind throws
 * because the target is already cleared.
 */
package com.wellaro.wobai.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.wellaro.wobai.R;

public class ViewHolder_ViewBinding implements Unbinder {
  private ViewHolder target;

  @UiThread
  public ViewHolder_ViewBinding(ViewHolder target, View source) {
    this.target = target;

    target.deviceName = Utils.findRequiredViewAsType(source, R.id.device_name, "field 'deviceName'", TextView.class);
    target.uses_car = Utils.findRequiredViewAsType(source, R.id.use, "field 'uses_car'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.deviceName = null;
    target.uses_car = null;
  }
}
