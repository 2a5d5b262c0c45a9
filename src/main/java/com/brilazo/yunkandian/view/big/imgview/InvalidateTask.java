/*
 * Posted work that stamps preInvalidateTime with uptime, clears pendingInvalidate and redraws only
 * the view's visible rectangle.
 */
package com.brilazo.yunkandian.view.big.imgview;

import android.os.SystemClock;

class InvalidateTask implements Runnable{
   final LargeImageView view;
   InvalidateTask(LargeImageView view){
      this.view = view;
   }
   @Override
   public void run() {
      view.preInvalidateTime = SystemClock.uptimeMillis();

      if(view.pendingInvalidate != null) {
         view.pendingInvalidate = null;
      }

      view.invalidate(view.getVisiableRect());

   }
}
