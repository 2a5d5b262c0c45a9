/*
 * Double-tap handler for SpecialActivity that moves its RecyclerView back to position 0.
 */
package com.brilazo.yunkandian.activity;

import android.view.View;

class SpecialDoubleTapListener implements View.OnClickListener {

    final SpecialActivity activity;

    SpecialDoubleTapListener(SpecialActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // a second tap within 500 ms scrolls the list back to the top
        if (System.currentTimeMillis() - activity.lastClickTime < 500) {
            // Scrolling is skipped while the list or its adapter is missing, so a double tap
            // before data is bound does nothing.
            if (activity.recyclerView != null && activity.recyclerView.getAdapter() != null) {
                activity.recyclerView.scrollToPosition(0);
            }
        } else {
            activity.lastClickTime = System.currentTimeMillis();
        }
    }
}
