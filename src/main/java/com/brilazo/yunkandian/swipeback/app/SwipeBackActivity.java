package com.brilazo.yunkandian.swipeback.app;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.brilazo.yunkandian.swipeback.SwipeBackLayout;

/**
 * Provides the ability to swipe an {@link android.app.Activity} out of view. You can use this
 * Activity as you would any other, the swipe feature is included.
 */
public class SwipeBackActivity extends AppCompatActivity {

    private SwipeBackDelegate swipeBackDelegate;

    /**
     * Enable or disable the swipe gesture to close the Activity
     *
     * @param enableGesture true to enable, false to disable
     */
    public void setGestureEnabled(boolean enableGesture) {
        getSwipeBackLayout().setEnableGesture(enableGesture);
    }

    /**
     * Get the SwipeBackLayout that wraps this Activity
     *
     * @return the SwipeBackLayout
     */
    public SwipeBackLayout getSwipeBackLayout() {
        // Throws if called before onCreate, because the delegate is still null then.
        return swipeBackDelegate.getSwipeBackLayout();
    }

    /**
     * Falls back to the swipe layout when the normal lookup finds nothing. The null check covers
     * calls made before onCreate has created the delegate.
     */
    @SuppressWarnings("deprecation")
    @Override
    public View findViewById(int id) {
        View view = super.findViewById(id);
        if (view == null && swipeBackDelegate != null)
            return swipeBackDelegate.findViewById(id);
        return view;
    }

    /**
     * The delegate must exist before onPostCreate attaches it. initSwipeBack replaces the window
     * background and inflates the swipe layout.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        swipeBackDelegate = new SwipeBackDelegate(this);
        swipeBackDelegate.initSwipeBack();
    }

    /**
     * Attaching after super.onPostCreate means the content view set in onCreate is already there
     * to be wrapped.
     */
    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        swipeBackDelegate.attachToActivity();
    }

}
