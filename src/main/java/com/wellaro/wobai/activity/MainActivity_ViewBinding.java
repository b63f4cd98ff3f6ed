/*
 * Connects MainActivity's layout to the activity's fields and its single click handler. The
 * constructor looks up each required view by id, casts it to the field's type and stores it on the
 * activity. For each clickable view it installs a debouncing listener that forwards the tapped
 * view to MainActivity.onViewClicked. Those clickable views are also kept in this object's own
 * fields so that unbind can later detach their listeners. unbind clears the activity's view fields
 * and the listeners, and a second call throws IllegalStateException.
 */
package com.wellaro.wobai.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.baidu.mapapi.map.MapView;
import com.wellaro.wobai.R;
import com.wellaro.wobai.baidumap.BaiduCenterPoint;
import com.wellaro.wobai.view.MarqueeTextView;
import com.wellaro.wobai.view.TabChange;

public class MainActivity_ViewBinding implements Unbinder {
    /**
     * Activity whose fields are filled. unbind sets this to null, which is how a repeated unbind
     * is detected.
     */
    private MainActivity target;

    /**
     * Each viewXXXX field holds one view that got a click listener, so unbind can remove it later.
     * Some of these views (menu, location and the others bound only for clicks) have no field on
     * the activity at all.
     */
    private View view9799;

    private View view97f5;

    private View view9924;

    private View view98df;

    private View view9595;

    private View view9925;

    private View view99c0;

    private View view97fd;

    private View view963b;

