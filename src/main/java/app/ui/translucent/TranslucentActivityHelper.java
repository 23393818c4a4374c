package app.ui.translucent;

import android.app.Activity;
import android.os.Build;

/**
 * Turns an opaque activity translucent, so the activity below shows while it is swiped away.
 */
public class TranslucentActivityHelper {

    public static void makeTranslucent(Activity activity) {
        // Activity.setTranslucent is public from API 30; below it the window stays opaque.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            activity.setTranslucent(true);
        }
    }
}
