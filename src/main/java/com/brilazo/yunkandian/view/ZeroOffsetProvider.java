/*
 * Default bottom-divider insets: zero on both sides, so the divider spans the parent's full width
 * inside its padding.
 */
package com.brilazo.yunkandian.view;

import android.support.v7.widget.RecyclerView;

class ZeroOffsetProvider implements OffsetProvider {

    final BottomDividerBuilder builder;

    ZeroOffsetProvider(BottomDividerBuilder builder) {
        this.builder = builder;
    }

    @Override
    public int getLeftOffset(int position, RecyclerView parent) {
        return 0;
    }

    @Override
    public int getRightOffset(int position, RecyclerView parent) {
        return 0;
    }
}
