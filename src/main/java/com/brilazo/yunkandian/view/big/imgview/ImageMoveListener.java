/*
 * Moves the picture by the change in the touch focus point reported by MoveGestureDetector.
 */
package com.brilazo.yunkandian.view.big.imgview;

import android.graphics.PointF;

import com.brilazo.yunkandian.view.big.imgview.gesture.MoveGestureDetector;
import com.brilazo.yunkandian.view.big.imgview.gesture.SimpleOnMoveGestureListener;

class ImageMoveListener extends SimpleOnMoveGestureListener {
   final ImageTouchController owner;

   ImageMoveListener(ImageTouchController owner) {
      this.owner = owner;
   }

   @Override
   public boolean onMove(MoveGestureDetector detector) {
      PointF d = detector.getFocusDelta();
      // The focus delta is subtracted, so the offsets follow the same sign as in onScroll.
      owner.translateX -= d.x;
      owner.translateY -= d.y;
      return true;
   }
}
