/*
 * Shows one square cell per url in a three-column grid whose cells are sized from the view's own
 * width. urlList rebuilds all cells at once. Each cell is a FrameLayout holding the image and,
 * when close marks are on and there are several urls, a small mark in its top right corner.
 * Drawing is left to the callback as each cell is made. onMeasure and onLayout share cellSize, so
 * every cell has the same side. maxCount, isShowCloseButton, isShowAll and the callback are read
 * when urlList builds the cells, so they must be set before it.
 */
package com.wellaro.wobai.view.ninegride;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * A grid of images, three to a row, one square cell per url. The caller draws each image through
 * NineViewShowCallBack (onDisplayOneImage when the list holds one url, onDisplayImage otherwise)
 * and hears of taps on an image or on its close mark. A list longer than maxCount is cut to it
 * unless isShowAll(true).
 */
public class NineView extends ViewGroup {
    private static final int COLUMNS = 3;

    /**
     * The urls shown, after the maxCount cut; the click callbacks are handed this same list.
     */
    private final List<String> urls = new ArrayList<>();
    private int maxCount = 9;
    /**
     * Requested side of each close mark in pixels; onMeasure caps it at a third of the cell.
     */
    private int closeSize = 60;
    private boolean showClose;
    private boolean showAll;
    /**
     * Kept in dp and turned into pixels on each use by spacingPx.
     */
    private float spacingDp;
    private NineViewShowCallBack callBack;

    public NineView(Context context) {
        this(context, null);
    }

    public NineView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NineView maxCount(int maxCount) {
        this.maxCount = maxCount;
        return this;
    }

    /**
     * Side of the close mark in pixels (at most a third of a cell).
     */
    public NineView CloseSize(int closeSize) {
        this.closeSize = closeSize;
        return this;
    }

    public NineView isShowCloseButton(boolean showClose) {
        this.showClose = showClose;
        return this;
    }

    public NineView isShowAll(boolean showAll) {
        this.showAll = showAll;
        return this;
    }

    /**
     * Gap between cells in dp.
     */
    public NineView spacing(float spacingDp) {
        this.spacingDp = spacingDp;
        // Unlike the other setters this one asks for a new layout, since the gap moves every cell.
        requestLayout();
        return this;
    }

    public NineView setNineViewShowCallBack(NineViewShowCallBack callBack) {
        this.callBack = callBack;
        return this;
    }

    public NineView setUrlList(List<String> urlList) {
        return urlList(urlList);
    }

    /**
     * Shows urlList in place of the current images. Repeated urls are reported to onSamePhotos.
     */
    public NineView urlList(List<String> urlList) {
        urls.clear();
        if (urlList != null) {
            // Example: 12 urls with maxCount 9 keep the first 9, and isShowAll(true) keeps all 12;
            // a null list leaves the grid empty.
            urls.addAll(showAll || urlList.size() <= maxCount ? urlList : urlList.subList(0, maxCount));
        }
        // The old cells are dropped and one new cell is made per url, in url order.
        removeAllViews();
        for (int i = 0; i < urls.size(); i++) {
            addView(makeCell(i));
        }
        reportSamePhotos();
        requestLayout();
        return this;
    }

