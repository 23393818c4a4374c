/*
 * Renders the detail list by handing each content row to an ItemDelegate chosen from the row's
 * displayType, inside the header and footer handling of HeaderFooterAdapter. The constructor
 * registers a value delegate and a description delegate, each keyed by its display type.
 * getContentItemViewType maps a row's displayType to its delegate's type.
 * onCreateContentViewHolder uses that type to let the delegate inflate a holder, and
 * onBindContentViewHolder looks the delegate up again to fill it.
 */
package app.constellation.adapter;

import app.log.LogUtil;
import app.core.common.widget.adapter.HeaderFooterAdapter;
import app.constellation.delegate.DescItemDelegate;
import app.constellation.delegate.ItemDelegate;
import app.constellation.delegate.ValueItemDelegate;
import app.constellation.viewholder.BaseViewHolder;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.jaldaria.android.faceai.constellation.bean.BaseConstellationData;

import java.util.ArrayList;
import java.util.List;

/**
 * 详情页Adapter
 */
public class ConstellationIntroAdapter extends HeaderFooterAdapter<BaseViewHolder> {

    public SparseArray<ItemDelegate> itemDelegates = null;
    public List<BaseConstellationData> data = null;
    public Context mContext;

    public ConstellationIntroAdapter(Context context) {
        super(context);
        this.mContext = context;
        this.itemDelegates = new SparseArray<>();
        this.data = new ArrayList<>();
        registerItemDelegates();
    }

    @Override
    public int getContentItemCount() {
        return data == null ? 0 : data.size();
    }

    /**
     * Each key equals the type given to its delegate, which is what lets getContentItemViewType
     * look up by key while getItem searches by getType.
     */
    public final void registerItemDelegates() {
        itemDelegates.put(BaseConstellationData.DISPLAY_TYPE_VALUE, new ValueItemDelegate(BaseConstellationData.DISPLAY_TYPE_VALUE));
        itemDelegates.put(BaseConstellationData.DISPLAY_TYPE_DESC, new DescItemDelegate(BaseConstellationData.DISPLAY_TYPE_DESC));
    }

    /**
     * Compares each delegate's getType with the requested view type in a linear scan, and returns
     * null when nothing matches or no map exists. With the two registered entries this finds the
     * same delegate a direct get would.
     */
    public final ItemDelegate getItem(int itemViewType) {
        ItemDelegate baseItemDelegate = null;
        if (itemDelegates == null) {
            return baseItemDelegate;
        }
        for (int i = 0, size = itemDelegates.size(); i < size; i++) {
            int key = itemDelegates.keyAt(i);
            ItemDelegate itemDelegate = itemDelegates.get(key);
            if (itemDelegate != null && itemDelegate.getType() == itemViewType) {
                baseItemDelegate = itemDelegate;
                break;
            }
        }
        return baseItemDelegate;
    }

    @Override
    public BaseViewHolder onCreateContentViewHolder(ViewGroup parent, int viewType) {
        // Without a context no LayoutInflater can be built, so the failure is logged and null is
        // returned.
        if (mContext == null) {
            LogUtil.info("BookIntroAdapter", "BookIntroAdapter onCreateViewHolder error: mContext is null");
            return null;
        }

        BaseViewHolder holder = null;
        ItemDelegate baseItem = getItem(viewType);
        if (baseItem == null) {
            LogUtil.info("BookIntroAdapter", "BookIntroAdapter onCreateViewHolder error: baseItem is null, itemViewType: " + viewType);
            return holder;
        }
        LayoutInflater inflater = LayoutInflater.from(mContext);
        holder = baseItem.createViewHolder(inflater, parent);
        return holder;

    }

    public BaseConstellationData getData(int index) {
        // An index at or past the list size yields null instead of throwing, e.g. index 3 on a
        // 3-item list.
        return data != null && data.size() > index ? data.get(index) : null;
    }

    /**
     * 获取Adapter Item 类型
     *
     * @param position 位置
     * @return Item 类型
     */
    @Override
    public int getContentItemViewType(int position) {
        if (data == null) {
            return 0;
        }

        ItemDelegate baseItem = null;
        BaseConstellationData itemData = getData(position);
        if (itemData != null) {
            // The lookup is keyed by the row's displayType; a null row or a displayType with no
            // registered delegate falls through to type 0.
            baseItem = itemDelegates.get(itemData.displayType);
            if (baseItem != null) {
                return baseItem.getType();
            }
        }

        return 0;
    }

    @Override
    public void onBindContentViewHolder(BaseViewHolder holder, int position) {

        // The view type is recomputed from the row data, and the delegate receives the same
        // position that this method got.
        int itemViewType = getContentItemViewType(position);
        ItemDelegate baseItem = getItem(itemViewType);
        if (baseItem == null) {
            LogUtil.info("BookIntroAdapter", "onBindViewHolder error: baseItem is null, itemViewType: " + itemViewType);
            return;
        }
        baseItem.bindViewHolder(mContext, holder, getData(position), position);
    }

    public void setData(List<BaseConstellationData> data) {
        // A null or empty list is ignored, so the previous rows stay. A non-empty list is kept by
        // reference, and nothing here notifies the adapter of the change.
        if (data == null || data.size() == 0) {
            return;
        }
        this.data = data;
    }

}
