/*
 * Records the coordinates of the latest touch event it handles, in its own coordinate space, and
 * exposes them through getters; the event itself still goes to RelativeLayout.
 */
package com.brilazo.yunkandian.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

public class LocalRelativeLayout extends RelativeLayout {
  int localX;
  int localY;
  
  public int getLocalX() {
    return localX;
  }

  public int getLocalY() {
    return localY;
  }

  public LocalRelativeLayout(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  @Override
  public boolean onTouchEvent(MotionEvent ev) {
    // Only events that reach this layout's onTouchEvent update the values, so touches a child
    // consumes are not recorded.
    localX=(int) ev.getX();
    localY=(int) ev.getY();
    return super.onTouchEvent(ev);
  }
  


}
