/*
 * Binds the wallet screen's five views to the activity's fields and routes taps on five clickable
 * views to the single onViewClicked handler, which tells them apart by id. Each click view is kept
 * in its own field so unbind can remove its listener. unbind then clears the activity's fields and
 * the target; a second unbind throws.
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

public class WalletActivity_ViewBinding implements Unbinder {
  private WalletActivity target;

  /**
   * The unfreeze row is both a bound field and a click target, so the same view is also kept here
   * for unbind.
   */
  private View clickFreezeWalletView;

  private View backView;

  private View clickDetailsView;

  private View clickPayView;

  private View clickMyWalletView;

  @UiThread
  public WalletActivity_ViewBinding(WalletActivity target) {
    // Binds against the activity's window decor view, so the lookups only succeed once the content
    // view is set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public WalletActivity_ViewBinding(final WalletActivity target, View source) {
    this.target = target;

    View view;
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.money = Utils.findRequiredViewAsType(source, R.id.money, "field 'money'", TextView.class);
    target.showMoney = Utils.findRequiredViewAsType(source, R.id.show_money, "field 'showMoney'", TextView.class);
    target.showFreezeMoney = Utils.findRequiredViewAsType(source, R.id.show_freeze_money, "field 'showFreezeMoney'", TextView.class);
    // Looked up once as a plain View for the listener, then cast to LinearLayout for the field.
    // The cast throws if the layout gives this id another type.
    view = Utils.findRequiredView(source, R.id.click_freeze_wallet, "field 'clickFreezeWallet' and method 'onViewClicked'");
    target.clickFreezeWallet = Utils.castView(view, R.id.click_freeze_wallet, "field 'clickFreezeWallet'", LinearLayout.class);
    clickFreezeWalletView = view;
    // Each listener passes the tapped view through, so onViewClicked can switch on its id.
    // DebouncingOnClickListener debounces taps before they reach the handler.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.back, "method 'onViewClicked'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.click_details, "method 'onViewClicked'");
    clickDetailsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.click_pay, "method 'onViewClicked'");
    clickPayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.click_my_wallet, "method 'onViewClicked'");
    clickMyWalletView = view;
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
    WalletActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.money = null;
    target.showMoney = null;
    target.showFreezeMoney = null;
    target.clickFreezeWallet = null;

    // Detaching the listeners stops a late tap from calling into an activity whose fields are now
    // null.
    clickFreezeWalletView.setOnClickListener(null);
    clickFreezeWalletView = null;
    backView.setOnClickListener(null);
    backView = null;
    clickDetailsView.setOnClickListener(null);
    clickDetailsView = null;
    clickPayView.setOnClickListener(null);
    clickPayView = null;
    clickMyWalletView.setOnClickListener(null);
    clickMyWalletView = null;
  }
}
