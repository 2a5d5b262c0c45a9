/*
 * Supplies a divider colour for each row index in a RecyclerView.
 */
package com.brilazo.yunkandian.view;

import android.support.v7.widget.RecyclerView;

public interface ColorProvider {
    int getColor(int position, RecyclerView parent);
}
