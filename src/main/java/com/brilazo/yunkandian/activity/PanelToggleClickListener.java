/*
 * Click handler on a thumbnail page that toggles the activity's toolbar: an animated hide when it
 * is on screen, an animated show otherwise.
 */
package com.brilazo.yunkandian.activity;

import android.view.View;

class PanelToggleClickListener implements View.OnClickListener {
    final ThumbnailPagerAdapter owner;

    PanelToggleClickListener(ThumbnailPagerAdapter page) {
        this.owner = page;
    }

    @Override
    public void onClick(View v) {
        // isShown is also false while any ancestor is hidden, in which case this requests a show.
        if (this.owner.activity.toolbar.isShown()) {
            this.owner.activity.animateToolbar(false);
        } else {
            this.owner.activity.animateToolbar(true);
        }
    }
}
