package com.brilazo.yunkandian.view.big.imgview;

import android.content.Context;
import android.util.AttributeSet;

/**
 * A LargeImageView that can be moved to a given point of the picture.
 */
public class LongImageView extends LargeImageView {

   public LongImageView(Context context, AttributeSet attrs) {
      super(context, attrs);
   }

   /**
    * Scrolls the enclosing scroll view so the picture's point (offsetX, offsetY), in view pixels,
    * is at its top left.
    */
   public void scrollToOffset(int offsetX, int offsetY) {
      if (scrollView != null) {
         scrollView.scrollTo(getLeft() + offsetX, getTop() + offsetY);
      }
   }
}
