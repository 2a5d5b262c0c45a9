/*
 * Runs a fling of the TouchImageView's image as a chain of animation frames. The constructor puts
 * the view in the FLING state and starts a scroller bounded so the image edges stay inside the
 * view. Each run() moves the shared matrix by the scroller's change since the last frame,
 * re-clamps it with fixTranslation, and posts itself again until the scroller finishes.
 * cancelFling stops the chain early and returns the view to NONE.
 */
package com.brilazo.yunkandian.view;

import android.graphics.Matrix;

class FlingAnimation implements Runnable {

    private final TouchImageView view;
    /**
     * Set to null once the fling finishes, which cancelFling uses to skip a finished fling.
     */
    TouchScrollerWrapper flinger;
    /**
     * Last scroller position applied, so each frame translates only by the change since the
     * previous frame.
     */
    int lastX;
    int lastY;

    FlingAnimation(TouchImageView view, int velocityX, int velocityY) {
        this.view = view;
        view.setState(TouchState.FLING);
        flinger = new TouchScrollerWrapper(view, view.context);
        // Reads the current translation out of the matrix to use as the fling's start position.
        view.matrix.getValues(view.matrixValues);

        int startX = (int) view.matrixValues[Matrix.MTRANS_X];
        int startY = (int) view.matrixValues[Matrix.MTRANS_Y];
        int minX, maxX, minY, maxY;

        // If the image is wider than the view, its left edge may go from 0 down to viewWidth minus
        // imageWidth; for example a 1500 px image in a 1080 px view can be translated within -420
        // to 0.
        if (view.getImageWidth() > view.viewWidth) {
            minX = view.viewWidth - (int) view.getImageWidth();
            maxX = 0;

        } else {
            // Image not wider than the view: min and max both equal the start, so the fling does
            // not move it horizontally.
            minX = maxX = startX;
        }

        if (view.getImageHeight() > view.viewHeight) {
            minY = view.viewHeight - (int) view.getImageHeight();
            maxY = 0;
        } else {
            // Same rule vertically: an image no taller than the view does not move vertically.
            minY = maxY = startY;
        }

        flinger.fling(startX, startY, velocityX, velocityY, minX, maxX, minY,
                maxY);
        lastX = startX;
        lastY = startY;
    }

    public void cancelFling() {
        if (flinger != null) {
            view.setState(TouchState.NONE);
            // Stopping the scroller makes the next run() see it finished and end the chain.
            flinger.forceFinish(true);
        }
    }

    @Override
    public void run() {
        // The listener is told before the finish check, so it also hears the final frame.
        if (view.matrixChangeListener != null) {
            view.matrixChangeListener.onMatrixChanged();
        }

        if (flinger.isFinished()) {
            flinger = null;
            return;
        }

        if (flinger.computeScrollOffset()) {
            int newX = flinger.getCurrentX();
            int newY = flinger.getCurrentY();
            // Scroller positions are absolute, but postTranslate is relative, so only the step
            // since lastX and lastY is applied.
            int transX = newX - lastX;
            int transY = newY - lastY;
            lastX = newX;
            lastY = newY;
            view.matrix.postTranslate(transX, transY);
            // Re-clamps the translation after the step so rounding or zoom changes cannot push the
            // image out of bounds.
            view.fixTranslation();
            view.setImageMatrix(view.matrix);
            // Schedules the next frame; the chain stops only when the scroller reports finished.
            view.postOnAnimationCompat(this);
        }
    }
}
