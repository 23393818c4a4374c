/*
 * Keeps at most one toast in a static field. Each show cancels and clears the previous toast
 * before building a new one, and the resource-id overload and showToast both go through the same
 * path.
 */
package app.base.lib.util.toast;

import android.content.Context;
import android.widget.Toast;

/**
 * Short toasts; a new one replaces the one showing. Call on the main thread.
 */
public class ToastUtil {

    public static Toast toast;

    public static void show(Context context, String text) {
        cancel();
        // The application context keeps the static field from holding on to the caller's activity.
        toast = Toast.makeText(context.getApplicationContext(), text, Toast.LENGTH_SHORT);
        toast.show();
    }

    public static void show(Context context, int resId) {
        show(context, context.getString(resId));
    }

    public static void showToast(Context context, String text) {
        show(context, text);
    }

    public static void cancel() {
        if (toast != null) {
            toast.cancel();
            toast = null;
        }
    }
}
