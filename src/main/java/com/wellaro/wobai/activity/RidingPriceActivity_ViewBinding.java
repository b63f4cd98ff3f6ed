/*
 * Butter Knife binding for RidingPriceActivity. The constructor looks up the five annotated views
 * under a root view, assigns them to the activity's fields, and wires the back and pay views to
 * onViewClicked through debouncing listeners. unbind reverses this once, clearing the fields and
 * both listeners; a second call throws IllegalStateException.
 */
package com.wellaro.wobai.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.baidu.mapapi.map.MapView;
import com.wellaro.wobai.R;

public class RidingPriceActivity_ViewBinding implements Unbinder {
  private RidingPriceActivity target;

  private View backView;

  private View payView;

  @UiThread
  public RidingPriceActivity_ViewBinding(RidingPriceActivity target) {
    // Uses the window's decor view as the root, so it must run after the activity has set its
    // content view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RidingPriceActivity_ViewBinding(final RidingPriceActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing or has another view type, so a layout
    // change fails at bind time.
    target.map = Utils.findRequiredViewAsType(source, R.id.map, "field 'map'", MapView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.bikeCode = Utils.findRequiredViewAsType(source, R.id.tc_bike_code2, "field 'bikeCode'", TextView.class);
    target.money = Utils.findRequiredViewAsType(source, R.id.money, "field 'money'", TextView.class);
    target.topRightImg = Utils.findRequiredViewAsType(source, R.id.top_right_img, "field 'topRightImg'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.back, "method 'onViewClicked'");
    backView = view;
    // DebouncingOnClickListener ignores further clicks until the current one has been dispatched.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.pay, "method 'onViewClicked'");
    payView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    RidingPriceActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Target is cleared first, so a repeated unbind hits the exception above.
    this.target = null;

    target.map = null;
    target.title = null;
    target.bikeCode = null;
    target.money = null;
    target.topRightImg = null;

    // These view references are kept only so that their listeners can be removed here.
    backView.setOnClickListener(null);
    backView = null;
    payView.setOnClickListener(null);
    payView = null;
  }
}
