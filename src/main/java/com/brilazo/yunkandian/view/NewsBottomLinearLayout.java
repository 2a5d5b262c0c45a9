/*
 * LinearLayout whose measured height is capped at a dimension resource that is read once in the
 * constructor.
 */
package com.brilazo.yunkandian.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.brilazo.yunkandian.R;

public class NewsBottomLinearLayout extends LinearLayout{

	public NewsBottomLinearLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		maxHeight = (int)context.getResources().getDimensionPixelSize(
                R.dimen.news_comment_item_emoji_size);
	}

	 int maxHeight = 0; 
	 @Override
	 protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec){
		 
		int height = MeasureSpec.getSize(heightMeasureSpec);
		
		// Only a cap smaller than the offered size replaces it, and the parent's mode is kept;
		// e.g. a cap of 120 px under AT_MOST 400 becomes AT_MOST 120. An UNSPECIFIED spec of size
		// 0 passes through unchanged.
		if (maxHeight > 0 && maxHeight < height) {
		     int heightMode = MeasureSpec.getMode(heightMeasureSpec);
		     heightMeasureSpec = MeasureSpec.makeMeasureSpec(maxHeight, heightMode);
		}
		
	  super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	 }
}
