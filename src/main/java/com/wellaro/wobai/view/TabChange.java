/*
 * Builds two equal-width text tabs in a row and keeps the chosen one in leftSelected. The
 * constructor picks the starting tab from Constant.tab_selected and paints both tabs. Each click
 * goes through select, which drops disabled or repeated picks, repaints through show and then
 * calls the listener. Each repaint makes new backgrounds: the chosen tab is filled with the main
 * color, and the other is white with a main-colored border.
 */
package com.wellaro.wobai.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wellaro.Constant;
import com.wellaro.wobai.R;

/**
 * The home map's two-tab switch: stations on the left, bikes on the right. It opens on the tab
 * kept in Constant.tab_selected (2 is the right one). A tap on the tab not shown selects it and
 * calls onLeft or onRight; taps do nothing while it is disabled.
 */
public class TabChange extends LinearLayout {
    private final TextView left;
    private final TextView right;
    private boolean enable = true;
    /**
     * True while the left tab is chosen; any Constant.tab_selected value but 2 starts here.
     */
    private boolean leftSelected;
    private OnTabChangeClickListener listener;

    public TabChange(Context context) {
        this(context, null);
    }

    public TabChange(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        left = addTab(context, "网点");
        right = addTab(context, "车辆");
        left.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                select(true);
            }
        });
        right.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                select(false);
            }
        });
        leftSelected = Constant.tab_selected != 2;
        show();
    }

    private TextView addTab(Context context, String text) {
        TextView tab = new TextView(context);
        tab.setText(text);
        tab.setGravity(Gravity.CENTER);
        tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        // The base padding is 8dp in pixels, giving 16dp at the sides and 8dp at top and bottom;
        // at density 2 that is 32px and 16px.
        int pad = (int) (8 * getResources().getDisplayMetrics().density);
        tab.setPadding(pad * 2, pad, pad * 2, pad);
        // A width of 0 with weight 1 splits the row evenly between the two tabs.
        addView(tab, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        return tab;
    }

    private void select(boolean toLeft) {
        // A tap on the tab already chosen, or any tap while disabled, changes nothing and calls no
        // listener.
        if (!enable || toLeft == leftSelected) {
            return;
        }
        leftSelected = toLeft;
        show();
        if (listener != null) {
            if (toLeft) {
                listener.onLeft();
            } else {
                listener.onRight();
            }
        }
    }

    private void show() {
        int main = ContextCompat.getColor(getContext(), R.color.mainColor);
        style(left, leftSelected, main);
        style(right, !leftSelected, main);
    }

    private void style(TextView tab, boolean selected, int main) {
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(selected ? main : Color.WHITE);
        // The border is one dp rounded down, but never thinner than 1px.
        bg.setStroke(Math.max(1, (int) getResources().getDisplayMetrics().density), main);
        tab.setBackground(bg);
        tab.setTextColor(selected ? Color.WHITE : Color.DKGRAY);
    }

    /**
     * Only blocks taps; the current selection and its colors stay as they are.
     */
    public void setEnable(boolean enable) {
        this.enable = enable;
    }

    public void setOnTabChangeClickListener(OnTabChangeClickListener listener) {
        this.listener = listener;
    }

    public interface OnTabChangeClickListener {
        void onLeft();

        void onRight();
    }
}
