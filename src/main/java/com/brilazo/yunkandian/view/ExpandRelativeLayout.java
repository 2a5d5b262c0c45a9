/*
 * Wraps a HisCalendarView, found after inflation, and animates it between a 72 dp collapsed height
 * and a 312 dp expanded height over 300 ms. collapse() and expand() flip the expanded flag, call
 * into the calendar view, then start a collapse or expand animation whose listener gets this
 * layout. onMeasure uses the flag: while expanded, this layout's height comes from the sum of its
 * children's current heights.
 */
package com.brilazo.yunkandian.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.widget.RelativeLayout;

import com.brilazo.yunkandian.R;
import com.brilazo.yunkandian.util.CommonUtils;

public class ExpandRelativeLayout extends RelativeLayout {

	/**
	 * Starts true, so onMeasure sums child heights until the first collapse().
	 */
	private boolean expanded = true;
	int collapsedHeight = 0;
	int expandedHeight = 0;
	String tag = this.getClass().getSimpleName();
	private HisCalendarView calendarView;

	public ExpandRelativeLayout(Context context, AttributeSet attrs) {

		super(context, attrs);
		// Both heights are converted from dp to pixels once, at construction.
		collapsedHeight = CommonUtils.dpToPx(context, 72);
		expandedHeight = CommonUtils.dpToPx(context, 312);
	}

	private void animateExpand(View listView, int originHeight) {

		int actualHeight = expandedHeight;
		Log.i(tag, "tree expand:" + actualHeight + " origin:" + originHeight);

		// The view is reset to the collapsed height and made visible before the animation starts,
		// so the expansion grows from 72 dp.
		listView.getLayoutParams().height = originHeight;
		listView.setVisibility(View.VISIBLE);

		Animation animExpand = new ExpandAnimation(this, actualHeight, originHeight, listView);
		animExpand.setAnimationListener(new ExpandAnimationListener(this));
		animExpand.setDuration(300);
		listView.startAnimation(animExpand);
	}

	private void animateCollapse(View list, int originHeight) {

		int actualHeight = expandedHeight;
		Log.i(tag, "tree collapse:" + actualHeight + " origin:" + originHeight);

		// Argument order differs from ExpandAnimation: the view comes before the heights, and the
		// origin height before the target height.
		Animation animCollapse = new CollapseAnimation(this, list, originHeight, actualHeight);
		animCollapse.setAnimationListener(new CollapseAnimationListener(this));
		animCollapse.setDuration(300);
		list.startAnimation(animCollapse);
	}

	public void collapse() {

		int originHeight = collapsedHeight;
		// The flag changes before the animation runs, so isExpanded reports the target state while
		// it plays.
		expanded = false;
		// calendarView is only set in onFinishInflate, so calling collapse() or expand() before
		// inflation throws a NullPointerException.
		calendarView.expand();
		animateCollapse(calendarView, originHeight);
	}

	public void expand() {

		int originHeight = collapsedHeight;
		expanded = true;
		calendarView.collapse();
		animateExpand(calendarView, originHeight);
	}

	public boolean isExpanded() {

		return expanded;
	}

	@Override
	protected void onFinishInflate() {

		super.onFinishInflate();
		// The same view is ReadHisActivity's R.id.calendarview; one view has one id.
		calendarView = (HisCalendarView) findViewById(R.id.calendarview);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

		if (expanded) {
			// The spec is replaced by a raw pixel sum whose top mode bits are zero, so MeasureSpec
			// reads it as UNSPECIFIED with that size: children of 72 and 240 px give UNSPECIFIED
			// 312. Before the first layout pass every child height is 0, so the sum is 0; when
			// collapsed, the parent's spec passes through unchanged.
			heightMeasureSpec = 0;
			for (int i = 0; i < getChildCount(); i++) {
				heightMeasureSpec += getChildAt(i).getHeight();
			}
		}
		setMeasuredDimension(widthMeasureSpec, heightMeasureSpec);
		// super.onMeasure measures the children with the chosen spec and sets the final measured
		// size, replacing the value set on the line above.
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}
}
