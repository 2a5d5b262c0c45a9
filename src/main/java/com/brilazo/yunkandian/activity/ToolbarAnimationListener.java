/*
 * Sets the toolbar's final visibility once its animation ends, using the direction fixed at
 * construction. A hiding toolbar stays laid out until the animation completes.
 */
package com.brilazo.yunkandian.activity;

import android.view.View;
import android.view.animation.Animation;

class ToolbarAnimationListener
        implements Animation.AnimationListener {
    final NewsThumbnailActivity activity;
    final boolean visible;

    ToolbarAnimationListener(NewsThumbnailActivity activity, boolean flag) {
        this.activity = activity;
        visible = flag;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        if (visible) {
            activity.toolbar.setVisibility(View.VISIBLE);
        } else {
            activity.toolbar.setVisibility(View.GONE);
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

}
