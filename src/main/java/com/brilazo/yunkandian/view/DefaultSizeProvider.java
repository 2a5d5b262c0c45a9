/*
 * Gives a fallback divider thickness of 2 px for every row, used in COLOR mode when the builder
 * has no size provider.
 */
package com.brilazo.yunkandian.view;

import android.support.v7.widget.RecyclerView;

class DefaultSizeProvider implements SizeProvider {

    final GridDividerDecoration owner;

    DefaultSizeProvider(GridDividerDecoration owner) {
        this.owner = owner;
    }

    @Override
    public int getSize(int position, RecyclerView parent) {
        return 2;
    }
}
