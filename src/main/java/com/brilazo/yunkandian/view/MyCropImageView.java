/*
 * Crop view built on BaseCropImageView that centers a square crop window of 200 dp in the view and
 * saves the image area under it to a file. setSize must run before cropTo, because it records the
 * view size and builds cropRect, which cropTo and computeMinZoom both read. setSize then passes
 * the rect to setCropRect and a minimum zoom to setMinZoom in the base class. cropTo takes the
 * view's drawing cache, cuts the crop window out of it, scales it and hands it to BitmapSaver.
 */
package com.brilazo.yunkandian.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;

import com.brilazo.yunkandian.util.BitmapSaver;

public class MyCropImageView extends BaseCropImageView{

	private Rect viewRect = new Rect();
	private Rect cropRect = null;
	
	//透明度60%的黑
    int maskColor = 0x99000000;
    private Paint borderPaint = new Paint();
    private Paint maskPaint = new Paint();
    public String simpleClassName = getClass().getSimpleName();
    
    private int imageHeight,imageWidth,viewWidth,viewHeight;
    
    private PorterDuffXfermode xfermode = new PorterDuffXfermode(PorterDuff.Mode.MULTIPLY);
    private PaintFlagsDrawFilter drawFilter = new PaintFlagsDrawFilter(0,
            Paint.ANTI_ALIAS_FLAG|Paint.FILTER_BITMAP_FLAG);

    public MyCropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Only on API levels 11 through 17 is the view switched to a software layer; from 18 on,
        // the default layer type is kept.
        if (Build.VERSION.SDK_INT < 18 && Build.VERSION.SDK_INT >= 11) {
            setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
    }
    
    /**
     * Converts using the display density; e.g. 200 dp at density 3.0 gives 600 px.
     */
    private float dpToPx(float dp){
        return dp * getContext().getResources().getDisplayMetrics().density;
    }
    
    /**
     * Returns a new ARGB_8888 bitmap 10 px narrower and shorter than src. It keeps the top-left
     * part of src only inside a circle whose diameter is the new width, because SRC_IN draws
     * source pixels only where the circle already is. A 200x200 source gives a 190x190 output with
     * a circle of radius 95 centered at (95,95).
     */
    private Bitmap circleCrop(Bitmap src) {  
        int imageBorderWidth = 10;    
        int imageWidth = src.getWidth()-imageBorderWidth * 1;    
        int imageHeight = src.getHeight()-imageBorderWidth * 1;    
        Bitmap output = Bitmap.createBitmap(imageWidth, imageHeight,    
                 Bitmap.Config.ARGB_8888);    
         Canvas canvas = new Canvas(output);    
     
         Paint paint = new Paint();    
         Rect rect = new Rect(0,0, imageWidth, imageHeight);
         paint.setAntiAlias(true);      
         canvas.drawARGB(0, 0, 0, 0);      
         paint.setColor(0xff424242);    
         //画一个圆      
         canvas.drawCircle(imageWidth / 2, imageHeight / 2, imageWidth / 2, paint);    
         paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));       
         //画上一幅图      
        canvas.drawBitmap(src, rect, rect, paint);    
        return output;      
    }
    
    /**
     * Smallest scale at which the image, at the current real size reported by the base class,
     * still covers the crop window on both axes; it is the larger of the width and height ratios.
     * E.g. a 400x300 image and a 600x600 window give max(1.5, 2.0) = 2.0.
     */
    private float computeMinZoom(int width ,int height){
    	
        int curHeight = (int)getRealHeigh();
        int curWidth = (int) getRealWidth();
        
        float minScale = 0.0f;
        if(curHeight<=cropRect.height()&&curWidth<=cropRect.width()){
        	minScale = cropRect.width()*1.0f/curWidth;
        	minScale = Math.max(minScale, cropRect.height()*1.0f/curHeight);
        }else{
        	minScale = cropRect.width()*1.0f/curWidth;
        	minScale = Math.max(minScale, cropRect.height()*1.0f/curHeight);
        }
        
        return minScale;
    }
    
    /**
     * Places a square of 200 dp, truncated to whole pixels, at the view's center. E.g. a 1080x1920
     * view at density 3 gives a 600 px side and the rect (240, 660, 840, 1260). It also resets
     * viewRect to the full view and gives the border paint the 60% black mask color before passing
     * the rect to the base class.
     */
    private void updateCropRect(){
    	
    	float width = dpToPx(200);
    	
    	int left = (viewWidth-(int)width)/2; 
    	int top = (viewHeight-(int)width)/2;
    	viewRect.set(0, 0, viewWidth, viewHeight);
        cropRect = new Rect(left, top, left+(int)width,top+(int)width);
        borderPaint.setColor(maskColor);
        maskPaint.setColor(0);
        setCropRect(cropRect);
    }
    
    public void setSize(int width ,int height){
    	viewWidth = width;
    	viewHeight = height;
    	// The crop rect has to exist before the minimum zoom is computed, since computeMinZoom
    	// divides its size by the image size.
    	updateCropRect();
    	
    	setMinZoom(computeMinZoom(viewWidth, viewHeight));
    }
    
    /**
     * 保存裁剪后的图片
     *
     * @param filePath 文件的保存路径
     */
    public boolean cropTo(String filePath) {
        // The drawing cache holds the view as currently rendered, so the crop reflects the image's
        // present zoom and pan.
        setDrawingCacheEnabled(true);
        Bitmap cache = getDrawingCache();
        // The scale is 200 divided by the whole cache width, not by the crop width. E.g. a 1080 px
        // wide cache gives about 0.185, so a 600 px square comes out at about 111 px.
        float scale = 200.0f/cache.getWidth();
        Matrix mtx = new Matrix();
        mtx.setScale(scale, scale);
        // Uses cropRect.width() for both sides, so the cut is square and starts at the crop
        // window's top-left corner.
        Bitmap ret = Bitmap.createBitmap(cache, cropRect.left, cropRect.top, cropRect.width(), cropRect.width(),mtx,false);
        
        // The scaled square is what goes to the file, and saveBitmap's result is what the caller
        // gets back.
        boolean success = BitmapSaver.saveBitmap(filePath, ret);

        circleCrop(ret);
        setDrawingCacheEnabled(false);
        // Both bitmaps are recycled here, so neither can be drawn or reused after cropTo returns.
        cache.recycle();
        ret.recycle();
        
        return success;
    }
    
    @Override
	protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }
    
    @Override
    public void setImageBitmap(Bitmap bm) {
    	super.setImageBitmap(bm);
    	
    	// The bitmap's size is read right after it is handed to the base class, so bm must not be
    	// null.
    	imageHeight = bm.getHeight(); 
    	imageWidth = bm.getWidth(); 
    }
}
