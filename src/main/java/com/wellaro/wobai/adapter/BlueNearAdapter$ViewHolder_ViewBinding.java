/*
 * Looks up the five views of one row inside a row view and stores them in a
 * BlueNearAdapter.ViewHolder. unbind sets them to null again. Each lookup throws if the id is
 * missing or the view's type differs, so the inflated layout must contain number, power, battery,
 * use and click_bike_vehicle.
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

public class BlueNearAdapter$ViewHolder_ViewBinding implements Unbinder {
  private BlueNearAdapter.ViewHolder target;

  @UiThread
  public BlueNearAdapter$ViewHolder_ViewBinding(BlueNearAdapter.ViewHolder target, View source) {
    this.target = target;

    target.number = Utils.findRequiredViewAsType(source, R.id.number, "field 'number'", TextView.class);
    target.power = Utils.findRequiredViewAsType(source, R.id.power, "field 'power'", TextView.class);
    target.battery = Utils.findRequiredViewAsType(source, R.id.battery, "field 'battery'", TextView.class);
    // The holder's field here is named uses, and it is filled from the view with id use.
    target.uses = Utils.findRequiredViewAsType(source, R.id.use, "field 'uses'", TextView.class);
    target.clickItemVehicle = Utils.findRequiredViewAsType(source, R.id.click_bike_vehicle, "field 'clickItemVehicle'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BlueNearAdapter.ViewHolder target = this.target;
    // Once unbound, this binding cannot be used again, and a repeat call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.number = null;
    target.power = null;
    target.battery = null;
    target.uses = null;
    target.clickItemVehicle = null;
  }
}
