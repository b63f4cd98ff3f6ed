/*
 * Finds OptionsActivity's avatar, balance, coupon count, message count, mobile, member level and
 * unread-marker views in the given root and stores them on the activity. Eleven views get a
 * debouncing listener that hands the tapped view to onViewClicked. Five of those targets, the
 * avatar and four rows, are also stored on the activity; the other six exist only in this binding.
 * Every listener's view is held in a private field so unbind can detach it, and unbind clears
 * every activity field set here and may run only once.
 */
package com.wellaro.wobai.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.wellaro.wobai.R;

/**
 * Binds OptionsActivity's views and its eleven click targets. Every target calls
 * onViewClicked(View), which switches on the view id.
 */
public class OptionsActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; the check there relies on that to refuse a second call.
   */
  private OptionsActivity target;

  /**
   * Each private view field below is kept only so unbind can remove that view's listener.
   */
  private View picView;

  private View clickMyWalletView;

  private View clickMyTravelView;

  private View clickMyMsgView;

  private View clickActivityView;

  private View backView;

  private View clickMyCouponView;

  private View clickUserView;

  private View clickViolationView;

  private View clickFeedbackView;

  private View clickSetView;

  @UiThread
  public OptionsActivity_ViewBinding(OptionsActivity target) {
    // With no root given, the activity's decor view is searched, so the layout must already be set
    // or the required lookups throw.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public OptionsActivity_ViewBinding(final OptionsActivity target, View source) {
    this.target = target;

    View view;
    // Looked up once as a plain View for the listener, then cast for the activity field; castView
    // throws if the view with id pic is not an ImageView.
    view = Utils.findRequiredView(source, R.id.pic, "field 'pic' and method 'onViewClicked'");
    target.pic = Utils.castView(view, R.id.pic, "field 'pic'", ImageView.class);
    picView = view;
    // The listener passes the tapped view on as p0, so onViewClicked tells the eleven targets
    // apart by view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Display-only views: stored on the activity but given no listener.
    target.showMoney = Utils.findRequiredViewAsType(source, R.id.show_money, "field 'showMoney'", TextView.class);
    target.couponNumber = Utils.findRequiredViewAsType(source, R.id.coupon_number, "field 'couponNumber'", TextView.class);
    target.msgNumber = Utils.findRequiredViewAsType(source, R.id.msg_number, "field 'msgNumber'", TextView.class);
    target.mobile = Utils.findRequiredViewAsType(source, R.id.mobile, "field 'mobile'", TextView.class);
    target.memberLv = Utils.findRequiredViewAsType(source, R.id.member_lv, "field 'memberLv'", TextView.class);
    // The activity field unreadMsgImg is bound from id unread_msg; the two names differ.
    target.unreadMsgImg = Utils.findRequiredViewAsType(source, R.id.unread_msg, "field 'unreadMsgImg'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.click_my_wallet, "field 'clickMyWallet' and method 'onViewClicked'");
    target.clickMyWallet = Utils.castView(view, R.id.click_my_wallet, "field 'clickMyWallet'", LinearLayout.class);
    clickMyWalletView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.click_my_travel, "field 'clickMyTravel' and method 'onViewClicked'");
    target.clickMyTravel = Utils.castView(view, R.id.click_my_travel, "field 'clickMyTravel'", LinearLayout.class);
    clickMyTravelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.click_my_msg, "field 'clickMyMsg' and method 'onViewClicked'");
    target.clickMyMsg = Utils.castView(view, R.id.click_my_msg, "field 'clickMyMsg'", LinearLayout.class);
    clickMyMsgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.click_activity, "field 'clickActivity' and method 'onViewClicked'");
    target.clickActivity = Utils.castView(view, R.id.click_activity, "field 'clickActivity'", LinearLayout.class);
    clickActivityView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // From here on the targets get no activity field: back, coupon, user, violation, feedback and
    // settings are reachable only through onViewClicked.
    view = Utils.findRequiredView(source, R.id.back, "method 'onViewClicked'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.click_my_coupon, "method 'onViewClicked'");
    clickMyCouponView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.click_user, "method 'onViewClicked'");
    clickUserView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.click_violation, "method 'onViewClicked'");
    clickViolationView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.click_feedback, "method 'onViewClicked'");
    clickFeedbackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.click_set, "method 'onViewClicked'");
    clickSetView = view;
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
    OptionsActivity target = this.target;
    // A second unbind throws rather than repeating the cleanup.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing these drops the activity's references to the layout's views, so the activity must
    // not use them after unbind.
    target.pic = null;
    target.showMoney = null;
    target.couponNumber = null;
    target.msgNumber = null;
    target.mobile = null;
    target.memberLv = null;
    target.unreadMsgImg = null;
    target.clickMyWallet = null;
    target.clickMyTravel = null;
    target.clickMyMsg = null;
    target.clickActivity = null;

    // Each of the eleven listeners is removed so the views no longer hold target through their
    // listeners.
    picView.setOnClickListener(null);
    picView = null;
    clickMyWalletView.setOnClickListener(null);
    clickMyWalletView = null;
    clickMyTravelView.setOnClickListener(null);
    clickMyTravelView = null;
    clickMyMsgView.setOnClickListener(null);
    clickMyMsgView = null;
    clickActivityView.setOnClickListener(null);
    clickActivityView = null;
    backView.setOnClickListener(null);
    backView = null;
    clickMyCouponView.setOnClickListener(null);
    clickMyCouponView = null;
    clickUserView.setOnClickListener(null);
    clickUserView = null;
    clickViolationView.setOnClickListener(null);
    clickViolationView = null;
    clickFeedbackView.setOnClickListener(null);
    clickFeedbackView = null;
    clickSetView.setOnClickListener(null);
    clickSetView = null;
  }
}
