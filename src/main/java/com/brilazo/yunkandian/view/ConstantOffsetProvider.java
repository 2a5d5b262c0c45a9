/*
 * Returns the same left and right insets for every row. BottomDividerBuilder.setOffsets wraps its
 * two arguments in this provider, and BottomDividerDecoration uses them to trim the padded width
 * of the parent.
 */
package com.brilazo.yunkandian.view;

import android.support.v7.widget.RecyclerView;

class ConstantOffsetProvider implements OffsetProvider {

    final BottomDividerBuilder builder;
    final int leftOffset;
    final int rightOffset;

    ConstantOffsetProvider(BottomDividerBuilder builder, int leftOffset, int rightOffset) {
        this.builder = builder;
        this.leftOffset = leftOffset;
        this.rightOffset = rightOffset;
    }

    @Override
    public int getLeftOffset(int position, RecyclerView parent) {
        return this.leftOffset;
    }

    @Override
    public int getRightOffset(int position, RecyclerView parent) {
        return this.rightOffset;
    }
}
