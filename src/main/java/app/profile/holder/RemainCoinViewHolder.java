/*
 * Keeps a reference to the remainCoinTextView found in the item view at construction; the field is
 * null if the layout lacks that id.
 */
package app.profile.holder;

import app.base.core.ViewClickBinder;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.jaldaria.android.faceai.R;

public class RemainCoinViewHolder extends ViewClickBinder {

    public TextView remainCoinView;

    public RemainCoinViewHolder(@NonNull View itemView) {
        super(itemView);
        remainCoinView = itemView.findViewById(R.id.remainCoinTextView);
    }
}
