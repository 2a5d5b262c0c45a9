/*
 * Keeps a row of SelectableDotView children in step with a ViewPager. setViewPager registers a
 * listener that calls selectDot on each page change, and setCount rebuilds the dots and selects
 * the pager's current page. Calling setViewPager before setCount lets the first selection match
 * the pager; without a pager the first dot is selected.
 */
package com.brilazo.yunkandian.view.autoscrool;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;

import com.brilazo.yunkandian.util.CommonUtils;
import com.brilazo.yunkandian.view.SelectableDotView;

/**
 * A row of dots, one per pager page, with the current page's dot selected.
 */
public class IndicatorLinearLayout extends LinearLayout {

    private ViewPager pager;

    public IndicatorLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(LinearLayout.HORIZONTAL);
        setGravity(Gravity.CENTER);
    }

    public void setViewPager(ViewPager pager) {
        this.pager = pager;
        pager.addOnPageChangeListener(new IndicatorPageChangeListener(this));
    }

    /**
     * Rebuilds the dots; the selected one follows the pager's current page.
     */
    public void setCount(int count) {
        removeAllViews();
        // A 2dp margin on each side leaves 4dp between neighbouring dots.
        int margin = CommonUtils.dpToPx(getContext(), 2.0F);
        for (int i = 0; i < count; i++) {
            LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            params.setMargins(margin, 0, margin, 0);
            addView(new SelectableDotView(getContext()), params);
        }
        // With no pager set yet, dot 0 is selected.
        selectDot(pager == null ? 0 : pager.getCurrentItem());
    }

    /**
     * A position outside 0..count-1 leaves every dot unselected, because no index matches it.
     */
    final void selectDot(int position) {
        for (int i = 0; i < getChildCount(); i++) {
            ((SelectableDotView) getChildAt(i)).setSelect(i == position);
        }
    }
}
