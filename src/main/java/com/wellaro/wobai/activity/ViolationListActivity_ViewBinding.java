/*
 * Binds the violation list screen's three views to its fields and routes taps on the back button
 * to onViewClicked; unbind undoes both. The one-argument constructor binds against the activity's
 * window decor view, and unbind may run only once.
 */
package com.wellaro.wobai.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.wellaro.wobai.R;
import com.wellaro.wobai.view.PulltoRefresh.PullToRefreshListView;

public class ViolationListActivity_ViewBinding implements Unbinder {
  private ViolationListActivity target;

  /**
   * Kept only so unbind can remove the back button's listener.
   */
  private View view2131689879;

  @UiThread
  public ViolationListActivity_ViewBinding(ViolationListActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ViolationListActivity_ViewBinding(final ViolationListActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if the id is missing or the view has another type, so the layout must
    // contain all three views.
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.listView = Utils.findRequiredViewAsType(source, R.id.listView, "field 'listView'", PullToRefreshListView.class);
    target.emptyView = Utils.findRequiredViewAsType(source, R.id.emptyView, "field 'emptyView'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.back, "method 'onViewClicked'");
    view2131689879 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ViolationListActivity target = this.target;
    // A second call finds target already null and throws rather than clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.listView = null;
    target.emptyView = null;

    view2131689879.setOnClickListener(null);
    view2131689879 = null;
  }
}
