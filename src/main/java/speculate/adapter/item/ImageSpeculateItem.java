/*
 * Builds image rows for the speculate list and fills each one with the drawable whose resource
 * name is stored in the SpeculateData item's img field.
 */
package speculate.adapter.item;

import app.util.MipmapUtils;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jaldaria.android.faceai.R;
import com.jaldaria.android.faceai.speculate.bean.SpeculateData;

import speculate.adapter.holder.ImageViewHolder;
import speculate.adapter.holder.SpeculateViewHolder;

public class ImageSpeculateItem extends SpeculateItem<SpeculateData> {

    public ImageSpeculateItem(int viewType) {
        super(viewType);
    }

    @Override
    public SpeculateViewHolder createViewHolder(LayoutInflater inflater, ViewGroup parent) {
        if (inflater != null) {
            // Passing the parent with attachToRoot false gives the row its layout params, while
            // the RecyclerView attaches the row itself.
            View rootView = inflater.inflate(R.layout.item_speculate, parent, false);
            return new ImageViewHolder(rootView);
        }
        return null;
    }

    @Override
    public void bindViewHolder(Context context, SpeculateViewHolder viewHolder, SpeculateData imageSpeculateData, int position) {
        // If any input is null, binding is skipped and the row keeps whatever image it showed
        // before.
        if (context == null || viewHolder == null || imageSpeculateData == null) return;
        // The cast holds only for holders made by createViewHolder above, which always builds an
        // ImageViewHolder.
        ImageViewHolder holder = (ImageViewHolder) viewHolder;
        // MipmapUtils turns the stored resource name into an id, e.g. "shengripeidui_3x" for the
        // birthday entry.
        holder.imageView.setImageResource(MipmapUtils.getMipmapId(imageSpeculateData.img));
    }
}
