/*
 * Sets the footer view's final visibility once an animation ends, using the direction fixed at
 * construction. During a hide animation the footer stays laid out, and it only becomes GONE after
 * the animation finishes.
 */
package com.brilazo.yunkandian.activity;

import android.view.View;
import android.view.animation.Animation;

class BottomBarAnimationListener
        implements Animation.AnimationListener {
    final NewsThumbnailActivity activity;
    final boolean visible;

    BottomBarAnimationListener(NewsThumbnailActivity activity, boolean flag) {
        this.activity = activity;
        visible = flag;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        if (visible) {
            activity.footerView.setVisibility(View.VISIBLE);
        } else {
            activity.footerView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

}
