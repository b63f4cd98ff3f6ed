/*
 * Connects SettingStopCarPointActivity's map, settings button and title fields to its layout, and
 * routes clicks on five views to its onViewClicked, which branches on the view id. The constructor
 * needs the layout already set, because every lookup is required and fails on a missing id.
 * Clickable views are kept in fields so unbind can remove their listeners and clear the activity's
 * view fields. A second unbind throws.
 */
package com.wellaro.wobai.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.baidu.mapapi.map.MapView;
import com.wellaro.wobai.R;

public class SettingStopCarPointActivity_ViewBinding implements Unbinder {
  private SettingStopCarPointActivity target;

  private View setBtnView;

  private View backView;

  private View locationView;

  private View biggerView;

  private View smallerView;

  @UiThread
  public SettingStopCarPointActivity_ViewBinding(SettingStopCarPointActivity target) {
    // Searches the whole window content for the ids.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SettingStopCarPointActivity_ViewBinding(final SettingStopCarPointActivity target,
      View source) {
    this.target = target;

    // The MapView is looked up by type, so the cast fails here if the id names another kind of
    // view.
    target.map = Utils.findRequiredViewAsType(source, R.id.map, "field 'map'", MapView.class);
    View view;
    // point_settings is both the setBtn field and a click source, so it is found once, cast for
    // the field, and given a listener.
    view = Utils.findRequiredView(source, R.id.point_settings, "field 'setBtn' and method 'onViewClicked'");
    target.setBtn = Utils.castView(view, R.id.point_settings, "field 'setBtn'", Button.class);
    setBtnView = view;
    // Debounced listeners drop a click that arrives before the previous one has been handled. This
    // applies to the zoom buttons too, so fast taps on bigger may register once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    // back, location, bigger and smaller have no fields in the activity, so only their views are
    // kept here, for removing their listeners in unbind.
    view = Utils.findRequiredView(source, R.id.back, "method 'onViewClicked'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.location, "method 'onViewClicked'");
    locationView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.bigger, "method 'onViewClicked'");
    biggerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.smaller, "method 'onViewClicked'");
    smallerView = view;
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
    SettingStopCarPointActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields lets the views be released after unbind, and the activity must not touch
    // them afterwards.
    target.map = null;
    target.setBtn = null;
    target.title = null;

    setBtnView.setOnClickListener(null);
    setBtnView = null;
    backView.setOnClickListener(null);
    backView = null;
    locationView.setOnClickListener(null);
    locationView = null;
    biggerView.setOnClickListener(null);
    biggerView = null;
    smallerView.setOnClickListener(null);
    smallerView = null;
  }
}
