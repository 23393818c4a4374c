/*
 * Receives each delivered event's name and its content, which is null for events sent through
 * post.
 */
package app.event;

public interface EventListener {
    void onEvent(String name, Object content);
}
