/*
 * Base RecyclerView decoration that draws one divider per row, in grids and in plain lists alike.
 * The constructor picks PAINT, COLOR or DRAWABLE mode from the builder's providers. getItemOffsets
 * and onDraw turn each item's adapter position into a row (span group) index and skip the last row
 * unless includeLast is set. They pass that row index to the subclass's setDividerOffsets and
 * getDividerBounds. In onDraw only the first-span item of a row draws, so each row gets a single
 * divider, and the hidden provider can suppress chosen rows.
 */
package com.brilazo.yunkandian.view;

import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public abstract class GridDividerDecoration extends RecyclerView.ItemDecoration {

    protected DividerType type = DividerType.DRAWABLE;
    protected DrawableProvider drawableProvider;
    protected SizeProvider sizeProvider;
    /**
     * Holds the builder's HiddenProvider; onDraw asks it whether a row's divider is skipped.
     */
    protected HiddenProvider offsetProvider;
    protected ColorProvider colorProvider;
    protected PaintProvider paintProvider;
    protected boolean includeLast;
    protected boolean reverse;
    /**
     * Created only in COLOR mode, where onDraw reuses it. PAINT mode replaces it with the
     * provider's paint on each draw, and DRAWABLE mode never uses it.
     */
    private Paint dividerPaint;
    /**
     * Theme attribute for the platform list divider, the drawable used when no drawable provider
     * is given.
     */
    private static final int[] LIST_DIVIDER_ATTR = new int[]{android.R.attr.listDivider};

    protected GridDividerDecoration(DividerBuilder builder) {
        // A paint provider wins over a colour provider, which wins over drawables. In PAINT mode
        // sizeProvider stays null, since the paint's stroke width is the size.
        if (builder.paintProvider != null) {
            this.type = DividerType.PAINT;
            this.paintProvider = builder.paintProvider;
        } else if (builder.colorProvider != null) {
            this.type = DividerType.COLOR;
            this.colorProvider = builder.colorProvider;
            this.dividerPaint = new Paint();
            this.initSizeProvider(builder);
        } else {
            this.type = DividerType.DRAWABLE;
            if (builder.drawableProvider == null) {
                // Reads the listDivider drawable from the context's theme; the typed array is
                // recycled once the drawable is taken.
                TypedArray array = builder.context.obtainStyledAttributes(LIST_DIVIDER_ATTR);
                Drawable drawable = array.getDrawable(0);
                array.recycle();
                this.drawableProvider = new FixedDrawableProvider(this, drawable);
            } else {
                this.drawableProvider = builder.drawableProvider;
            }

            // May stay null here, in which case the bottom decoration falls back to the drawable's
            // intrinsic height.
            this.sizeProvider = builder.sizeProvider;
        }

        this.offsetProvider = builder.hiddenProvider;
        this.includeLast = builder.includeLast;
        this.reverse = builder.reverse;
    }

    // Number of items in the last row of a grid; 1 for other layouts.
    private int countLastRowItems(RecyclerView rv) {
        int lastRowCount = 1;
        if (rv.getLayoutManager() instanceof GridLayoutManager) {
            GridLayoutManager layoutManager = (GridLayoutManager) rv.getLayoutManager();
            GridLayoutManager.SpanSizeLookup spanSizeLookup = layoutManager.getSpanSizeLookup();
            int count = layoutManager.getSpanCount();
            // Assumes an adapter is attached; getItemOffsets calls this without checking.
            int len = rv.getAdapter().getItemCount();

            // Walks back from the last item to the nearest item that starts a row (span index 0).
            // Example: 7 single-span items in 3 columns put item 6 at span index 0, so the last
            // row holds 7 - 6 = 1 item. With no items the loop never runs and the count stays 1.
            for (int i = len - 1; i >= 0; i--) {
                if (spanSizeLookup.getSpanIndex(i, count) == 0) {
                    lastRowCount = len - i;
                    break;
                }
            }
        }

        return lastRowCount;
    }

    /**
     * COLOR mode needs a stroke width, so a missing size provider becomes the 2 px default.
     */
    private void initSizeProvider(DividerBuilder builder) {
        this.sizeProvider = builder.sizeProvider;
        if (this.sizeProvider == null) {
            this.sizeProvider = new DefaultSizeProvider(this);
        }

    }

    protected abstract void setDividerOffsets(Rect outRects, int position, RecyclerView parent);

    /**
     * True for items that are not in a row's first column. It is always false outside a
     * GridLayoutManager, where each item is its own row.
     */
    private boolean isNotFirstSpan(int itemIndex, RecyclerView parent) {
        boolean ret = false;
        if (parent.getLayoutManager() instanceof GridLayoutManager) {
            GridLayoutManager layoutManager = (GridLayoutManager) parent.getLayoutManager();
            GridLayoutManager.SpanSizeLookup lookup = layoutManager.getSpanSizeLookup();
            ret = lookup.getSpanIndex(itemIndex, layoutManager.getSpanCount()) > 0;
        }

        return ret;
    }

    /**
     * Maps an adapter position to its grid row; for example, position 7 with 3 single-span columns
     * is row 2. In other layouts the position itself is the row.
     */
    private int toSpanGroupIndex(int itemIndex, RecyclerView parent) {
        int spanGroupIndex = itemIndex;
        if (parent.getLayoutManager() instanceof GridLayoutManager) {
            GridLayoutManager layoutManager = (GridLayoutManager) parent.getLayoutManager();
            GridLayoutManager.SpanSizeLookup lookup = layoutManager.getSpanSizeLookup();
            spanGroupIndex = lookup.getSpanGroupIndex(itemIndex, layoutManager.getSpanCount());
        }

        return spanGroupIndex;
    }

    protected abstract Rect getDividerBounds(int itemIndex, RecyclerView parent, View view);

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int elementIndex = parent.getChildAdapterPosition(view);
        int count = parent.getAdapter().getItemCount();
        int lastRowCount = this.countLastRowItems(parent);
        // Example: 10 items in 3 columns leave a 1-item last row, so only positions 0 to 8 get
        // offsets. Each item in a row reserves the divider space on its own.
        if (this.includeLast || elementIndex < count - lastRowCount) {
            int spanGroupIndex = this.toSpanGroupIndex(elementIndex, parent);
            // The subclass receives the row index, not the adapter position.
            this.setDividerOffsets(outRect, spanGroupIndex, parent);
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        RecyclerView.Adapter adapter = parent.getAdapter();
        if (adapter != null) {
            int count = adapter.getItemCount();
            int lastRowCount = this.countLastRowItems(parent);
            int childCount = parent.getChildCount();
            // Highest adapter position seen so far in this pass; a child whose position is lower
            // than an earlier child's is skipped.
            int lastElement = -1;

            for (int i = 0; i < childCount; ++i) {
                View child = parent.getChildAt(i);
                int elementIndex = parent.getChildAdapterPosition(child);
                if (elementIndex >= lastElement) {
                    lastElement = elementIndex;
                    if (this.includeLast || elementIndex < count - lastRowCount) {
                        // Only the first-span child of a row draws, so a row's divider is drawn
                        // once and gets its bounds from that child.
                        if (!this.isNotFirstSpan(elementIndex, parent)) {
                            int spanGroupIndex = this.toSpanGroupIndex(elementIndex, parent);
                            if (!this.offsetProvider.isHidden(spanGroupIndex, parent)) {
                                Rect bounds = this.getDividerBounds(spanGroupIndex, parent, child);
                                Drawable drawable;
                                switch (this.type) {
                                    case PAINT:
                                        // The provider's paint is used as given, replacing the
                                        // field for this row.
                                        this.dividerPaint = this.paintProvider.getPaint(spanGroupIndex, parent);
                                        c.drawLine(bounds.left, bounds.top, bounds.right, bounds.bottom, this.dividerPaint);
                                        break;
                                    case COLOR:
                                        // The single COLOR-mode paint is recoloured and resized
                                        // for each row before drawing.
                                        this.dividerPaint.setColor(this.colorProvider.getColor(spanGroupIndex, parent));
                                        this.dividerPaint.setStrokeWidth((float) this.sizeProvider.getSize(spanGroupIndex, parent));
                                        c.drawLine(bounds.left, bounds.top, bounds.right, bounds.bottom, this.dividerPaint);
                                        break;
                                    case DRAWABLE:
                                        drawable = this.drawableProvider.getDrawable(spanGroupIndex, parent);
                                        // A fixed provider shares one drawable across rows, so its
                                        // bounds must be set right before each draw.
                                        drawable.setBounds(bounds);
                                        drawable.draw(c);
                                }
                            }
                        }
                    }
                }
            }

        }
    }
}
