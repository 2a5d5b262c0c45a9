/*
 * Holds public flags, a counter and four command code constants on a swipe-back activity, with no
 * methods of its own.
 */
package com.brilazo.yunkandian.activity;

import com.brilazo.yunkandian.swipeback.app.SwipeBackActivity;

public class CommandActivity extends SwipeBackActivity {
	public boolean enabled;
	public boolean paused = false;
	public int count = 0;

	public final int commandStart = 1;
	public final int commandStop = 69;
	public final int commandPause = 70;
	public final int commandResume = 71;
}
