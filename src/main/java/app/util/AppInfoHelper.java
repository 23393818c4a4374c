/*
 * Caches the app's PackageInfo and its UMENG_CHANNEL manifest meta-data in static fields, so
 * repeat lookups skip the PackageManager and manifest reads. getPackageName and getVersionName
 * reuse the cached PackageInfo and fall back to getPackageInfo. Each returns an empty string when
 * the info cannot be loaded.
 */
package app.util;

import app.lib.core.util.ManifestUtils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.text.TextUtils;

public class AppInfoHelper {
    public static PackageInfo packageInfo;
    public static String channel;

    /**
     * Synchronized so concurrent first calls share one cache. A failed lookup leaves the cache
     * null, so the next call tries again.
     */
    public static synchronized PackageInfo getPackageInfo(Context context) {
        if (null != packageInfo) {
            return packageInfo;
        }
        try {
            packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (Exception e) {
            packageInfo = null;
        }
        return packageInfo;
    }

    public static String getPackageName(Context context) {
        if (packageInfo != null) {
            return packageInfo.packageName;
        }
        PackageInfo info = getPackageInfo(context);
        if (info != null) {
            return info.packageName;
        }
        return "";
    }

    public static String getChannel(Context context) {
        // A null or empty channel does not count as cached, so the meta-data is read again on each
        // call until a non-empty value arrives.
        if (!TextUtils.isEmpty(channel)) {
            return channel;
        }
        channel = ManifestUtils.getMetaData(context, "UMENG_CHANNEL");
        return channel;
    }

    public static String getVersionName(Context context) {
        if (packageInfo != null) {
            return String.valueOf(packageInfo.versionName);
        }
        if (context != null) {
            try {
                getPackageInfo(context);
                return String.valueOf(packageInfo.versionName);
            } catch (Exception e) {
                return "";
            }
        } else {
            return "";
        }
    }
}
