package app.log;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

/**
 * Device identity sent with the registration.
 */
public class DeviceUtils {

    /**
     * An id made once per install and kept in "DEVICE_INFO".
     */
    public static synchronized String getOpenId(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("DEVICE_INFO", Context.MODE_PRIVATE);
        String openId = prefs.getString("open_id", null);
        if (openId == null) {
            openId = UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString("open_id", openId).apply();
        }
        return openId;
    }
}
