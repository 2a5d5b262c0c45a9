/*
 * Adds swipe-back to a PreferenceActivity through the same SwipeBackDelegate wiring that
 * SwipeBackActivity uses. The delegate is created and initialized in onCreate and attached in
 * onPostCreate, after the content exists.
 */
package com.brilazo.yunkandian.swipeback.app;

import android.os.Bundle;
import android.preference.PreferenceActivity;
import android.view.View;

@SuppressWarnings("deprecation")
public class SwipeBackPreferenceActivity extends PreferenceActivity {

    private SwipeBackDelegate swipeBackDelegate;

    @Override
    public View findViewById(int id) {
        View view = super.findViewById(id);
        // The null check covers lookups made before onCreate has built the delegate; the fallback
        // then searches the delegate's SwipeBackLayout.
        if (view == null && swipeBackDelegate != null)
            return swipeBackDelegate.findViewById(id);
        return view;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        swipeBackDelegate = new SwipeBackDelegate(this);
        swipeBackDelegate.initSwipeBack();
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Needs the onCreate step above to have run initSwipeBack, because that call inflates the
        // layout this method attaches.
        swipeBackDelegate.attachToActivity();
    }
}
