package app.core.common.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

public class IntentUtil {

    /**
     * Starts the activity; a context that is not an activity starts it in a new task.
     */
    public static void startActivity(Context context, Intent intent) {
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
