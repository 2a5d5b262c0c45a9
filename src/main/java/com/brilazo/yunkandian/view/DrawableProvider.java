/*
 * Supplies the drawable painted as the divider for a given row index.
 */
package com.brilazo.yunkandian.view;

import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;

public interface DrawableProvider {
    Drawable getDrawable(int position, RecyclerView parent);
}
