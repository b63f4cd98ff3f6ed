/*
 * Binds AuthsActivity's title text and its name and card input fields from a view tree, and sends
 * taps on the back and confirm views to the one onViewClicked handler through debouncing click
 * listeners. The one-argument constructor binds against the window's decor view, so it needs the
 * activity's content to be set first. unbind undoes each binding, and a second call throws.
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

public class AuthsActivity_ViewBinding implements Unbinder {
  private AuthsActivity target;

  private View backView;

  private View clickYesView;

  @UiThread
  public AuthsActivity_ViewBinding(AuthsActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AuthsActivity_ViewBinding(final AuthsActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType fails when the id is absent or the view is not of the given class,
    // and the quoted text names the field in that failure.
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", EditText.class);
    target.card = Utils.findRequiredViewAsType(source, R.id.card, "field 'card'", EditText.class);
    view = Utils.findRequiredView(source, R.id.back, "method 'onViewClicked'");
    // The view is kept so that unbind can detach its listener later.
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Both bound views call the same handler and pass the tapped view along.
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.click_yes, "method 'onViewClicked'");
    clickYesView = view;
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
    AuthsActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the target first makes any later unbind call fail the null check above.
    this.target = null;

    target.title = null;
    target.name = null;
    target.card = null;

    backView.setOnClickListener(null);
    backView = null;
    clickYesView.setOnClickListener(null);
    clickYesView = null;
  }
}
