package com.brilazo.yunkandian.view.autoscrool;

/**
 * Turns the pager one page and schedules the next turn, for as long as auto scrolling is on.
 */
class AutoScrollTask implements Runnable {

    final AutoScrollViewPager pager;

    AutoScrollTask(AutoScrollViewPager pager) {
        this.pager = pager;
    }

    @Override
    public void run() {
        if (pager.autoScrolling) {
            pager.scrollToNext();
            pager.postDelayed(this, AutoScrollViewPager.INTERVAL);
        }
    }
}
