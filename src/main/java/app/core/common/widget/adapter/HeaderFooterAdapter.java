/*
 * Puts header views, a subclass's content rows, footer views and an optional pinned footer into
 * one flat list, in that order. Fixed views are encoded as view types offset from three large base
 * constants, so onCreateViewHolder can find the view again from the type alone. Fixed positions
 * get a FixedViewHolder and are never bound. In a grid, a span lookup makes fixed rows fill the
 * whole width.
 */
package app.core.common.widget.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * RecyclerView adapter with header views, the content rows of a subclass, footer views and one
 * pinned footer last. Positions passed to the content methods start at 0 after the headers.
 */
public abstract class HeaderFooterAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    // View types of the fixed views; content view types must stay below them.
    public static final int TYPE_HEADER = 0x10000000;
    public static final int TYPE_FOOTER = 0x20000000;
    public static final int TYPE_PINNED_FOOTER = 0x30000000;

    public List<View> headerViews = new ArrayList<>();
    public List<View> footerViews = new ArrayList<>();
    public View pinnedFooterView;

    public HeaderFooterAdapter(Context context) {
    }

    public abstract VH onCreateContentViewHolder(ViewGroup parent, int viewType);

    public abstract void onBindContentViewHolder(VH holder, int position);

    public abstract int getContentItemCount();

    public int getContentItemViewType(int position) {
        return 0;
    }

    public void addHeaderView(View view) {
        // Null and duplicate views are ignored. Every change refreshes the whole list through
        // notifyDataSetChanged.
        if (view == null || headerViews.contains(view)) return;
        headerViews.add(view);
        notifyDataSetChanged();
    }

    public void addFooterView(View view) {
        if (view == null || footerViews.contains(view)) return;
        // A view is either the pinned footer or a normal footer, never both, so adding it as a
        // normal footer unpins it.
        if (view == pinnedFooterView) pinnedFooterView = null;
        footerViews.add(view);
        notifyDataSetChanged();
    }

    /**
     * The pinned footer stays after every other footer; a view already added as a footer moves
     * here.
     */
    public void addPinnedFooterView(View view) {
        // Passing null removes the pinned footer, and a new view replaces the previous pinned one.
        footerViews.remove(view);
        pinnedFooterView = view;
        notifyDataSetChanged();
    }

    public int getHeadersCount() {
        return headerViews.size();
    }

    public int getFootersCount() {
        return footerViews.size() + (pinnedFooterView == null ? 0 : 1);
    }

    public boolean isFixedPosition(int position) {
        // Example: with 2 headers and 5 content rows, positions 0–1 and positions 7 and above are
        // fixed.
        return position < getHeadersCount() || position >= getHeadersCount() + getContentItemCount();
    }

    @Override
    public int getItemCount() {
        return getHeadersCount() + getContentItemCount() + getFootersCount();
    }

    @Override
    public int getItemViewType(int position) {
        int headers = getHeadersCount();
        // Example with 2 headers, 3 content rows and 1 footer: position 1 gives TYPE_HEADER + 1,
        // position 3 gives the content type of content position 1, position 5 gives TYPE_FOOTER +
        // 0, and position 6 gives the pinned footer.
        if (position < headers) return TYPE_HEADER + position;
        position -= headers;
        int content = getContentItemCount();
        if (position < content) return getContentItemViewType(position);
        position -= content;
        if (position < footerViews.size()) return TYPE_FOOTER + position;
        return TYPE_PINNED_FOOTER;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View fixed = null;
        if (viewType == TYPE_PINNED_FOOTER) {
            fixed = pinnedFooterView;
        } else if (viewType >= TYPE_FOOTER && viewType - TYPE_FOOTER < footerViews.size()) {
            fixed = footerViews.get(viewType - TYPE_FOOTER);
        } else if (viewType >= TYPE_HEADER && viewType < TYPE_FOOTER && viewType - TYPE_HEADER < headerViews.size()) {
            fixed = headerViews.get(viewType - TYPE_HEADER);
        } else {
            // Any other type goes to the subclass. A null holder falls through to the zero-size
            // empty row.
            VH holder = onCreateContentViewHolder(parent, viewType);
            if (holder != null) return holder;
        }
        if (fixed == null) {
            // No holder for this type: an empty row keeps the list working.
            fixed = new View(parent.getContext());
            fixed.setLayoutParams(new RecyclerView.LayoutParams(0, 0));
        } else if (fixed.getParent() instanceof ViewGroup) {
            ((ViewGroup) fixed.getParent()).removeView(fixed);
        }
        return new FixedViewHolder(fixed);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof FixedViewHolder || isFixedPosition(position)) return;
        // The position is shifted back by the header count, so the subclass sees 0 for the first
        // content row.
        onBindContentViewHolder((VH) holder, position - getHeadersCount());
    }

    /**
     * In a grid, headers and footers take the whole row; content rows keep the span lookup the
     * list had when the adapter was attached.
     */
    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        if (manager instanceof GridLayoutManager) {
            final GridLayoutManager grid = (GridLayoutManager) manager;
            GridLayoutManager.SpanSizeLookup old = grid.getSpanSizeLookup();
            // Unwrapping a lookup that this adapter installed earlier stops repeated attaches from
            // nesting wrappers.
            final GridLayoutManager.SpanSizeLookup content = old instanceof FixedSpanSizeLookup ? ((FixedSpanSizeLookup) old).content : old;
            grid.setSpanSizeLookup(new FixedSpanSizeLookup(content) {
                @Override
                public int getSpanSize(int position) {
                    // Content rows use the wrapped lookup, or 1 span without one. The wrapped
                    // lookup receives the adapter position, not the content position.
                    if (isFixedPosition(position)) return grid.getSpanCount();
                    return content == null ? 1 : content.getSpanSize(position);
                }
            });
        }
    }

    public static class FixedViewHolder extends RecyclerView.ViewHolder {
        public FixedViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Marks a lookup installed by this adapter, so a later attach can recognise it and reach the
     * wrapped one.
     */
    public abstract static class FixedSpanSizeLookup extends GridLayoutManager.SpanSizeLookup {
        public GridLayoutManager.SpanSizeLookup content;

        public FixedSpanSizeLookup(GridLayoutManager.SpanSizeLookup content) {
            this.content = content;
        }
    }
}
