/*
 * A single tap on a page image toggles the toolbar: it animates out when currently shown and
 * animates in otherwise.
 */
package com.brilazo.yunkandian.activity;

import com.brilazo.yunkandian.view.ToggleBarCallback;

class PageToggleCallback
        implements ToggleBarCallback {
    final ThumbnailPagerAdapter pager;

    PageToggleCallback(ThumbnailPagerAdapter pager) {
        this.pager = pager;
    }

    @Override
    public void onSingleTap() {
        if (pager.activity.toolbar.isShown())
            pager.activity.animateToolbar(false);
        else
            pager.activity.animateToolbar(true);
    }

}
