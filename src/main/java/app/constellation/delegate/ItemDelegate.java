/*
 * Base for the per-type row handlers: each one stores the view type it serves and knows how to
 * create and bind a holder for that type.
 */
package app.constellation.delegate;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import app.constellation.viewholder.BaseViewHolder;

import com.jaldaria.android.faceai.constellation.bean.BaseConstellationData;

/**
 * Item 抽象类
 */
public abstract class ItemDelegate<T extends BaseConstellationData> {

    public int type = -1;

    public ItemDelegate(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }

    public abstract BaseViewHolder createViewHolder(LayoutInflater inflater, ViewGroup parent);

    /**
     * T is the data class the subclass expects; the intro adapter passes the row found at the
     * bound position.
     */
    public abstract void bindViewHolder(Context context, BaseViewHolder holder, T t, int position);
}
