/*
 * Runs the three phases of a pinch on a TouchImageView in order. Begin puts the view in ZOOM and
 * passes true to the pager's setDisSlideAble. Each scale step zooms around the fingers' focus
 * point. End returns the view to NONE, passes false to the pager, and clamps the zoom.
 */
package com.brilazo.yunkandian.view;

import android.view.ScaleGestureDetector;

/**
 * Pinch zoom for a TouchImageView. The pager may not page during the pinch, and a pinch released
 * beyond the zoom limits animates back inside them.
 */
class TouchScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {

    final TouchImageView view;

    TouchScaleListener(TouchImageView view) {
        this.view = view;
    }

    @Override
    public boolean onScaleBegin(ScaleGestureDetector detector) {
        view.setState(TouchState.ZOOM);
        if (view.viewPager != null) {
            view.viewPager.setDisSlideAble(true);
        }
        return true;
    }

    @Override
    public boolean onScale(ScaleGestureDetector detector) {
        view.scaleImage(detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY(), true);
        return true;
    }

    @Override
    public void onScaleEnd(ScaleGestureDetector detector) {
        view.setState(TouchState.NONE);
        if (view.viewPager != null) {
            view.viewPager.setDisSlideAble(false);
        }
        // The zoom reached by the pinch is clamped to MIN_ZOOM..MAX_ZOOM; a zoom already inside
        // the range is left as it is.
        float targetZoom = view.currentZoom;
        if (targetZoom > TouchImageView.MAX_ZOOM) {
            targetZoom = TouchImageView.MAX_ZOOM;
        } else if (targetZoom < TouchImageView.MIN_ZOOM) {
            targetZoom = TouchImageView.MIN_ZOOM;
        }
        // The animation is started only when clamping changed the value, and it zooms around the
        // view's centre rather than the last focus point.
        if (targetZoom != view.currentZoom) {
            view.postOnAnimationCompat(new ZoomAnimation(view, targetZoom, view.viewWidth / 2, view.viewHeight / 2, true));
        }
    }
}
