/*
 * Reports whether ConnectivityManager's active network is available, and answers false when the
 * context, the service or an active network is missing.
 */
package app.log;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkUtil {

    public static boolean isNetworkAvailable(Context activity) {
        if (null == activity) {
            return false;
        }

        ConnectivityManager connectivity = (ConnectivityManager) activity
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (null == connectivity) {
            return false;
        }

        NetworkInfo activeNetInfo = connectivity.getActiveNetworkInfo();
        if (null != activeNetInfo) {
            return activeNetInfo.isAvailable();
        }
        return false;
    }
}
