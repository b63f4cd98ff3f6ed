/*
 * Connects MessageDetails' title, message title, time and content views to its fields, and gives
 * the back view a debouncing listener that calls the no-argument onViewClicked. unbind clears
 * those fields and the listener, and throws IllegalStateException on a second call.
 */
package com.wellaro.wobai.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.wellaro.wobai.R;

public class MessageDetails_ViewBinding implements Unbinder {
    private MessageDetails target;

    private View view975e;

    @UiThread
    public MessageDetails_ViewBinding(MessageDetails target) {
        // Searches the decor view, so the content view must be set before binding.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public MessageDetails_ViewBinding(final MessageDetails target, View source) {
        this.target = target;

        View view;
        target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
        target.artTitle = Utils.findRequiredViewAsType(source, R.id.art_title, "field 'artTitle'", TextView.class);
        target.artTime = Utils.findRequiredViewAsType(source, R.id.art_time, "field 'artTime'", TextView.class);
        target.artContent = Utils.findRequiredViewAsType(source, R.id.art_content, "field 'artContent'", TextView.class);
        view = Utils.findRequiredView(source, R.id.back, "method 'onViewClicked'");
        view975e = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // Calls the no-argument onViewClicked, because the handler does not need to know
                // which view was tapped.
                target.onViewClicked();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        MessageDetails target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.title = null;
        target.artTitle = null;
        target.artTime = null;
        target.artContent = null;

        // Removing the listener drops its hold on the activity before the view reference is
        // cleared.
        view975e.setOnClickListener(null);
        view975e = null;
    }
}
