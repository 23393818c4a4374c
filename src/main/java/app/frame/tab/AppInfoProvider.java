/*
 * Supplies the HTTP layer's base parameters: the app package name as identifier, plus the current
 * user token from UserCache.
 */
package app.frame.tab;

import app.http.params.api.HttpBaseParamManager;
import app.storage.UserCache;

import com.jalvabex.baselib.BaseApplication;

public class AppInfoProvider implements HttpBaseParamManager {
    @Override
    public String getIdentifier() {
        return BaseApplication.getContext().getPackageName();
    }

    @Override
    public String getToken() {
        return UserCache.getInstance().getToken();
    }
}
