/*
 * Declares an empty class with no fields or methods.
 */
package com.brilazo.yunkandian.fragment;

class EmptyMarker {
}
