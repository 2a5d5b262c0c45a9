/*
 * Called with the view and event on a single tap.
 */
package com.brilazo.yunkandian.view.big.imgview;

import android.view.MotionEvent;
import android.view.View;

/**
 * 大图单击监听器
 */
public interface ImageTapListener
{
   public void onTap(View view, MotionEvent e);
}
