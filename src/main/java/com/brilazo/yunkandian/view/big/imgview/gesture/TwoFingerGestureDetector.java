/*
 * Adds two-finger support: updateStateByEvent stores the vector from pointer 0 to pointer 1 in the
 * previous and current events, which RotateGestureDetector turns into an angle. isEdgeTouch blocks
 * starts near the screen border. The getCorrected helpers turn a pointer's view coordinate into a
 * screen coordinate for that check.
 */
package com.brilazo.yunkandian.view.big.imgview.gesture;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

/**
 * 多触点手势监听(用于旋转手势)，提供显示屏幕的宽和高度
 */
public abstract class TwoFingerGestureDetector extends TouchGestureDetector {
   protected float prevSpanX;
   protected float prevSpanY;
   protected float currSpanX;
   protected float currSpanY;
   private final float edgeSlop;
   private float resetX;
   private float resetY;
   private float maxX;
   private float maxY;

   public TwoFingerGestureDetector(Context context) {
      super(context);

      ViewConfiguration config = ViewConfiguration.get(context);
      edgeSlop = config.getScaledEdgeSlop();
   }

   //用Raw坐标与有效坐标的偏移量修正指定触点的X坐标
   protected static float getCorrectedX(MotionEvent event, int index) {
      // Pointer 0's screen-minus-view offset is applied to the given pointer. For example, with
      // rawX 110 and getX 10 the offset is 100, so a second pointer at x 50 maps to 150.
      float offset = event.getRawX() - event.getX();
      if(index < event.getPointerCount()) {
         return offset + event.getX(index);
      } else {
         return 0.0F;
      }
   }

   //用Raw坐标与有效坐标的偏移量修正指定触点的Y坐标
   protected static float getCorrectedY(MotionEvent event, int index) {
      float offset = event.getRawY() - event.getY();
      if(index < event.getPointerCount()) {
         return offset + event.getY(index);
      } else {
         return 0.0F;
      }
   }

   @Override
   protected abstract void handleStartEvent(int action, MotionEvent event);

   @Override
   protected abstract void handleInProgressEvent(int action, MotionEvent event);

   @Override
   protected void updateStateByEvent(MotionEvent curr) {
      super.updateStateByEvent(curr);
      final MotionEvent prev = prevEvent;

      resetX = -1.0F;
      resetY = -1.0F;
      // Both events need at least two pointers, because getX(1) and getY(1) are read here without
      // a check.
      float px0 = prev.getX(0);
      float py0 = prev.getY(0);
      float px1 = prev.getX(1);
      float py1 = prev.getY(1);
      prevSpanX = px1 - px0;
      prevSpanY = py1 - py0;

      float cx0 = curr.getX(0);
      float cy0 = curr.getY(0);
      float cx1 = curr.getX(1);
      float cy1 = curr.getY(1);
      currSpanX = cx1 - cx0;
      currSpanY = cy1 - cy0;
   }

   //判断两个触点中是否有一个落在屏幕边缘区域
   protected boolean isEdgeTouch(MotionEvent event) {
      boolean reuslt = true;
      DisplayMetrics metrics = context.getResources().getDisplayMetrics();
      // With a 1080-pixel-wide screen and a 24-pixel slop, the allowed x range is 24 to 1056.
      this.maxX = metrics.widthPixels - this.edgeSlop; //显示屏的宽度-弹出边缘的最大宽度值
      this.maxY = metrics.heightPixels - this.edgeSlop;//显示屏的高度-弹出边缘的最大高度值
      float x0 = edgeSlop;
      float y0 = edgeSlop;
      float x1 = maxX;
      float y1 = maxY;
      float rawX = event.getRawX();
      float rawY = event.getRawY();
      float pointerX = getCorrectedX(event, 1);
      float pointerY = getCorrectedY(event, 1);
      boolean left;
      // The first pointer uses raw screen coordinates directly; the second uses the corrected
      // values.
      left = rawX < x0 || rawY < y0 || rawX > x1 || rawY > y1;
      boolean right = pointerX < x0 || pointerY < y0 || pointerX > x1 || pointerY > y1;
      // This reduces to !left && !right, so the result is false only when neither pointer lies in
      // the edge band.
      if((!left || !right) && (!left && !right)) {
         reuslt = false;
      }

      return reuslt;
   }
}