    @UiThread
    public MainActivity_ViewBinding(MainActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public MainActivity_ViewBinding(final MainActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredViewAsType throws if the id is absent under source or the view is not of the
        // given class. The quoted string names the field in that error message.
        target.marqueeView = Utils.findRequiredViewAsType(source, R.id.txt, "field 'marqueeView'", MarqueeTextView.class);
        target.map = Utils.findRequiredViewAsType(source, R.id.map, "field 'map'", MapView.class);
        target.tab = Utils.findRequiredViewAsType(source, R.id.tab, "field 'tab'", TabChange.class);
        target.parentBike = Utils.findRequiredViewAsType(source, R.id.parent_bike, "field 'parentBike'", LinearLayout.class);
        target.parentBikePoint = Utils.findRequiredViewAsType(source, R.id.parent_bike_point, "field 'parentBikePoint'", LinearLayout.class);
        target.parentTip = Utils.findRequiredViewAsType(source, R.id.parent_tip, "field 'parentTip'", LinearLayout.class);
        // Views that are both fields and click targets are looked up untyped first and then cast.
        // The same instance is then stored in the field, remembered for unbind and given a
        // listener.
        view = Utils.findRequiredView(source, R.id.payment, "field 'payments' and method 'onViewClicked'");
        target.payments = Utils.castView(view, R.id.payment, "field 'payments'", ImageView.class);
        view9799 = view;
        // DebouncingOnClickListener ignores further clicks on any of these listeners until the
        // current one has been handled. A quick double tap therefore calls onViewClicked only
        // once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // Every click target routes to the same onViewClicked, which has to tell the
                // sources apart by the view p0 it receives.
                target.onViewClicked(p0);
            }
        });
        target.baiduCenterPoint = Utils.findRequiredViewAsType(source, R.id.bcp, "field 'baiduCenterPoint'", BaiduCenterPoint.class);
        target.address = Utils.findRequiredViewAsType(source, R.id.address, "field 'address'", TextView.class);
        target.show_name_address = Utils.findRequiredViewAsType(source, R.id.show_name_address, "field 'show_name_address'", TextView.class);
        target.bikeNumber = Utils.findRequiredViewAsType(source, R.id.bike_number, "field 'bikeNumber'", TextView.class);
        target.distance = Utils.findRequiredViewAsType(source, R.id.distance, "field 'distance'", TextView.class);
        target.unreadMsgImg = Utils.findRequiredViewAsType(source, R.id.unread_msg, "field 'unreadMsgImg'", ImageView.class);
        target.min = Utils.findRequiredViewAsType(source, R.id.min, "field 'min'", TextView.class);
        view = Utils.findRequiredView(source, R.id.see_bike_point, "field 'seeBikePoint' and method 'onViewClicked'");
        target.seeBikePoint = Utils.castView(view, R.id.see_bike_point, "field 'seeBikePoint'", Button.class);
        view97f5 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.open_lock, "field 'openLock' and method 'onViewClicked'");
        target.openLock = Utils.castView(view, R.id.open_lock, "field 'openLock'", Button.class);
        view9924 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.number = Utils.findRequiredViewAsType(source, R.id.number, "field 'number'", TextView.class);
        target.bikePower = Utils.findRequiredViewAsType(source, R.id.bike_power, "field 'bikePower'", TextView.class);
        target.walkDistance = Utils.findRequiredViewAsType(source, R.id.walk_distance, "field 'walkDistance'", TextView.class);
        target.scan = Utils.findRequiredViewAsType(source, R.id.scan, "field 'scan'", ImageView.class);
        target.walkMin = Utils.findRequiredViewAsType(source, R.id.walk_min, "field 'walkMin'", TextView.class);
        view = Utils.findRequiredView(source, R.id.tip, "field 'tip' and method 'onViewClicked'");
        target.tip = Utils.castView(view, R.id.tip, "field 'tip'", ImageView.class);
        view98df = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // From here on, the views are bound only for clicks. The activity keeps no field for them,
        // so these viewXXXX references are the only handles unbind has.
        view = Utils.findRequiredView(source, R.id.menu, "method 'onViewClicked'");
        view9595 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.location, "method 'onViewClicked'");
        view9925 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.service_, "method 'onViewClicked'");
        view99c0 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.bigger, "method 'onViewClicked'");
        view97fd = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.smaller, "method 'onViewClicked'");
        view963b = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.activity, "method 'onViewClicked'");
        view9583 = view;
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
        // Copies target to a local before clearing the field, so the assignments below still reach
        // the activity after this.target is null.
        MainActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Clearing target before anything else makes any later unbind throw at the check above.
        this.target = null;

        // After unbind, these activity fields read as null. Code that touches them after unbinding
        // gets a NullPointerException instead of a stale view.
        target.marqueeView = null;
        target.map = null;
        target.tab = null;
        target.parentBike = null;
        target.parentBikePoint = null;
        target.parentTip = null;
        target.payments = null;
        target.baiduCenterPoint = null;
        target.address = null;
        target.show_name_address = null;
        target.bikeNumber = null;
        target.distance = null;
        target.unreadMsgImg = null;
        target.min = null;
        target.seeBikePoint = null;
        target.openLock = null;
        target.number = null;
        target.bikePower = null;
        target.walkDistance = null;
        target.scan = null;
        target.walkMin = null;
        target.tip = null;

        // Each stored click view has its listener removed before the reference is dropped. The
        // listeners hold the activity, so removing them stops the views from linking back to it.
        view9799.setOnClickListener(null);
        view9799 = null;
        view97f5.setOnClickListener(null);
        view97f5 = null;
        view9924.setOnClickListener(null);
        view9924 = null;
        view98df.setOnClickListener(null);
        view98df = null;
        view9595.setOnClickListener(null);
        view9595 = null;
        view9925.setOnClickListener(null);
        view9925 = null;
        view99c0.setOnClickListener(null);
        view99c0 = null;
        view97fd.setOnClickListener(null);
        view97fd = null;
        view963b.setOnClickListener(null);
        view963b = null;
        view9583.setOnClickListener(null);
        view9583 = null;
    }

    /**
     * Holds the activity view's listener target for unbind. Java lets a field declared after the
     * methods be used anywhere in the class.
     */
    private View view9583;
}
