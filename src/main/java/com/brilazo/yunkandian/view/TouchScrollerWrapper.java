/*
 * Gives TouchImageView one scroller interface over two Android classes: Scroller below Gingerbread
 * and OverScroller from Gingerbread on. The constructor picks one, and every method then forwards
 * to that choice using the same fling, finish, step and position calls. FlingAnimation starts it
 * with fling, calls computeScrollOffset once per frame and reads getCurrentX and getCurrentY, and
 * stops it with forceFinish.
 */
package com.brilazo.yunkandian.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.widget.OverScroller;
import android.widget.Scroller;

@TargetApi(Build.VERSION_CODES.GINGERBREAD)
class TouchScrollerWrapper {

    /**
     * Fixed in the constructor; decides which of the two scroller fields is non-null and used by
     * every method.
     */
    boolean useLegacyScroller;
    Scroller legacyScroller;
    OverScroller overScroller;
    /**
     * Stored but not read by any method here.
     */
    private final TouchImageView targetView;

    public TouchScrollerWrapper(TouchImageView imageAware, Context context) {
        this.targetView = imageAware;
        // Below Gingerbread only Scroller is used; OverScroller is used on Gingerbread and newer.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD) {
            useLegacyScroller = true;
            legacyScroller = new Scroller(context);
        } else {
            useLegacyScroller = false;
            overScroller = new OverScroller(context);
        }
    }

    /**
     * The start position is clamped to min and max on each axis while the fling runs; equal min
     * and max keep that axis still.
     */
    public void fling(int startX, int startY, int velocityX, int velocityY,
            int minX, int maxX, int minY, int maxY) {
        if (useLegacyScroller) {
            legacyScroller.fling(startX, startY, velocityX, velocityY, minX,
                    maxX, minY, maxY);
        } else {
            overScroller.fling(startX, startY, velocityX, velocityY, minX, maxX,
                    minY, maxY);
        }
    }

    /**
     * Passing true stops the scroller where it is, so isFinished returns true afterwards.
     */
    public void forceFinish(boolean finished) {
        if (useLegacyScroller) {
            legacyScroller.forceFinished(finished);
        } else {
            overScroller.forceFinished(finished);
        }
    }

    public boolean isFinished() {
        if (useLegacyScroller) {
            return legacyScroller.isFinished();
        } else {
            return overScroller.isFinished();
        }
    }

    /**
     * Advances the scroller to the current time and returns true while the animation is still
     * running; FlingAnimation stops moving the matrix once it returns false.
     */
    public boolean computeScrollOffset() {
        if (useLegacyScroller) {
            return legacyScroller.computeScrollOffset();
        } else {
            overScroller.computeScrollOffset();
            return overScroller.computeScrollOffset();
        }
    }

    /**
     * Current position after the last computeScrollOffset, in the same coordinates passed to
     * fling.
     */
    public int getCurrentX() {
        if (useLegacyScroller) {
            return legacyScroller.getCurrX();
        } else {
            return overScroller.getCurrX();
        }
    }

    public int getCurrentY() {
        if (useLegacyScroller) {
            return legacyScroller.getCurrY();
        } else {
            return overScroller.getCurrY();
        }
    }

}
