/*
 * Gesture listener that opens the comment screen for one news item when the user makes a leftward
 * horizontal fling longer than 60 dp. The fling counts only when the item allows comments and
 * either mode is 1 or setLastPage(true) has been called. Flings that move more vertically than
 * horizontally are ignored, and other gestures keep the default behaviour.
 */
package com.brilazo.yunkandian.ctrl;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;

import com.brilazo.yunkandian.util.CommonUtils;
import com.brilazo.yunkandian.activity.NewsCommentActivity;
import com.brilazo.yunkandian.member.NewsInfo;

public class NewsFlingDetector extends GestureDetector.SimpleOnGestureListener {
	private NewsInfo i;
	private Context c;
	private boolean enabled;

	private int mode;

	public NewsFlingDetector(Context c, NewsInfo info, int mode) {
		i = info;
		this.c = c;
		this.mode = mode;
	}

	private boolean isFlingAllowed() {
		// Mode 1 ignores the last-page flag. Any other mode depends on setLastPage, and that flag
		// starts out false.
		return mode == 1 ? true : enabled;
	}

	private boolean isVerticalFling(MotionEvent e1, MotionEvent e2) {
		float dx = Math.abs(e1.getX() - e2.getX());
		float dy = Math.abs(e1.getY() - e2.getY());
		// When dy equals dx the fling counts as horizontal.
		return dy > dx;
	}

	public void setLastPage(boolean b) {
		enabled = b;
	}

	public boolean onDown(MotionEvent e) {
		return super.onDown(e);
	}

	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		boolean result = false;
		float x1 = e1.getX();
		float x2 = e2.getX();
		if (i.allowComment && isFlingAllowed() && !isVerticalFling(e1, e2)) {
			// a horizontal swipe to the left opens the comments
			if (x1 - x2 > CommonUtils.dpToPx(c, 60.0F)) {
				NewsCommentActivity.start(c, i.id, i.title);
				result = true;
			}
		}
		return result;
	}

	public void onLongPress(MotionEvent e1) {
	}
}
