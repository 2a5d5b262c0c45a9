/*
 * Turns double taps, scrolls and single taps into changes on the owning controller's scale,
 * translation and tap listener; onScroll also pushes the new transform to the view itself.
 */
package com.brilazo.yunkandian.view.big.imgview;

import android.view.GestureDetector;
import android.view.MotionEvent;

class ImageGestureListener extends GestureDetector.SimpleOnGestureListener {
   final ImageTouchController owner;

   ImageGestureListener(ImageTouchController owner) {
      this.owner = owner;
   }

   @Override
   public boolean onDoubleTap(MotionEvent e) {
      // Steps the zoom through 0.5, 1 and 2 and wraps back: 0.3 becomes 0.5, 0.8 becomes 1, 1.0
      // becomes 2, and 2.0 or more becomes 0.5. The offset is cleared so the new zoom starts
      // centred.
      if(owner.scale < 0.5) {
         owner.scale = 0.5f;
      } else if(owner.scale < 1f) {
         owner.scale = 1f;
      } else if(owner.scale < 2f) {
         owner.scale = 2f;
      } else {
         owner.scale = 0.5f;
      }

      owner.translateX = 0;
      owner.translateY = 0;

      return true;
   }

   @Override
   public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
      // The gesture library's distance is the previous point minus the current one, so dragging
      // right by 10 pixels lowers translateX by 10.
      owner.translateX += distanceX;
      owner.translateY += distanceY;
      ((TransformTarget) owner.view).setTransform(owner.scale, owner.translateX, owner.translateY);
      return false;
   }

   @Override
   public boolean onSingleTapUp(MotionEvent e) {
      if(owner.tapListener != null) {
         owner.tapListener.onTap(owner.view, e);
      }
      return super.onSingleTapUp(e);
   }
}
