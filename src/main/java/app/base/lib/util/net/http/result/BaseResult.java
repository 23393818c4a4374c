package app.base.lib.util.net.http.result;

/**
 * Base of every response mapping class.
 */
public class BaseResult {
}
