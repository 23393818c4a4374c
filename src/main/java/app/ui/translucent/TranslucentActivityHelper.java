package app.ui.translucent;

import android.app.Activity;
import android.app.ActivityOptions;
import android.os.Build;

import java.lang.reflect.Method;

/**
 * Turns an opaque activity translucent, so the activity below shows while it is swiped away.
 */
public class TranslucentActivityHelper {

    public static void makeTranslucent(Activity activity) {
        try {
            if (Build.VERSION.SDK_INT >= 30) {
                activity.setTranslucent(true);
                return;
            }
            // Before API 30 the call is hidden: convertToTranslucent(TranslucentConversionListener, ActivityOptions).
            Class<?> listener = null;
            for (Class<?> c : Activity.class.getDeclaredClasses()) {
                if (c.getSimpleName().equals("TranslucentConversionListener")) {
                    listener = c;
                }
            }
            Method method = Activity.class.getDeclaredMethod("convertToTranslucent", listener, ActivityOptions.class);
            method.setAccessible(true);
            method.invoke(activity, null, null);
        } catch (Throwable t) {
            // The window stays opaque; the swipe still works.
        }
    }
}
