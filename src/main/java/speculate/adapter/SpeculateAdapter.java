/*
 * Shows a list of speculate data rows, with header and footer support from its base class, and
 * hands the building of each row to the SpeculateItem registered for the row's display type. A
 * row's view type comes from looking up its displayType in itemTypes. View creation and binding
 * then find the same SpeculateItem again by that view type. During binding each row view is tagged
 * with its position. A tap on a row reaches this class's onClick, which reads the tag back and
 * forwards the position to itemClickListener.
 */
package speculate.adapter;

import app.core.common.widget.adapter.HeaderFooterAdapter;
import app.api.callback.ItemClickListener;
import app.log.LogUtil;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jaldaria.android.faceai.speculate.bean.BaseSpeculateData;

import java.util.ArrayList;
import java.util.List;

import speculate.adapter.holder.SpeculateViewHolder;
import speculate.adapter.item.ImageSpeculateItem;
import speculate.adapter.item.SpeculateItem;

public class SpeculateAdapter extends HeaderFooterAdapter<SpeculateViewHolder> implements View.OnClickListener {
    public Context context;
    /**
     * Keyed by a data item's displayType; each value carries the RecyclerView view type that the
     * adapter reports for such items.
     */
    public SparseArray<SpeculateItem> itemTypes = null;
    public ArrayList<BaseSpeculateData> speculateList = null;

    public SpeculateAdapter(Context context) {
        super(context);
        this.context = context;
        this.itemTypes = new SparseArray<>();
        this.speculateList = new ArrayList<>();
        initItemTypes();
    }

    public final void initItemTypes() {
        // The only registration: items whose displayType equals DISPLAY_TYPE_VALUE get an
        // ImageSpeculateItem with view type 1.
        itemTypes.put(BaseSpeculateData.DISPLAY_TYPE_VALUE, new ImageSpeculateItem(1));
    }

    /**
     * The map is keyed by display type, not view type, so this scans every value for a matching
     * view type; it returns null when none matches.
     */
    public final SpeculateItem getItem(int viewType) {
        if (itemTypes != null) {
            for (int i = 0; i < itemTypes.size(); i++) {
                int key = itemTypes.keyAt(i);
                SpeculateItem baseItem = itemTypes.get(key);
                if (baseItem != null && baseItem.getViewType() == viewType) {
                    return baseItem;
                }
            }
        }
        return null;
    }

    @Override
    public void onClick(View v) {
        if (itemClickListener != null) {
            // The tag holds the position stored by onBindContentViewHolder, so the listener
            // receives the index into speculateList.
            itemClickListener.onItemClick(v, (Integer) v.getTag());
        }
    }

    @Override
    public SpeculateViewHolder onCreateContentViewHolder(ViewGroup viewGroup, int viewType) {
        SpeculateViewHolder viewHolder = null;
        if (context != null) {
            SpeculateItem baseItem = getItem(viewType);
            if (baseItem != null) {
                viewHolder = baseItem.createViewHolder(LayoutInflater.from(context), viewGroup);
                // Every created row shares this adapter as its click handler, so all taps go
                // through onClick above.
                viewHolder.itemView.setOnClickListener(this);
            } else {
                LogUtil.info("BookIntroAdapter", "BookIntroAdapter onCreateViewHolder error: baseItem is null, itemViewType: " + viewType);
            }
        } else {
            LogUtil.info("BookIntroAdapter", "BookIntroAdapter onCreateViewHolder error: mContext is null");
        }
        // Null here means either the context was missing or no item was registered for viewType;
        // both cases are logged above.
        return viewHolder;
    }

    public BaseSpeculateData getItemData(int position) {
        // Returns null when position is at or beyond the end of the list.
        if (speculateList != null && speculateList.size() > position) return speculateList.get(position);
        return null;
    }

    @Override
    public int getContentItemViewType(int position) {
        if (speculateList != null) {
            BaseSpeculateData data = getItemData(position);
            if (data != null) {
                SpeculateItem baseItem = itemTypes.get(data.displayType);
                if (baseItem != null) {
                    return baseItem.getViewType();
                }
            }
        }
        // Zero is the fallback when there is no data at the position or its displayType is
        // unregistered; no registered item has view type 0, so binding such a row only logs an
        // error.
        return 0;
    }

    @Override
    public void onBindContentViewHolder(SpeculateViewHolder holder, int position) {
        int viewType = getContentItemViewType(position);
        SpeculateItem baseItem = getItem(viewType);
        if (baseItem != null) {
            baseItem.bindViewHolder(context, holder, getItemData(position), position);
            // Stored after binding so that a later click can report this row's position.
            holder.itemView.setTag(position);
        } else {
            LogUtil.info("BookIntroAdapter", "onBindViewHolder error: baseItem is null, itemViewType: " + viewType);
        }
    }

    @Override
    public int getContentItemCount() {
        return speculateList == null ? 0 : speculateList.size();
    }

    // addHead puts the new items in front of the existing ones
    public void addData(List<BaseSpeculateData> dataList, boolean addHead) {
        // A null or empty input leaves the list unchanged.
        if (dataList == null || dataList.size() == 0) return;

        if (speculateList == null) speculateList = new ArrayList<>();
        if (addHead) {
            // A new list is built so that the new items come first, e.g. existing [C, D] plus [A,
            // B] gives [A, B, C, D], and the field then points to it.
            ArrayList<BaseSpeculateData> result = new ArrayList<>();
            result.addAll(dataList);
            result.addAll(speculateList);
            speculateList = result;
        } else {
            speculateList.addAll(dataList);
        }
    }

    /**
     * Receives row clicks from onClick; while it is null, clicks are ignored.
     */
    public ItemClickListener itemClickListener = null;

    public void setOnItemClickListener(ItemClickListener l) {
        itemClickListener = l;
    }
}
