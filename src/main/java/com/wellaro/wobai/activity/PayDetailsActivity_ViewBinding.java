/*
 * Binds the views of a PayDetailsActivity layout to its fields and routes taps on the pay,
 * recharge, refund and back views to target.onViewClicked. The constructor looks up each view by
 * id under a root view. It stores the title, list, three buttons and empty view on the target. It
 * keeps its own reference to each clickable view so that unbind can detach those listeners later.
 * The one-argument constructor uses the activity window's decor view as the root, so it must run
 * after the content view has been set.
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

public class PayDetailsActivity_ViewBinding implements Unbinder {
  private PayDetailsActivity target;

  private View view2131689730;

  private View view2131689894;

  private View view2131689895;

  private View view2131689879;

  @UiThread
  public PayDetailsActivity_ViewBinding(PayDetailsActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PayDetailsActivity_ViewBinding(final PayDetailsActivity target, View source) {
    this.target = target;

    View view;
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.listview = Utils.findRequiredViewAsType(source, R.id.listview, "field 'listview'", PullToRefreshListView.class);
    // The description string is what the lookup puts in its error if the id is missing. Here one
    // view backs both the field and the click handler.
    view = Utils.findRequiredView(source, R.id.pay, "field 'pay' and method 'onViewClicked'");
    target.pay = Utils.castView(view, R.id.pay, "field 'pay'", TextView.class);
    view2131689730 = view;
    // Each of the four views gets a DebouncingOnClickListener. All of them call the same
    // onViewClicked, so the target must tell the taps apart by the view's id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.recharge, "field 'recharge' and method 'onViewClicked'");
    target.recharge = Utils.castView(view, R.id.recharge, "field 'recharge'", TextView.class);
    view2131689894 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.refund, "field 'refund' and method 'onViewClicked'");
    target.refund = Utils.castView(view, R.id.refund, "field 'refund'", TextView.class);
    view2131689895 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.emptyView = Utils.findRequiredViewAsType(source, R.id.emptyView, "field 'emptyView'", LinearLayout.class);
    // Back is bound only for clicks and has no field on the target, so unbind has no field to
    // clear for it.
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
    PayDetailsActivity target = this.target;
    // Calling unbind a second time fails here, because target was already set to null by the first
    // call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.listview = null;
    target.pay = null;
    target.recharge = null;
    target.refund = null;
    target.emptyView = null;

    // Listeners are removed as well as fields nulled, so that none of these views can still hold
    // the activity through its anonymous listener.
    view2131689730.setOnClickListener(null);
    view2131689730 = null;
    view2131689894.setOnClickListener(null);
    view2131689894 = null;
    view2131689895.setOnClickListener(null);
    view2131689895 = null;
    view2131689879.setOnClickListener(null);
    view2131689879 = null;
  }
}
