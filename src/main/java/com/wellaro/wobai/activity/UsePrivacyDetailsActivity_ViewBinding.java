/*
 * Binds UsePrivacyDetailsActivity's four text views from the source hierarchy and hooks the back
 * icon to onViewClicked through a debouncing listener. unbind clears those fields and the
 * listener, and it may succeed only once. The lookups throw when an id is absent or a view has the
 * wrong class, so the inflated layout must contain all five ids.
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

public class UsePrivacyDetailsActivity_ViewBinding implements Unbinder {
  private UsePrivacyDetailsActivity target;

  /**
   * This field keeps the back view so unbind can detach its listener, because the activity has no
   * field for that view.
   */
  private View view2131689879;

  @UiThread
  public UsePrivacyDetailsActivity_ViewBinding(UsePrivacyDetailsActivity target) {
    // The decor view is the root of the whole window, so the content view must already be set when
    // this constructor runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public UsePrivacyDetailsActivity_ViewBinding(final UsePrivacyDetailsActivity target,
      View source) {
    this.target = target;

    View view;
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.artTitle = Utils.findRequiredViewAsType(source, R.id.art_title, "field 'artTitle'", TextView.class);
    target.artTime = Utils.findRequiredViewAsType(source, R.id.art_time, "field 'artTime'", TextView.class);
    target.artContent = Utils.findRequiredViewAsType(source, R.id.art_content, "field 'artContent'", TextView.class);
    view = Utils.findRequiredView(source, R.id.back, "method 'onViewClicked'");
    view2131689879 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The handler takes no argument, so the clicked view p0 is dropped here.
        target.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    UsePrivacyDetailsActivity target = this.target;
    // A second unbind throws because target was already nulled.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields lets the activity release the text views.
    target.title = null;
    target.artTitle = null;
    target.artTime = null;
    target.artContent = null;

    view2131689879.setOnClickListener(null);
    view2131689879 = null;
  }
}
