/*
 * Default rotate listener that accepts every gesture start and handles no rotate step.
 */
package com.brilazo.yunkandian.view.big.imgview.gesture;

public class SimpleOnRotateGestureListener implements OnRotateGestureListener
{

   @Override
   public boolean onRotate(RotateGestureDetector detector)
   {
      // With false, the detector keeps its earlier prevEvent, so later angles are measured from it
      // rather than from the last step.
      return false;
   }

   @Override
   public boolean onRotateBegin(RotateGestureDetector detector)
   {
      return true;
   }

   @Override
   public void onRotateEnd(RotateGestureDetector detector)
   {
      // Do nothing, overridden implementation may be used
   }

}
