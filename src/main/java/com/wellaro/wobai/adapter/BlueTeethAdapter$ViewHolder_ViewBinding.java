/*
 * Looks up a Bluetooth list row's name text, start button and row layout and stores them in a
 * BlueTeethAdapter.ViewHolder. unbind sets them to null again. A missing id or a view of the wrong
 * type makes the lookup throw at once.
 */
package com.wellaro.wobai.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.wellaro.wobai.R;

public class BlueTeethAdapter$ViewHolder_ViewBinding implements Unbinder {
  private BlueTeethAdapter.ViewHolder target;

  @UiThread
  public BlueTeethAdapter$ViewHolder_ViewBinding(BlueTeethAdapter.ViewHolder target, View source) {
    this.target = target;

    target.deviceName = Utils.findRequiredViewAsType(source, R.id.device_name, "field 'deviceName'", TextView.class);
    // The start_use_car view must be a Button, because it is cast to that type.
    target.startbtn = Utils.findRequiredViewAsType(source, R.id.start_use_car, "field 'startbtn'", Button.class);
    target.bluelayout = Utils.findRequiredViewAsType(source, R.id.blueteeh_layouts, "field 'bluelayout'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BlueTeethAdapter.ViewHolder target = this.target;
    // A repeat unbind throws because the target was already cleared by the first one.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.deviceName = null;
    target.startbtn = null;
    target.bluelayout = null;
  }
}
