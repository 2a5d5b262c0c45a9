package com.brilazo.yunkandian.view.autoscrool;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * A ViewPager that turns to the next page every few seconds while it is on screen, wrapping from
 * the last page to the first. A finger on the pager holds the turning until it is lifted.
 */
public class AutoScrollViewPager extends ViewPager {

    static final long INTERVAL = 4000;
    boolean autoScrolling;
    private final Runnable scrollTask = new AutoScrollTask(this);

    public AutoScrollViewPager(Context context) {
        super(context);
    }

    public AutoScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public boolean isAutoScrolling() {
        return autoScrolling;
    }

    private void startAutoScroll() {
        removeCallbacks(scrollTask);
        autoScrolling = true;
        postDelayed(scrollTask, INTERVAL);
    }

    private void stopAutoScroll() {
        autoScrolling = false;
        removeCallbacks(scrollTask);
    }

    /**
     * Moves one page on; with fewer than two pages there is nothing to turn.
     */
    final void scrollToNext() {
        PagerAdapter adapter = getAdapter();
        int count = adapter == null ? 0 : adapter.getCount();
        if (count > 1) {
            int next = getCurrentItem() + 1;
            setCurrentItem(next < count ? next : 0, true);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            stopAutoScroll();
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            startAutoScroll();
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        startAutoScroll();
    }

    @Override
    protected void onDetachedFromWindow() {
        stopAutoScroll();
        super.onDetachedFromWindow();
    }
}
