/*
 * Binds a BlueTeethUserCarActivity to its layout. The constructor fills the activity's title, list
 * and empty-view fields from views found by id. It routes clicks on the back view to the
 * activity's onViewClicked. The back view is kept so unbind can remove its listener, and unbind
 * then nulls the fields and the target.
 */
package com.wellaro.wobai.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.wellaro.wobai.R;

public class BlueTeethUserCarActivity_ViewBinding implements Unbinder {
  private BlueTeethUserCarActivity target;

  private View view2131689879;

  @UiThread
  public BlueTeethUserCarActivity_ViewBinding(BlueTeethUserCarActivity target) {
    // The decor view of the activity's window is the lookup root, so the content view must already
    // be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BlueTeethUserCarActivity_ViewBinding(final BlueTeethUserCarActivity target,
      View source) {
    this.target = target;

    View view;
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.listview = Utils.findRequiredViewAsType(source, R.id.listview, "field 'listview'", ListView.class);
    target.emptyView = Utils.findRequiredViewAsType(source, R.id.emptyView, "field 'emptyView'", LinearLayout.class);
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
    BlueTeethUserCarActivity target = this.target;
    // A second unbind finds target null and throws, so each binding can be cleared once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.listview = null;
    target.emptyView = null;

    // Removing the listener stops the back view from calling the activity after unbind.
    view2131689879.setOnClickListener(null);
    view2131689879 = null;
  }
}
