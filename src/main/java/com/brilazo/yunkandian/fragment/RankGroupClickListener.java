/*
 * Treats two taps within 500 ms as a double tap that scrolls the current page to the top; a slower
 * tap only records its time.
 */
package com.brilazo.yunkandian.fragment;

import android.view.View;

class RankGroupClickListener implements View.OnClickListener {
    final RankGrounpFragment fragment;

    RankGroupClickListener(RankGrounpFragment rankGrounpFragment) {
        this.fragment = rankGrounpFragment;
    }

    @Override
    public void onClick(View view) {
        if (System.currentTimeMillis() - fragment.timestamp < 500) {
            fragment.scrollCurrentToTop();
        } else {
            fragment.timestamp = System.currentTimeMillis();
        }
    }
}
