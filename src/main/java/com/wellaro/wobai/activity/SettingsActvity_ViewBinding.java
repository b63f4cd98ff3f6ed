/*
 * Wires SettingsActvity's views and clicks the way ButterKnife does. The constructor looks up each
 * required view in the source hierarchy and stores it on the activity's fields. For the seven
 * clickable ids it attaches a DebouncingOnClickListener that forwards the tapped view to
 * onViewClicked. Each clickable view is also kept in a private field so that unbind can detach its
 * listener later. unbind reverses the constructor by clearing the activity's fields and the
 * listeners, and it can succeed only once.
 */
package com.wellaro.wobai.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.wellaro.wobai.R;

public class SettingsActvity_ViewBinding implements Unbinder {
  /**
   * unbind sets this to null, and that null is how a second unbind call is detected.
   */
  private SettingsActvity target;

  /**
   * Each view field in this group keeps one clickable view found in the constructor so unbind can
   * remove its listener; for example, this field receives the R.id.back view.
   */
  private View view2131689879;

  private View view2131689942;

  private View view2131689940;

  private View view2131689943;

  private View view2131689941;

  private View view2131689946;

  private View view2131689889;

  @UiThread
  public SettingsActvity_ViewBinding(SettingsActvity target) {
    // The window's decor view is used as the search root, so ids are looked up across the whole
    // window. This only works once the content view has been set, or the required lookups below
    // throw.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SettingsActvity_ViewBinding(final SettingsActvity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws IllegalStateException, quoting the description string, when the id
    // is missing from the hierarchy. castView throws in the same way when the view is not of the
    // expected class.
    view = Utils.findRequiredView(source, R.id.back, "field 'back' and method 'onViewClicked'");
    target.back = Utils.castView(view, R.id.back, "field 'back'", ImageView.class);
    view2131689879 = view;
    // The debouncing listener ignores clicks that arrive before it re-enables itself on the main
    // thread. This check comes before the NoDoubleClickUtils check inside onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Views that have no click method are looked up and cast in a single call.
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.topRightImg = Utils.findRequiredViewAsType(source, R.id.top_right_img, "field 'topRightImg'", ImageView.class);
    target.topRight = Utils.findRequiredViewAsType(source, R.id.top_right, "field 'topRight'", TextView.class);
    view = Utils.findRequiredView(source, R.id.click_about, "field 'clickAbout' and method 'onViewClicked'");
    target.clickAbout = Utils.castView(view, R.id.click_about, "field 'clickAbout'", LinearLayout.class);
    view2131689940 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.click_user, "field 'clickUser' and method 'onViewClicked'");
    target.clickUser = Utils.castView(view, R.id.click_user, "field 'clickUser'", LinearLayout.class);
    view2131689889 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.ver = Utils.findRequiredViewAsType(source, R.id.ver, "field 'ver'", TextView.class);
    view = Utils.findRequiredView(source, R.id.click_setting_point, "field 'clickSettingPoint' and method 'onViewClicked'");
    target.clickSettingPoint = Utils.castView(view, R.id.click_setting_point, "field 'clickSettingPoint'", LinearLayout.class);
    view2131689943 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.clickOperation = Utils.findRequiredViewAsType(source, R.id.click_operation, "field 'clickOperation'", LinearLayout.class);
    // click_check, logout and click_despoit have no field on the activity, so each view is fetched
    // only to attach its listener and is kept here for unbind.
    view = Utils.findRequiredView(source, R.id.click_check, "method 'onViewClicked'");
    view2131689941 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.logout, "method 'onViewClicked'");
    view2131689946 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.click_despoit, "method 'onViewClicked'");
    view2131689942 = view;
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
    SettingsActvity target = this.target;
    // A second unbind finds target already null and throws instead of touching the views again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the activity's fields drops its references to the view hierarchy.
    target.back = null;
    target.title = null;
    target.topRightImg = null;
    target.topRight = null;
    target.clickAbout = null;
    target.clickUser = null;
    target.ver = null;
    target.clickSettingPoint = null;
    target.clickOperation = null;

    // Clearing each listener detaches the anonymous listeners, which capture the final target,
    // from the views they were set on.
    view2131689879.setOnClickListener(null);
    view2131689879 = null;
    view2131689940.setOnClickListener(null);
    view2131689940 = null;
    view2131689889.setOnClickListener(null);
    view2131689889 = null;
    view2131689943.setOnClickListener(null);
    view2131689943 = null;
    view2131689941.setOnClickListener(null);
    view2131689941 = null;
    view2131689946.setOnClickListener(null);
    view2131689946 = null;
    view2131689942.setOnClickListener(null);
    view2131689942 = null;
  }
}
