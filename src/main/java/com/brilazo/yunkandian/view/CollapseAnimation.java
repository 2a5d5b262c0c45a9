/*
 * Drives a collapse by writing a new layout height into the view's params on every frame and
 * asking for layout, so the parent re-measures around the shrinking view.
 */
package com.brilazo.yunkandian.view;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * Shrinks the view's height from fullHeight down to originHeight as the animation runs.
 */
class CollapseAnimation extends Animation {

    final ExpandRelativeLayout layout;
    private final View view;
    private final int originHeight;
    private final int fullHeight;

    CollapseAnimation(ExpandRelativeLayout layout, View view, int originHeight, int fullHeight) {
        this.layout = layout;
        this.view = view;
        this.originHeight = originHeight;
        this.fullHeight = fullHeight;
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        // With fullHeight 300, originHeight 100 and interpolatedTime 0.5 this gives 300 - 100 =
        // 200; at 1 it lands on originHeight.
        view.getLayoutParams().height = fullHeight - (int) ((fullHeight - originHeight) * interpolatedTime);
        view.requestLayout();
    }

    @Override
    public boolean willChangeBounds() {
        // True because the view's bounds change while this runs.
        return true;
    }
}
