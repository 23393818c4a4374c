package app.lib.core.common.net.http.model;

/**
 * Base of every request params class.
 */
public class BaseParams {
}
