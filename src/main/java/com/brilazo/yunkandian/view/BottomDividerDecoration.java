/*
 * Places a divider under each row of a RecyclerView. The divider is inset by the builder's offsets
 * and moved by the row view's translation. Its size comes from the paint's stroke width, a size
 * provider, or the drawable's intrinsic height. The base decoration supplies the row index, the
 * mode and the reverse flag.
 */
package com.brilazo.yunkandian.view;

import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class BottomDividerDecoration extends GridDividerDecoration {
    private OffsetProvider offsetProvider2;

    protected BottomDividerDecoration(BottomDividerBuilder builder) {
        super(builder);
        this.offsetProvider2 = builder.offsetProvider;
    }

    /**
     * Checks in this order: paint, then size provider, then drawable height. In DRAWABLE mode a
     * size provider from the builder may also be set, and it then wins over the drawable's height.
     */
    private int getDividerSize(int position, RecyclerView parent) {
        int dividerSize = 0;
        if (this.paintProvider != null) {
            Paint p = this.paintProvider.getPaint(position, parent);
            dividerSize = (int) p.getStrokeWidth();
        } else if (this.sizeProvider != null) {
            dividerSize = this.sizeProvider.getSize(position, parent);
        } else {
            if (this.drawableProvider == null) {
                throw new RuntimeException("failed to get size");
            }

            dividerSize = this.drawableProvider.getDrawable(position, parent).getIntrinsicHeight();
        }

        return dividerSize;
    }

    @Override
    protected Rect getDividerBounds(int position, RecyclerView parent, View view) {
        Rect bounds = new Rect(0, 0, 0, 0);
        int left = (int) ViewCompat.getTranslationX(view);
        int top = (int) ViewCompat.getTranslationY(view);
        RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) view.getLayoutParams();
        bounds.left = parent.getPaddingLeft() + this.offsetProvider2.getLeftOffset(position, parent) + left;
        bounds.right = left + parent.getWidth() - parent.getPaddingRight() - this.offsetProvider2.getRightOffset(position, parent);
        int size = this.getDividerSize(position, parent);
        // A drawable fills a band of the full size just below the view's bottom margin; when
        // reversed, the band ends at that edge instead.
        if (this.type == DividerType.DRAWABLE) {
            if (this.reverse) {
                bounds.bottom = view.getBottom() + params.bottomMargin + top;
                bounds.top = bounds.bottom - size;
            } else {
                bounds.top = view.getBottom() + params.bottomMargin + top;
                bounds.bottom = bounds.top + size;
            }
        } else {
            //offset the size of half of line to reach the center of line.
            if (this.reverse) {
                // Example: view bottom 100, margin 0, size 4 gives top 102, so a 4 px stroke
                // centred there covers 100 to 104.
                bounds.top = view.getBottom() + params.bottomMargin - size / 2 + top;
            } else {
                bounds.top = view.getBottom() + params.bottomMargin + size / 2 + top;
            }

            // A zero-height rect makes drawLine draw a horizontal line.
            bounds.bottom = bounds.top;
        }

        return bounds;
    }

    @Override
    protected void setDividerOffsets(Rect outRect, int position, RecyclerView parent) {
        // A reversed divider overlaps the row's own bottom edge, so no space is reserved.
        // Otherwise the row gets size pixels of space below it.
        if (this.reverse) {
            outRect.set(0, 0, 0, 0);
        } else {
            int size = this.getDividerSize(position, parent);
            outRect.set(0, 0, 0, size);
        }

    }
}
