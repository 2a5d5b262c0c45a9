package com.brilazo.yunkandian.view;

/**
 * What a TouchImageView is doing with the current gesture.
 */
public enum TouchState {
    NONE, DRAG, ZOOM, FLING, ANIMATE_ZOOM
}
