/*
 * Adds each rotate step to the controller's rotation field.
 */
package com.brilazo.yunkandian.view.big.imgview;

import com.brilazo.yunkandian.view.big.imgview.gesture.RotateGestureDetector;
import com.brilazo.yunkandian.view.big.imgview.gesture.SimpleOnRotateGestureListener;

class ImageRotateListener extends SimpleOnRotateGestureListener {
   final ImageTouchController owner;

   ImageRotateListener(ImageTouchController owner) {
      this.owner = owner;
   }

   @Override
   public boolean onRotate(RotateGestureDetector detector) {
      // getRotation() is previous angle minus current angle in degrees, so this adds the current
      // angle minus the previous one.
      owner.rotation -= detector.getRotation();
      return true;
   }
}
