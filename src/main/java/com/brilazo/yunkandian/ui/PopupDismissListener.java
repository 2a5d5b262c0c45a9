package com.brilazo.yunkandian.ui;

import android.widget.PopupWindow;

/**
 * Runs when the popup closes and drops every item of the owning menu.
 */
class PopupDismissListener implements PopupWindow.OnDismissListener {
    final PopupMenu menu;

    PopupDismissListener(PopupMenu menu) {
        this.menu = menu;
    }

    @Override
    public void onDismiss() {
        // Items are discarded once the menu closes
        menu.items.clear();
    }
}
