/*
 * Looks up the five views of one vehicle row inside a row view and stores them in a
 * BikePointListAdapter.ViewHolder. unbind sets them to null again. Each lookup throws if the id is
 * absent or the view has another type, so the row layout must contain all five ids.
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

public class BikePointListAdapter$ViewHolder_ViewBinding implements Unbinder {
  private BikePointListAdapter.ViewHolder target;

  @UiThread
  public BikePointListAdapter$ViewHolder_ViewBinding(BikePointListAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.number = Utils.findRequiredViewAsType(source, R.id.number, "field 'number'", TextView.class);
    target.power = Utils.findRequiredViewAsType(source, R.id.power, "field 'power'", TextView.class);
    target.battery = Utils.findRequiredViewAsType(source, R.id.battery, "field 'battery'", TextView.class);
    // The holder's usecar field is filled from the view whose id is use.
    target.usecar = Utils.findRequiredViewAsType(source, R.id.use, "field 'usecar'", TextView.class);
    target.clickItemVehicle = Utils.findRequiredViewAsType(source, R.id.click_bike_vehicle, "field 'clickItemVehicle'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BikePointListAdapter.ViewHolder target = this.target;
    // A second unbind finds the target already cleared and throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.number = null;
    target.power = null;
    target.battery = null;
    target.usecar = null;
    target.clickItemVehicle = null;
  }
}
