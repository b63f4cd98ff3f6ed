/*
 * Binds the four TextViews of DespositExplainDetailsActivity and wires clicks on the back view to
 * onViewClicked, keeping that view so unbind can remove its listener. unbind clears the activity's
 * fields and may be called only once.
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

public class DespositExplainDetailsActivity_ViewBinding implements Unbinder {
  private DespositExplainDetailsActivity target;

  private View view7f08016c;

  @UiThread
  public DespositExplainDetailsActivity_ViewBinding(DespositExplainDetailsActivity target) {
    // Looks views up from the decor view, so the layout must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DespositExplainDetailsActivity_ViewBinding(final DespositExplainDetailsActivity target,
      View source) {
    this.target = target;

    View view;
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.artTitle = Utils.findRequiredViewAsType(source, R.id.art_title, "field 'artTitle'", TextView.class);
    target.artTime = Utils.findRequiredViewAsType(source, R.id.art_time, "field 'artTime'", TextView.class);
    target.artContent = Utils.findRequiredViewAsType(source, R.id.art_content, "field 'artContent'", TextView.class);
    view = Utils.findRequiredView(source, R.id.back, "method 'onViewClicked'");
    view7f08016c = view;
    // The debounced listener forwards clicks without the view, because onViewClicked takes no
    // argument.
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
    DespositExplainDetailsActivity target = this.target;
    // Throws if the bindings were already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.artTitle = null;
    target.artTime = null;
    target.artContent = null;

    view7f08016c.setOnClickListener(null);
    view7f08016c = null;
  }
}
