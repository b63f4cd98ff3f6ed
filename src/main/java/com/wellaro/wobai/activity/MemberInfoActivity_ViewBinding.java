/*
 * Connects MemberInfoActivity's four display views (title, avatar, verification label and mobile)
 * to its fields. It also gives the back, photo, verification and mobile rows debouncing click
 * listeners that all call onViewClicked with the tapped view. Those four clickable views are kept
 * here only so unbind can detach their listeners, since the activity has no fields for them.
 * unbind must follow construction exactly once: it nulls the activity's fields, removes the
 * listeners and throws IllegalStateException if called again.
 */
package com.wellaro.wobai.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.wellaro.wobai.R;

public class MemberInfoActivity_ViewBinding implements Unbinder {
    /**
     * Bound activity, cleared by unbind so that a repeated call is detected.
     */
    private MemberInfoActivity target;

    /**
     * Click views kept only for unbind, because the activity has no field for any of them.
     */
    private View view9a8b;

    private View view9739;

    private View view98e9;

    private View view9918;

    @UiThread
    public MemberInfoActivity_ViewBinding(MemberInfoActivity target) {
        // Binds against the decor view, so the content view must already be set for the required
        // lookups to succeed.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public MemberInfoActivity_ViewBinding(final MemberInfoActivity target, View source) {
        this.target = target;

        View view;
        // Each required lookup throws if its id is missing or the view has the wrong class, and
        // the quoted text names the field in the error.
        target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
        target.pic = Utils.findRequiredViewAsType(source, R.id.pic, "field 'pic'", ImageView.class);
        target.showAuth = Utils.findRequiredViewAsType(source, R.id.show_auth, "field 'showAuth'", TextView.class);
        target.showMobile = Utils.findRequiredViewAsType(source, R.id.show_mobile, "field 'showMobile'", TextView.class);
        // A click that arrives while an earlier one is still being handled is ignored by the
        // debouncing listener, so a double tap reaches onViewClicked once.
        view = Utils.findRequiredView(source, R.id.back, "method 'onViewClicked'");
        view9a8b = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.click_pic, "method 'onViewClicked'");
        view9739 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.click_auth, "method 'onViewClicked'");
        view98e9 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.click_mobile, "method 'onViewClicked'");
        view9918 = view;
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
        // The local copy keeps the activity reachable after this.target is cleared for the field
        // resets below.
        MemberInfoActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.title = null;
        target.pic = null;
        target.showAuth = null;
        target.showMobile = null;

        view9a8b.setOnClickListener(null);
        view9a8b = null;
        view9739.setOnClickListener(null);
        view9739 = null;
        view98e9.setOnClickListener(null);
        view98e9 = null;
        view9918.setOnClickListener(null);
        view9918 = null;
    }
}
