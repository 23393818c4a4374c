package app.http.params.api;

/**
 * Supplies the common params HttpUtils adds to every request.
 */
public interface HttpBaseParamManager {
    String getIdentifier();

    String getToken();
}
