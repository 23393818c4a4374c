/*
 * Simulates a tap by posting a runnable to the view's message queue, where it sends a synthetic
 * down event and then an up event at the same point. The coordinates are read in the view's own
 * space, because the events go straight to that view's dispatchTouchEvent.
 */
package app.log;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

public class TouchUtil {

    public static class TouchRunnable implements Runnable {
        public float x;
        public float y;
        public final View view;

        public TouchRunnable(View view, float x, float y) {
            this.view = view;
            this.x = x;
            this.y = y;
        }

        public void run() {
            long downTime = SystemClock.uptimeMillis();
            // Both events share downTime. The up event's time is 100 ms later, but it is
            // dispatched right away, so no real wait happens. Meta state 0 means no modifier keys
            // are held.
            final MotionEvent downEvent = MotionEvent.obtain(downTime, downTime,
                    MotionEvent.ACTION_DOWN, x, y, 0);
            long upTime = downTime + 100;
            final MotionEvent upEvent = MotionEvent.obtain(downTime, upTime,
                    MotionEvent.ACTION_UP, x, y, 0);
            view.dispatchTouchEvent(downEvent);
            view.dispatchTouchEvent(upEvent);
            // The events go back to MotionEvent's pool after dispatch, so a listener must not keep
            // references to them.
            downEvent.recycle();
            upEvent.recycle();
        }


    }

    public static void simulateTap(View view, float x, float y) {
        view.post(new TouchRunnable(view, x, y));
    }
}
