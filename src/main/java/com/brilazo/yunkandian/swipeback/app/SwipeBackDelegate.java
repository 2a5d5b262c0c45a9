package com.brilazo.yunkandian.swipeback.app;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;

import com.brilazo.yunkandian.R;
import com.brilazo.yunkandian.swipeback.SwipeBackLayout;

/**
 * Implements common code used for swipe back Activities
 */
public class SwipeBackDelegate {

    /**
     * Package-private so SwipeBackCloseListener can reach the Activity it makes translucent.
     */
    Activity activity;
    private SwipeBackLayout swipeBackLayout;

    public SwipeBackDelegate(Activity activity) {
        this.activity = activity;
    }

    /**
     * Find a view Id on the swipe back layout
     *
     * @param id the id of the view you're looking for
     * @return the view found, or null if not found
     */
    public View findViewById(final int id) {
        // Null until initSwipeBack has run.
        if (swipeBackLayout == null) {
            return null;
        }
        return swipeBackLayout.findViewById(id);
    }

    /**
     * Initialize the swipe back Activity
     */
    public void initSwipeBack() {
        // Transparent window background for the swipe effect.
        activity.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        // The decor view background is cleared too, so only the transparent window background
        // remains behind the content.
        activity.getWindow().getDecorView().setBackgroundDrawable(null);

        // Inflated with no parent; attachToActivity places it later. The root of activity_swipe
        // must be a SwipeBackLayout, or the cast fails.
        swipeBackLayout = (SwipeBackLayout) LayoutInflater.from(activity)
                .inflate(R.layout.activity_swipe, null);
        swipeBackLayout.addSwipeListener(new SwipeBackCloseListener(this));
    }

    /**
     * You must call this method from your Activity's onPostCreate method. Typically this looks like
     * this: <pre>
     * swipeBackDelegate = new SwipeBackDelegate(this);
     * swipeBackDelegate.initSwipeBack();
     *
     * // The rest of your onCreate goes here...
     *
     * @Override
     * protected void onPostCreate(Bundle savedInstanceState) {
     *     super.onPostCreate(savedInstanceState);
     *     swipeBackDelegate.attachToActivity();
     * }
     * </pre>
     * This now wraps your content view in a {@link SwipeBackLayout} that allows your
     * Activity to seem to slide off the screen.
     */
    public void attachToActivity() {
        // initSwipeBack must have run first, otherwise swipeBackLayout is null.
        swipeBackLayout.attachToActivity(activity);
    }

    /**
     * @return the {@link SwipeBackLayout} created by this delegate
     */
    public SwipeBackLayout getSwipeBackLayout() {
        return swipeBackLayout;
    }

}
