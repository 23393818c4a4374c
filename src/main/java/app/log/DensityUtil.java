/*
 * Converts dp to pixels with a display density that is read once and kept in a static field, and
 * reports the build brand, model and OS release.
 */
package app.log;

import android.content.Context;
import android.os.Build;

import com.jalvabex.baselib.BaseApplication;

// 像素密度相关工具类
public class DensityUtil {

    public static float density;

    public static int dp2px(int dp) {
        return dp2px(BaseApplication.getContext(), dp);
    }

    public static int dp2px(Context context, int dp) {
        if (null == context) {
            return 0;
        }

        // A value of 0 means the density has not been read yet. The first call with a context
        // fills it, and later calls never refresh it.
        if (0 == density) {
            density = context.getResources().getDisplayMetrics().density;
        }

        // Adding 0.5 rounds to the nearest pixel: 10 dp at density 2.75 gives 27.5 + 0.5, which
        // truncates to 28.
        return (int) (dp * density + 0.5f);
    }

    public static String getBrand() {
        return Build.BRAND;
    }

    public static String getModel() {
        return Build.MODEL;
    }

    public static String getOsVersion() {
        return Build.VERSION.RELEASE;
    }
}
