package com.brilazo.yunkandian.swipeback;

import android.app.Activity;

import java.lang.reflect.Method;

public class SwipeBackUtils {

    private SwipeBackUtils() {
    }

    /**
     * Turns an opaque full-screen activity translucent, so the activity beneath shows while this
     * one's content is dragged aside. Activity#convertToTranslucent is hidden platform API, reached
     * by reflection with null listener (and options); where it is missing or refused the activity
     * simply stays opaque.
     */
    public static void convertActivityToTranslucent(Activity activity) {
        try {
            for (Method method : Activity.class.getDeclaredMethods()) {
                if ("convertToTranslucent".equals(method.getName())) {
                    method.setAccessible(true);
                    method.invoke(activity, new Object[method.getParameterTypes().length]);
                    return;
                }
            }
        } catch (Throwable t) {
            // not available on this platform: nothing to convert
        }
    }
}
