package com.brilazo.yunkandian.view;

import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 * Taps and flings on a TouchImageView: a single tap goes to its callback, a double tap zooms in
 * (or back out to the fitted size), a fling moves a zoomed picture on.
 */
class TouchGestureListener extends GestureDetector.SimpleOnGestureListener {

    final TouchImageView view;

    TouchGestureListener(TouchImageView view) {
        this.view = view;
    }

    @Override
    public boolean onSingleTapConfirmed(MotionEvent e) {
        if (view.singleTapCallback != null) {
            view.singleTapCallback.onSingleTap();
            return true;
        }
        return false;
    }

    @Override
    public boolean onDoubleTap(MotionEvent e) {
        if (view.state != TouchState.NONE) {
            return false;
        }
        float targetZoom = view.currentZoom == TouchImageView.MIN_ZOOM ? TouchImageView.MAX_ZOOM : TouchImageView.MIN_ZOOM;
        view.postOnAnimationCompat(new ZoomAnimation(view, targetZoom, e.getX(), e.getY(), false));
        return true;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        if (view.fling != null) {
            view.fling.cancelFling();
        }
        view.fling = new FlingAnimation(view, (int) velocityX, (int) velocityY);
        view.postOnAnimationCompat(view.fling);
        return true;
    }
}
