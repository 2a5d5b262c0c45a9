/*
 * ScrollView whose scrolling can be switched off. While the flag is set, it reports that it cannot
 * scroll vertically and neither intercepts nor handles touch events, so events stay with children
 * or go back to parents.
 */
package com.brilazo.yunkandian.view;

import android.content.Context;
import android.support.v4.view.GestureDetectorCompat;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

public class MyScrollView extends ScrollView{

	 private boolean disableScroll;
	 private GestureDetectorCompat gestureDetector;
	
	
	public MyScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean canScrollVertically(int direction) {
		// Returning false while disabled lets code that checks scrollability, such as nested
		// scrolling in children, treat this view as fixed.
		return disableScroll ? false : super.canScrollVertically(direction);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		return !disableScroll && super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		return !disableScroll && super.onTouchEvent(ev);
	}
	
	/**
	 * 是否禁止滚动
	 */
	public void setDisableScroll(boolean disableScroll){
		this.disableScroll = disableScroll;
	}
	
	public void setGestureDetectorCompat(GestureDetectorCompat mGestureDetectorCompat){
		this.gestureDetector = mGestureDetectorCompat;
	}
}
