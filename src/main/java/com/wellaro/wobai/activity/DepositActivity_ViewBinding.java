/*
 * Connects DepositActivity's layout views to its fields and routes clicks on six views to
 * onViewClicked. The constructor looks up each view by id, fails if one is absent or of the wrong
 * type, and stores it into the activity. For the clickable views it attaches a listener that
 * forwards to the activity and keeps the view in a field here. unbind later clears the activity's
 * fields and removes those listeners, and it may run only once.
 */
package com.wellaro.wobai.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.wellaro.wobai.R;
import com.wellaro.wobai.view.HorizontalListViewNew;

public class DepositActivity_ViewBinding implements Unbinder {
  /**
   * Activity being bound; unbind sets it to null, which is how a second unbind is detected.
   */
  private DepositActivity target;

  /**
   * References to the clickable views, kept only so unbind can detach their listeners.
   */
  private View view7f080059;

  private View view7f080065;

  private View view7f08005d;

  private View view7f080062;

  private View view7f08016c;

  private View view7f08006f;

  @UiThread
  public DepositActivity_ViewBinding(DepositActivity target) {
    // Uses the window's decor view as the lookup root, so the activity's content view must already
    // be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DepositActivity_ViewBinding(final DepositActivity target, View source) {
    this.target = target;

    View view;
    // findRequired calls throw an IllegalStateException naming the field when the id is missing
    // from the layout, and castView does the same when the view has another type.
    target.money = Utils.findRequiredViewAsType(source, R.id.money, "field 'money'", TextView.class);
    view = Utils.findRequiredView(source, R.id.cb_zfb, "field 'cbZfb' and method 'onViewClicked'");
    target.cbZfb = Utils.castView(view, R.id.cb_zfb, "field 'cbZfb'", CheckBox.class);
    view7f08005d = view;
    // The debouncing listener drops a click that arrives while an earlier click from any bound
    // view is still pending, so a quick double tap reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.click_zfb, "field 'clickZfb' and method 'onViewClicked'");
    target.clickZfb = Utils.castView(view, R.id.click_zfb, "field 'clickZfb'", LinearLayout.class);
    view7f080062 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.cb_wx, "field 'cbWx' and method 'onViewClicked'");
    target.cbWx = Utils.castView(view, R.id.cb_wx, "field 'cbWx'", CheckBox.class);
    view7f080059 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.click_wx, "field 'clickWx' and method 'onViewClicked'");
    target.clickWx = Utils.castView(view, R.id.click_wx, "field 'clickWx'", LinearLayout.class);
    view7f080065 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.despointLayout = Utils.findRequiredViewAsType(source, R.id.despoint_layout, "field 'despointLayout'", TextView.class);
    target.horizontalListViewNew = Utils.findRequiredViewAsType(source, R.id.lv_despoit_coupon, "field 'horizontalListViewNew'", HorizontalListViewNew.class);
    // back and click_yes have no field in the activity, so only their listeners are wired.
    view = Utils.findRequiredView(source, R.id.back, "method 'onViewClicked'");
    view7f08016c = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.click_yes, "method 'onViewClicked'");
    view7f08006f = view;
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
    DepositActivity target = this.target;
    // A second call fails immediately instead of touching views that were already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.money = null;
    target.cbZfb = null;
    target.clickZfb = null;
    target.cbWx = null;
    target.clickWx = null;
    target.title = null;
    target.despointLayout = null;
    target.horizontalListViewNew = null;

    // Removing the listeners drops their references to the activity.
    view7f08005d.setOnClickListener(null);
    view7f08005d = null;
    view7f080062.setOnClickListener(null);
    view7f080062 = null;
    view7f080059.setOnClickListener(null);
    view7f080059 = null;
    view7f080065.setOnClickListener(null);
    view7f080065 = null;
    view7f08016c.setOnClickListener(null);
    view7f08016c = null;
    view7f08006f.setOnClickListener(null);
    view7f08006f = null;
  }
}
