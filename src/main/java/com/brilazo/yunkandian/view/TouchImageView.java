package com.brilazo.yunkandian.view;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.v4.view.GestureDetectorCompat;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * A picture that fits itself into the view and can be zoomed (pinch, double tap), dragged and
 * flung while zoomed. A single tap goes to the ToggleBarCallback. While the picture can still move
 * sideways it keeps horizontal drags from the enclosing pager.
 */
public class TouchImageView extends ImageView {

    /**
     * Told after every change of the image matrix.
     */
    public interface OnMatrixChangedListener {
        void onMatrixChanged();
    }

    static final float MIN_ZOOM = 1f;
    static final float MAX_ZOOM = 3f;
    /**
     * A pinch may overshoot the limits by this much; releasing it animates back inside them.
     */
    static final float SUPER_MIN_ZOOM = MIN_ZOOM * 0.75f;
    static final float SUPER_MAX_ZOOM = MAX_ZOOM * 1.25f;

    Context context;
    Matrix matrix = new Matrix();
    float[] matrixValues = new float[9];
    OnMatrixChangedListener matrixChangeListener;
    int viewWidth;
    int viewHeight;
    /**
     * Zoom relative to the fitted picture: 1 is fitted.
     */
    float currentZoom = 1f;

    TouchState state = TouchState.NONE;
    FlingAnimation fling;
    ToggleBarCallback singleTapCallback;
    MyViewPage viewPager;
    /**
     * The picture's size on screen at zoom 1.
     */
    private float fittedWidth;
    private float fittedHeight;
    private final PointF lastTouch = new PointF();
    private ScaleGestureDetector scaleDetector;
    private GestureDetector tapDetector;

    public TouchImageView(Context context) {
        super(context);
        init(context);
    }

