package com.brilazo.yunkandian.view.big.imgview;

/**
 * A view that shows its picture at a scale and translation set from outside, e.g. by
 * {@link ImageTouchController}.
 */
public interface TransformTarget
{
   /**
    * @param scale      zoom factor, 1 for the natural size
    * @param translateX horizontal offset in pixels
    * @param translateY vertical offset in pixels
    */
   public void setTransform(float scale, float translateX, float translateY);
}
