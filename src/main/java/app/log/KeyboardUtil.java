/*
 * Gives a view focus at once, then asks the input method service to show the soft keyboard 180 ms
 * later; a null view does nothing.
 */
package app.log;

import android.app.Activity;
import android.os.Handler;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

public class KeyboardUtil {
    public static void showKeyboard(final View view) {
        if (null == view)
            return;

        view.setFocusable(true);
        view.setFocusableInTouchMode(true);
        view.requestFocus();

        // new Handler() binds to the calling thread's Looper, so the caller must be on a thread
        // that has one. The 180 ms delay lets the focus change settle before showSoftInput is
        // called.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                InputMethodManager inputManager = (InputMethodManager) view.getContext().getSystemService(Activity.INPUT_METHOD_SERVICE);
                if (null == inputManager)
                    return;

                inputManager.showSoftInput(view, 0);
            }
        }, 180);
    }
}
