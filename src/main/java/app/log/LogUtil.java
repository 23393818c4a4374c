/*
 * Forwards messages to android.util.Log at each level only while LogSwitch.enabled is true.
 * throwInDebug turns a message into a RuntimeException under the same flag, so that one switch
 * controls both the logging and these checks.
 */
package app.log;

import android.util.Log;

public class LogUtil {

    public static void verbose(String tag, String msg) {
        if (LogSwitch.enabled) {
            Log.v(tag, msg);
        }
    }

    public static void debug(String tag, String msg) {
        if (LogSwitch.enabled) {
            Log.d(tag, msg);
        }
    }

    public static void info(String tag, String msg) {
        if (LogSwitch.enabled) {
            Log.i(tag, msg);
        }
    }

    public static void warn(String tag, String msg) {
        if (LogSwitch.enabled) {
            Log.w(tag, msg);
        }
    }

    public static void error(String tag, String msg) {
        if (LogSwitch.enabled) {
            // Only the error level replaces a null message with an empty string; the other levels
            // pass msg on unchanged.
            Log.e(tag, null == msg ? "" : msg);
        }
    }

    public static void throwInDebug(String msg) {
        if (LogSwitch.enabled) {
            throw new RuntimeException(msg);
        }
    }
}
