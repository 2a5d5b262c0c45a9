/*
 * Returns one drawable for every row. The decoration uses it to wrap the theme's list divider when
 * the builder has no drawable provider. The same instance gets new bounds for each row.
 */
package com.brilazo.yunkandian.view;

import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;

class FixedDrawableProvider implements DrawableProvider {

    final GridDividerDecoration owner;
    final Drawable drawable;

    FixedDrawableProvider(GridDividerDecoration owner, Drawable drawable) {
        this.owner = owner;
        this.drawable = drawable;
    }

    @Override
    public Drawable getDrawable(int position, RecyclerView parent) {
        return this.drawable;
    }
}
