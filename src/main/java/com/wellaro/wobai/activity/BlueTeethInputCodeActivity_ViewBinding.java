/*
 * Binds a BlueTeethInputCodeActivity to its layout. The constructor looks up the code input and
 * title views by id and stores them in the activity's fields. It routes clicks on the back and
 * start-car views to the activity's onViewClicked. Both clicked views are kept in fields so unbind
 * can remove their listeners, and unbind also nulls the activity's fields and the target.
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

public class BlueTeethInputCodeActivity_ViewBinding implements Unbinder {
  private BlueTeethInputCodeActivity target;

  private View view2131689879;

  private View view2131689681;

  @UiThread
  public BlueTeethInputCodeActivity_ViewBinding(BlueTeethInputCodeActivity target) {
    // The one-argument form uses the window's decor view as the lookup root, so the activity's
    // content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BlueTeethInputCodeActivity_ViewBinding(final BlueTeethInputCodeActivity target,
      View source) {
    this.target = target;

    View view;
    target.codeInput = Utils.findRequiredViewAsType(source, R.id.code_input, "field 'codeInput'", EditText.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    view = Utils.findRequiredView(source, R.id.back, "method 'onViewClicked'");
    view2131689879 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.start_car, "method 'onViewClicked'");
    view2131689681 = view;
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
    BlueTeethInputCodeActivity target = this.target;
    // A second unbind finds target already null and throws, so each binding can be unbound only
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.codeInput = null;
    target.title = null;

    // Removing the listeners stops the held views from calling into the activity after unbind.
    view2131689879.setOnClickListener(null);
    view2131689879 = null;
    view2131689681.setOnClickListener(null);
    view2131689681 = null;
  }
}
