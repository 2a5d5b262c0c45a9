/*
 * Returns one fixed colour for every divider row, so that DividerBuilder.setColor can use a single
 * colour where a ColorProvider is expected.
 */
package com.brilazo.yunkandian.view;

import android.support.v7.widget.RecyclerView;

class ConstantColorProvider implements ColorProvider {

    final DividerBuilder builder;
    final int color;

    ConstantColorProvider(DividerBuilder builder, int color) {
        this.builder = builder;
        this.color = color;
    }

    @Override
    public int getColor(int position, RecyclerView parent) {
        return this.color;
    }
}
