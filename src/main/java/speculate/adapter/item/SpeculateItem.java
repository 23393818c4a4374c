/*
 * Defines one kind of row for the speculate adapter: it fixes the view type and states how to
 * create and bind a holder for data of type T.
 */
package speculate.adapter.item;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.jaldaria.android.faceai.speculate.bean.BaseSpeculateData;

import speculate.adapter.holder.SpeculateViewHolder;

//speculate类采用的是泛型，就是不确定类型以后可以根据使用环境确定类型
public abstract class SpeculateItem<T extends BaseSpeculateData> {
    //自己定义的一个viewType
    public int viewType = -1;

    public SpeculateItem(int viewType) {
        this.viewType = viewType;
    }

    /**
     * The adapter compares this value with RecyclerView view types; the constructor always
     * overwrites the -1 default.
     */
    public int getViewType() {
        return viewType;
    }

    //创建viewholder。
    public abstract SpeculateViewHolder createViewHolder(LayoutInflater inflater, ViewGroup parent);

    //绑定viewholder
    public abstract void bindViewHolder(Context context, SpeculateViewHolder viewHolder, T data, int position);
}