    public TouchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        setScaleType(ScaleType.MATRIX);
        scaleDetector = new ScaleGestureDetector(context, new TouchScaleListener(this));
        tapDetector = new GestureDetector(context, new TouchGestureListener(this));
    }

    /**
     * The pager is held so it can be kept from paging during a pinch. The pager itself feeds the
     * activity's fling detector with every touch on its pages (MyViewPage.dispatchTouchEvent), so
     * the picture does not feed it a second time.
     */
    public void setGesture(GestureDetectorCompat detector, MyViewPage pager) {
        this.viewPager = pager;
    }

    public void setOnSingleOnClick(ToggleBarCallback callback) {
        this.singleTapCallback = callback;
    }

    public void setState(TouchState state) {
        this.state = state;
    }

    public boolean isZoomed() {
        return currentZoom != 1f;
    }

    public void resetZoom() {
        fitImageToView();
    }

    public float getImageWidth() {
        return fittedWidth * currentZoom;
    }

    public float getImageHeight() {
        return fittedHeight * currentZoom;
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        fitImageToView();
    }

    @Override
    public void setImageResource(int resId) {
        super.setImageResource(resId);
        fitImageToView();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        viewWidth = w;
        viewHeight = h;
        fitImageToView();
    }

    /**
     * Scales the picture to fit the view, centred, at zoom 1. Runs from the superclass constructor
     * too, before the fields exist, hence the null check.
     */
    private void fitImageToView() {
        if (matrix == null) {
            return;
        }
        currentZoom = 1f;
        matrix.reset();
        Drawable drawable = getDrawable();
        if (drawable != null && drawable.getIntrinsicWidth() > 0 && drawable.getIntrinsicHeight() > 0
                && viewWidth > 0 && viewHeight > 0) {
            int drawableWidth = drawable.getIntrinsicWidth();
            int drawableHeight = drawable.getIntrinsicHeight();
            float scale = Math.min((float) viewWidth / drawableWidth, (float) viewHeight / drawableHeight);
            fittedWidth = scale * drawableWidth;
            fittedHeight = scale * drawableHeight;
            matrix.setScale(scale, scale);
            matrix.postTranslate((viewWidth - fittedWidth) / 2, (viewHeight - fittedHeight) / 2);
        } else {
            fittedWidth = viewWidth;
            fittedHeight = viewHeight;
        }
        setImageMatrix(matrix);
    }

    /**
     * Multiplies the zoom by deltaScale about the focus point, kept within the zoom limits (the
     * wider pinch limits when stretchImageToSuper), then keeps the picture in place.
     */
    public void scaleImage(double deltaScale, float focusX, float focusY, boolean stretchImageToSuper) {
        float lower = stretchImageToSuper ? SUPER_MIN_ZOOM : MIN_ZOOM;
        float upper = stretchImageToSuper ? SUPER_MAX_ZOOM : MAX_ZOOM;
        float origZoom = currentZoom;
        currentZoom *= deltaScale;
        if (currentZoom > upper) {
            currentZoom = upper;
            deltaScale = upper / origZoom;
        } else if (currentZoom < lower) {
            currentZoom = lower;
            deltaScale = lower / origZoom;
        }
        matrix.postScale((float) deltaScale, (float) deltaScale, focusX, focusY);
        fixScaleTranslation();
    }

    /**
     * Moves the picture back so no gap shows at an edge it overfills, and a picture smaller than
     * the view stays inside it.
     */
    public void fixTranslation() {
        matrix.getValues(matrixValues);
        float fixX = getFixTrans(matrixValues[Matrix.MTRANS_X], viewWidth, getImageWidth());
        float fixY = getFixTrans(matrixValues[Matrix.MTRANS_Y], viewHeight, getImageHeight());
        if (fixX != 0 || fixY != 0) {
            matrix.postTranslate(fixX, fixY);
        }
    }

    /**
     * As fixTranslation, and a side on which the picture is smaller than the view is centred.
     */
    public void fixScaleTranslation() {
        fixTranslation();
        matrix.getValues(matrixValues);
        if (getImageWidth() < viewWidth) {
            matrixValues[Matrix.MTRANS_X] = (viewWidth - getImageWidth()) / 2;
        }
        if (getImageHeight() < viewHeight) {
            matrixValues[Matrix.MTRANS_Y] = (viewHeight - getImageHeight()) / 2;
        }
        matrix.setValues(matrixValues);
    }

    private float getFixTrans(float trans, float viewSize, float contentSize) {
        float minTrans, maxTrans;
        if (contentSize <= viewSize) {
            minTrans = 0;
            maxTrans = viewSize - contentSize;
        } else {
            minTrans = viewSize - contentSize;
            maxTrans = 0;
        }
        if (trans < minTrans) {
            return minTrans - trans;
        }
        if (trans > maxTrans) {
            return maxTrans - trans;
        }
        return 0;
    }

    /**
     * A view point in the picture's own pixels; clipToBitmap keeps it inside the picture.
     */
    public PointF transformTouchToBitmap(float x, float y, boolean clipToBitmap) {
        Drawable drawable = getDrawable();
        if (drawable == null || getImageWidth() <= 0 || getImageHeight() <= 0) {
            return new PointF(x, y);
        }
        matrix.getValues(matrixValues);
        float origWidth = drawable.getIntrinsicWidth();
        float origHeight = drawable.getIntrinsicHeight();
        float finalX = ((x - matrixValues[Matrix.MTRANS_X]) * origWidth) / getImageWidth();
        float finalY = ((y - matrixValues[Matrix.MTRANS_Y]) * origHeight) / getImageHeight();
        if (clipToBitmap) {
            finalX = Math.min(Math.max(finalX, 0), origWidth);
            finalY = Math.min(Math.max(finalY, 0), origHeight);
        }
        return new PointF(finalX, finalY);
    }

    /**
     * A point in the picture's own pixels, as a view point under the current matrix.
     */
    public PointF transformBitmapToTouch(float bx, float by) {
        Drawable drawable = getDrawable();
        if (drawable == null || drawable.getIntrinsicWidth() <= 0 || drawable.getIntrinsicHeight() <= 0) {
            return new PointF(bx, by);
        }
        matrix.getValues(matrixValues);
        float px = bx / drawable.getIntrinsicWidth();
        float py = by / drawable.getIntrinsicHeight();
        float finalX = matrixValues[Matrix.MTRANS_X] + getImageWidth() * px;
        float finalY = matrixValues[Matrix.MTRANS_Y] + getImageHeight() * py;
        return new PointF(finalX, finalY);
    }

    public void postOnAnimationCompat(Runnable runnable) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            postOnAnimation(runnable);
        } else {
            postDelayed(runnable, 1000 / 60);
        }
    }

    /**
     * false at the edge the picture has reached (or when it fits), so the pager may take the drag.
     */
    @Override
    public boolean canScrollHorizontally(int direction) {
        matrix.getValues(matrixValues);
        float x = matrixValues[Matrix.MTRANS_X];
        if (getImageWidth() <= viewWidth) {
            return false;
        } else if (x >= -1 && direction < 0) {
            return false;
        } else if (Math.abs(x) + viewWidth + 1 >= getImageWidth() && direction > 0) {
            return false;
        }
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        scaleDetector.onTouchEvent(event);
        tapDetector.onTouchEvent(event);
        float x = event.getX();
        float y = event.getY();
        if (state == TouchState.NONE || state == TouchState.DRAG || state == TouchState.FLING) {
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    lastTouch.set(x, y);
                    if (fling != null) {
                        fling.cancelFling();
                    }
                    setState(TouchState.DRAG);
                    break;
                case MotionEvent.ACTION_MOVE:
                    if (state == TouchState.DRAG) {
                        // a side the picture does not overfill does not move
                        float dx = getImageWidth() <= viewWidth ? 0 : x - lastTouch.x;
                        float dy = getImageHeight() <= viewHeight ? 0 : y - lastTouch.y;
                        matrix.postTranslate(dx, dy);
                        fixTranslation();
                        lastTouch.set(x, y);
                    }
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_POINTER_UP:
                case MotionEvent.ACTION_CANCEL:
                    setState(TouchState.NONE);
                    break;
            }
        }
        setImageMatrix(matrix);
        if (matrixChangeListener != null) {
            matrixChangeListener.onMatrixChanged();
        }
        return true;
    }
}
