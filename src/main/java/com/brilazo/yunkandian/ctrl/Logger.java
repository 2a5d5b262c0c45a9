package com.brilazo.yunkandian.ctrl;

import android.util.Log;

/**
 * The app's log calls, each a tag and a message, over android.util.Log: log, debug and d at
 * debug level, info and i at info level, verbose at verbose level.
 */
public class Logger {

	public static void log(String tag, String msg) {
		Log.d(tag, msg);
	}

	public static void debug(String tag, String msg) {
		Log.d(tag, msg);
	}

	public static void d(String tag, String msg) {
		Log.d(tag, msg);
	}

	public static void info(String tag, String msg) {
		Log.i(tag, msg);
	}

	public static void i(String tag, String msg) {
		Log.i(tag, msg);
	}

	public static void verbose(String tag, String msg) {
		Log.v(tag, msg);
	}
}
