/*
 * Sets up swipe-from-edge-to-go-back for one activity. initSwipeBack clears the window
 * backgrounds, inflates the SwipeBackLayout and registers a listener; attachToActivity then
 * inserts that layout into the activity, so the two calls must happen in this order. The window is
 * made translucent on an edge touch rather than in advance.
 */
package app.swipeback;

import app.log.DensityUtil;
import app.ui.translucent.TranslucentActivityHelper;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;

import com.jalvabex.baselib.R;
import com.jalvabex.baselib.swipebacklayout.SwipeBackLayout;

public class SwipeBackHelper {

    public SwipeBackLayout swipeBackLayout;
    public Activity activity;

    public SwipeBackHelper(Activity activity) {
        this.activity = activity;
    }

    /**
     * 初始化滑动返回
     */
    public void initSwipeBack() {
        // Both the window background and the decor view background are cleared, so nothing opaque
        // is drawn behind the layout's content.
        activity.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        activity.getWindow().getDecorView().setBackgroundDrawable(null);

        // The layout is inflated with a null parent, so the layout parameters on its XML root are
        // not applied.
        swipeBackLayout = (SwipeBackLayout) LayoutInflater.from(activity).inflate(R.layout.swipeback_layout, null);
        // The edge zone is 25 dp in pixels; at density 2.75, for example, 68.75 + 0.5 truncates to
        // 69.
        swipeBackLayout.setEdgeSize(DensityUtil.dp2px(25));
        swipeBackLayout.addSwipeListener(new SwipeBackLayout.SwipeListener() {
            @Override
            public void onEdgeTouch(int i) {
                // This runs on every edge touch, so makeTranslucent can be called many times for
                // one activity.
                TranslucentActivityHelper.makeTranslucent(activity);
            }

            @Override
            public void onScrollOverThreshold() {

            }

            @Override
            public void onScrollStateChange(int i, float v) {

            }
        });
    }

    /**
     * 添加滑动返回到Activity中
     */
    public void attachToActivity() {
        // Fails with NullPointerException if initSwipeBack has not run, because swipeBackLayout is
        // still null then.
        swipeBackLayout.attachToActivity(activity);
    }

    /**
     * Finds a view inside the swipe back layout.
     *
     * @param id the resource identifier of the view to find
     * @return the view if found or null otherwise
     */
    public View findViewById(int id) {
        // Before initSwipeBack runs, this returns null instead of failing.
        if (swipeBackLayout != null) {
            return swipeBackLayout.findViewById(id);
        }
        return null;
    }

    public SwipeBackLayout getSwipeBackLayout() {
        return swipeBackLayout;
    }
}
