/*
 * Declares a single method that maps one int position to another.
 */
package com.brilazo.yunkandian.view.indicator;

public interface TabPositionMapper {
    int mapPosition(int rawPosition);
}
