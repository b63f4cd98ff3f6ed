package com.wellaro.wobai.util;

import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;

/**
 * 动画工具
 */
public class AnimationUtil {

    /**
     * A rotation from fromDegrees to toDegrees about the given pivot, played once over duration
     * ms; the view keeps its end angle.
     */
    public static RotateAnimation getRotateAnimation(float fromDegrees, float toDegrees,
                                                     int pivotXType, float pivotXValue,
                                                     int pivotYType, float pivotYValue,
                                                     long duration, Animation.AnimationListener listener) {
        RotateAnimation animation = new RotateAnimation(fromDegrees, toDegrees,
                pivotXType, pivotXValue, pivotYType, pivotYValue);
        animation.setDuration(duration);
        animation.setInterpolator(new LinearInterpolator());
        animation.setFillAfter(true);
        animation.setAnimationListener(listener);
        return animation;
    }
}
