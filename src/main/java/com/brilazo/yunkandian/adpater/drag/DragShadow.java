/*
 * Drag shadow builder that draws the dragged view unchanged and places it so the grabbed point
 * stays under the finger.
 */
package com.brilazo.yunkandian.adpater.drag;

import android.graphics.Canvas;
import android.graphics.Point;
import android.util.Log;
import android.view.View;

public class DragShadow extends View.DragShadowBuilder {
    public static final String TAG = DragShadow.class.getSimpleName();
    final Point touchOffset = new Point();

    public DragShadow(View view, Point touchOffset) {
        super(view);
        this.touchOffset.set(touchOffset.x, touchOffset.y);
    }

    @Override
    public void onDrawShadow(Canvas canvas) {
        super.onDrawShadow(canvas);
    }

    @Override
    public void onProvideShadowMetrics(Point outShadowSize, Point outTouchOffset) {
        final View dragView = getView();
        if (dragView != null) {
            outShadowSize.set(dragView.getWidth(), dragView.getHeight());
            // The shadow takes the view's full size and the stored touch offset. Without a view
            // the output points are left untouched.
            outTouchOffset.set(touchOffset.x, touchOffset.y);
        } else {
            Log.e(TAG, "Asked for drag thumb metrics but no view");
        }
    }
}
