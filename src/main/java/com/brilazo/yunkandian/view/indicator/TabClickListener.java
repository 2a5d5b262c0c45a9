/*
 * Click handler bound to one tab index; on click it moves the strip's pager to the stored page.
 */
package com.brilazo.yunkandian.view.indicator;

import android.view.View;

class TabClickListener implements View.OnClickListener
{
    final PagerSlidingTabStrip tabStrip;
    final int position;

    TabClickListener(PagerSlidingTabStrip tabStrip, int position)
    {
        this.tabStrip = tabStrip;
        this.position = position;
    }

    @Override
    public void onClick(View v)
    {

        // The pager is read from the strip at click time, not captured when the listener is built.
        this.tabStrip.pager.setCurrentItem(position);
    }
}
