/*
 * Binds a list of ConstellationBannerData to rows inflated from item_constellation_header_banner,
 * each showing the name, the date and an icon looked up from the image name. setData stores the
 * list reference, getItemCount reports its size (0 while it is null), and onBindViewHolder reads
 * from it by position. Each holder installs one click listener when it is created and forwards
 * taps to whatever OnItemClickListener the adapter holds at that moment.
 */
package app.constellation.adapter;

import app.util.MipmapUtils;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.jaldaria.android.faceai.R;
import com.jaldaria.android.faceai.constellation.bean.ConstellationBannerData;

import java.util.List;

/**
 * 星座Header Banner Adapter
 */
public class ConstellationBannerAdapter extends RecyclerView.Adapter<ConstellationBannerAdapter.BannerViewHolder> {

    public List<ConstellationBannerData> data;
    public OnItemClickListener onItemClickListener;

    public ConstellationBannerAdapter(Context context) {
    }

    @Override
    public int getItemViewType(int position) {
        return 0;
    }

    @Override
    public void onBindViewHolder(@NonNull BannerViewHolder holder, int position) {
        // Needs data to be non-null here, which holds whenever getItemCount returned more than 0.
        // A null entry skips binding, so the holder keeps whatever it showed before.
        ConstellationBannerData bannerData = data.get(position);
        if (bannerData != null) {
            holder.title.setText(bannerData.name);
            holder.subTitle.setText(bannerData.date);
            // setImageResource needs a resource id, so the image name is first turned into one by
            // MipmapUtils.getMipmapId.
            holder.icon.setImageResource(MipmapUtils.getMipmapId(bannerData.image));
        }
    }

    @Override
    public int getItemCount() {
        return data == null ? 0 : data.size();
    }

    @NonNull
    @Override
    public BannerViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_constellation_header_banner, parent, false);
        return new BannerViewHolder(view);
    }

    public void setData(List<ConstellationBannerData> data) {
        this.data = data;
    }

    /**
     * Item点击回调接口
     */
    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    /**
     * 设置Item点击回调接口
     *
     * @param onItemClickListener item点击回调
     */
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * Banner ViewHolder
     */
    public class BannerViewHolder extends RecyclerView.ViewHolder {

        public ImageView icon;
        public TextView title;
        public TextView subTitle;

        public BannerViewHolder(View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.iv_icon);
            title = itemView.findViewById(R.id.tv_title);
            subTitle = itemView.findViewById(R.id.tv_sub_title);
            // The listener is set once per holder and reads the adapter field only at click time.
            // A listener set after the rows exist still receives taps, and getAdapterPosition
            // gives the row's current position rather than the one it was bound at.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (getOuter().onItemClickListener != null) {
                        getOuter().onItemClickListener.onItemClick(v, getAdapterPosition());
                    }
                }
            });
        }

        /**
         * 获取外部类对象
         *
         * @return 外部类对象
         */
        final ConstellationBannerAdapter getOuter() {
            return ConstellationBannerAdapter.this;
        }
    }
}
