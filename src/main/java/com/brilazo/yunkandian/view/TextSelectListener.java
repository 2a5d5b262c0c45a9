/*
 * Receives an item's text when it is tapped and when it is long-pressed.
 */
package com.brilazo.yunkandian.view;

public interface TextSelectListener {

    void onItemSelected(String text);

    void onItemLongPressed(String text);

}
