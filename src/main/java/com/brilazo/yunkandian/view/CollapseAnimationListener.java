package com.brilazo.yunkandian.view;

import android.view.animation.Animation;

/**
 * When the shrink animation ends the layout is measured again at the calendar's collapsed height.
 */
class CollapseAnimationListener implements Animation.AnimationListener {

    final ExpandRelativeLayout layout;

    CollapseAnimationListener(ExpandRelativeLayout layout) {
        this.layout = layout;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        layout.requestLayout();
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
