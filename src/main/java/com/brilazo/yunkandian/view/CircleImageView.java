/*
 * Shows its image inside a circle, with an optional stroked border, or in other modes lets
 * ImageView draw and clips or covers around a circle. Each image setter turns the drawable into
 * sourceBitmap and calls updateShader. updateShader builds a clamped BitmapShader, sizes the image
 * and border circles from the view bounds and border width, and scales the shader centre-crop
 * style through updateShaderMatrix. An updateShader call made before init has run, for example
 * during ImageView's own constructor, is only recorded in pendingSetup and is replayed by init.
 */
package com.brilazo.yunkandian.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Region;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.AttributeSet;
import android.widget.ImageView;

public class CircleImageView extends ImageView {

    /**
     * Only this scale type is allowed; getScaleType reports it and setScaleType rejects any other.
     */
    private static final ScaleType SCALE_TYPE = ScaleType.CENTER_CROP;

    private static final Bitmap.Config BITMAP_CONFIG = Bitmap.Config.ARGB_8888;

    /**
     * onDraw reads it: 1 draws the shader circle itself, 2 paints the area outside the circle with
     * coverCircleColor, and 3 clips ImageView's drawing to the circle.
     */
    private int circleType = 1;
    
    private Bitmap sourceBitmap;

    private BitmapShader bitmapShader;
    private int bitmapWidth;
    private int bitmapHeight;

    /**
     * imageRadius fits inside the border, and borderRadius is the radius of the border stroke's
     * centre line.
     */
    protected float imageRadius;
    protected float borderRadius;

    private final RectF imageBounds = new RectF();
    private final RectF viewBounds = new RectF();
    private final Matrix shaderMatrix = new Matrix();

    protected final Paint imagePaint = new Paint();
    protected final Paint borderPaint = new Paint();

    /**
     * The one-argument constructor keeps this opaque black, while constructors that go through the
     * three-argument one reset it to 0.
     */
    protected int borderColor = 0xFF000000;
    protected int borderWidth = 0;
    int coverCircleColor = 0;

    Paint coverPaint;
    private boolean viewReady;
    /**
     * viewReady becomes true in init, and pendingSetup records an updateShader request that
     * arrived before that.
     */
    private boolean pendingSetup;

