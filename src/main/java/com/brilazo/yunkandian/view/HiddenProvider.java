/*
 * Decides, for each row index, whether that row's divider is left undrawn.
 */
package com.brilazo.yunkandian.view;

import android.support.v7.widget.RecyclerView;

public interface HiddenProvider {
    boolean isHidden(int itemIndex, RecyclerView parent);
}
