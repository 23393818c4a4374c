/*
 * Wraps RecyclerView as a grid that attaches only a HeaderFooterAdapter and turns taps and long
 * presses on child views into item callbacks. setupLayoutManager builds the grid layout manager
 * from spanCount and spanSizeLookup, so span settings belong before setAdapter. An item touch
 * listener passes each intercepted event to a gesture detector without consuming it. The detector
 * calls the click listeners only while the list is not scrolling.
 */
package com.jalvabex.baselib.widget.recyclerview;

import app.log.LogUtil;
import app.core.common.widget.adapter.HeaderFooterAdapter;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.core.view.GestureDetectorCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

public class GridRecyclerView extends RecyclerView {
    /**
     * The layout manager in use, replaced by setupLayoutManager and by any setLayoutManager call,
     * so it stays the same object the view lays out with.
     */
    public GridLayoutManager gridLayoutManager;
    public HeaderFooterAdapter headerFooterAdapter;
    public OnItemClickListener itemClickListener;
    public OnItemLongClickListener itemLongClickListener;
    /**
     * Column count read only when a layout manager is built; it stays 3 unless setSpanCount
     * changes it.
     */
    public int spanCount = 3;
    public Context context;
    /**
     * Kept so that a rebuilt layout manager gets the same lookup; while null, GridLayoutManager's
     * default of one span per item applies.
     */
    public GridLayoutManager.SpanSizeLookup spanSizeLookup;

    public GridRecyclerView(Context context) {
        this(context, null);
    }

