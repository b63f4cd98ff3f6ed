/*
 * Lays the adapter's item views in one row and scrolls them sideways by moving the children
 * themselves, not the view's own scroll position. A data change, from setAdapter or from the
 * adapter's observer, sets dataChanged. The next onMeasure or onLayout then rebuilds every child
 * from adapter.getView, measures it, and places the children left to right, starting scrollOffset
 * pixels left of the padding. scrollOffset, held between 0 and maxOffset, is the shared state:
 * drags, flings run by the Scroller through computeScroll, setSelection and layout all change it
 * through scrollToOffset, which shifts the children already placed by the difference.
 */
package com.wellaro.wobai.view;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.Scroller;

/**
 * A row of the adapter's items side by side that scrolls sideways (drag or fling). A tap on an
 * item goes to the OnItemClickListener. Every item is built at once, so it suits short lists.
 */
public class HorizontalListViewNew extends AdapterView<ListAdapter> {
    private ListAdapter adapter;
    private boolean dataChanged;
    /**
     * Pixels the row is shifted left past its left padding; 0 puts the first item at the padding
     * edge.
     */
    private int scrollOffset;
    /**
     * Largest allowed scrollOffset, recomputed on every layout pass; until the first layout it
     * stays 0, so no scroll is possible.
     */
    private int maxOffset;
    private final Scroller scroller;
    private final GestureDetector gesture;
    /**
     * Only marks the children stale and asks for a new pass; the rebuild itself happens in
     * fillIfChanged during measure or layout.
     */
    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            dataChanged = true;
            requestLayout();
            invalidate();
        }

        @Override
        public void onInvalidated() {
            onChanged();
        }
    };

    public HorizontalListViewNew(Context context) {
        this(context, null);
    }

    public HorizontalListViewNew(Context context, AttributeSet attrs) {
        super(context, attrs);
        scroller = new Scroller(context);
        gesture = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // A new touch stops any running fling, so the finger takes over at the current
                // offset.
                scroller.forceFinished(true);
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // Once a drag starts, the parent is asked not to take the gesture; vertical drags
                // reach this line too.
                getParent().requestDisallowInterceptTouchEvent(true);
                // distanceX is the previous x minus the current x, so it is positive when the
                // finger moves left; adding it raises the offset and the row follows the finger.
                scrollToOffset(scrollOffset + (int) distanceX);
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                // The velocity is negated because a leftward fling (negative velocityX) must raise
                // the offset; the fling is bounded to 0..maxOffset and is advanced in
                // computeScroll.
                scroller.fling(scrollOffset, 0, (int) -velocityX, 0, 0, maxOffset, 0, 0);
                // The redraw calls computeScroll, which starts moving the row along the fling.
                invalidate();
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                Rect rect = new Rect();
                // The child index is also the adapter position, because fillIfChanged adds one
                // child per item in adapter order.
                for (int i = 0; i < getChildCount(); i++) {
                    View child = getChildAt(i);
                    child.getHitRect(rect);
                    if (rect.contains((int) e.getX(), (int) e.getY())) {
                        performItemClick(child, i, adapter.getItemId(i));
                        return true;
                    }
                }
                // A tap between or beyond the children is not consumed.
                return false;
            }
        });
    }

    @Override
    public ListAdapter getAdapter() {
        return adapter;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        if (this.adapter != null) {
            this.adapter.unregisterDataSetObserver(observer);
        }
        this.adapter = adapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(observer);
        }
        // A new adapter starts at the first item.
        scrollOffset = 0;
        // Calling the observer directly schedules the rebuild, also for a null adapter, which
        // leaves an empty row.
        observer.onChanged();
    }

    @Override
    public View getSelectedView() {
        return null;
    }

    @Override
    public void setSelection(int position) {
        // Only positions that have a built child can be reached; any other position is ignored.
        if (position >= 0 && position < getChildCount()) {
            // A child's left edge already has scrollOffset subtracted, so adding it back and
            // removing the padding gives the offset that puts that child at the left padding; e.g.
            // left 250, offset 100, padding 10 gives 340, then clamped.
            scrollToOffset(getChildAt(position).getLeft() + scrollOffset - getPaddingLeft());
        }
    }

    /**
     * Rebuilds the items from the adapter after a change.
     */
    private void fillIfChanged() {
        if (!dataChanged) {
            return;
        }
        dataChanged = false;
        // Views are not recycled: convertView is always null and each item's view is built anew.
        removeAllViewsInLayout();
        int count = adapter == null ? 0 : adapter.getCount();
        for (int i = 0; i < count; i++) {
            View child = adapter.getView(i, null, this);
            LayoutParams params = child.getLayoutParams();
            if (params == null) {
                params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
            }
            // addViewInLayout adds the child without requesting another layout pass while one is
            // in progress.
            addViewInLayout(child, -1, params, true);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The children must exist before they can be measured.
        fillIfChanged();
        int padding = getPaddingTop() + getPaddingBottom();
        int tallest = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            LayoutParams params = child.getLayoutParams();
            // A child with no fixed width is measured unconstrained, so it takes its natural width
            // whatever the row's width.
            child.measure(params.width >= 0 ? MeasureSpec.makeMeasureSpec(params.width, MeasureSpec.EXACTLY)
                    : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                    getChildMeasureSpec(heightMeasureSpec, padding, params.height));
            tallest = Math.max(tallest, child.getMeasuredHeight());
        }
        int height = MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY
                ? MeasureSpec.getSize(heightMeasureSpec)
                : tallest + padding;
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), height);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        fillIfChanged();
        int x = getPaddingLeft() - scrollOffset;
        int total = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.layout(x, getPaddingTop(), x + child.getMeasuredWidth(), getPaddingTop() + child.getMeasuredHeight());
            x += child.getMeasuredWidth();
            total += child.getMeasuredWidth();
        }
        // E.g. a 420-wide view with padding 10 on each side leaves 400; children totalling 600
        // give maxOffset 200, and children totalling 300 give 0.
        maxOffset = Math.max(0, total - (right - left - getPaddingLeft() - getPaddingRight()));
        // After a data change or a resize the old offset may lie past the new end; pulling it back
        // shifts the children just placed.
        if (scrollOffset > maxOffset) {
            scrollToOffset(maxOffset);
        }
    }

    private void scrollToOffset(int offset) {
        int target = Math.max(0, Math.min(maxOffset, offset));
        // dx is how far every child moves; raising the offset from 100 to 150 gives dx -50,
        // shifting every child 50 pixels left.
        int dx = scrollOffset - target;
        if (dx != 0) {
            scrollOffset = target;
            for (int i = 0; i < getChildCount(); i++) {
                getChildAt(i).offsetLeftAndRight(dx);
            }
            invalidate();
        }
    }

    @Override
    public void computeScroll() {
        // While the fling runs, its current x becomes the offset and another frame is requested,
        // repeating until the Scroller finishes.
        if (scroller.computeScrollOffset()) {
            scrollToOffset(scroller.getCurrX());
            postInvalidateOnAnimation();
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The children get the event first and the detector always sees it as well, so a drag that
        // starts on a child still scrolls the row; the event counts as handled if either consumed
        // it.
        boolean handled = super.dispatchTouchEvent(ev);
        return gesture.onTouchEvent(ev) || handled;
    }
}
