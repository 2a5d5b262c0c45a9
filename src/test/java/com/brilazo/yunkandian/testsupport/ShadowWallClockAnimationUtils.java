package com.brilazo.yunkandian.testsupport;

import android.os.SystemClock;
import android.view.animation.AnimationUtils;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Animation time that moves on with the wall clock as on a device. Robolectric's clock stands still while the main
 * looper runs what is due, so a scroll animation that re-posts itself until its Scroller finishes (the pull-to-refresh
 * header's) would run forever. Registered in robolectric.properties.
 */
@Implements(AnimationUtils.class)
public class ShadowWallClockAnimationUtils {
    private static final long START = System.nanoTime();

    @Implementation
    protected static long currentAnimationTimeMillis() {
        return SystemClock.uptimeMillis() + (System.nanoTime() - START) / 1_000_000;
    }
}
