/*
 * A singleton that keeps a listener list for each event name, guarded by the bus's own lock. post
 * delivers at once when called on the main thread and otherwise queues the delivery on a
 * main-looper handler. post always passes null content.
 */
package app.event;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Named events to registered listeners, delivered on the main thread (at once when posted there).
 */
public class EventBus {

    public static EventBus instance;

    public Map<String, List<EventListener>> listeners = new HashMap<>();
    public Handler mainHandler = new Handler(Looper.getMainLooper());

    public static synchronized EventBus getInstance() {
        if (instance == null) {
            instance = new EventBus();
        }
        return instance;
    }

    public synchronized void register(String name, EventListener listener) {
        List<EventListener> list = listeners.get(name);
        if (list == null) {
            list = new ArrayList<>();
            listeners.put(name, list);
        }
        // A listener registered twice under the same name is still called once per event.
        if (!list.contains(listener)) {
            list.add(listener);
        }
    }

    /**
     * Removes the listener from every event.
     */
    public synchronized void unregister(EventListener listener) {
        // Emptied lists stay in the map, so a later delivery to that name simply finds no
        // listeners.
        for (List<EventListener> list : listeners.values()) {
            list.remove(listener);
        }
    }

    public void post(final String name) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            deliver(name, null);
        } else {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    deliver(name, null);
                }
            });
        }
    }

    public void deliver(String name, Object content) {
        List<EventListener> targets;
        synchronized (this) {
            List<EventListener> list = listeners.get(name);
            if (list == null) {
                return;
            }
            // Listeners are called from a copy, outside the lock, so a listener may register or
            // unregister during delivery without changing the current round.
            targets = new ArrayList<>(list);
        }
        for (EventListener listener : targets) {
            listener.onEvent(name, content);
        }
    }
}
