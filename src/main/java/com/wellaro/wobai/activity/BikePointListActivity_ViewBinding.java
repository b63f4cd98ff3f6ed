/*
 * Binds BikePointListActivity's views and back click. The constructor finds title and listview in
 * the root view. It also gives the back view a debounced listener that calls onViewClicked. unbind
 * clears the fields and the listener, and a second call throws IllegalStateException.
 */
package com.wellaro.wobai.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.wellaro.wobai.R;
import com.wellaro.wobai.view.PulltoRefresh.PullToRefreshListView;

public class BikePointListActivity_ViewBinding implements Unbinder {
  private BikePointListActivity target;

  private View view2131689879;

  @UiThread
  public BikePointListActivity_ViewBinding(BikePointListActivity target) {
    // The window's decor view is used as the root for the lookups.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BikePointListActivity_ViewBinding(final BikePointListActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing or the view has the wrong type. The
    // quoted text names the field in that error.
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.listview = Utils.findRequiredViewAsType(source, R.id.listview, "field 'listview'", PullToRefreshListView.class);
    view = Utils.findRequiredView(source, R.id.back, "method 'onViewClicked'");
    // The back view is kept here so that unbind can remove its listener.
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
    BikePointListActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.listview = null;

    view2131689879.setOnClickListener(null);
    view2131689879 = null;
  }
}
