/*
 * Keeps a tab strip in step with its pager. Scroll callbacks write the position and offset into
 * the strip's shared fields, scroll the strip and redraw it. Selection recolors every tab. Each
 * callback is also forwarded to the strip's delegate listener when one is set.
 */
package com.brilazo.yunkandian.view.indicator;

import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.brilazo.yunkandian.R;

class TabStripPageChangeListener implements ViewPager.OnPageChangeListener
{
    final PagerSlidingTabStrip tabStrip;

    TabStripPageChangeListener(PagerSlidingTabStrip tabStrip)
    {
        this.tabStrip = tabStrip;
    }

    @Override
    public void onPageScrollStateChanged(int state)
    {
        if (state == ViewPager.SCROLL_STATE_IDLE) {
            // Once scrolling stops, snap to the settled page with zero offset, because the last
            // onPageScrolled may have left a fractional offset.
            tabStrip.scrollToChild(this.tabStrip.pager.getCurrentItem(), 0);
        }

        tabStrip.scrollState = state;

        if (tabStrip.delegatePageListener != null) {
            tabStrip.delegatePageListener.onPageScrollStateChanged(state);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
    {
        tabStrip.currentPosition = position;
        tabStrip.currentPositionOffset = positionOffset;

        // The pixel offset is the fraction times the current tab's width; for example, 0.5 over a
        // 200px tab gives 100.
        tabStrip.scrollToChild(position, (int) (positionOffset * tabStrip.tabsContainer.getChildAt(position).getWidth()));

        tabStrip.invalidate();

        if (tabStrip.delegatePageListener != null) {
            tabStrip.delegatePageListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    @Override
    public void onPageSelected(int position)
    {

        if (tabStrip.delegatePageListener != null)
        {
            tabStrip.delegatePageListener.onPageSelected(position);
        }

        for (int i = 0; i < tabStrip.tabsContainer.getChildCount(); i++)
        {
            TextView tab_holder;
            if (tabStrip.tabsContainer.getChildAt(i) instanceof TextView)
            {
                tab_holder = (TextView) tabStrip.tabsContainer.getChildAt(i);
            }
            else
            {
                // A tab that is not a plain TextView must contain a TextView with id txt_title;
                // the cast relies on that.
                tab_holder = (TextView) tabStrip.tabsContainer.getChildAt(i).findViewById(R.id.txt_title);
            }
            // Only the tab at the selected index gets the selected color, and every other tab is
            // reset, so a stale highlight cannot remain.
            if (i == position)
            {
                tab_holder.setTextColor(tabStrip.selectedTabTextColor);
            }
            else
            {
                tab_holder.setTextColor(tabStrip.tabTextColor);

            }
        }

        if (position != tabStrip.selectedPosition)
        {
            tabStrip.selectedPosition = position;
        }
    }
}
