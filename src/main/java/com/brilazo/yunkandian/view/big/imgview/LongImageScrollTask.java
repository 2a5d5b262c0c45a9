/*
 * Deferred call that scrolls a LongImageView to the fixed offset captured when the task was built.
 */
package com.brilazo.yunkandian.view.big.imgview;

class LongImageScrollTask implements Runnable {
   final LongImageView view;
   final int offsetX;
   final int offsetY;

   LongImageScrollTask(LongImageView view, int offsetX, int offsetY) {
      this.view = view;
      this.offsetX = offsetX;
      this.offsetY = offsetY;
   }

   @Override
   public void run() {
      view.scrollToOffset(offsetX, offsetY);
   }
}
