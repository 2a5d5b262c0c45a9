package com.brilazo.yunkandian.view;

/**
 * Told when a single tap lands on a picture page, so the screen can show or hide its bars.
 */
public interface ToggleBarCallback {
    void onSingleTap();
}
