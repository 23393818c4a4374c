/*
 * Looks up a mipmap resource id by name in the app's own package. getIdentifier returns 0 when no
 * such resource exists.
 */
package app.util;

import com.jalvabex.baselib.BaseApplication;

public class MipmapUtils {
    public static int getMipmapId(String name) {
        int id = BaseApplication.getContext().getResources().getIdentifier(name, "mipmap", BaseApplication.getContext().getPackageName());
        return id;
    }
}
