package com.brilazo.yunkandian.swipeback;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.ViewDragHelper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds an activity's whole window content. A drag that starts at the left edge slides the content
 * right; released past the threshold (or flung right) it slides out and the activity finishes,
 * otherwise it slides back.
 */
public class SwipeBackLayout extends FrameLayout {

    /**
     * Share of the width past which a release closes the activity.
     */
    static final float SCROLL_THRESHOLD = 0.3f;
    /**
     * Extra pixels the content settles beyond the width, so the finish point is surely passed.
     */
    static final int OVERSCROLL_DISTANCE = 10;
    private static final int MIN_FLING_VELOCITY = 400; // dips per second

    Activity activity;
    View contentView;
    final ViewDragHelper dragHelper;
    final List<SwipeListener> listeners = new ArrayList<SwipeListener>();
    float scrollPercent;
    /**
     * Armed while the content is short of the threshold, so onScrollOverThreshold is told once
     * per crossing.
     */
    boolean scrollOverThreshold;
    private int contentLeft;
    private boolean enableGesture = true;

    public SwipeBackLayout(Context context) {
        this(context, null);
    }

    public SwipeBackLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        dragHelper = ViewDragHelper.create(this, new SwipeDragCallback(this));
        dragHelper.setEdgeTrackingEnabled(ViewDragHelper.EDGE_LEFT);
        dragHelper.setMinVelocity(MIN_FLING_VELOCITY * getResources().getDisplayMetrics().density);
    }

    public void setEnableGesture(boolean enable) {
        enableGesture = enable;
    }

    public void addSwipeListener(SwipeListener listener) {
        listeners.add(listener);
    }

    /**
     * Moves the window's content view into this layout and puts this layout in its place. The
     * content gets the theme's window background, since the window's own is transparent.
     */
    public void attachToActivity(Activity activity) {
        this.activity = activity;
        TypedArray a = activity.getTheme().obtainStyledAttributes(new int[]{android.R.attr.windowBackground});
        int background = a.getResourceId(0, 0);
        a.recycle();

        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        View decorChild = decor.getChildAt(0);
        decorChild.setBackgroundResource(background);
        decor.removeView(decorChild);
        addView(decorChild);
        contentView = decorChild;
        decor.addView(this);
    }

    /**
     * Follows the dragged content: works out the moved share, tells the listeners, and finishes
     * the activity once the content is fully out.
     */
    final void onContentMoved(int left) {
        contentLeft = left;
        scrollPercent = Math.abs((float) left / contentView.getWidth());
        if (scrollPercent < SCROLL_THRESHOLD && !scrollOverThreshold) {
            scrollOverThreshold = true;
        }
        int state = dragHelper.getViewDragState();
        if (state == ViewDragHelper.STATE_DRAGGING && scrollPercent >= SCROLL_THRESHOLD && scrollOverThreshold) {
            scrollOverThreshold = false;
            for (SwipeListener listener : listeners) {
                listener.onScrollOverThreshold();
            }
        }
        for (SwipeListener listener : listeners) {
            listener.onScrollStateChange(state, scrollPercent);
        }
        if (scrollPercent >= 1 && !activity.isFinishing()) {
            activity.finish();
            activity.overridePendingTransition(0, 0);
        }
        invalidate();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (!enableGesture || contentView == null) {
            return false;
        }
        return dragHelper.shouldInterceptTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!enableGesture || contentView == null) {
            return super.onTouchEvent(event);
        }
        dragHelper.processTouchEvent(event);
        return true;
    }

    /**
     * A layout pass keeps the content where the drag has put it.
     */
    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (contentView != null && contentLeft != 0) {
            contentView.offsetLeftAndRight(contentLeft);
        }
    }

    @Override
    public void computeScroll() {
        if (dragHelper.continueSettling(true)) {
            ViewCompat.postInvalidateOnAnimation(this);
        }
    }
}
