package com.brilazo.yunkandian.view.big.imgview.gesture;

/**
 * The listener for receiving notifications when rotate gestures occur.
 */
public interface OnRotateGestureListener
{

   /**
    * Responds to rotation gestures.
    *
    * @param detector The detector reporting the event - use this to
    *                 retrieve extended info about event state.
    * @return Whether or not the detector should consider this event
    * as handled. If an event was not handled, the detector
    * will continue to accumulate rotation data. If an event
    * is handled, it will reset the accumulated data.
    */
   boolean onRotate(RotateGestureDetector detector);

   /**
    * Responds to the beginning of a rotating gesture. Reported by new
    * pointers going down.
    *
    * @param detector The detector reporting the event - use this to
    *                 retrieve extended info about event state.
    * @return Whether or not the detector should continue recognizing
    * this gesture. For example, if a gesture is beginning
    * with a focal point outside of a region where it makes
    * sense, onRotateBegin() may return false to ignore the
    * rest of the gesture.
    */
   boolean onRotateBegin(RotateGestureDetector detector);

   /**
    * Responds to the end of a rotate gesture. Reported by a pointer
    * going up or by the gesture being cancelled.
    *
    * @param detector The detector reporting the event - use this to
    *                 retrieve extended info about event state.
    */
   void onRotateEnd(RotateGestureDetector detector);
}
