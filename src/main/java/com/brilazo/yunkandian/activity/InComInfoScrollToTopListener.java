/*
 * Double-tap handler for the income screen. A click within 500 ms of the last recorded tap scrolls
 * the list to its top.
 */
package com.brilazo.yunkandian.activity;

import android.view.View;

class InComInfoScrollToTopListener implements View.OnClickListener{
    final InComInfoActivity inComInfoActivity;

    InComInfoScrollToTopListener(InComInfoActivity inComInfoActivity) {
        this.inComInfoActivity = inComInfoActivity;
    }

    @Override
    public void onClick(View v) {
        if (System.currentTimeMillis() - inComInfoActivity.timestamp< 500) { //表示双击屏幕
            // The timestamp is not updated on this path, so further taps within 500 ms of the
            // first also scroll.
            if (inComInfoActivity.recyclerView != null
                    && inComInfoActivity.recyclerView.getAdapter() != null) {
                inComInfoActivity.recyclerView.scrollToPosition(0);
            }
        } else {
            inComInfoActivity.timestamp = System.currentTimeMillis();
        }
    }
}
