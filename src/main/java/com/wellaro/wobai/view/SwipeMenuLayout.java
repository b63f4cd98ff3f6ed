/*
 * Lays a row's content and its menu views out in one horizontal strip and shows the menu by
 * scrolling the whole group sideways, so scrollX runs from 0 (shut) to menuWidth (fully open).
 * onMeasure adds the menu children's widths into menuWidth. The touch code uses that sum as the
 * drag limit, and onLayout uses it to keep an open row open. onInterceptTouchEvent claims a
 * gesture once it turns mostly horizontal past the touch slop. onTouchEvent then scrolls with the
 * finger and, on release, snaps open or shut through slideTo, which both smooth methods share;
 * isExpand changes when a slide starts, not when it ends.
 */
package com.wellaro.wobai.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

/**
 * A list row with a menu behind it: the first child is the row's content and fills the width;
 * the other children (a delete button, say) sit side by side to its right. Dragging the row left
 * shows them, dragging it back or smoothClose hides them. isExpand tells whether the menu is open.
 */
public class SwipeMenuLayout extends ViewGroup {
    /**
     * Length in milliseconds of each snap animation run by slideTo.
     */
    private static final long DURATION = 200;

    /**
     * Set by smoothExpand and smoothClose before their animation runs; onLayout reads it so an
     * open row stays open after a relayout.
     */
    public boolean isExpand;

    /**
     * Distance in pixels a finger must move before a gesture counts as a drag.
     */
    private final int touchSlop;
    /**
     * Recomputed on every measure pass; the largest scrollX the row may take.
     */
    private int menuWidth;
    /**
     * downX and downY mark where the gesture started, and the slop tests measure from them.
     */
    private float downX;
    private float downY;
    /**
     * Finger x at the previous event; each move scrolls by the difference from it.
     */
    private float lastX;
    /**
     * True once the gesture has been taken as a horizontal drag; cleared on a down in
     * onInterceptTouchEvent and on release.
     */
    private boolean dragging;
    /**
     * Kept so a new drag or slide can cancel a running snap, so that two never fight over scrollX.
     */
    private ValueAnimator animator;

    public SwipeMenuLayout(Context context) {
        this(context, null);
    }

    public SwipeMenuLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = 0;
        menuWidth = 0;
        // The content child takes the full width, and its measured height becomes the row's
        // height; with no children the row is zero high.
        if (getChildCount() > 0) {
            View content = getChildAt(0);
            measureChild(content, MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), heightMeasureSpec);
            height = content.getMeasuredHeight();
        }
        // Each menu child is forced to the content's height. A fixed layout width is kept exactly,
        // while a negative one (wrap_content or match_parent) lets the child size itself. Example:
        // menus 80 and 120 wide give menuWidth 200.
        int exactHeight = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        for (int i = 1; i < getChildCount(); i++) {
            View menu = getChildAt(i);
            int lpWidth = menu.getLayoutParams().width;
            int widthSpec = lpWidth >= 0 ? MeasureSpec.makeMeasureSpec(lpWidth, MeasureSpec.EXACTLY)
                    : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
            menu.measure(widthSpec, exactHeight);
            menuWidth += menu.getMeasuredWidth();
        }
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Children are placed left to right from x 0, so the menu begins just past the content's
        // right edge and shows only after scrolling.
        int x = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.layout(x, 0, x + child.getMeasuredWidth(), child.getMeasuredHeight());
            x += child.getMeasuredWidth();
        }
        // A relayout can change menuWidth; an open row jumps straight to the new full width
        // without animation.
        if (isExpand && getScrollX() != menuWidth) {
            scrollTo(menuWidth, 0);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = lastX = ev.getX();
                downY = ev.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = ev.getX() - downX;
                // Only a move past the slop that is wider than it is tall counts; a mostly
                // vertical move is left to the children and the scrolling parent.
                if (Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(ev.getY() - downY)) {
                    dragging = true;
                    // Restarting lastX here makes the first scroll step begin from this point, not
                    // from the down point.
                    lastX = ev.getX();
                    // Stops the parent list from taking the rest of the gesture for its own
                    // scrolling.
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                break;
            default:
                break;
        }
        // Returning true takes the following events from the children and sends them to
        // onTouchEvent.
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = lastX = ev.getX();
                downY = ev.getY();
                // Claiming the down is what brings the following moves here when no child took the
                // touch.
                return true;
            case MotionEvent.ACTION_MOVE:
                // Unlike the interception test, only the horizontal distance is checked here.
                if (!dragging && Math.abs(ev.getX() - downX) > touchSlop) {
                    dragging = true;
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                if (dragging) {
                    if (animator != null) {
                        animator.cancel();
                    }
                    // Moving the finger left raises scrollX. Example: scrollX 50, lastX 300 and
                    // finger at 280 give 70, which is then clamped to 0..menuWidth.
                    int x = (int) (getScrollX() + lastX - ev.getX());
                    scrollTo(Math.max(0, Math.min(menuWidth, x)), 0);
                }
                lastX = ev.getX();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    dragging = false;
                    // Past half the menu the row snaps open, otherwise it snaps shut; with
                    // menuWidth 200, a release at 101 opens and one at 100 closes.
                    if (getScrollX() > menuWidth / 2) {
                        smoothExpand();
                    } else {
                        smoothClose();
                    }
                }
                // Gives the parent back its right to intercept the next gesture.
                getParent().requestDisallowInterceptTouchEvent(false);
                return true;
            default:
                return true;
        }
    }

    /**
     * Slides the menu open.
     */
    public void smoothExpand() {
        isExpand = true;
        slideTo(menuWidth);
    }

    /**
     * Slides the menu shut.
     */
    public void smoothClose() {
        isExpand = false;
        slideTo(0);
    }

    /**
     * Animates scrollX from where it is now to x, with one scrollTo per frame. A slide already
     * running is cancelled first so that its last frames cannot overwrite this one.
     */
    private void slideTo(int x) {
        if (animator != null) {
            animator.cancel();
        }
        animator = ValueAnimator.ofInt(getScrollX(), x);
        animator.setDuration(DURATION);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                scrollTo((Integer) animation.getAnimatedValue(), 0);
            }
        });
        animator.start();
    }
}
