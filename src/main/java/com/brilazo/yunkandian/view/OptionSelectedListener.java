/*
 * Callback that reports which share option was tapped, by index.
 */
package com.brilazo.yunkandian.view;

public interface OptionSelectedListener {
    void onOptionSelected(int index);
}
