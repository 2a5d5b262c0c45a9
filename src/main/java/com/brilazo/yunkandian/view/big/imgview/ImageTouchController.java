/*
 * Feeds each touch event to scale, rotate and plain gesture detectors; their listeners write
 * scale, rotation and translation into this object's fields, then onTouch hands scale and
 * translation to the view. The view must implement TransformTarget or the cast in onTouch throws.
 */
package com.brilazo.yunkandian.view.big.imgview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

import com.brilazo.yunkandian.view.big.imgview.gesture.MoveGestureDetector;
import com.brilazo.yunkandian.view.big.imgview.gesture.RotateGestureDetector;

/**
 * 处理图片视图的触摸手势，并把缩放比例和偏移量交给 {@link TransformTarget}
 */
public class ImageTouchController implements View.OnTouchListener
{
   /**
    * 图片目前的缩放比例，仅供图片处理使用。
    */
   float scale = 1f;
   /**
    * 图片目前的旋转角度，仅供图片处理使用。
    */
   float rotation = 0f;
   /**
    * 图片目前的X轴的移动偏移量，仅供图片处理使用。
    */
   float translateX = 0;
   /**
    * 图片目前的Y轴的移动偏移量，仅供图片处理使用。
    */
   float translateY = 0;

   ImageTapListener tapListener;

   View view;

   private ScaleGestureDetector scaleDetector;
   private RotateGestureDetector rotateDetector;
   private MoveGestureDetector moveDetector;
   private GestureDetector gestureDetector;
   /**
    * Created along with the controller, before the constructor body runs, so gestureDetector can
    * use it.
    */
   private GestureDetector.SimpleOnGestureListener scrollListener = new ImageGestureListener(this);

   public ImageTouchController(View view)
   {
      this.view = view;

      Context context = view.getContext();
      // Registering here makes this controller the only touch listener the constructor sets on the
      // view.
      view.setOnTouchListener(this);
      scaleDetector = new ScaleGestureDetector(context, new ImageScaleListener(this));
      rotateDetector = new RotateGestureDetector(context, new ImageRotateListener(this));
      moveDetector = new MoveGestureDetector(context,new ImageMoveListener(this));
      gestureDetector = new GestureDetector(context, scrollListener);
   }

   /**
    * 添加事件监听
    */
   public void setTapListener(ImageTapListener tapListener)
   {
      this.tapListener = tapListener;
   }

   @SuppressLint("ClickableViewAccessibility")
   @Override
   public boolean onTouch(View v, MotionEvent event)
   {
      // Order matters: the scale and rotate listeners update the fields before the transform is
      // applied after the detectors run. Rotation is kept in its field but not passed to
      // setTransform.
      scaleDetector.onTouchEvent(event);
      rotateDetector.onTouchEvent(event);
        gestureDetector.onTouchEvent(event);
      ((TransformTarget) view).setTransform(scale, translateX, translateY);
      // Returning true consumes every event so the detectors receive the whole gesture, including
      // later moves and the lift.
      return true;
   }

}
