/*
 * Draws a fixed marker image centered inside this layout, typically laid over a map to mark its
 * middle point. Each constructor calls init once to add the single image child, and the layout
 * declines every touch it receives.
 */
package com.wellaro.wobai.baidumap;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.wellaro.wobai.R;

public class BaiduCenterPoint extends LinearLayout {

    public BaiduCenterPoint(Context context) {
        /* 调用父类构造方法 */
        super(context);
        /* 初始化本类视图 */
        init(context);
    }

    public BaiduCenterPoint(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        /* 初始化本类视图 */
        init(context);
    }

    public BaiduCenterPoint(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        /* 初始化本类视图 */
        init(context);
    }

    private void init(Context context) {
        setGravity(Gravity.CENTER);

        ImageView imageView = new ImageView(context);
        addView(imageView);

        // LayoutParams sizes are raw pixels, so the marker box is 30 px wide and 120 px tall on
        // every screen density.
        LayoutParams layoutParams = new LayoutParams(30, 120);
        imageView.setLayoutParams(layoutParams);

        // CENTER_INSIDE keeps the image's aspect ratio and only shrinks it when it is larger than
        // the 30 by 120 box.
        imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        imageView.setImageResource(R.mipmap.center);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false consumes no touch, so taps and drags on the marker fall through to the
        // views beneath it.
        return false;
    }

}
