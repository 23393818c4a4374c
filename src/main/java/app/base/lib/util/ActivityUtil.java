package app.base.lib.util;

import android.app.Activity;

public class ActivityUtil {

    /**
     * True when the activity is null, finishing or destroyed, so no dialog may be shown on it.
     */
    public static boolean isActivityDestroyed(Activity activity) {
        return activity == null || activity.isFinishing() || activity.isDestroyed();
    }
}
