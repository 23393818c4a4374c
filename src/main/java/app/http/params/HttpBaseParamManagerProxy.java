package app.http.params;

import app.http.params.api.HttpBaseParamManager;

/**
 * Hands out the common params of the provider set by the application; null before one is set.
 */
public class HttpBaseParamManagerProxy {

    public static HttpBaseParamManagerProxy instance;
    public HttpBaseParamManager provider;

    public static synchronized HttpBaseParamManagerProxy getInstance() {
        if (instance == null) {
            instance = new HttpBaseParamManagerProxy();
        }
        return instance;
    }

    public void setProvider(HttpBaseParamManager provider) {
        this.provider = provider;
    }

    public String getToken() {
        return provider != null ? provider.getToken() : null;
    }

    public String getIdentifier() {
        return provider != null ? provider.getIdentifier() : null;
    }
}
