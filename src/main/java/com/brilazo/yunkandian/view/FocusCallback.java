/*
 * Callback that reports whether an input gained or lost focus.
 */
package com.brilazo.yunkandian.view;

public interface FocusCallback {
    void onFocusChanged(boolean hasFocus);
}
