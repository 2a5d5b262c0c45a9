/*
 * Uncaught-exception handler that installs itself as the default on construction and keeps the
 * previous default. On each uncaught exception it hands the throwable, or null when
 * AnalyticsConfig.h_3 is false, to the an object set through a(an). It then forwards the exception
 * to the saved handler when one exists and differs from the current default.
 */
package u.aly;

import com.umeng.analytics.AnalyticsConfig;

public class af implements Thread.UncaughtExceptionHandler {

    private Thread.UncaughtExceptionHandler a;
    private an b;

    // installs itself as the default handler, keeping the previous one to chain to
    public af() {
        if (Thread.getDefaultUncaughtExceptionHandler() != this) {
            a = Thread.getDefaultUncaughtExceptionHandler();
            Thread.setDefaultUncaughtExceptionHandler(this);
        }
    }

    private void a(Throwable ex) {
        if (AnalyticsConfig.h_3) {
            // b must be set through a(an) before any exception arrives.
            b.a(ex);
        } else {
            b.a(null);
        }
    }

    public void a(an r) {
        b = r;
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        a(ex);
        if (a == null || a == Thread.getDefaultUncaughtExceptionHandler()) {
        }
        else {
        	a.uncaughtException(thread, ex);
       }
    }
}
