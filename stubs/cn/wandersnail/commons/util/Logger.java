/*
 * Stand-in for Logger of the cn.wandersnail.commons library (the app maker's own library, which
 * cannot be used here); written from this app's calls. Prints through android.util.Log the levels
 * enabled in a bit mask; nothing is printed until the app sets one.
 */
package cn.wandersnail.commons.util;

import android.util.Log;

public class Logger {
    private static final int DEBUG = 4;
    private static final int ERROR = 32;
    private static volatile int printLevel = 0;

    /**
     * @param mask bit set of the levels to print: VERBOSE 2, DEBUG 4, INFO 8, WARN 16, ERROR 32
     *             (62 = all)
     */
    public static void setPrintLevel(int mask) {
        printLevel = mask;
    }

    public static void d(String tag, String msg) {
        if ((printLevel & DEBUG) != 0) {
            Log.d(tag, msg);
        }
    }

    public static void e(String tag, String msg) {
        if ((printLevel & ERROR) != 0) {
            Log.e(tag, msg);
        }
    }
}
