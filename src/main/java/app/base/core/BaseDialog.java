/*
 * Dialog base that caches its window while it is being constructed and, once attached to the
 * window, sets the dim behind the dialog to 0.4.
 */
package app.base.core;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;

public class BaseDialog extends Dialog {
    public Window window;

    public BaseDialog(@NonNull Context context) {
        super(context);
        initWindow(context);
    }

    public BaseDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        initWindow(context);
    }

    /**
     * Both constructors call this, so window is set before any subclass constructor body runs; it
     * may still be null, which onAttachedToWindow checks.
     */
    public final void initWindow(Context context) {
        window = getWindow();
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (window != null) {
            WindowManager.LayoutParams wl = window.getAttributes();
            wl.dimAmount = 0.4f; // 0~1  设置透明度
            window.setAttributes(wl);
        }
    }
}
