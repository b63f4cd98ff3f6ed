/*
 * Puts a header label above and a footer label below the view T supplied by createRefreshableView,
 * and shows them by scrolling this whole container (getScrollY) rather than by moving T. Touches
 * first pass through onInterceptTouchEvent. Once a vertical move beyond the touch slop is seen
 * while T is at the matching edge and the mode allows it, dragging turns true, and the rest of the
 * gesture comes to onTouchEvent, which follows the finger at half speed. On release, a pull as far
 * as the label's height sets refreshing, parks the container with that label shown and calls the
 * listener; a shorter pull slides back to 0. No new pull starts until onRefreshComplete.
 */
package com.wellaro.wobai.view.PulltoRefresh;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Wraps a scrolling view T. Pulling down while T is at its top shows a header; let go past the
 * header's height and onPullDownToRefresh fires. Pulling up at its bottom does the same with a
 * footer and onPullUpToRefresh. The header or footer stays shown until onRefreshComplete.
 */
public abstract class PullToRefreshBase<T extends View> extends ViewGroup {
    /**
     * Milliseconds taken by every slideTo animation.
     */
    private static final long DURATION = 200;

    /**
     * Which pulls are allowed.
     */
    public enum Mode {
        DISABLED, PULL_FROM_START, PULL_FROM_END, BOTH;

        boolean allowsStart() {
            return this == PULL_FROM_START || this == BOTH;
        }

        boolean allowsEnd() {
            return this == PULL_FROM_END || this == BOTH;
        }
    }

    public interface OnRefreshListener2<V extends View> {
        void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

        void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
    }

    private final T refreshableView;
    private final TextView header;
    private final TextView footer;
    private final int touchSlop;
    /**
     * By default only pulling down is allowed.
     */
    private Mode mode = Mode.PULL_FROM_START;
    private OnRefreshListener2<T> listener;
    /**
     * Set by a release past the label and cleared by onRefreshComplete; while set,
     * startDragIfPulled starts no pull.
     */
    private boolean refreshing;
    /**
     * True from when a pull is recognised until the finger lifts; onInterceptTouchEvent returns it
     * to take the gesture from T.
     */
    private boolean dragging;
    /**
     * Which label the current pull uses: true for the header (pulling down), false for the footer.
     */
    private boolean pullingStart;
    /**
     * Where the gesture began, moved to where the pull was recognised, so the content starts from
     * 0 instead of jumping by the slop.
     */
    private float downY;
    /**
     * The running slide, kept so a new slide or a new pull can cancel it.
     */
    private ValueAnimator animator;

