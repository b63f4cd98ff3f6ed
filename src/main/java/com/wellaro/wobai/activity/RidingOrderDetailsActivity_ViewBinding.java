/*
 * Binds ten views of the ride-detail layout into RidingOrderDetailsActivity's fields and routes
 * taps on sub_feedback and back to its onViewClicked; unbind reverses this once and throws if
 * called again. sub_btn_info is bound without a listener here because the activity sets its click
 * handler each time ride data arrives.
 */
package com.wellaro.wobai.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.baidu.mapapi.map.MapView;
import com.wellaro.wobai.R;

public class RidingOrderDetailsActivity_ViewBinding implements Unbinder {
  private RidingOrderDetailsActivity target;

  /**
   * Kept so unbind can detach the listener; back is held only in backView because the activity has
   * no field for it.
   */
  private View subFeedbackView;

  private View backView;

  @UiThread
  public RidingOrderDetailsActivity_ViewBinding(RidingOrderDetailsActivity target) {
    // The decor view is the search root, so the content view must be set before this constructor
    // runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RidingOrderDetailsActivity_ViewBinding(final RidingOrderDetailsActivity target, View source) {
    this.target = target;

    View view;
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.map = Utils.findRequiredViewAsType(source, R.id.map, "field 'map'", MapView.class);
    target.pic = Utils.findRequiredViewAsType(source, R.id.pic, "field 'pic'", ImageView.class);
    target.mobile = Utils.findRequiredViewAsType(source, R.id.mobile, "field 'mobile'", TextView.class);
    target.bikeCode = Utils.findRequiredViewAsType(source, R.id.bike_code, "field 'bikeCode'", TextView.class);
    target.time = Utils.findRequiredViewAsType(source, R.id.time, "field 'time'", TextView.class);
    target.money = Utils.findRequiredViewAsType(source, R.id.money, "field 'money'", TextView.class);
    target.createTime = Utils.findRequiredViewAsType(source, R.id.create_time, "field 'createTime'", TextView.class);
    // Found untyped and then cast, so one View object serves both as the sub_btn field and as the
    // click source.
    view = Utils.findRequiredView(source, R.id.sub_feedback, "field 'sub_btn' and method 'onViewClicked'");
    target.sub_btn = Utils.castView(view, R.id.sub_feedback, "field 'sub_btn'", Button.class);
    subFeedbackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // No listener is attached here, because the activity's journey callback sets one that carries
    // the ride's feedbackId.
    target.sub_btn_info = Utils.findRequiredViewAsType(source, R.id.sub_feedback_info, "field 'sub_btn_info'", Button.class);
    view = Utils.findRequiredView(source, R.id.back, "method 'onViewClicked'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    RidingOrderDetailsActivity target = this.target;
    // this.target is nulled right after the check, so any later call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.map = null;
    target.pic = null;
    target.mobile = null;
    target.bikeCode = null;
    target.time = null;
    target.money = null;
    target.createTime = null;
    target.sub_btn = null;
    target.sub_btn_info = null;

    // The listeners capture target, so removing them stops these views from keeping the activity
    // reachable.
    subFeedbackView.setOnClickListener(null);
    subFeedbackView = null;
    backView.setOnClickListener(null);
    backView = null;
  }
}
