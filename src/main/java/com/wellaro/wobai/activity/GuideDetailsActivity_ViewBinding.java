/*
 * Stores GuideDetailsActivity's title, article-title and article-content views on the activity
 * from the given root, and attaches a debouncing listener to the back view; unbind reverses both
 * and may run only once.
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

/**
 * Binds the three text views of GuideDetailsActivity and its back button.
 */
public class GuideDetailsActivity_ViewBinding implements Unbinder {
  private GuideDetailsActivity target;

  private View backView;

  @UiThread
  public GuideDetailsActivity_ViewBinding(GuideDetailsActivity target) {
    // With no root given, the activity's decor view is searched, so the layout must already be set
    // or the required lookups throw.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public GuideDetailsActivity_ViewBinding(final GuideDetailsActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is absent or its view is of another type; the quoted
    // string only names the field in that error.
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.artTitle = Utils.findRequiredViewAsType(source, R.id.art_title, "field 'artTitle'", TextView.class);
    target.artContent = Utils.findRequiredViewAsType(source, R.id.art_content, "field 'artContent'", TextView.class);
    view = Utils.findRequiredView(source, R.id.back, "method 'onViewClicked'");
    // Held only so unbind can detach the listener; the back view is not stored on the activity.
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // onViewClicked takes no argument here, so the clicked view is not passed on.
        target.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    GuideDetailsActivity target = this.target;
    // A second unbind fails at once instead of clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.artTitle = null;
    target.artContent = null;

    backView.setOnClickListener(null);
    backView = null;
  }
}
