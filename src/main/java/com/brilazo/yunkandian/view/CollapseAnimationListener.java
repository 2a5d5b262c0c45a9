package com.brilazo.yunkandian.view;

/**
 * When the shrink animation ends the layout is measured again, as after growing.
 */
class CollapseAnimationListener extends ExpandAnimationListener {

    CollapseAnimationListener(ExpandRelativeLayout layout) {
        super(layout);
    }
}
