/*
 * Callback that reports a new checked state as a boolean.
 */
package com.brilazo.yunkandian.view;

public interface CheckedCallback {
    void onCheckedChanged(boolean checked);
}
