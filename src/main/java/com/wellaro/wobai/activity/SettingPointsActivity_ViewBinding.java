/*
 * Connects SettingPointsActivity's annotated fields and click handler to its layout. The
 * constructor looks up each view by id and assigns it, and unbind later clears those references.
 * The submit button and the back view both forward clicks to onViewClicked, which branches on the
 * view id. The two clickable views are kept in fields so unbind can detach their listeners, and
 * unbind may run only once per binding.
 */
package com.wellaro.wobai.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.wellaro.wobai.R;

public class SettingPointsActivity_ViewBinding implements Unbinder {
  private SettingPointsActivity target;

  private View subPointsView;

  private View backView;

  @UiThread
  public SettingPointsActivity_ViewBinding(SettingPointsActivity target) {
    // Uses the window's decor view as the root, so the lookups search the whole activity content.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SettingPointsActivity_ViewBinding(final SettingPointsActivity target, View source) {
    this.target = target;

    View view;
    // These are required lookups: a missing id or a wrong view type fails here rather than leaving
    // a null field.
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.chooseAreaSp = Utils.findRequiredViewAsType(source, R.id.choose_area_sp, "field 'chooseAreaSp'", Spinner.class);
    target.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", EditText.class);
    target.networkRanage = Utils.findRequiredViewAsType(source, R.id.network_ranage, "field 'networkRanage'", EditText.class);
    target.cityPath = Utils.findRequiredViewAsType(source, R.id.city_path, "field 'cityPath'", EditText.class);
    target.slogan = Utils.findRequiredViewAsType(source, R.id.slogan, "field 'slogan'", EditText.class);
    // This view is both the subPoints field and a click source, so it is found once and then cast
    // for the field.
    view = Utils.findRequiredView(source, R.id.sub_points, "field 'subPoints' and method 'onViewClicked'");
    target.subPoints = Utils.castView(view, R.id.sub_points, "field 'subPoints'", Button.class);
    subPointsView = view;
    // The debouncing listener drops a click that arrives before the previous one has been handled,
    // which limits repeated submits from quick taps.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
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
    SettingPointsActivity target = this.target;
    // A second call throws, because the first call already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.chooseAreaSp = null;
    target.name = null;
    target.networkRanage = null;
    target.cityPath = null;
    target.slogan = null;
    target.subPoints = null;

    // Removing the listeners drops the anonymous classes' reference to the activity.
    subPointsView.setOnClickListener(null);
    subPointsView = null;
    backView.setOnClickListener(null);
    backView = null;
  }
}