    /**
     * position and url are captured per cell, so each tap reports its own index and url.
     */
    private View makeCell(final int position) {
        final String url = urls.get(position);
        FrameLayout cell = new FrameLayout(getContext());
        RatioImageView image = new RatioImageView(getContext());
        image.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callBack != null) {
                    callBack.onClickImage(position, url, urls, getContext());
                }
            }
        });
        cell.addView(image, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT));
        RatioImageView close = null;
        // A single image never gets a close mark, even when close marks are on.
        if (showClose && urls.size() > 1) {
            close = new RatioImageView(getContext());
            GradientDrawable mark = new GradientDrawable();
            mark.setShape(GradientDrawable.OVAL);
            mark.setColor(Color.RED);
            mark.setStroke(2, Color.WHITE);
            close.setImageDrawable(mark);
            close.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (callBack != null) {
                        callBack.onClickImageColse(position, url, urls, getContext());
                    }
                }
            });
            cell.addView(close, new FrameLayout.LayoutParams(closeSize, closeSize, Gravity.TOP | Gravity.END));
        }
        // Drawing happens while the cell is made, using this view's width at that moment; before
        // the first layout that width is 0, which gives a cell size of 0.
        if (callBack != null) {
            if (urls.size() == 1) {
                callBack.onDisplayOneImage(image, url, getWidth(), getContext());
            } else {
                callBack.onDisplayImage(image, close, url, cellSize(getWidth()), getContext());
            }
        }
        return cell;
    }

    /**
     * Each repeated url is reported once, in the order it first repeats, however many times it
     * appears. Example: a, b, a, c, b, a reports [a, b]. Nothing is reported when all urls differ
     * or no callback is set.
     */
    private void reportSamePhotos() {
        Set<String> seen = new LinkedHashSet<>();
        Set<String> repeated = new LinkedHashSet<>();
        for (String url : urls) {
            if (!seen.add(url)) {
                repeated.add(url);
            }
        }
        if (callBack != null && !repeated.isEmpty()) {
            callBack.onSamePhotos(new ArrayList<>(repeated));
        }
    }

    private int spacingPx() {
        return (int) (spacingDp * getResources().getDisplayMetrics().density);
    }

    private int cellSize(int width) {
        // The width, less the side padding and the two gaps between three columns, is split three
        // ways and never falls below zero. Example: width 330, no padding and 10px gaps give (330
        // - 20) / 3 = 103.
        int inner = width - getPaddingLeft() - getPaddingRight() - spacingPx() * (COLUMNS - 1);
        return Math.max(0, inner / COLUMNS);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int cell = cellSize(width);
        // With a 103px cell and closeSize 60, the mark shrinks to 34.
        int mark = Math.min(closeSize, cell / 3);
        int exactCell = MeasureSpec.makeMeasureSpec(cell, MeasureSpec.EXACTLY);
        for (int i = 0; i < getChildCount(); i++) {
            FrameLayout child = (FrameLayout) getChildAt(i);
            // A cell's second child is its close mark; its size is changed before the cell is
            // measured so that it takes effect in this pass.
            if (child.getChildCount() > 1) {
                LayoutParams params = child.getChildAt(1).getLayoutParams();
                params.width = mark;
                params.height = mark;
            }
            child.measure(exactCell, exactCell);
        }
        // Rows round up: 4 cells need (4 + 2) / 3 = 2 rows. Only the gaps between rows add height,
        // none after the last row.
        int rows = (getChildCount() + COLUMNS - 1) / COLUMNS;
        int height = rows == 0 ? 0 : rows * cell + (rows - 1) * spacingPx();
        setMeasuredDimension(width, height + getPaddingTop() + getPaddingBottom());
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int cell = cellSize(r - l);
        int gap = spacingPx();
        for (int i = 0; i < getChildCount(); i++) {
            // Cell i goes to column i % 3 and row i / 3; cell 4 lands at column 1, row 1, at x =
            // paddingLeft + cell + gap.
            int x = getPaddingLeft() + (i % COLUMNS) * (cell + gap);
            int y = getPaddingTop() + (i / COLUMNS) * (cell + gap);
            getChildAt(i).layout(x, y, x + cell, y + cell);
        }
    }

    public interface NineViewShowCallBack {
        /**
         * Draws the only image of a one-url list.
         */
        void onDisplayOneImage(RatioImageView imageView, String url, int parentWidth, Context context);

        /**
         * Draws one image of several; closeImageView is null without close marks.
         */
        void onDisplayImage(RatioImageView imageView, RatioImageView closeImageView, String url, int itemWidth, Context context);

        void onClickImage(int position, String url, List<String> urlList, Context context);

        void onClickImageColse(int position, String url, List<String> urlList, Context context);

        void onSamePhotos(List<String> url);
    }
}
