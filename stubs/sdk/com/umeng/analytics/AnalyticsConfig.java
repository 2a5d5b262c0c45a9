// Stand-in for the Umeng analytics SDK (com.umeng.analytics), not the vendor's code.
package com.umeng.analytics;

public class AnalyticsConfig {

    /** Whether crash reports (u.aly.af) carry the exception itself; on, as Umeng ships it. */
    public static boolean h_3 = true;
}
