package com.brilazo.yunkandian.view;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * A picture to crop from: it starts fitted into the view and can be pinched and dragged, but never
 * so far that the crop rectangle shows anything but picture, nor smaller than the minimum zoom.
 */
public class BaseCropImageView extends ImageView {

    static final float MAX_ZOOM = 4f;

    private Matrix matrix = new Matrix();
    /**
     * Scale that fits the picture into the view; zoom multiplies it.
     */
    private float baseScale = 1f;
    private float zoom = 1f;
    private float minZoom = 1f;
    private Rect cropRect;
    private ScaleGestureDetector scaleDetector;
    private GestureDetector dragDetector;

    public BaseCropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.MATRIX);
        scaleDetector = new ScaleGestureDetector(context, new CropScaleListener(this));
        dragDetector = new GestureDetector(context, new CropDragListener(this));
    }

    /**
     * The rectangle, in view pixels, that the picture must always cover.
     */
    public void setCropRect(Rect rect) {
        cropRect = rect;
        applyMatrix();
    }

    /**
     * The smallest zoom, relative to the fitted picture; a smaller current zoom is raised to it
     * about the crop's centre.
     */
    public void setMinZoom(float minZoom) {
        this.minZoom = minZoom;
        if (zoom < minZoom) {
            Rect bounds = getCoverBounds();
            zoomBy(minZoom / zoom, bounds.exactCenterX(), bounds.exactCenterY());
        }
    }

    /**
     * The picture's width on screen now.
     */
    public float getRealWidth() {
        Drawable drawable = getDrawable();
        return drawable == null ? 0 : drawable.getIntrinsicWidth() * baseScale * zoom;
    }

    /**
     * The picture's height on screen now.
     */
    public float getRealHeigh() {
        Drawable drawable = getDrawable();
        return drawable == null ? 0 : drawable.getIntrinsicHeight() * baseScale * zoom;
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        fitImageToView();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        fitImageToView();
    }

    /**
     * Centres the picture, scaled to fit the view, at zoom 1 or the minimum zoom if that is higher. Runs from the superclass constructor
     * too, before the fields exist, hence the null check.
     */
    private void fitImageToView() {
        Drawable drawable = getDrawable();
        if (matrix == null || drawable == null || getWidth() == 0 || getHeight() == 0
                || drawable.getIntrinsicWidth() <= 0 || drawable.getIntrinsicHeight() <= 0) {
            return;
        }
        int width = drawable.getIntrinsicWidth();
        int height = drawable.getIntrinsicHeight();
        baseScale = Math.min((float) getWidth() / width, (float) getHeight() / height);
        zoom = 1f;
        matrix.setScale(baseScale, baseScale);
        matrix.postTranslate((getWidth() - width * baseScale) / 2, (getHeight() - height * baseScale) / 2);
        applyMatrix();
        setMinZoom(minZoom);
    }

    /**
     * Multiplies the zoom by factor about (focusX, focusY), kept between the minimum zoom and
     * MAX_ZOOM.
     */
    final void zoomBy(float factor, float focusX, float focusY) {
        float newZoom = Math.max(minZoom, Math.min(zoom * factor, Math.max(MAX_ZOOM, minZoom)));
        factor = newZoom / zoom;
        zoom = newZoom;
        matrix.postScale(factor, factor, focusX, focusY);
        applyMatrix();
    }

    final void moveBy(float dx, float dy) {
        matrix.postTranslate(dx, dy);
        applyMatrix();
    }

    private Rect getCoverBounds() {
        return cropRect != null ? cropRect : new Rect(0, 0, getWidth(), getHeight());
    }

    /**
     * Pulls the picture back over the crop rectangle (the view, before one is set), centring it on
     * a side where it is smaller, then shows it.
     */
    private void applyMatrix() {
        Drawable drawable = getDrawable();
        if (drawable == null) {
            return;
        }
        RectF image = new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        matrix.mapRect(image);
        Rect bounds = getCoverBounds();
        float dx;
        float dy;
        if (image.width() < bounds.width()) {
            dx = bounds.exactCenterX() - image.centerX();
        } else if (image.left > bounds.left) {
            dx = bounds.left - image.left;
        } else if (image.right < bounds.right) {
            dx = bounds.right - image.right;
        } else {
            dx = 0;
        }
        if (image.height() < bounds.height()) {
            dy = bounds.exactCenterY() - image.centerY();
        } else if (image.top > bounds.top) {
            dy = bounds.top - image.top;
        } else if (image.bottom < bounds.bottom) {
            dy = bounds.bottom - image.bottom;
        } else {
            dy = 0;
        }
        matrix.postTranslate(dx, dy);
        setImageMatrix(matrix);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        scaleDetector.onTouchEvent(event);
        if (!scaleDetector.isInProgress()) {
            dragDetector.onTouchEvent(event);
        }
        return true;
    }
}
