/*
 * Binds the views of a WebviewBuyCouponActivity layout to the activity's fields and sends taps on
 * the buy button and the back view to the activity's onViewClicked. The one-argument constructor
 * searches the window's decor view, while the two-argument form searches any root view it is
 * given. Each required lookup throws at once if its id is missing or the view has the wrong type.
 * unbind clears the fields and removes both listeners.
 */
package com.wellaro.wobai.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.wellaro.wobai.R;

public class WebviewBuyCouponActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, so a second unbind call finds it null and throws.
   */
  private WebviewBuyCouponActivity target;

  /**
   * Keeps the buy button view so that unbind can remove its click listener later.
   */
  private View view2131689683;

  private View view2131689879;

  @UiThread
  public WebviewBuyCouponActivity_ViewBinding(WebviewBuyCouponActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public WebviewBuyCouponActivity_ViewBinding(final WebviewBuyCouponActivity target,
      View source) {
    this.target = target;

    View view;
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.couponWebview = Utils.findRequiredViewAsType(source, R.id.webview, "field 'couponWebview'", WebView.class);
    // The buy button is looked up once as a plain view, so the same reference is used for both the
    // field cast and the listener.
    view = Utils.findRequiredView(source, R.id.buy_coupon_btn, "field 'buyCouponBtn' and method 'onViewClicked'");
    target.buyCouponBtn = Utils.castView(view, R.id.buy_coupon_btn, "field 'buyCouponBtn'", Button.class);
    view2131689683 = view;
    // Passes the tapped view on to onViewClicked, so the activity tells the buy button and the
    // back view apart by id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.act_progressbar, "field 'mProgressBar'", ProgressBar.class);
    // The back view is bound only for its click, so no activity field holds it.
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
    WebviewBuyCouponActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.couponWebview = null;
    target.buyCouponBtn = null;
    target.mProgressBar = null;

    // Removing the listeners matters as well as clearing the fields, because each anonymous
    // listener holds the activity.
    view2131689683.setOnClickListener(null);
    view2131689683 = null;
    view2131689879.setOnClickListener(null);
    view2131689879 = null;
  }
}
