/*
 * Drives a grow by writing a new layout height into the view's params on every frame and asking
 * for layout, so the parent re-measures around the growing view.
 */
package com.brilazo.yunkandian.view;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * Grows the view's height from originHeight to targetHeight as the animation runs.
 */
class ExpandAnimation extends Animation {

    final ExpandRelativeLayout layout;
    private final int targetHeight;
    private final int originHeight;
    private final View view;

    ExpandAnimation(ExpandRelativeLayout layout, int targetHeight, int originHeight, View view) {
        this.layout = layout;
        this.targetHeight = targetHeight;
        this.originHeight = originHeight;
        this.view = view;
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        // With originHeight 100, targetHeight 300 and interpolatedTime 0.25 this gives 100 + 50 =
        // 150; at 1 it reaches targetHeight.
        view.getLayoutParams().height = originHeight + (int) ((targetHeight - originHeight) * interpolatedTime);
        view.requestLayout();
    }

    @Override
    public boolean willChangeBounds() {
        // True because the view's bounds change while this runs.
        return true;
    }
}
