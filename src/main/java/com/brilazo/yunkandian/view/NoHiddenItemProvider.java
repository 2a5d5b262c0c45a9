/*
 * Default hidden provider: no row is ever hidden, so every eligible row draws its divider.
 */
package com.brilazo.yunkandian.view;

import android.support.v7.widget.RecyclerView;

class NoHiddenItemProvider implements HiddenProvider {

    final DividerBuilder owner;

    NoHiddenItemProvider(DividerBuilder owner) {
        this.owner = owner;
    }

    @Override
    public boolean isHidden(int itemIndex, RecyclerView parent) {
        return false;
    }
}
