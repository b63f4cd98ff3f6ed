/*
 * Connects RidingActivity to its layout by finding twelve views by id, storing them in the
 * activity's fields and routing taps on six of them to the activity's single onViewClicked
 * handler. The constructor searches the given source view, which defaults to the window's decor
 * view, and casts each view to its field type; the description strings are used in the error
 * raised when a required view is missing. The clickable views are also kept here so that unbind
 * can detach their listeners after nulling the activity's fields. unbind may run only once, and a
 * second call throws.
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

public class RidingActivity_ViewBinding implements Unbinder {
  private RidingActivity target;

  /**
   * Held only so unbind can clear this view's click listener, because the activity's topRightImg
   * field is nulled separately.
   */
  private View topRightImgView;

  private View btnContinueView;

  private View btnPauseView;

  private View btnStopView;

  private View locationView;

  private View backView;

  @UiThread
  public RidingActivity_ViewBinding(RidingActivity target) {
    // The search root is the window's decor view, so the activity's layout must already be set
    // when this constructor runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RidingActivity_ViewBinding(final RidingActivity target, View source) {
    this.target = target;

    View view;
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.topRightText = Utils.findRequiredViewAsType(source, R.id.top_right, "field 'topRightText'", TextView.class);
    // A view that both fills a field and takes clicks is found untyped and then cast, so the same
    // View object sits in the activity field and in topRightImgView.
    view = Utils.findRequiredView(source, R.id.top_right_img, "field 'topRightImg' and method 'onViewClicked'");
    target.topRightImg = Utils.castView(view, R.id.top_right_img, "field 'topRightImg'", ImageView.class);
    topRightImgView = view;
    // DebouncingOnClickListener filters rapid repeat taps before calling doClick, and all six
    // clickable views share onViewClicked, which must tell them apart by view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.map = Utils.findRequiredViewAsType(source, R.id.map, "field 'map'", MapView.class);
    view = Utils.findRequiredView(source, R.id.btn_continue, "field 'btnContinue' and method 'onViewClicked'");
    target.btnContinue = Utils.castView(view, R.id.btn_continue, "field 'btnContinue'", ImageView.class);
    btnContinueView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_pause, "field 'btnPause' and method 'onViewClicked'");
    target.btnPause = Utils.castView(view, R.id.btn_pause, "field 'btnPause'", ImageView.class);
    btnPauseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_stop, "field 'btnStop' and method 'onViewClicked'");
    target.btnStop = Utils.castView(view, R.id.btn_stop, "field 'btnStop'", ImageView.class);
    btnStopView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tv = Utils.findRequiredViewAsType(source, R.id.tv, "field 'tv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.location, "field 'location' and method 'onViewClicked'");
    target.location = Utils.castView(view, R.id.location, "field 'location'", ImageView.class);
    locationView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.bikeCode1 = Utils.findRequiredViewAsType(source, R.id.bike_code1, "field 'bikeCode1'", TextView.class);
    target.time = Utils.findRequiredViewAsType(source, R.id.time, "field 'time'", TextView.class);
    target.money = Utils.findRequiredViewAsType(source, R.id.money, "field 'money'", TextView.class);
    // back has no field in the activity, so this private reference is its only holder, kept for
    // unbind.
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
    RidingActivity target = this.target;
    // target is cleared before any other work, so every call after the first fails here instead of
    // nulling fields a second time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.topRightText = null;
    target.topRightImg = null;
    target.map = null;
    target.btnContinue = null;
    target.btnPause = null;
    target.btnStop = null;
    target.tv = null;
    target.location = null;
    target.bikeCode1 = null;
    target.time = null;
    target.money = null;

    // The anonymous listeners capture target, so they are removed to stop the views from keeping
    // the activity reachable.
    topRightImgView.setOnClickListener(null);
    topRightImgView = null;
    btnContinueView.setOnClickListener(null);
    btnContinueView = null;
    btnPauseView.setOnClickListener(null);
    btnPauseView = null;
    btnStopView.setOnClickListener(null);
    btnStopView = null;
    locationView.setOnClickListener(null);
    locationView = null;
    backView.setOnClickListener(null);
    backView = null;
  }
}
