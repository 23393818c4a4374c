/*
 * Reads a color or color state list by resource id through Resources methods that ignore the
 * theme, with the deprecation warnings suppressed; an unknown id throws from Resources.
 */
package app.log;

import android.content.Context;
import android.content.res.ColorStateList;

/**
 * 用于资源获取的工具类
 */
public class ResourceUtil {

    @SuppressWarnings("deprecation")
    public static int getColor(Context context, int colorResourceId) {
        return context.getResources().getColor(colorResourceId);
    }

    @SuppressWarnings("deprecation")
    public static ColorStateList getColorStateList(Context context, int colorResourceId) {
        return context.getResources().getColorStateList(colorResourceId);

    }
}
