package com.brilazo.yunkandian.view.big.imgview;

import android.view.ViewTreeObserver;

/**
 * A scroll anywhere in the window may bring other tiles on screen, so the visible part is redrawn.
 */
class LargeImageScrollListener implements ViewTreeObserver.OnScrollChangedListener {
   final LargeImageView view;

   LargeImageScrollListener(LargeImageView view) {
      this.view = view;
   }

   @Override
   public void onScrollChanged() {
      if (view.getVisibility() == android.view.View.VISIBLE) {
         view.invalidateVisible();
      }
   }
}
