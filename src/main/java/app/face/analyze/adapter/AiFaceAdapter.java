/*
 * Shows IBaseAiFaceBean items as the content rows of HeaderFooterAdapter and hands creation and
 * binding to one item adapter per display type. The view type reported for a position picks the
 * item adapter both at creation and at binding, and a display type with no item adapter maps to 0.
 * Every content row's root view uses this class as its click listener, and onClick passes the
 * tagged position to the ItemClickListener.
 */
package app.face.analyze.adapter;

import app.api.callback.ItemClickListener;
import app.core.common.widget.adapter.HeaderFooterAdapter;
import app.face.adapter.BaseAiFaceAdapter;
import app.face.adapter.FunctionAdapter;
import app.face.adapter.ShouldOrNotAdapter;
import app.face.adapter.UploadPicAdapter;
import app.face.adapter.WeatherAdapter;
import app.face.holder.BaseViewHolder;
import app.log.LogUtil;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jaldaria.android.faceai.R;
import com.jaldaria.android.faceai.aiface.bean.IBaseAiFaceBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter for the AI face home grid. Rows are chosen by IBaseAiFaceBean.getDisplayType(), which is
 * both the key into itemAdapters and the view type.
 */
public class AiFaceAdapter extends HeaderFooterAdapter<BaseViewHolder> implements View.OnClickListener {
    public Context context;
    public SparseArray<BaseAiFaceAdapter> itemAdapters = null;
    public List<IBaseAiFaceBean> dataList = null;
    public ItemClickListener itemClickListener = null;

    public AiFaceAdapter(Context context) {
        super(context);
        this.context = context;
        this.itemAdapters = new SparseArray<>();
        this.dataList = new ArrayList<>();
        initItemAdapters();
    }

    public final void initItemAdapters() {
        // Rows whose display type is missing from these entries get view type 0.
        itemAdapters.put(IBaseAiFaceBean.DISPLAY_TYPE_FUNCTION, new FunctionAdapter(R.layout.item_ai_face_main_function_view));
        itemAdapters.put(IBaseAiFaceBean.DISPLAY_TYPE_UPLOAD_PIC, new UploadPicAdapter(R.layout.item_ai_face_upload_pic));
        itemAdapters.put(IBaseAiFaceBean.DISPLAY_TYPE_WEATHER, new WeatherAdapter(R.layout.item_ai_face_weather));
        itemAdapters.put(IBaseAiFaceBean.DISPLAY_TYPE_SHOULD, new ShouldOrNotAdapter(R.layout.item_ai_face_should_or_not));
    }

    @Override
    public void onClick(View v) {
        // The tag is the content position, set in onBindContentViewHolder.
        if (itemClickListener != null && v.getTag() instanceof Integer) {
            itemClickListener.onItemClick(v, (Integer) v.getTag());
        }
    }

    @Override
    public BaseViewHolder onCreateContentViewHolder(ViewGroup viewGroup, int viewType) {
        BaseAiFaceAdapter itemAdapter = itemAdapters.get(viewType);
        // Returning null makes HeaderFooterAdapter use a zero-size empty row instead of failing.
        if (context == null || itemAdapter == null) {
            LogUtil.info("AiFaceAdapter", "onCreateViewHolder error: no adapter for viewType " + viewType);
            return null;
        }
        BaseViewHolder viewHolder = itemAdapter.createViewHolder(LayoutInflater.from(context), viewGroup);
        viewHolder.itemView.setOnClickListener(this);
        return viewHolder;
    }

    public IBaseAiFaceBean getItemData(int position) {
        // Returns null past the end of the list or when the list is null.
        if (dataList != null && dataList.size() > position) return dataList.get(position);
        return null;
    }

    @Override
    public int getContentItemViewType(int position) {
        IBaseAiFaceBean data = getItemData(position);
        // Example: a bean whose display type has no item adapter reports 0. If nothing is
        // registered for 0 either, the row becomes the empty fallback row and binding only logs.
        if (data != null && itemAdapters.get(data.getDisplayType()) != null) {
            return data.getDisplayType();
        }
        return 0;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindContentViewHolder(BaseViewHolder holder, int position) {
        BaseAiFaceAdapter itemAdapter = itemAdapters.get(getContentItemViewType(position));
        if (itemAdapter != null) {
            itemAdapter.bindViewHolder(context, holder, getItemData(position), position);
            // The tag is overwritten on every bind, so a recycled row reports its current position
            // rather than an earlier one.
            holder.itemView.setTag(position);
        } else {
            LogUtil.info("AiFaceAdapter", "onBindViewHolder error: no adapter at position " + position);
        }
    }

    @Override
    public int getContentItemCount() {
        return dataList == null ? 0 : dataList.size();
    }

    public void setData(List<IBaseAiFaceBean> dataList) {
        // The list is kept as given, and this method does not notify the adapter. A null list
        // gives no content rows.
        this.dataList = dataList;
    }

    public void setOnItemClickListener(ItemClickListener l) {
        itemClickListener = l;
    }
}
