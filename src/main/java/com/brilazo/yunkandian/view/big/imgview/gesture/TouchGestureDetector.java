/*
 * Base detector that sends events to handleStartEvent until a subclass sets inProgress, then to
 * handleInProgressEvent. It keeps private copies of the previous and current events, which reset()
 * recycles, and records elapsed time and pressure between them.
 */
package com.brilazo.yunkandian.view.big.imgview.gesture;

import android.content.Context;
import android.view.MotionEvent;

/**
 * Base class for Gesture Detectors.
 */
public abstract class TouchGestureDetector
{
   protected final Context context;
   protected boolean inProgress;

   protected MotionEvent prevEvent;
   protected MotionEvent currEvent;
   protected float currPressure;
   protected float prevPressure;
   protected long timeDelta;

   public TouchGestureDetector(Context ctx)
   {
      context = ctx;
   }

   protected void reset()
   {
      if(prevEvent != null)
      {
         prevEvent.recycle();
         prevEvent = null;
      }

      if(currEvent != null)
      {
         currEvent.recycle();
         currEvent = null;
      }

      inProgress = false;
   }

   protected abstract void handleStartEvent(int action, MotionEvent event);

   public boolean onTouchEvent(MotionEvent event)
   {
      // Masking drops the pointer-index bits, so ACTION_POINTER_DOWN and ACTION_POINTER_UP compare
      // equal whichever finger caused them.
      final int action = event.getAction() & MotionEvent.ACTION_MASK;

      // Subclasses set inProgress from their begin callbacks and clear it through reset().
      if(!inProgress)
      {
         handleStartEvent(action, event);
      }
      else
      {
         handleInProgressEvent(action, event);
      }

      return true;
   }

   protected abstract void handleInProgressEvent(int action, MotionEvent event);

   protected void updateStateByEvent(MotionEvent curr)
   {
      // prevEvent must be set before this runs; each subclass obtains it on the starting down
      // event.
      final MotionEvent prev = prevEvent;

      // Reset currEvent
      if(currEvent != null)
      {
         currEvent.recycle();
         currEvent = null;
      }
      // obtain() makes a copy the detector owns, since the framework may reuse the event it passed
      // in.
      currEvent = MotionEvent.obtain(curr);

      // Delta time
      timeDelta = curr.getEventTime() - prev.getEventTime();

      // Pressure
      currPressure = curr.getPressure(curr.getActionIndex());
      // A later check divides currPressure by this value; a ratio above 0.67 means the finger is
      // still pressing.
      prevPressure = prev.getPressure(prev.getActionIndex());
   }
}
