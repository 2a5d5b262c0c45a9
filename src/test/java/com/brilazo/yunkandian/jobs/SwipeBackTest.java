package com.brilazo.yunkandian.jobs;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import com.brilazo.yunkandian.activity.AboutActivity;
import com.brilazo.yunkandian.testsupport.Screen;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** A SwipeBackActivity screen closes when swiped from its left edge, and only then. */
@RunWith(RobolectricTestRunner.class)
public class SwipeBackTest {

    /** A finger put down at fromX and drawn right to toX in small steps, then lifted. */
    private static void swipe(Activity activity, float fromX, float toX) {
        View window = activity.getWindow().getDecorView();
        float y = window.getHeight() / 2f;
        long down = SystemClock.uptimeMillis();
        window.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, fromX, y, 0));
        int steps = 10;
        for (int i = 1; i <= steps; i++) {
            float x = fromX + (toX - fromX) * i / steps;
            window.dispatchTouchEvent(MotionEvent.obtain(down, down + 10 * i, MotionEvent.ACTION_MOVE, x, y, 0));
        }
        window.dispatchTouchEvent(MotionEvent.obtain(down, down + 10 * steps + 10, MotionEvent.ACTION_UP, toX, y, 0));
        // the screen redraws while the content slides on (Robolectric draws no frames by itself)
        Canvas screen = new Canvas(Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888));
        Screen.waitFor(() -> {
            window.draw(screen);
            return activity.isFinishing();
        }, 2);
    }

    @Test
    public void edgeSwipeClosesTheScreen() {
        Activity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        int width = about.getWindow().getDecorView().getWidth();
        // a swipe that starts inside the screen, away from the edge, leaves it open
        swipe(about, width / 3f, width * 0.9f);
        assertFalse(about.isFinishing());
        swipe(about, 2, width * 0.6f);
        assertTrue(about.isFinishing());
    }
}
