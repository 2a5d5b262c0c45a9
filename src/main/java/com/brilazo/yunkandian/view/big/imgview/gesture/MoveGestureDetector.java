package com.brilazo.yunkandian.view.big.imgview.gesture;

import android.content.Context;
import android.graphics.PointF;
import android.view.MotionEvent;

/**
 * 移动手势监听
 */
public class MoveGestureDetector extends TouchGestureDetector
{

   /**
    * Shared zero delta returned when the pointer count changes. Callers must not modify it.
    */
   private static final PointF EMPTY_POINT = new PointF();
   private final OnMoveGestureListener listener;

   private PointF currFocal;
   private PointF prevFocal;

   private PointF focusTotal = new PointF();
   private PointF focusDelta = new PointF();

   /**
    * 设置移动手势监听器，解析所要监听的移动{@code event}
    */
   public MoveGestureDetector(Context context, OnMoveGestureListener listener)
   {
      super(context);

      this.listener = listener;
   }

   /**
    * @param event 当前触摸事件
    * @return 所有手指坐标的平均点
    */
   private PointF averagePoint(MotionEvent event)
   {
      // Needs at least one pointer. For example, fingers at (0,0) and (100,40) average to (50,20).
      float x = 0.0F;
      float y = 0.0F;
      final int pointerCount = event.getPointerCount();
      for(int i = 0 ; i < pointerCount ; i++)
      {
         x += event.getX(i);
         y += event.getY(i);
      }

      x /= pointerCount;
      y /= pointerCount;

      return new PointF(x, y);
   }

   @Override
   protected void handleStartEvent(int action, MotionEvent event)
   {
      switch(action)
      {
      // Primary pointer down
      case MotionEvent.ACTION_DOWN:
         // Starts fresh. Old events are recycled, and prev and curr both come from this event, so
         // the first delta is zero.
         reset();
         prevEvent = MotionEvent.obtain(event);
         timeDelta = 0;

         updateStateByEvent(event);
         break;

      // First move decides whether the gesture starts
      case MotionEvent.ACTION_MOVE:
         // If onMoveBegin returns false, the detector stays idle, and the next move asks again.
         inProgress = listener.onMoveBegin(this);
         break;
      }
   }

   //触摸事件进行中，如移动等等事件
   @Override
   protected void handleInProgressEvent(int action, MotionEvent event)
   {
      switch(action)
      {
      // Primary pointer up or gesture cancelled
      case MotionEvent.ACTION_CANCEL:
      case MotionEvent.ACTION_UP:
         listener.onMoveEnd(this);
         // reset also clears inProgress, so the next ACTION_DOWN starts a new gesture.
         reset();
         break;

      case MotionEvent.ACTION_MOVE:
         updateStateByEvent(event);

         // Only accept the event if the current pressure is more than
         // 67% of the previous event's pressure.
         if(currPressure / prevPressure > 0.67F && listener.onMove(this))
         {
            // prevEvent advances only on accepted moves, so rejected steps add into the next
            // delta. For example, a pressure of 0.5 after 1.0 is rejected.
            prevEvent.recycle();
            prevEvent = MotionEvent.obtain(event);
         }

         break;
      }
   }

   @Override
   protected void updateStateByEvent(MotionEvent curr)
   {
      super.updateStateByEvent(curr);
      final MotionEvent prev = prevEvent;

      currFocal = averagePoint(curr);
      prevFocal = averagePoint(prev);

      // Check if any fingers went down or up since the last event
      final boolean mSkipNextMoveEvent = prev.getPointerCount() != curr.getPointerCount();
      // A finger going down or up would make the average point jump, so that event adds no
      // movement.
      focusDelta = mSkipNextMoveEvent ? EMPTY_POINT : new PointF(currFocal.x - prevFocal.x, currFocal.y - prevFocal.y);

      // focusTotal adds every delta, including deltas the listener does not accept.
      focusTotal.x += focusDelta.x;
      focusTotal.y += focusDelta.y;
   }

   /**
    * Get the current change in focus (x and y) between the previous event and
    * the current event.
    */
   public PointF getFocusDelta()
   {
      return focusDelta;
   }

}