    public CircleImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        borderWidth = 0;
        borderColor = 0;
        init();
    }

    public CircleImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircleImageView(Context context) {
        super(context);
        init();
    }
    
    private Bitmap drawableToBitmap(Drawable drawable){
    	Bitmap result = null;
    	if(drawable == null){
    		return result;
    	}
    	// A BitmapDrawable's own bitmap is returned, a ColorDrawable is rendered into a 1x1
    	// bitmap, and other drawables are rendered at their intrinsic size.
    	if (drawable instanceof BitmapDrawable) {
            result = ((BitmapDrawable) drawable).getBitmap();
        } else {
            try {
            	Bitmap bitmap = null;
                if (drawable instanceof ColorDrawable) {
                    bitmap = Bitmap.createBitmap(1, 1, BITMAP_CONFIG);
                } else {
                    bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(),
                            BITMAP_CONFIG);
                }
                
                Canvas canvas = new Canvas(bitmap);
                drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
                drawable.draw(canvas);
                result = bitmap;
            } catch (OutOfMemoryError e) {
            } catch (IllegalArgumentException e) {
            }
        }
    	
    	return result;
    }

    private void init() {
        // Calls ImageView's version directly, since the override below never passes the value to
        // ImageView.
        super.setScaleType(SCALE_TYPE);
        viewReady = true;
        if (pendingSetup) {
            updateShader();
            pendingSetup = false;
        }
    }

    private void updateShader() {
        if(!viewReady){
            pendingSetup = true;
            return;
        }
    	if (sourceBitmap == null) {
            return;
        }

    	// CLAMP repeats the edge pixels past the bitmap's bounds instead of tiling it.
    	bitmapShader = new BitmapShader(sourceBitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);

        imagePaint.setAntiAlias(true);
        imagePaint.setShader(bitmapShader);

        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setAntiAlias(true);
        borderPaint.setColor(borderColor);
        borderPaint.setStrokeWidth(borderWidth);
        
        bitmapHeight = sourceBitmap.getHeight();
        bitmapWidth = sourceBitmap.getWidth();

        // Before layout the size is 0, so these values are recomputed when onSizeChanged calls
        // this again.
        viewBounds.set(0, 0, getWidth(), getHeight());

        // Example: a 100x100 view with a border of 4 gives borderRadius 48, image bounds 4 to 96,
        // and imageRadius 46.
        borderRadius = Math.min((viewBounds.height() - borderWidth) / 2, (viewBounds.width() - borderWidth) / 2);

        imageBounds.set(borderWidth, borderWidth, viewBounds.width() - borderWidth, viewBounds.height() - borderWidth);
        imageRadius = Math.min(imageBounds.height() / 2, imageBounds.width() / 2);

        updateShaderMatrix();
        invalidate();
    }

    private void updateShaderMatrix() {
        float scale;
        float dx = 0;
        float dy = 0;

        shaderMatrix.set(null);

        // Compares aspect ratios by cross-multiplying. A relatively wider bitmap is scaled to the
        // height and centred horizontally, and a taller one is scaled to the width.
        if (bitmapWidth * imageBounds.height() > imageBounds.width() * bitmapHeight) {
            scale = imageBounds.height() / (float) bitmapHeight;
            dx = (imageBounds.width() - bitmapWidth * scale) * 0.5f;
        } else {
            scale = imageBounds.width() / (float) bitmapWidth;
            dy = (imageBounds.height() - bitmapHeight * scale) * 0.5f;
        }

        shaderMatrix.setScale(scale, scale);
        // The int cast rounds the centring offset, and the border width moves the image inside the
        // border; a 200x100 bitmap in 92x92 bounds gives scale 0.92 and dx -46.
        shaderMatrix.postTranslate((int) (dx + 0.5f) + borderWidth, (int) (dy + 0.5f) + borderWidth);

        bitmapShader.setLocalMatrix(shaderMatrix);
    }

    public int getBorderColor() {
        return borderColor;
    }

    public int getBorderWidth() {
        return borderWidth;
    }

    @Override
    public ScaleType getScaleType() {
        return SCALE_TYPE;
    }

    @SuppressLint("DrawAllocation")
    @Override
    protected void onDraw(Canvas canvas) {
    	if(circleType == 3){
    		Path path = new Path();
    		path.setFillType(android.graphics.Path.FillType.INVERSE_EVEN_ODD);
    		path.addCircle(getWidth()/2, getHeight()/2, imageRadius, Path.Direction.CCW);
    		canvas.clipPath(path, Region.Op.DIFFERENCE);
    	}

    	// Type 1 skips ImageView's drawing entirely, because the shader circle replaces it.
    	if(circleType != 1){
    		super.onDraw(canvas);
    	}

    	if(circleType == 2){
    		if(coverPaint == null){
    			coverPaint = new Paint();
    		}

    		if(coverCircleColor == 0){
    			coverCircleColor = Color.parseColor("#00000000");
    		}

    		coverPaint.setColor(coverCircleColor);
    		Path p = new Path();
    		p.setFillType(android.graphics.Path.FillType.INVERSE_EVEN_ODD);
    		p.addCircle(getWidth()/2, getHeight()/2, imageRadius, Path.Direction.CCW);
    		PaintFlagsDrawFilter pfd = new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG);
    		canvas.setDrawFilter(pfd);
    		Paint coverPaint = new Paint();
    		coverPaint.setAntiAlias(true);
    		coverPaint.setColor(coverCircleColor);
    		canvas.drawPath(p, coverPaint);
    	} else if ( circleType == 1) {
    		if(getDrawable() == null){
    			// Without a drawable nothing is drawn, not even the border.
    			return;
    		}
    		if(getDrawable() instanceof ColorDrawable){
    			Paint pp = new Paint();
    			pp.setColor(Color.alpha(0));
    			canvas.drawCircle(getWidth()/2, getHeight()/2, imageRadius, pp);
    		} else {
    			canvas.drawCircle(getWidth() / 2, getHeight() / 2, imageRadius, imagePaint);
    			// The border is stroked only when a width is set.
    			if (borderWidth != 0) {
    				canvas.drawCircle(getWidth() / 2, getHeight() / 2, borderRadius, borderPaint);
    			}
    		}
    	}

    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Both radii and the shader matrix depend on the view size, so the setup runs again.
        updateShader();
    }

    public void setBorderColor(int borderColor) {
        // An unchanged colour returns early and triggers no redraw.
        if (borderColor == this.borderColor) {
            return;
        }

        this.borderColor = borderColor;
        borderPaint.setColor(this.borderColor);
        invalidate();
    }

    public void setBorderWidth(int borderWidth) {
        if (borderWidth == this.borderWidth) {
            return;
        }

        this.borderWidth = borderWidth;
        // The width changes both radii and the shader offset, so a full rebuild is needed rather
        // than only a paint update.
        updateShader();
    }
    
    public void setCircleType(int circleType){
    	this.circleType = circleType;
    }
    
    public void setCoverCircleColor(int color){
    	this.coverCircleColor = color;
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        super.setImageBitmap(bm);
        // The bitmap is used as given, without going through drawableToBitmap.
        sourceBitmap = bm;
        updateShader();
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        sourceBitmap = drawableToBitmap(drawable);
        updateShader();
    }

    @Override
    public void setImageResource(int resId) {
        super.setImageResource(resId);
        sourceBitmap = drawableToBitmap(getDrawable());
        updateShader();
    }

    @Override
    public void setImageURI(Uri uri) {
        super.setImageURI(uri);
        sourceBitmap = drawableToBitmap(getDrawable());
        updateShader();
    }

    /**
     * Sets the ScaleType of this View.
     *
     * @param scaleType
     *            Only {@link ScaleType#CENTER_CROP CENTER_CROP} is supported.
     * @throws IllegalArgumentException
     *             if a scaleType other than {@link ScaleType#CENTER_CROP CENTER_CROP} is passed.
     */
    @Override
    public void setScaleType(ScaleType scaleType) {
        // CENTER_CROP is accepted silently because init has already applied it.
        if (scaleType != SCALE_TYPE) {
            throw new IllegalArgumentException(String.format("ScaleType %s not supported.", scaleType));
        }
    }
}
