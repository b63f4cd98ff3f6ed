/*
 * Links RechargeActivity's fields to views under the given root and gives each clickable view a
 * debounced listener that forwards to the activity's onViewClicked. The constructor keeps every
 * clickable view in its own field so that unbind can later detach its listener. unbind nulls the
 * activity's fields, removes the listeners and drops the held views; it may be called only once
 * per instance.
 */
package com.wellaro.wobai.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.wellaro.wobai.R;

/**
 * Binds RechargeActivity's views and its ten click targets. Every target calls
 * onViewClicked(View), which switches on the view id.
 */
public class RechargeActivity_ViewBinding implements Unbinder {
  /**
   * Becomes null once unbind has run, which is how a second unbind is detected.
   */
  private RechargeActivity target;

  /**
   * These view fields exist only so that unbind can remove each view's listener.
   */
  private View clickFiftyView;

  private View clickTwentyView;

  private View clickTenView;

  private View clickOtherView;

  private View clickZfbView;

  private View cbZfbView;

  private View clickWxView;

  private View cbWxView;

  private View backView;

  private View clickPayView;

  @UiThread
  public RechargeActivity_ViewBinding(RechargeActivity target) {
    // Binds against the decor view, so the activity's content must be set before this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RechargeActivity_ViewBinding(final RechargeActivity target, View source) {
    this.target = target;

    // Reused for each clickable view in turn: the view is found, cast into its field, stored, and
    // given a listener.
    View view;
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    // findRequiredView throws if the id is not present under source, with the field and method
    // named in the message.
    view = Utils.findRequiredView(source, R.id.click_fifty, "field 'clickFifty' and method 'onViewClicked'");
    // castView throws if the view found is not a TextView.
    target.clickFifty = Utils.castView(view, R.id.click_fifty, "field 'clickFifty'", TextView.class);
    clickFiftyView = view;
    // DebouncingOnClickListener drops further clicks until a re-enable posted to the main thread
    // has run, so a double tap within the same frame reaches onViewClicked only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // p0 is the view that was clicked; onViewClicked tells the targets apart by its id.
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.click_twenty, "field 'clickTwenty' and method 'onViewClicked'");
    target.clickTwenty = Utils.castView(view, R.id.click_twenty, "field 'clickTwenty'", TextView.class);
    clickTwentyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.click_ten, "field 'clickTen' and method 'onViewClicked'");
    target.clickTen = Utils.castView(view, R.id.click_ten, "field 'clickTen'", TextView.class);
    clickTenView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.click_other, "field 'clickOther' and method 'onViewClicked'");
    target.clickOther = Utils.castView(view, R.id.click_other, "field 'clickOther'", TextView.class);
    clickOtherView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.click_zfb, "field 'clickZfb' and method 'onViewClicked'");
    target.clickZfb = Utils.castView(view, R.id.click_zfb, "field 'clickZfb'", LinearLayout.class);
    clickZfbView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The checkboxes get click listeners too, so both a tap on a box and a tap on its row reach
    // onViewClicked.
    view = Utils.findRequiredView(source, R.id.cb_zfb, "field 'cbZfb' and method 'onViewClicked'");
    target.cbZfb = Utils.castView(view, R.id.cb_zfb, "field 'cbZfb'", CheckBox.class);
    cbZfbView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.click_wx, "field 'clickWx' and method 'onViewClicked'");
    target.clickWx = Utils.castView(view, R.id.click_wx, "field 'clickWx'", LinearLayout.class);
    clickWxView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.cb_wx, "field 'cbWx' and method 'onViewClicked'");
    target.cbWx = Utils.castView(view, R.id.cb_wx, "field 'cbWx'", CheckBox.class);
    cbWxView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // editText only becomes a field and gets no listener.
    target.editText = Utils.findRequiredViewAsType(source, R.id.editText, "field 'editText'", EditText.class);
    // back and click_pay are bound for clicks only. The activity has no fields for them, so unbind
    // only detaches their listeners.
    view = Utils.findRequiredView(source, R.id.back, "method 'onViewClicked'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.click_pay, "method 'onViewClicked'");
    clickPayView = view;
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
    RechargeActivity target = this.target;
    // target is read and nulled first, so a repeated call reaches the throw.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Only fields the constructor set are cleared here; back and click_pay never had any.
    target.title = null;
    target.clickFifty = null;
    target.clickTwenty = null;
    target.clickTen = null;
    target.clickOther = null;
    target.clickZfb = null;
    target.cbZfb = null;
    target.clickWx = null;
    target.cbWx = null;
    target.editText = null;

    // Removing each listener drops the reference that listener holds to the activity.
    clickFiftyView.setOnClickListener(null);
    clickFiftyView = null;
    clickTwentyView.setOnClickListener(null);
    clickTwentyView = null;
    clickTenView.setOnClickListener(null);
    clickTenView = null;
    clickOtherView.setOnClickListener(null);
    clickOtherView = null;
    clickZfbView.setOnClickListener(null);
    clickZfbView = null;
    cbZfbView.setOnClickListener(null);
    cbZfbView = null;
    clickWxView.setOnClickListener(null);
    clickWxView = null;
    cbWxView.setOnClickListener(null);
    cbWxView = null;
    backView.setOnClickListener(null);
    backView = null;
    clickPayView.setOnClickListener(null);
    clickPayView = null;
  }
}
