/*
 * Plain mutable pair of a text label and an integer value.
 */
package com.brilazo.yunkandian.member;

public class LabelValue {
    public String label;
    public int value;
}
