/*
 * Wraps an inflated row and finds its image view once by id, so that binding only has to set the
 * picture.
 */
package speculate.adapter.holder;

import android.view.View;
import android.widget.ImageView;

import com.jaldaria.android.faceai.R;

public class ImageViewHolder extends SpeculateViewHolder {
    public ImageView imageView;

    public ImageViewHolder(View itemView) {
        super(itemView);
        imageView = itemView.findViewById(R.id.iv_image);
    }
}
