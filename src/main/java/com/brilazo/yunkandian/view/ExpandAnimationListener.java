package com.brilazo.yunkandian.view;

import android.view.animation.Animation;

/**
 * When the grow animation ends the layout is measured again, since its expanded height is the sum
 * of its children's heights from the last pass.
 */
class ExpandAnimationListener implements Animation.AnimationListener {

    final ExpandRelativeLayout layout;

    ExpandAnimationListener(ExpandRelativeLayout layout) {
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
