/*
 * Callback that reports which view was clicked and its position index.
 */
package app.api.callback;

import android.view.View;

public interface ItemClickListener {
    public void onItemClick(View v,int index);
}
