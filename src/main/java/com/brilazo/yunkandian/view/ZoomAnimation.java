/*
 * Animates a zoom of TouchImageView to a target zoom level over about 300 ms, one frame per run().
 * Each frame scales around the bitmap point that was under the touch focus and moves that point
 * along a straight line toward the view centre, then fixes the translation and applies the matrix.
 * The view is in ANIMATE_ZOOM while frames run and returns to NONE on the last frame.
 */
package com.brilazo.yunkandian.view;

import android.graphics.PointF;
import android.view.animation.AccelerateDecelerateInterpolator;

class ZoomAnimation implements Runnable {

    private final TouchImageView view;

    /**
     * Zoom to reach at the end of the animation; startZoom is the view's zoom when the animation
     * was built.
     */
    private float targetZoom;
    private float startZoom;
    /**
     * Focus point in bitmap coordinates, so it names the same image pixel as the matrix changes.
     */
    private float focusX, focusY;
    private PointF startPoint;
    /**
     * View centre; translateToward moves the focus point here by the end of the animation.
     */
    private PointF endPoint;
    private AccelerateDecelerateInterpolator interpolator;
    private long startTime;
    private boolean stretchImageToSuper;

    ZoomAnimation(TouchImageView view, float targetZoom, float focusX, float focusY,
            boolean stretchImageToSuper) {
        this.view = view;
        interpolator = new AccelerateDecelerateInterpolator();
        view.setState(TouchState.ANIMATE_ZOOM);
        startTime = System.currentTimeMillis();
        this.startZoom = view.currentZoom;
        this.targetZoom = targetZoom;
        this.stretchImageToSuper = stretchImageToSuper;

        // The touch point is turned into bitmap coordinates and then back into screen coordinates,
        // so startPoint is where that pixel is shown now.
        PointF startPoint = view.transformTouchToBitmap(focusX, focusY, false);

        this.focusX = startPoint.x;
        this.focusY = startPoint.y;
        this.startPoint = view.transformBitmapToTouch(this.focusX, this.focusY);
        this.endPoint = new PointF(view.viewWidth / 2, view.viewHeight / 2);

    }

    /**
     * 获得插值
     */
    private float getInterpolatedProgress() {
        long timeElapsed = System.currentTimeMillis() - startTime;
        // Linear progress is elapsed time over 300 ms, capped at 1; for example 150 ms gives 0.5,
        // which the accelerate-decelerate curve also maps to 0.5.
        float progressLinear = timeElapsed / 300f;
        progressLinear = Math.min(1f >= progressLinear ? progressLinear : 1f,
                progressLinear);
        return interpolator.getInterpolation(progressLinear);
    }

    /**
     * 将焦点转换到中心位置
     */
    private void translateToward(float progress) {
        // 焦点当前在视图中的位置
        PointF curPoint = view.transformBitmapToTouch(focusX,
                focusY);
        // 更新Matrix
        view.matrix.postTranslate((startPoint.x + (endPoint.x - startPoint.x)
                * progress)
                - curPoint.x, (startPoint.y + (endPoint.y - startPoint.y)
                * progress)
                - curPoint.y);
    }

    /**
     * 缩放
     */
    private double computeZoom(float progress) {
        // Gives the zoom this frame should reach divided by the current zoom, so scaleImage gets a
        // relative factor; from 1 to 3 at progress 0.5 the goal is 2, and with current zoom 1.5
        // the factor is about 1.33.
        double deltaZoom = startZoom + (targetZoom - startZoom) * progress;
        return deltaZoom / view.currentZoom;
    }

    @Override
    public void run() {
        float progress = getInterpolatedProgress(); // 经过插值处理后的progress
        double deltaZoom = computeZoom(progress); // 缩放Scale
        // stretchImageToSuper is passed through so scaleImage can decide how far past its zoom
        // limits to go.
        view.scaleImage(deltaZoom, focusX,
                focusY, stretchImageToSuper);
        translateToward(progress);
        // Scaling and moving can push the image past its edges, so the translation is fixed before
        // the matrix is applied.
        view.fixScaleTranslation();
        view.setImageMatrix(view.matrix);
        if (view.matrixChangeListener != null) {
            view.matrixChangeListener.onMatrixChanged();
        }

        // Frames keep posting until progress reaches 1, which happens once 300 ms have passed.
        if (progress < 1f) {
            view.postOnAnimationCompat(this);
        } else {
            view.setState(TouchState.NONE);
        }
    }
}
