/*
 * Drawing modes of a grid divider decoration, chosen from the builder's providers.
 */
package com.brilazo.yunkandian.view;

public enum DividerType {
    DRAWABLE,
    PAINT,
    COLOR;
}
