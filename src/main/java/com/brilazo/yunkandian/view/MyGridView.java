/*
 * GridView that measures with a very large AT_MOST height bound, so it takes the full height of
 * all its rows instead of scrolling internally.
 */
package com.brilazo.yunkandian.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

public class MyGridView extends GridView{

	public MyGridView(Context context) {
	     super(context);
	   }
	
    public MyGridView(Context context, AttributeSet attrs, int defStyle) {
         super(context, attrs, defStyle);
    }
	
    public MyGridView(Context context, AttributeSet attrs) {
	     super(context, attrs);
	
    }
    
    // 高度不受限，展开显示全部条目
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
         // Shifting right by 2 keeps the size inside the bits a MeasureSpec leaves free beside its
         // two mode bits.
         int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
         super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
