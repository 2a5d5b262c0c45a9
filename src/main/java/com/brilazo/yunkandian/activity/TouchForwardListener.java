/*
 * Passes every touch on the attached view to the activity's gesture detector. When the detector
 * consumes the event, the view's own touch handling does not run.
 */
package com.brilazo.yunkandian.activity;

import android.view.MotionEvent;
import android.view.View;

class TouchForwardListener implements View.OnTouchListener {
    final NewsWebActivity activity;

    TouchForwardListener(NewsWebActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return this.activity.gestureDetector.onTouchEvent(event);
    }
}
