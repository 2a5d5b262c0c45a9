/*
 * ViewPager that blocks paging while a page's TouchImageView is zoomed or two fingers are down,
 * and can also stop intercepting swipes altogether. Its context is wrapped in EdgeColorContext, so
 * the edge glow color is set through that wrapper. When paging is allowed and a gesture detector
 * has been supplied, the detector sees each touch first, and an event it consumes is not
 * dispatched further.
 */
package com.brilazo.yunkandian.view;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.view.GestureDetectorCompat;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.brilazo.yunkandian.R;

    public class MyViewPage extends ViewPager {
        private boolean slideDisabled = false; //禁止滑动

        private GestureDetectorCompat gestureDetector;

        public MyViewPage(Context context, AttributeSet attrs) {
            // The wrapper has to be what super receives, because setEdgeEffectColor casts
            // getContext() back to EdgeColorContext.
            super(new EdgeColorContext(context), attrs);
            slideDisabled = false; //禁止滑动标志
            initEdgeColor(context);
        }
        
        private void initEdgeColor(Context context){
        	setEdgeEffectColor(Color.parseColor("#B6B7B9"));
        }
        
        /**
         * Exactly two pointers always block. Otherwise each child page is searched for the image
         * view id, and a single zoomed image is enough to block; children without that view are
         * skipped.
         */
        private boolean canSlide(MotionEvent ev){
        	boolean canSlide = true;
        	
            if(ev.getPointerCount()!=2){
            	for(int i=0;i<getChildCount();i++){
            		View meView = getChildAt(i);
            		if(meView==null)
            			continue;
            		TouchImageView touchView = (TouchImageView)meView.findViewById(R.id.news_image_view);
            		if(touchView == null)
            			continue;
            		if(touchView.isZoomed()){
            			canSlide = false;
            			break;
            		}
            	}
            }else{
            	canSlide = false;
            }        	
            return canSlide;
        }
        
        @Override
        public boolean dispatchTouchEvent(MotionEvent ev) {
        	//用来判断 是否处于放大状态
        	boolean canSlide = canSlide(ev);
        	// Only when sliding is allowed, a detector is set and it consumes the event is true
        	// returned directly. In every other case, including a blocked slide, the event goes
        	// through normal dispatch.
        	return canSlide&&gestureDetector!=null&&gestureDetector.onTouchEvent(ev)==true?true:super.dispatchTouchEvent(ev);
        }

        @Override
        public boolean onInterceptTouchEvent(MotionEvent ev) {
            // While disabled, the pager never takes a gesture away from its children through
            // interception.
            return slideDisabled ? false : super.onInterceptTouchEvent(ev);
        }
        
        @Override
        public boolean onTouchEvent(MotionEvent ev) {
            return super.onTouchEvent(ev);
        }

        /**
         *  设置view是否可滑动disabled
         * 
         * @param disSlide 是否禁止滑动
         */
        public void setDisSlideAble(boolean disSlide){
            slideDisabled = disSlide;
        }
        
        public void setEdgeEffectColor(int color){
        	EdgeColorContext context = (EdgeColorContext)getContext();
        	context.setEdgeColor(color);
        }
        
		public void setmGestureDetectorCompat(GestureDetectorCompat mGestureDetectorCompat) {
			this.gestureDetector = mGestureDetectorCompat;
		}
    }
