/*
 * Feeds each pinch step into BaseCropImageView.zoomBy, which clamps the zoom and keeps the crop
 * rectangle covered.
 */
package com.brilazo.yunkandian.view;

import android.view.ScaleGestureDetector;

/**
 * Pinch zoom for a BaseCropImageView.
 */
class CropScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {

    final BaseCropImageView view;

    CropScaleListener(BaseCropImageView view) {
        this.view = view;
    }

    @Override
    public boolean onScale(ScaleGestureDetector detector) {
        // The scale factor is the change since the previous step, so zoomBy multiplies it into the
        // running zoom.
        view.zoomBy(detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
        return true;
    }
}
