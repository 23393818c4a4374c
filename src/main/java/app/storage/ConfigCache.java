/*
 * Stores server configuration responses (coin config, system params, today's data) as raw JSON
 * strings in one private preferences file and parses them back on demand. A single lazily created
 * instance opens the file in its constructor. Save methods store the string exactly as given, and
 * get methods parse it with JsonUtil, so a get returns data only after the matching save. Today's
 * data is also expired once it no longer matches the current day.
 */
package app.storage;

import app.log.JsonUtil;

import android.content.Context;
import android.content.SharedPreferences;

import com.jalvabex.baselib.BaseApplication;
import com.jaldaria.android.faceai.aiface.mapping.GetTodayDataResult;
import com.jaldaria.android.faceai.common.mapping.CoinConfigResult;
import com.jaldaria.android.faceai.common.mapping.SystemParamResult;

public class ConfigCache {

    /**
     * Taken when the instance is constructed; the constructor calls getSharedPreferences on it, so
     * the application context must already exist at first getInstance call.
     */
    public Context appContext = BaseApplication.getContext();
    public SharedPreferences prefs;

    public static ConfigCache instance;

    /**
     * Synchronized so that concurrent first calls still create only one instance.
     */
    public static synchronized ConfigCache getInstance() {
        if (instance == null) {
            instance = new ConfigCache();
        }
        return instance;
    }

    public ConfigCache() {
        prefs = appContext.getSharedPreferences("AIFACE_CONFIG", Context.MODE_PRIVATE);
    }

    /**
     * Generic key-value access to the same preferences file; getValue returns an empty string for
     * a key that was never stored.
     */
    public void putValue(String key, String result) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(key, result);
        // apply writes to disk in the background, but the preferences object returns the new value
        // immediately, so a get right after a save sees it.
        editor.apply();
    }

    public String getValue(String key) {
        return prefs.getString(key, "");
    }

    public CoinConfigResult getCoinConfig() {
        if (prefs == null) return null;
        String data = prefs.getString("key_coin_config", "");
        return JsonUtil.fromJson(data, CoinConfigResult.class);
    }

    public void saveCoinConfig(String result) {
        if (prefs == null) return;
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("key_coin_config", result);
        editor.apply();
    }

    public void saveTodayData(String result) {
        if (prefs == null) return;
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("key_today_data", result);
        editor.apply();
    }

    public GetTodayDataResult getTodayData() {
        if (prefs == null) return null;
        String data = prefs.getString("key_today_data", "");
        GetTodayDataResult item = JsonUtil.fromJson(data, GetTodayDataResult.class);
        // A stored result from another day is erased by saving an empty string and reported as
        // null, so callers refetch. A result that fails to parse is also returned as null.
        if (item != null && !item.isSameDay()) {
            saveTodayData("");
            return null;
        }
        return item;
    }

    public SystemParamResult getSystemConfig() {
        if (prefs == null) return null;
        String data = prefs.getString("key_system_config", "");
        return JsonUtil.fromJson(data, SystemParamResult.class);
    }

    public void saveSystemConfig(String result) {
        if (prefs == null) return;
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("key_system_config", result);
        editor.apply();
    }
}
