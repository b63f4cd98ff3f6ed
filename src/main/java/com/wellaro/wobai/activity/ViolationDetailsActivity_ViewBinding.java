/*
 * Attaches ViolationDetailsActivity's annotated fields to views found under a root view and routes
 * clicks to its two onViewClicked methods; unbind undoes both. The one-argument constructor uses
 * the activity window's decor view as that root. Each click listener is a Butter Knife
 * DebouncingOnClickListener that forwards to the activity.
 */
package com.wellaro.wobai.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.wellaro.wobai.R;

public class ViolationDetailsActivity_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind, which is how a second unbind call is detected.
     */
    private ViolationDetailsActivity target;

    /**
     * The five clickable views are kept so unbind can remove their listeners; three of them have
     * listeners but no field on the activity.
     */
    private View view2131689970;
    private View view2131689971;
    private View view2131689961;
    private View view2131689963;
    private View view2131689879;

    @UiThread
    public ViolationDetailsActivity_ViewBinding(ViolationDetailsActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ViolationDetailsActivity_ViewBinding(final ViolationDetailsActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredViewAsType throws when the id is absent or the view has another type; the
        // description text names the field in that error.
        target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
        target.missionNumber = Utils.findRequiredViewAsType(source, R.id.mission_number, "field 'missionNumber'", TextView.class);
        target.violationType = Utils.findRequiredViewAsType(source, R.id.violation_type, "field 'violationType'", TextView.class);
        target.violationAddress = Utils.findRequiredViewAsType(source, R.id.violation_address, "field 'violationAddress'", TextView.class);
        target.remarks = Utils.findRequiredViewAsType(source, R.id.remarks, "field 'remarks'", TextView.class);
        target.violationmoney = Utils.findRequiredViewAsType(source, R.id.violation_money, "field 'violationmoney'", TextView.class);
        // The view is looked up once and then cast, because the same view serves as both a field
        // and a click source.
        view = Utils.findRequiredView(source, R.id.click_illegal_handling, "field 'clickIllegalhandling' and method 'onViewClicked'");
        target.clickIllegalhandling = Utils.castView(view, R.id.click_illegal_handling, "field 'clickIllegalhandling'", TextView.class);
        view2131689970 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // The view is passed on so onViewClicked(View) can switch on its id.
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.click_fines, "field 'clickFines' and method 'onViewClicked'");
        target.clickFines = Utils.castView(view, R.id.click_fines, "field 'clickFines'", TextView.class);
        view2131689971 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.imagePager = Utils.findRequiredViewAsType(source, R.id.image_pager, "field 'imagePager'", ViewPager.class);
        target.checkOrderDetails = Utils.findRequiredViewAsType(source, R.id.check_order_details, "field 'checkOrderDetails'", TextView.class);
        view = Utils.findRequiredView(source, R.id.click_left, "method 'onViewClicked'");
        view2131689961 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.click_right, "method 'onViewClicked'");
        view2131689963 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.back, "method 'onViewClicked'");
        view2131689879 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // Back calls the no-argument overload, which only finishes the activity.
                target.onViewClicked();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        ViolationDetailsActivity target = this.target;
        // Calling unbind twice throws instead of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the fields drops the activity's references to the bound views.
        target.title = null;
        target.missionNumber = null;
        target.violationType = null;
        target.violationAddress = null;
        target.remarks = null;
        target.violationmoney = null;
        target.clickIllegalhandling = null;
        target.clickFines = null;
        target.imagePager = null;
        target.checkOrderDetails = null;

        // Clearing each listener drops the listener's reference to the activity before the stored
        // view is released.
        view2131689970.setOnClickListener(null);
        view2131689970 = null;
        view2131689971.setOnClickListener(null);
        view2131689971 = null;
        view2131689961.setOnClickListener(null);
        view2131689961 = null;
        view2131689963.setOnClickListener(null);
        view2131689963 = null;
        view2131689879.setOnClickListener(null);
        view2131689879 = null;
    }
}
