/*
 * Comment item layout that shortens long comment text. When not in normal mode, a comment longer
 * than eight lines is cut to four and the expand view is shown. Child views are looked up once
 * after inflation, and the choice is made again on every measure pass.
 */
package com.brilazo.yunkandian.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brilazo.yunkandian.R;

public class NewsCommentRelativeLayout extends RelativeLayout {
	
	TextView moreButton, contentView;
	View expandView;
	
	private boolean normal;
	
	public NewsCommentRelativeLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	private void findViews(){
		contentView = (TextView)findViewById(R.id.content);
		moreButton = (TextView)findViewById(R.id.load_comment_button);
		expandView = findViewById(R.id.expand_content);
	}
	
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		findViews();
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec){
		
		// The limit is lifted first so the first pass reports the full line count rather than the
		// four lines set earlier.
		contentView.setMaxLines(Integer.MAX_VALUE);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        
        if(!normal){
			if(moreButton!=null){
				int line = contentView.getLineCount();
				
				// Five to eight lines stay whole with the expand view hidden. E.g. 6 lines show
				// all 6, while 9 lines show 4 plus the expand view.
				if(line>4){
					if(line>8){
						contentView.setMaxLines(4);
						expandView.setVisibility(View.VISIBLE);
					}else{
						expandView.setVisibility(View.GONE);
					}
				}else{
					expandView.setVisibility(View.GONE);
				}
			}
		}else{
			expandView.setVisibility(View.GONE);
		}
		
        // A second pass is needed because setMaxLines may have changed the text height measured in
        // the first.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	
	/**
	 * Normal mode always shows the full text and hides the expand view; the change applies on the
	 * next measure.
	 */
	public void setNormal(boolean normal){
		this.normal = normal;		
	}
}
