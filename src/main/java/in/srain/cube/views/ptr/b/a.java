/*
 * Static wrappers over android.util.Log that drop messages below the level held in the field a
 * and, when arguments are given, run the message through String.format first.
 */
package in.srain.cube.views.ptr.b;

import android.util.Log;

public class a {

    // lowest level that gets logged: 0 verbose, 1 debug, 2 info, 4 error
    private static int a = 0;

    /**
     * Verbose output: at level 0 every call logs, and any higher level drops it.
     */
    public static void a(String tag, String msg, Object... args) {
        if (a > 0) {
            return;
        }
        if (args.length > 0) {
            msg = String.format(msg, args);
        }

        Log.v(tag, msg);
    }

    /**
     * Without arguments no formatting is done, so a message holding % signs is logged as written.
     */
    public static void b(String tag, String msg, Object... args) {
        if (args.length > 0) {
            if (a > 1) {
                return;
            }

            msg = String.format(msg, args);
        }

        Log.d(tag, msg);
    }

    public static void a(String tag, String msg) {
        if (a > 1) {
            return;
        }

        Log.d(tag, msg);
    }

    public static void c(String tag, String msg, Object... args) {
        if (a > 2) {
            return;
        }
        if (args.length > 0) {
            msg = String.format(msg, args);
        }
        Log.i(tag, msg);
    }

    public static void b(String tag, String msg) {
        if (a > 2) {
            return;
        }
        Log.i(tag, msg);
    }

    /**
     * Error output is dropped only when the level is above 4.
     */
    public static void c(String tag, String msg) {
        if (a > 4) {
            return;
        }

        Log.e(tag, msg);
    }

}
