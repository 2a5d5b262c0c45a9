/*
 * Callback pair that brackets a load, with one call when it starts and one when it finishes.
 */
package com.brilazo.yunkandian.ctrl;

public interface LoadStateListener {
	void onLoadStart();
	void onLoadFinish();
}
