/*
 * Finds an image view and a title text view once, when the holder is created, and keeps them in
 * public fields for the code that binds the row. If the item layout lacks either id, that field
 * stays null.
 */
package app.profile.holder;

import app.base.core.ViewClickBinder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.jaldaria.android.faceai.R;

public class ImageTitleViewHolder extends ViewClickBinder {


    public ImageView icon;
    public TextView titleView;

    public ImageTitleViewHolder(@NonNull View itemView) {
        super(itemView);

        icon = itemView.findViewById(R.id.imageView);
        titleView = itemView.findViewById(R.id.titleTextView);
    }
}
