/*
 * Supplies left and right divider insets, in pixels, for each row index.
 */
package com.brilazo.yunkandian.view;

import android.support.v7.widget.RecyclerView;

public interface OffsetProvider {
    int getLeftOffset(int position, RecyclerView parent);

    int getRightOffset(int position, RecyclerView parent);
}
