/*
 * Returns one fixed divider thickness in pixels for every row; DividerBuilder.setSize creates it
 * from its argument.
 */
package com.brilazo.yunkandian.view;

import android.support.v7.widget.RecyclerView;

class ConstantSizeProvider implements SizeProvider {

    final DividerBuilder builder;
    final int size;

    ConstantSizeProvider(DividerBuilder builder, int size) {
        this.builder = builder;
        this.size = size;
    }

    @Override
    public int getSize(int position, RecyclerView parent) {
        return this.size;
    }
}
