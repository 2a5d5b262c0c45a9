/*
 * On API levels 19 and 20 only, records the left, top and right system window insets and zeroes
 * them before the default handling, so no padding is applied for those sides. Callers read the
 * recorded values through getInsets.
 */
package com.brilazo.yunkandian.view;

import android.content.Context;
import android.graphics.Rect;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class CustomFrameLayout extends RelativeLayout{
	
	/**
	 * Holds left, top and right; index 3 is never written and stays 0.
	 */
	private int[] insets = new int[4];

	public CustomFrameLayout(Context context) {
		super(context);
	}
	
	public CustomFrameLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CustomFrameLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	@Override
	protected final boolean fitSystemWindows(Rect insets) {
	    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT&&Build.VERSION.SDK_INT<Build.VERSION_CODES.LOLLIPOP) {
	        this.insets[0] = insets.left;
	        this.insets[1] = insets.top;
	        this.insets[2] = insets.right;
	        insets.left = 0;
	        insets.top = 0;
	        insets.right = 0;
	    }
	    return super.fitSystemWindows(insets);
	}
	public final int[] getInsets() {
	    return insets;
	}
	
	
	
	
}
