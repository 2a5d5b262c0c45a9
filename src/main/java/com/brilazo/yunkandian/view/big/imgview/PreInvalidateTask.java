/*
 * Same as InvalidateTask, stamping preInvalidateTime, clearing pendingInvalidate and redrawing the
 * visible rectangle, but it also logs the stamp.
 */
package com.brilazo.yunkandian.view.big.imgview;

import android.os.SystemClock;
import android.util.Log;

class PreInvalidateTask implements Runnable{
   final LargeImageView view;
   PreInvalidateTask(LargeImageView view){
      this.view = view;
   }
   @Override
   public void run() {
      view.preInvalidateTime = SystemClock.uptimeMillis();

      if(view.pendingInvalidate != null) {
         view.pendingInvalidate = null;
      }

      Log.d("eeee","preInvalidateTime:" + view.preInvalidateTime);

      view.invalidate(view.getVisiableRect());
   }
}
