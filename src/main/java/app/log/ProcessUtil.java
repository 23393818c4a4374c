/*
 * Finds the calling process's name by matching Process.myPid against ActivityManager's list of
 * running processes. It returns null when the context or service is missing, when the list is
 * null, or when no entry has that pid.
 */
package app.log;

import android.app.ActivityManager;
import android.content.Context;

public class ProcessUtil {
    public static String getCurrentProcessName(Context context) {

        if (null == context) {
            return null;
        }

        int pid = android.os.Process.myPid();
        String processName = null;
        ActivityManager mActivityManager = (ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE);
        if (null == mActivityManager || null == mActivityManager.getRunningAppProcesses()) {
            return null;
        }
        for (ActivityManager.RunningAppProcessInfo appProcess : mActivityManager
                .getRunningAppProcesses()) {
            // The first entry with the same pid wins, and the loop stops there.
            if (appProcess.pid == pid) {
                processName = appProcess.processName;
                break;
            }
        }
        return processName;
    }
}
