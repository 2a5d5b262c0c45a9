// Stand-in for the Umeng analytics SDK (com.umeng.analytics), not the vendor's code.
package com.umeng.analytics;

import android.content.Context;

/** Page-session analytics; the stand-in collects and sends nothing. */
public class MobclickAgent {

    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }
}
