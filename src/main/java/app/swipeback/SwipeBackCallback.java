/*
 * Declares an interface with no methods, so implementing it adds no obligations.
 */
package app.swipeback;

public interface SwipeBackCallback {
}
