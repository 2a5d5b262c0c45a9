/*
 * Notified when a full-screen view is hidden and when it is shown.
 */
package com.brilazo.yunkandian.view;

public interface FullscreenListener {

    void onHide();

    void onShow();

}