    public GridRecyclerView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GridRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        // With change animations off, notifyItemChanged rebinds the row in place instead of
        // cross-fading an old and a new view.
        if (getItemAnimator() instanceof SimpleItemAnimator) {
            ((SimpleItemAnimator) getItemAnimator()).setSupportsChangeAnimations(false);
        }
        // Field initializers have already run, so the first manager uses the default spanCount of
        // 3 and no span lookup.
        setupLayoutManager();
        addOnItemTouchListener(new GridItemTouchListener());
    }

    public final void setupLayoutManager() {
        // Each call creates a fresh manager, so scroll state held by the previous one is lost.
        gridLayoutManager = new GridLayoutManager(context, spanCount) {
            @Override
            public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
                // An IndexOutOfBoundsException from the base layout pass is caught and dropped, so
                // that pass ends quietly; other exceptions still propagate.
                try {
                    super.onLayoutChildren(recycler, state);
                } catch (IndexOutOfBoundsException e) {
                }
            }
        };
        if (spanSizeLookup != null) {
            gridLayoutManager.setSpanSizeLookup(spanSizeLookup);
        }
        // Goes through the overridden setLayoutManager, which keeps gridLayoutManager in step with
        // the view.
        setLayoutManager(gridLayoutManager);
    }

    /**
     * Returns only the stored wrapper; it is null until setAdapter(HeaderFooterAdapter) runs,
     * because the plain-adapter overload stores nothing.
     */
    @Override
    public HeaderFooterAdapter getAdapter() {
        return headerFooterAdapter;
    }

    /**
     * Gives 0 when no adapter is set yet.
     */
    public int getFootersCount() {
        return headerFooterAdapter == null ? 0 : headerFooterAdapter.getFootersCount();
    }

    public int getHeadersCount() {
        return headerFooterAdapter == null ? 0 : headerFooterAdapter.getHeadersCount();
    }

    @Override
    public GridLayoutManager getLayoutManager() {
        return gridLayoutManager;
    }

    public OnItemClickListener getOnItemClickListener() {
        return itemClickListener;
    }

    public OnItemLongClickListener getOnItemLongClickListener() {
        return itemLongClickListener;
    }

    /**
     * setAdapter(HeaderFooterAdapter) must come first, since the header is handed to that adapter.
     * A view with no layout params gets full width and wrapped height.
     */
    public void addHeaderView(View headerView) {
        if (headerFooterAdapter == null) {
            LogUtil.throwInDebug("please addHeaderView after setAdapter()");
        }
        if (headerView.getLayoutParams() == null) {
            headerView.setLayoutParams(
                    new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
        headerFooterAdapter.addHeaderView(headerView);
    }

    /**
     * Overload resolution picks this method whenever the argument's static type is Adapter, even
     * for a HeaderFooterAdapter. It never calls super, so nothing is attached.
     */
    @Override
    @Deprecated
    public void setAdapter(Adapter adapter) {
        LogUtil.throwInDebug("this method cannot to be used anymore");
    }

    public void setAdapter(HeaderFooterAdapter adapter) {
        super.setAdapter(adapter);
        this.headerFooterAdapter = adapter;
    }


    /**
     * Only GridLayoutManager instances pass the cast; any other manager fails with
     * ClassCastException before the base class sees it.
     */
    @Override
    public void setLayoutManager(LayoutManager layout) {
        this.gridLayoutManager = (GridLayoutManager) layout;
        super.setLayoutManager(this.gridLayoutManager);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.itemClickListener = listener;
    }

    public void setOnItemLongClickListener(OnItemLongClickListener listener) {
        this.itemLongClickListener = listener;
    }

    /**
     * Meant for before setAdapter. For example, setSpanCount(4) builds a new four-column manager
     * that keeps the stored span lookup.
     */
    public void setSpanCount(int spanCount) {
        if (headerFooterAdapter != null) {
            LogUtil.throwInDebug("this method cannot to be used setAdapter() after!");
        }
        this.spanCount = spanCount;
        setupLayoutManager();
    }

    /**
     * A null lookup is stored but not applied, so the current manager keeps its old lookup until
     * setupLayoutManager builds a new one.
     */
    public void setSpanSizeLookup(GridLayoutManager.SpanSizeLookup spanSizeLookup) {
        this.spanSizeLookup = spanSizeLookup;
        if (gridLayoutManager != null && this.spanSizeLookup != null) {
            gridLayoutManager.setSpanSizeLookup(spanSizeLookup);
        }
        // Passing the same adapter through setAdapter again makes RecyclerView drop its current
        // views and lay them out anew under the new span sizes.
        if (headerFooterAdapter != null) {
            setAdapter(headerFooterAdapter);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(View itemView, int position, MotionEvent e);
    }

    public interface OnItemLongClickListener {
        void onItemLongClick(View itemView, int position, MotionEvent e);
    }

    public class GridItemTouchListener extends SimpleOnItemTouchListener {
        public GestureDetectorCompat gestureDetector = new GestureDetectorCompat(getContext(),
                new GestureDetector.SimpleOnGestureListener() {
                    @Override
                    public void onLongPress(MotionEvent e) {
                        // A press on empty space between children finds no view, and presses
                        // during a scroll or fling are ignored.
                        View view = findChildViewUnder(e.getX(), e.getY());
                        if (view != null && itemLongClickListener != null
                                && getScrollState() == RecyclerView.SCROLL_STATE_IDLE) {
                            itemLongClickListener
                                    .onItemLongClick(view, getChildAdapterPosition(view), e);
                        }
                    }

                    @Override
                    public boolean onSingleTapUp(MotionEvent e) {
                        View view = findChildViewUnder(e.getX(), e.getY());
                        if (view != null && itemClickListener != null
                                && getScrollState() == RecyclerView.SCROLL_STATE_IDLE) {
                            // The position is in the wrapping adapter's numbering and can be
                            // NO_POSITION (-1) for a child that is being removed.
                            itemClickListener.onItemClick(view, getChildAdapterPosition(view), e);
                            return true;
                        }
                        return false;
                    }
                });

        /**
         * Returning false never claims the gesture, so children still get touches and scrolling
         * works; the detector only watches the stream.
         */
        @Override
        public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
            gestureDetector.onTouchEvent(e);
            return false;
        }
    }
}
