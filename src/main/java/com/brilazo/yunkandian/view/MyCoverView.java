/*
 * Draws a translucent dark overlay over the whole view with a clear circular window in its centre,
 * then outlines the window with a thin ring in the Red80 colour. setSize must run before the first
 * draw, because it creates the window rectangle that onDraw reads.
 */
package com.brilazo.yunkandian.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.Region;
import android.util.AttributeSet;
import android.view.View;

import com.brilazo.yunkandian.R;
import com.brilazo.yunkandian.util.CommonUtils;

/**
 * 遮罩层，中间留出圆形区域
 * 
 */
public class MyCoverView extends View {
  private Paint coverPaint;
  private Rect fullRect;
  private Rect holeRect = null;
  private Paint clearPaint;
  private int viewWidth;
  private int viewHeight;

  /**
   * Creates holeRect, which stays null until this is called.
   */
  public void setSize(int width, int height) {
    this.viewWidth = width;
    this.viewHeight = height;
    updateRects();
  }

  public MyCoverView(Context context, AttributeSet attrs) {
    super(context, attrs);
    coverPaint = new Paint();
    clearPaint = new Paint();
    fullRect = new Rect();
    setWillNotDraw(false);
  }

  /**
   * ARGB colour: alpha 0x99 over black, a partly see-through dark shade.
   */
  int coverColor = 0x99000000;

  private void updateRects() {
    int holeWidth = CommonUtils.dpToPx(getContext(), 200);
    // The 200 dp square window is centred. Example: 1080 x 1920 px at density 3 gives a 600 px
    // square starting at x 240, y 660.
    int space = (viewWidth - holeWidth) / 2;
    int holeTop = (viewHeight - holeWidth) / 2;
    fullRect.set(0, 0, viewWidth, viewHeight);
    holeRect = new Rect(space, holeTop, space + holeWidth, holeTop + holeWidth);
    coverPaint.setColor(coverColor);
    clearPaint.setColor(Color.TRANSPARENT);
  }

  private void drawRing(Canvas canvas,float centX,float centY) {

    Paint ringPaint = new Paint();
    ringPaint.setColor(getResources().getColor(R.color.Red80));
    ringPaint.setAntiAlias(true);
    float strokeWidth = CommonUtils.dpToPx(getContext(), 1);
    // The ring's radius equals the window's, so it traces the window's edge with a 1 dp stroke.
    float h = (holeRect.width()) / 2;
    ringPaint.setStrokeWidth(CommonUtils.dpToPx(getContext(), 1));
    ringPaint.setStyle(Paint.Style.STROKE);
    canvas.drawCircle(centX, centY, h, ringPaint);
  }

  @Override
  protected void onDraw(Canvas canvas) {
    super.onDraw(canvas);

    // Turns on anti-aliasing and bitmap filtering for everything drawn on this canvas.
    canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
    canvas.save();
    // 画透明圆
    Path path = new Path();
    float x=(holeRect.left + holeRect.right)/2;
    float y=(holeRect.top + holeRect.bottom)/2;
    path.addCircle(x, y, (holeRect.width()) / 2, Path.Direction.CCW);
    // DIFFERENCE removes the circle from the clip, so the rectangle that follows paints everywhere
    // except the window.
    canvas.clipPath(path, Region.Op.DIFFERENCE);
    // 画半透明遮罩
    canvas.drawRect(fullRect, coverPaint);
    // Restoring the clip lets the ring be drawn over the window's edge.
    canvas.restore();

    // 画边框
    drawRing(canvas,x,y);
  }


}
