/*
 * Binds BigImageActivity's counter text and image pager fields from a view tree, and sends
 * debounced taps on the back view to its click method. The one-argument constructor uses the
 * window's decor view. unbind clears both fields and the listener, and throws if called again.
 */
package com.wellaro.wobai.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.wellaro.wobai.R;

public class BigImageActivity_ViewBinding implements Unbinder {
  private BigImageActivity target;

  private View balckView;

  @UiThread
  public BigImageActivity_ViewBinding(BigImageActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BigImageActivity_ViewBinding(final BigImageActivity target, View source) {
    this.target = target;

    View view;
    // Binding fails if either id is missing or the view found is not a TextView or ViewPager
    // respectively.
    target.tv_adtitle = Utils.findRequiredViewAsType(source, R.id.act_big_image_tv_adtitle, "field 'tv_adtitle'", TextView.class);
    target.vp_icons = Utils.findRequiredViewAsType(source, R.id.act_big_image_vp_icons, "field 'vp_icons'", ViewPager.class);
    view = Utils.findRequiredView(source, R.id.act_big_image_balck, "method 'click'");
    // The view is kept so that unbind can remove its click listener.
    balckView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    BigImageActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // With the target cleared, a repeated unbind trips the null check above.
    this.target = null;

    target.tv_adtitle = null;
    target.vp_icons = null;

    balckView.setOnClickListener(null);
    balckView = null;
  }
}
