package com.brilazo.yunkandian.view.big.imgview.gesture;

/**
 * The listener for receiving notifications when move gestures occur.
 * 通常在图片滑动时候使用手势操作
 */
public interface OnMoveGestureListener
{

   /**
    * Responds to move gestures.
    *
    * @param detector The detector reporting the event - use this to
    *                 retrieve extended info about event state.
    * @return Whether or not the detector should consider this event
    * as handled. If an event was not handled, the detector
    * will continue to accumulate move data. If an event is
    * handled, it will reset the accumulated data.
    */
   boolean onMove(MoveGestureDetector detector);

   /**
    * Responds to the beginning of a move gesture. Reported by the
    * first move before a gesture is in progress.
    *
    * @param detector The detector reporting the event - use this to
    *                 retrieve extended info about event state.
    * @return Whether or not the detector should continue recognizing
    * this gesture. For example, if a gesture is beginning
    * with a focal point outside of a region where it makes
    * sense, onMoveBegin() may return false to ignore the
    * rest of the gesture.
    */
   boolean onMoveBegin(MoveGestureDetector detector);

   /**
    * Responds to the end of a move gesture. Reported by the primary
    * pointer going up or by the gesture being cancelled.
    *
    * @param detector The detector reporting the event - use this to
    *                 retrieve extended info about event state.
    */
   void onMoveEnd(MoveGestureDetector detector);
}
