package com.brilazo.yunkandian.view.autoscrool;

import android.support.v4.view.ViewPager;

/**
 * Moves the indicator's selected dot to the page just selected.
 */
class IndicatorPageChangeListener extends ViewPager.SimpleOnPageChangeListener {

    final IndicatorLinearLayout indicator;

    IndicatorPageChangeListener(IndicatorLinearLayout indicator) {
        this.indicator = indicator;
    }

    @Override
    public void onPageSelected(int position) {
        indicator.selectDot(position);
    }
}
