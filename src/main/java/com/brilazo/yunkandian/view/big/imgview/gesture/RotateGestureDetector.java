package com.brilazo.yunkandian.view.big.imgview.gesture;

import android.content.Context;
import android.view.MotionEvent;

/**
 * Detector for gesture rotation.
 *
 */
public class RotateGestureDetector extends TwoFingerGestureDetector
{

   private final OnRotateGestureListener listener;
   private boolean blocked;

   /**
    * Creates a RotateGestureDetector with the supplied listener.
    *
    * @param context  {@link Context}
    * @param listener the listener invoked for all the callbacks, this must
    *                 not be null.
    */
   public RotateGestureDetector(Context context, OnRotateGestureListener listener)
   {
      super(context);
      this.listener = listener;
   }

   @Override
   protected void reset()
   {
      super.reset();
      blocked = false;
   }

   @Override
   protected void handleStartEvent(int action, MotionEvent event)
   {
      // Rotation can only start on a second finger going down, because spans need two pointers.
      switch(action)
      {
      case MotionEvent.ACTION_POINTER_DOWN:
         reset();
         prevEvent = MotionEvent.obtain(event);
         timeDelta = 0;

         updateStateByEvent(event);

         // Check if we can start rotating
         blocked = isEdgeTouch(event);
         // A touch in the edge band blocks the start. Later moves repeat the check until both
         // fingers are clear.
         if(!blocked)
         {
            inProgress = listener.onRotateBegin(this);
         }
         break;

      case MotionEvent.ACTION_MOVE:
         if(blocked)
         {
            blocked = isEdgeTouch(event);
            if(!blocked)
            {
               inProgress = listener.onRotateBegin(this);
            }
         }
         break;

      case MotionEvent.ACTION_POINTER_UP:
         if(!blocked)
         {
         }
         break;
      }
   }

   /**
    * Return the rotation difference from the previous rotate event to the
    * current event. 返回图片的偏移角度
    */
   public float getRotation()
   {
      // Previous span angle minus current span angle, in degrees. For example, a span turning from
      // (100,0) to (0,100) gives 0 - 90 = -90.
      return (float) ((Math.atan2(prevSpanY, prevSpanX) - Math.atan2(currSpanY, currSpanX)) *
            180 / Math.PI);
   }

   @Override
   protected void handleInProgressEvent(int action, MotionEvent event)
   {
      switch(action)
      {
      case MotionEvent.ACTION_CANCEL:
         if(!blocked)
         {
            listener.onRotateEnd(this);
         }

         reset();
         break;

      case MotionEvent.ACTION_POINTER_UP:
         // The POINTER_UP event still holds both pointers, so the spans get one last update before
         // the gesture ends.
         updateStateByEvent(event);

         if(!blocked)
         {
            listener.onRotateEnd(this);
         }

         reset();
         break;

      case MotionEvent.ACTION_MOVE:
         updateStateByEvent(event);

         // Only accept the event if our relative pressure is within
         // a certain limit - this can help filter shaky data as a
         // finger is lifted.
         if((currPressure / prevPressure > 0.67F) && listener.onRotate(this))
         {
            // prevEvent advances only on accepted rotations, so rejected steps add into the next
            // angle.
            prevEvent.recycle();
            prevEvent = MotionEvent.obtain(event);
         }
         break;
      }
   }
}
