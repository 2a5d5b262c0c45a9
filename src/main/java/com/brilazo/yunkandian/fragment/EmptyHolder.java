/*
 * Holder type with no fields and an empty constructor.
 */
package com.brilazo.yunkandian.fragment;

class EmptyHolder {
    EmptyHolder() {
    }
}