    public PullToRefreshBase(Context context) {
        this(context, null);
    }

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        header = makeLabel(context);
        footer = makeLabel(context);
        // This calls the subclass from the base constructor, before the subclass's instance fields
        // are set, so an implementation must not rely on them.
        refreshableView = createRefreshableView(context, attrs);
        // The children are added in the order header, T, footer; the labels are laid out outside
        // the container's bounds and appear only as it scrolls.
        addView(header);
        addView(refreshableView);
        addView(footer);
        // Gives both labels their idle text, so they have a height to measure.
        showLabels(false);
    }

    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    /**
     * True when T shows its first item at the top, so a pull down may start.
     */
    protected boolean isReadyForPullStart() {
        // T cannot scroll further up, so its start is showing.
        return !refreshableView.canScrollVertically(-1);
    }

    /**
     * True when T shows its last item at the bottom, so a pull up may start.
     */
    protected boolean isReadyForPullEnd() {
        return !refreshableView.canScrollVertically(1);
    }

    private TextView makeLabel(Context context) {
        TextView label = new TextView(context);
        // 16 density-independent pixels above and below the text.
        int pad = (int) (16 * getResources().getDisplayMetrics().density);
        label.setPadding(0, pad, 0, pad);
        label.setGravity(Gravity.CENTER);
        label.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        label.setTextColor(Color.GRAY);
        return label;
    }

    public T getRefreshableView() {
        return refreshableView;
    }

    public void setMode(Mode mode) {
        this.mode = mode;
    }

    public void setOnRefreshListener(OnRefreshListener2<T> listener) {
        this.listener = listener;
    }

    /**
     * Ends a refresh: the header or footer slides away and pulls are taken again.
     */
    public void onRefreshComplete() {
        // Clearing the flag first lets a new gesture start a pull while the labels are still
        // sliding away; that pull cancels the slide.
        refreshing = false;
        slideTo(0);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // T is measured once to find this view's size, then again exactly at that size so it fills
        // the container.
        measureChild(refreshableView, widthMeasureSpec, heightMeasureSpec);
        int width = resolveSize(refreshableView.getMeasuredWidth(), widthMeasureSpec);
        int height = resolveSize(refreshableView.getMeasuredHeight(), heightMeasureSpec);
        refreshableView.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
        int labelWidth = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
        // The labels get the full width and their own natural height, which sets how far a pull
        // must go.
        int labelHeight = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        header.measure(labelWidth, labelHeight);
        footer.measure(labelWidth, labelHeight);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = r - l;
        int height = b - t;
        // The header ends at y 0 and the footer begins at the bottom edge, so scrolling by a
        // label's height brings it fully into view.
        header.layout(0, -header.getMeasuredHeight(), width, 0);
        refreshableView.layout(0, 0, width, height);
        footer.layout(0, height, width, height + footer.getMeasuredHeight());
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                startDragIfPulled(ev.getY());
                break;
            default:
                break;
        }
        // Returning true takes the rest of the gesture from T and sends the following events to
        // onTouchEvent.
        return dragging;
    }

    private void startDragIfPulled(float y) {
        // A pull already under way or a refresh in progress is not restarted.
        if (dragging || refreshing) {
            return;
        }
        float dy = y - downY;
        if (Math.abs(dy) <= touchSlop) {
            return;
        }
        // The direction must match an allowed, ready edge; e.g. an upward move while only
        // PULL_FROM_START is set leaves dragging false, and T keeps scrolling.
        if (dy > 0 && mode.allowsStart() && isReadyForPullStart()) {
            pullingStart = true;
            dragging = true;
        } else if (dy < 0 && mode.allowsEnd() && isReadyForPullEnd()) {
            pullingStart = false;
            dragging = true;
        }
        if (dragging) {
            downY = y;
            if (animator != null) {
                animator.cancel();
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Reached when no child took the down event; returning true keeps the later moves
                // coming here.
                downY = ev.getY();
                dragging = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                startDragIfPulled(ev.getY());
                if (dragging) {
                    // The pull moves the content by half the finger's travel.
                    int offset = (int) ((ev.getY() - downY) / 2);
                    // Clamping to the pull's own direction stops at 0 instead of revealing the
                    // other label; e.g. 120 pixels down gives 60, and scrollTo(0, -60) shows 60
                    // pixels of header.
                    offset = pullingStart ? Math.max(0, offset) : Math.min(0, offset);
                    scrollTo(0, -offset);
                    // The labels switch text once the pull passes their height.
                    showLabels(false);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    dragging = false;
                    if (pastLabel()) {
                        refreshing = true;
                        showLabels(true);
                        // The container stops at exactly the label's height: negative to keep the
                        // header in view, positive for the footer.
                        slideTo(pullingStart ? -header.getHeight() : footer.getHeight());
                        if (listener != null) {
                            if (pullingStart) {
                                listener.onPullDownToRefresh(this);
                            } else {
                                listener.onPullUpToRefresh(this);
                            }
                        }
                    } else {
                        slideTo(0);
                    }
                }
                return true;
            default:
                // Every other action is consumed, so the gesture stays with this view.
                return true;
        }
    }

    private boolean pastLabel() {
        int pulled = Math.abs(getScrollY());
        // pulled > 0 means a label of zero height is not reached without any pull; e.g. with a
        // 50-high header a pull of 60 counts and 40 does not.
        return pulled > 0 && pulled >= (pullingStart ? header.getHeight() : footer.getHeight());
    }

    private void showLabels(boolean loading) {
        boolean past = pastLabel();
        header.setText(loading ? "正在刷新..." : past && pullingStart ? "松开刷新" : "下拉刷新");
        footer.setText(loading ? "正在加载..." : past && !pullingStart ? "松开加载更多" : "上拉加载更多");
    }

    private void slideTo(int y) {
        if (animator != null) {
            animator.cancel();
        }
        // The slide starts from wherever the pull or an earlier slide left the container.
        animator = ValueAnimator.ofInt(getScrollY(), y);
        animator.setDuration(DURATION);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                scrollTo(0, (Integer) animation.getAnimatedValue());
            }
        });
        animator.start();
    }
}
