/*
 * Binds a ChangMobileActivity to its layout. The constructor fills the title, old number, code,
 * new number and code-button fields from views found by id. It routes clicks on get_code, back and
 * change to the single onViewClicked, which tells them apart by id. Each clicked view is kept in
 * its own field so unbind can remove its listener, and unbind nulls the five activity fields and
 * the target.
 */
package com.wellaro.wobai.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.wellaro.wobai.R;
import com.wellaro.wobai.view.CountDownButton;

public class ChangMobileActivity_ViewBinding implements Unbinder {
  private ChangMobileActivity target;

  private View view2131689687;

  private View view2131689879;

  private View view2131689689;

  @UiThread
  public ChangMobileActivity_ViewBinding(ChangMobileActivity target) {
    // The window's decor view is the lookup root, so the activity's content view must already be
    // set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ChangMobileActivity_ViewBinding(final ChangMobileActivity target, View source) {
    this.target = target;

    View view;
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.etMobile = Utils.findRequiredViewAsType(source, R.id.et_mobile, "field 'etMobile'", EditText.class);
    target.etCode = Utils.findRequiredViewAsType(source, R.id.et_code, "field 'etCode'", EditText.class);
    // The get_code view is both a field and a click source: it is found once, cast to
    // CountDownButton for getCode, and then given the click listener.
    view = Utils.findRequiredView(source, R.id.get_code, "field 'getCode' and method 'onViewClicked'");
    target.getCode = Utils.castView(view, R.id.get_code, "field 'getCode'", CountDownButton.class);
    view2131689687 = view;
    // Clicks go through ButterKnife's debouncing listener, so a repeated click that arrives before
    // the first is handled is dropped.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.etMobileNew = Utils.findRequiredViewAsType(source, R.id.et_mobile_new, "field 'etMobileNew'", EditText.class);
    view = Utils.findRequiredView(source, R.id.back, "method 'onViewClicked'");
    view2131689879 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.change, "method 'onViewClicked'");
    view2131689689 = view;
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
    ChangMobileActivity target = this.target;
    // A second unbind finds target null and throws, so each binding can be cleared once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.etMobile = null;
    target.etCode = null;
    target.getCode = null;
    target.etMobileNew = null;

    // Removing the three listeners stops the held views from calling into the activity after
    // unbind.
    view2131689687.setOnClickListener(null);
    view2131689687 = null;
    view2131689879.setOnClickListener(null);
    view2131689879 = null;
    view2131689689.setOnClickListener(null);
    view2131689689 = null;
  }
}
