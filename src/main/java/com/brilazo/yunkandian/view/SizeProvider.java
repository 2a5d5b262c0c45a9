/*
 * Supplies the divider thickness, in pixels, for a given row index.
 */
package com.brilazo.yunkandian.view;

import android.support.v7.widget.RecyclerView;

public interface SizeProvider {
    int getSize(int position, RecyclerView parent);
}
