/*
 * Finds the activity's views in its layout by id and assigns them to its fields. Clicks on send
 * and back are routed to onViewClicked through debouncing listeners. unbind clears those fields
 * and listeners, and can run only once.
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
import com.wellaro.wobai.view.ninegride.NineView;

public class ViolationDealActivity_ViewBinding implements Unbinder {
  /**
   * Set to null in unbind; a null value marks the binding as already released.
   */
  private ViolationDealActivity target;

  /**
   * Keeps the send view so unbind can remove its listener.
   */
  private View view2131689655;

  /**
   * Keeps the back view for the same reason, since back has no field on the activity.
   */
  private View view2131689879;

  @UiThread
  public ViolationDealActivity_ViewBinding(ViolationDealActivity target) {
    // Uses the window's decor view as the root for the id lookups, so the content view must
    // already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ViolationDealActivity_ViewBinding(final ViolationDealActivity target, View source) {
    this.target = target;

    View view;
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.input = Utils.findRequiredViewAsType(source, R.id.input, "field 'input'", EditText.class);
    // send is both a bound field and a click target, so the view is looked up once and then cast.
    view = Utils.findRequiredView(source, R.id.send, "field 'send' and method 'onViewClicked'");
    target.send = Utils.castView(view, R.id.send, "field 'send'", TextView.class);
    view2131689655 = view;
    // Ignores rapid repeat clicks before calling onViewClicked, on top of the send branch's own
    // double-click check.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.nine = Utils.findRequiredViewAsType(source, R.id.nine, "field 'nine'", NineView.class);
    view = Utils.findRequiredView(source, R.id.back, "method 'onViewClicked'");
    view2131689879 = view;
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
    ViolationDealActivity target = this.target;
    // A second unbind throws instead of clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.input = null;
    target.send = null;
    target.nine = null;

    view2131689655.setOnClickListener(null);
    view2131689655 = null;
    view2131689879.setOnClickListener(null);
    view2131689879 = null;
  }
}
