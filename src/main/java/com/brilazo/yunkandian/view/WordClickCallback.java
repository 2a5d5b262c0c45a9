/*
 * Callback that receives a clicked word as a string.
 */
package com.brilazo.yunkandian.view;

public interface WordClickCallback {

    void onWordClick(String hotword);
}
