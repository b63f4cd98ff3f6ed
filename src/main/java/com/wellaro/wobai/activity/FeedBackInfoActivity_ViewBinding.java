/*
 * Binds the title, photo grid, content and reply fields, and category grid of FeedBackInfoActivity
 * from the given root view. It routes the back button to onViewClicked through a debouncing
 * listener. unbind clears these fields, detaches the back listener, and may be called only once.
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

public class FeedBackInfoActivity_ViewBinding implements Unbinder {

    private FeedBackInfoActivity target;

    private View viewBack;

    @UiThread
    public FeedBackInfoActivity_ViewBinding(FeedBackInfoActivity target) {
        // Looks views up under the window's decor view, which requires the content view to be set
        // first.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public FeedBackInfoActivity_ViewBinding(final FeedBackInfoActivity target, View source) {
        this.target = target;

        target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
        target.nine = Utils.findRequiredViewAsType(source, R.id.nine,"field 'nine'", NineView.class);
        target.input = Utils.findRequiredViewAsType(source, R.id.input, "field 'input'", EditText.class);
        // R.id.reply is bound to the replys field; a missing id or mismatched type throws with
        // that field name in the message.
        target.replys = Utils.findRequiredViewAsType(source, R.id.reply, "field 'replys'", EditText.class);
        target.feedGrid = Utils.findRequiredViewAsType(source, R.id.grid, "field 'feedGrid'", GridView.class);
        View view;
        view = Utils.findRequiredView(source, R.id.back, "method 'onViewClicked'");
        viewBack = view;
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
        FeedBackInfoActivity target = this.target;
        // A second call throws because target is nulled on the first, which also stops the binder
        // holding the activity.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.title = null;
        target.nine = null;
        target.input = null;
        target.replys = null;
        target.feedGrid = null;

        // Only the back view received a listener, so it is the only one detached.
        viewBack.setOnClickListener(null);
        viewBack = null;

    }
}
