/*
 * Callback with a single notification method that takes no arguments.
 */
package com.brilazo.yunkandian.view;

public interface SimpleTriggerListener {

    void onTrigger();

}
