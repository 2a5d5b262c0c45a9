package com.brilazo.yunkandian.view;

import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 * Drags the picture of a BaseCropImageView with the finger.
 */
class CropDragListener extends GestureDetector.SimpleOnGestureListener {

    final BaseCropImageView view;

    CropDragListener(BaseCropImageView view) {
        this.view = view;
    }

    @Override
    public boolean onDown(MotionEvent e) {
        return true;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        // distance is the previous point minus the current one, so the picture moves by its negative
        view.moveBy(-distanceX, -distanceY);
        return true;
    }
}
