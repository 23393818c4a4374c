/*
 * Persists the signed-in user's id, token, registration flag and profile in a preferences file,
 * and keeps in-memory copies of the token and profile. Token reads use the memory copy first and
 * fall back to preferences when it is empty. getUser reparses the stored profile on every call
 * whenever one exists.
 */
package app.storage;

import app.log.JsonUtil;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.jalvabex.baselib.BaseApplication;
import com.jaldaria.android.faceai.me.mapping.UserInfo;

public class UserCache {

    public Context appContext = BaseApplication.getContext();

    /**
     * Static even though the constructor assigns it, so each new UserCache reassigns the shared
     * preferences handle.
     */
    public static SharedPreferences prefs;

    public static UserCache instance;

    public static synchronized UserCache getInstance() {
        if (instance == null) {
            instance = new UserCache();
        }
        return instance;
    }

    public UserCache() {
        prefs = appContext.getSharedPreferences("CHUANGYUE_USER", Context.MODE_PRIVATE);
    }

    public void saveUserId(String uid) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("user_id", uid);
        editor.apply();
    }

    public void saveToken(String token) {
        // Memory copy is set first, so getToken returns the new token at once without reading
        // preferences.
        this.cachedToken = token;
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("user_token", token);
        editor.apply();
    }

    public String cachedToken;

    public synchronized String getToken() {
        // An empty memory copy triggers a reread. For example, after saveToken("") the read
        // happens on every call, and it returns "" because that is what preferences now hold.
        if (!TextUtils.isEmpty(cachedToken)) {
            return cachedToken;
        }
        cachedToken = prefs.getString("user_token", "");
        return cachedToken;
    }

    public void markRegistered() {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("is_register", true);
        editor.apply();
    }

    public boolean isRegistered() {
        return prefs.getBoolean("is_register", false);
    }

    public UserInfo user;

    public void saveUser(UserInfo data) {
        // Without a context nothing is stored and the in-memory user stays unchanged.
        if (appContext == null) return;

        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("user_info", JsonUtil.toJson(data));
        editor.apply();

        this.user = data;
    }

    @NonNull
    public synchronized UserInfo getUser() {
        // Creates an empty profile so that callers get an object even when nothing has been saved.
        if (user == null) {
            user = new UserInfo();
        }
        if (appContext == null) return user;

        String info = prefs.getString("user_info", "");
        if (TextUtils.isEmpty(info)) {
            return user;
        }

        // Each call with stored data replaces user with a freshly parsed object, so changes made
        // to a previously returned UserInfo are lost unless they were passed to saveUser.
        user = JsonUtil.fromJson(info, UserInfo.class);
        return user;
    }
}
