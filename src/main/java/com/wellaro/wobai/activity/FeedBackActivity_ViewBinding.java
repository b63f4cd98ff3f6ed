/*
 * ButterKnife binder that, at construction, looks up the four views FeedBackActivity uses and
 * stores them in its fields. It also wires the back and submit buttons to onViewClicked through
 * debouncing click listeners. The two clickable views are kept so that unbind can detach their
 * listeners and null every binding.
 */
package com.wellaro.wobai.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.wellaro.wobai.R;
import com.wellaro.wobai.view.ninegride.NineView;

public class FeedBackActivity_ViewBinding implements Unbinder {

    private FeedBackActivity target;

    private View viewBack;

    private View viewSubFeedback;

    @UiThread
    public FeedBackActivity_ViewBinding(FeedBackActivity target) {
        // Uses the window's decor view as the lookup root, so the content view must already be
        // set.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public FeedBackActivity_ViewBinding(final FeedBackActivity target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if the id is missing from the layout or the view has
        // another type, naming the field in the message.
        target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
        target.nine = Utils.findRequiredViewAsType(source, R.id.nine,"field 'nine'", NineView.class);
        target.input = Utils.findRequiredViewAsType(source, R.id.input, "field 'input'", EditText.class);
        target.feed_grid = Utils.findRequiredViewAsType(source, R.id.grid, "field 'feed_grid'", GridView.class);
        View view;
        view = Utils.findRequiredView(source, R.id.back, "method 'onViewClicked'");
        viewBack = view;
        // DebouncingOnClickListener drops further clicks that arrive before it re-enables after
        // handling one.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });

        view = Utils.findRequiredView(source, R.id.sub_feedback, "method 'onViewClicked'");
        viewSubFeedback = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        FeedBackActivity target = this.target;
        // A second unbind throws; after the first, fields and listeners are cleared so the views
        // no longer reference the activity.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.title = null;
        target.nine = null;
        target.input = null;
        target.feed_grid = null;

        viewBack.setOnClickListener(null);
        viewBack = null;
        viewSubFeedback.setOnClickListener(null);
        viewSubFeedback = null;

    }
}
