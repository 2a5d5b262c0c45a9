/*
 * Empty package-private class with only a no-argument constructor.
 */
package com.brilazo.yunkandian.view;

class ReservedPlaceholder {

    ReservedPlaceholder() {
    }
}
