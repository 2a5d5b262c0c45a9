/*
 * Callback that reports a newly selected integer index.
 */
package com.brilazo.yunkandian.view;

public interface IndexChangeListener {
    void onIndexChanged(int index);
}
