/*
 * Default move listener: begins every gesture and handles no move, so subclasses override only
 * what they need.
 */
package com.brilazo.yunkandian.view.big.imgview.gesture;

public class SimpleOnMoveGestureListener implements OnMoveGestureListener
{

   @Override
   public boolean onMove(MoveGestureDetector detector)
   {
      // Returning false leaves prevEvent in place, so each delta is measured from the gesture
      // start.
      return false;
   }

   @Override
   public boolean onMoveBegin(MoveGestureDetector detector)
   {
      return true;
   }

   @Override
   public void onMoveEnd(MoveGestureDetector detector)
   {
      // Do nothing, overridden implementation may be used
   }
}
