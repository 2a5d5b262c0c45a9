/*
 * Supplies the whole paint, colour and stroke width included, for each divider row.
 */
package com.brilazo.yunkandian.view;

import android.graphics.Paint;
import android.support.v7.widget.RecyclerView;

public interface PaintProvider {
    Paint getPaint(int position, RecyclerView parent);
}
