/*
 * Wraps one view and sets its click listener, replacing any listener set on it before.
 */
package app.base.core;

import android.view.View;

import androidx.annotation.NonNull;

public class ViewClickBinder {
    public View view;
    public ViewClickBinder(@NonNull View view) {
        this.view = view;
    }

    public void setClickListener(@NonNull View.OnClickListener listener) {
        view.setOnClickListener(listener);
    }
}
