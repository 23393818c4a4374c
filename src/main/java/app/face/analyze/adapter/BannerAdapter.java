/*
 * Supplies banner pages. Each item becomes a full-size, centre-cropped ImageView built in code,
 * and binding takes a drawable resource id for the item's imgUrl from MipmapUtils. A null list
 * gives zero pages.
 */
package app.face.analyze.adapter;

import app.util.MipmapUtils;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.jaldaria.android.faceai.aiface.mapping.BannerData;

import java.util.List;

/**
 * One banner page per item: the mipmap named by BannerData.imgUrl, filling the page.
 */
public class BannerAdapter extends RecyclerView.Adapter<BannerAdapter.BannerViewHolder> {
    public Context context;
    public List<BannerData> data;

    public BannerAdapter(Context context, List<BannerData> data) {
        this.context = context;
        this.data = data;
    }

    @NonNull
    @Override
    public BannerViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The view is built in code with no inflated layout, so its size and scale type are set
        // here.
        ImageView imageView = new ImageView(parent.getContext());
        imageView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        return new BannerViewHolder(imageView);
    }

    @Override
    public void onBindViewHolder(@NonNull BannerViewHolder holder, int position) {
        BannerData bannerData = data.get(position);
        // A null item skips the update, so a recycled view keeps whatever image an earlier bind
        // gave it.
        if (bannerData != null) {
            // imgUrl is not downloaded here; it only serves as the key for the resource lookup.
            holder.imageView.setImageResource(MipmapUtils.getMipmapId(bannerData.imgUrl));
        }
    }

    @Override
    public int getItemCount() {
        return data == null ? 0 : data.size();
    }

    public static class BannerViewHolder extends RecyclerView.ViewHolder {
        public ImageView imageView;

        public BannerViewHolder(ImageView itemView) {
            super(itemView);
            imageView = itemView;
        }
    }
}
