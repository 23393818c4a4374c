/*
 * Keeps one shared, process-wide list of activities in the order callers register them; nothing is
 * added or removed unless a caller asks.
 */
package app.base.core;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

public class ActivityStack {

    public static ActivityStack instance = new ActivityStack();
    public List<Activity> activities;

    public ActivityStack() {
        activities = new ArrayList<>();
    }

    public static ActivityStack getInstance() {
        return instance;
    }

    public void removeActivity(Activity activity) {
        activities.remove(activity);
    }

    /**
     * Duplicates are kept; removeActivity drops only the first matching entry per call.
     */
    public void addActivity(Activity activity) {
        activities.add(activity);
    }


}
