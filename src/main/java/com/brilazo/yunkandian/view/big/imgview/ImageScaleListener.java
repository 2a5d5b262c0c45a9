package com.brilazo.yunkandian.view.big.imgview;

import android.view.ScaleGestureDetector;

/**
 * Pinch zoom for ImageTouchController: multiplies its scale by each step's factor, kept between
 * 0.1 and 10.
 */
class ImageScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
   final ImageTouchController owner;

   ImageScaleListener(ImageTouchController owner) {
      this.owner = owner;
   }

   @Override
   public boolean onScale(ScaleGestureDetector detector) {
      owner.scale *= detector.getScaleFactor();
      owner.scale = Math.max(0.1f, Math.min(owner.scale, 10.0f));
      return true;
   }
}
