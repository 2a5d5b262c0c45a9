/*
 * Reports whether a large-image load finished or failed.
 */
package com.brilazo.yunkandian.view.big.imgview;

public interface ImageLoadCallback {
   public void onLoadFailed();
   public void onImageLoaded();
}
