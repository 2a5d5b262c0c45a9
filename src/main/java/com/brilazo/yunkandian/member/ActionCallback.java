/*
 * Listener with start and finish hooks plus a result string and success flag.
 */
package com.brilazo.yunkandian.member;

@Deprecated
public interface ActionCallback {
    public void onStart();

    public void onResult(String result, boolean success);

    public void onFinish();
}
