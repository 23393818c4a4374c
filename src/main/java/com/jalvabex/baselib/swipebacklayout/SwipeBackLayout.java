/*
 * Wraps an activity's window content so a drag from the left edge slides it right and can close
 * the activity. attachToActivity moves the decor's content into this layout, and
 * onInterceptTouchEvent takes the gesture once a down near the edge moves mostly rightward past
 * the touch slop. onTouchEvent then moves the content through moveContent and on release calls
 * settle, which animates it out or back. Each loop over listeners iterates a copy, so a listener
 * can add another without breaking the loop.
 */
package com.jalvabex.baselib.swipebacklayout;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Swipe-to-close: a drag that starts within edgeSize of the left edge moves the activity's content
 * to the right; let go past 30% of the width, it slides out and the activity finishes,
 * otherwise it slides back.
 */
public class SwipeBackLayout extends FrameLayout {

    public static final int EDGE_LEFT = 1;
    public static final int STATE_IDLE = 0;
    public static final int STATE_DRAGGING = 1;
    public static final int STATE_SETTLING = 2;
    public static final float SCROLL_THRESHOLD = 0.3f;

    /**
     * Swipe listener: onEdgeTouch when a drag starts at the edge, onScrollOverThreshold when the
     * drag first passes the close threshold, onScrollStateChange with the drag state and the moved
     * fraction of the width.
     */
    public interface SwipeListener {
        void onEdgeTouch(int edgeFlag);

        void onScrollOverThreshold();

        void onScrollStateChange(int state, float scrollPercent);
    }

    public Activity activity;
    public View contentView;
    public List<SwipeListener> listeners = new ArrayList<>();
    public boolean enableGesture = true;
    /**
     * Width in pixels of the left strip where a down starts tracking.
     */
    public int edgeSize;
    public int touchSlop;
    /**
     * True while the current gesture began inside edgeSize; dragging turns true once it has moved
     * far enough to move the content.
     */
    public boolean tracking;
    public boolean dragging;
    /**
     * Set when a drag crosses SCROLL_THRESHOLD so onScrollOverThreshold fires once per crossing;
     * cleared below the line and when a settle ends.
     */
    public boolean overThreshold;
    public float downX;
    public float downY;
    public float scrollPercent;

    public SwipeBackLayout(Context context) {
        this(context, null);
    }

    public SwipeBackLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SwipeBackLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        // 20dp rounded to pixels, e.g. density 2.75 gives 55 + 0.5, truncated to 55.
        edgeSize = (int) (20 * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public void setEdgeSize(int size) {
        edgeSize = size;
    }

    public void setEnableGesture(boolean enable) {
        enableGesture = enable;
    }

    public void addSwipeListener(SwipeListener listener) {
        listeners.add(listener);
    }

    /**
     * Moves the activity's decor content into this layout and puts this layout in the decor.
     * Call after setContentView.
     */
    public void attachToActivity(Activity activity) {
        this.activity = activity;
        // The theme's window background is set on the moved content so it stays opaque when slid
        // away from the decor; a theme without one gives 0, which clears it.
        TypedArray a = activity.getTheme().obtainStyledAttributes(new int[]{android.R.attr.windowBackground});
        int background = a.getResourceId(0, 0);
        a.recycle();

        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        View decorChild = decor.getChildAt(0);
        decorChild.setBackgroundResource(background);
        // The child must leave the decor before addView, as a view can have only one parent.
        decor.removeView(decorChild);
        addView(decorChild);
        contentView = decorChild;
        decor.addView(this);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // With the gesture off or before attachToActivity, events pass to the children untouched.
        if (!enableGesture || contentView == null) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                tracking = ev.getX() <= edgeSize;
                dragging = false;
                downX = ev.getX();
                downY = ev.getY();
                if (tracking) {
                    for (SwipeListener l : new ArrayList<>(listeners)) {
                        l.onEdgeTouch(EDGE_LEFT);
                    }
                }
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = ev.getX() - downX;
                // E.g. slop 24: a move of dx 30, dy 10 starts the drag; dx 30, dy 40 does not.
                if (tracking && dx > touchSlop && dx > Math.abs(ev.getY() - downY)) {
                    dragging = true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                tracking = false;
                break;
        }
        // Returning true takes the gesture from the children, which get ACTION_CANCEL, and sends
        // later events to onTouchEvent.
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!enableGesture || contentView == null) {
            return super.onTouchEvent(ev);
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // No child took the down: an edge down keeps the events coming here.
                return tracking;
            case MotionEvent.ACTION_MOVE:
                if (!tracking) {
                    return false;
                }
                float dx = ev.getX() - downX;
                // Unlike the intercept check, only the rightward distance past the slop counts
                // here.
                if (!dragging && dx > touchSlop) {
                    dragging = true;
                }
                if (dragging) {
                    moveContent(Math.max(0, dx));
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    // Only an ACTION_UP at 30% or more closes; a cancel always slides back. Width
                    // 1000 released at 350 px gives 0.35 and closes, at 250 px it returns.
                    settle(ev.getActionMasked() == MotionEvent.ACTION_UP && scrollPercent >= SCROLL_THRESHOLD);
                }
                tracking = false;
                dragging = false;
                return true;
        }
        return tracking;
    }

    public void moveContent(float left) {
        contentView.setTranslationX(left);
        // Before layout the width is 0; float division would give Infinity or NaN, so 0 is used.
        scrollPercent = getWidth() == 0 ? 0 : left / getWidth();
        for (SwipeListener l : new ArrayList<>(listeners)) {
            l.onScrollStateChange(STATE_DRAGGING, scrollPercent);
        }
        if (!overThreshold && scrollPercent >= SCROLL_THRESHOLD) {
            overThreshold = true;
            for (SwipeListener l : new ArrayList<>(listeners)) {
                l.onScrollOverThreshold();
            }
        } else if (scrollPercent < SCROLL_THRESHOLD) {
            overThreshold = false;
        }
    }

    /**
     * Slides the content out and finishes the activity, or slides it back.
     */
    public void settle(final boolean close) {
        for (SwipeListener l : new ArrayList<>(listeners)) {
            l.onScrollStateChange(STATE_SETTLING, scrollPercent);
        }
        // Animates for 200 ms to the full width or back to 0; no STATE_DRAGGING updates are sent
        // meanwhile.
        contentView.animate().translationX(close ? getWidth() : 0).setDuration(200)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        // The animator keeps its listener, so it is cleared here or later
                        // animate() calls on this view would rerun this handler.
                        contentView.animate().setListener(null);
                        scrollPercent = close ? 1 : 0;
                        overThreshold = false;
                        for (SwipeListener l : new ArrayList<>(listeners)) {
                            l.onScrollStateChange(STATE_IDLE, scrollPercent);
                        }
                        // isFinishing guards against a second finish, and
                        // overridePendingTransition(0, 0) drops the exit animation after the
                        // content has already slid off.
                        if (close && activity != null && !activity.isFinishing()) {
                            activity.finish();
                            activity.overridePendingTransition(0, 0);
                        }
                    }
                });
    }
}
