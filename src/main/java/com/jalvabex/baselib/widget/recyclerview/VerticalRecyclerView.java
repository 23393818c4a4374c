/*
 * Wraps RecyclerView as a vertical list that attaches only a HeaderFooterAdapter and forwards
 * header, footer and pinned footer views to it. The constructor creates the linear layout manager
 * once. The adapter must be set before any header, footer or count call. An item touch listener
 * passes each intercepted event to a gesture detector without consuming it. The detector reports
 * single taps and long presses on a child to the click listeners while the list is idle.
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
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class VerticalRecyclerView extends RecyclerView {
    /**
     * The manager the view lays out with; setLayoutManager keeps this field in step.
     */
    public LinearLayoutManager linearLayoutManager;
    public HeaderFooterAdapter headerFooterAdapter;

    public OnItemClickListener itemClickListener;
    public OnItemLongClickListener itemLongClickListener;

    public VerticalRecyclerView(Context context) {
        this(context, null);
    }

    public VerticalRecyclerView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VerticalRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The single-argument LinearLayoutManager constructor gives a vertical, non-reversed list.
        linearLayoutManager = new LinearLayoutManager(context) {
            @Override
            public void onLayoutChildren(Recycler recycler, State state) {
                // An IndexOutOfBoundsException from the base layout pass is caught and dropped, so
                // that pass ends quietly; other exceptions still propagate.
                try {
                    super.onLayoutChildren(recycler, state);
                } catch (IndexOutOfBoundsException e) {
                }
            }
        };
        addOnItemTouchListener(new VerticalItemTouchListener());
        // Goes through the overridden setLayoutManager, which stores the manager and casts it.
        setLayoutManager(linearLayoutManager);
    }

    /**
     * setAdapter(HeaderFooterAdapter) must come first, since the footer is handed to that adapter.
     * A view with no layout params gets full width and wrapped height.
     */
    public void addFooterView(View footerView) {
        if (headerFooterAdapter == null) {
            LogUtil.throwInDebug("please addFootView after setAdapter()");
        }
        if (footerView.getLayoutParams() == null) {
            footerView.setLayoutParams(
                    new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
        headerFooterAdapter.addFooterView(footerView);
    }

    /**
     * Same precondition and default layout params as addFooterView, but the view goes into the
     * adapter's header list.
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
     * No default layout params are set here, so the pinned view reaches the adapter with whatever
     * params it already has.
     */
    public void addPinnedFootView(View pinnedFootView) {
        if (headerFooterAdapter == null) {
            LogUtil.throwInDebug("please addFootView after setAdapter()");
        }
        headerFooterAdapter.addPinnedFooterView(pinnedFootView);
    }

    @Override
    public HeaderFooterAdapter getAdapter() {
        return headerFooterAdapter;
    }


    /**
     * Needs setAdapter(HeaderFooterAdapter) first, because the count is read from that adapter.
     */
    public int getFootersCount() {
        if (headerFooterAdapter == null) {
            LogUtil.throwInDebug("please getFootersCount after setAdapter()");
        }
        return headerFooterAdapter.getFootersCount();
    }

    public int getHeadersCount() {
        if (headerFooterAdapter == null) {
            LogUtil.throwInDebug("please getHeadersCount after setAdapter()");
        }
        return headerFooterAdapter.getHeadersCount();
    }

    @Override
    public LinearLayoutManager getLayoutManager() {
        return linearLayoutManager;
    }

    public OnItemClickListener getOnItemClickListener() {
        return itemClickListener;
    }

    public OnItemLongClickListener getOnItemLongClickListener() {
        return itemLongClickListener;
    }

    /**
     * Overload resolution picks this method whenever the argument's static type is Adapter, even
     * for a HeaderFooterAdapter. It never calls super, so nothing is attached and getAdapter stays
     * unchanged.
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
     * Only LinearLayoutManager instances and subclasses pass the cast; any other manager fails
     * with ClassCastException before the base class sees it.
     */
    @Override
    public void setLayoutManager(LayoutManager layout) {
        this.linearLayoutManager = (LinearLayoutManager) layout;
        super.setLayoutManager(this.linearLayoutManager);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.itemClickListener = listener;
    }

    public void setOnItemLongClickListener(OnItemLongClickListener listener) {
        this.itemLongClickListener = listener;
    }

    public interface OnItemClickListener {
        void onItemClick(View itemView, int position, MotionEvent e);
    }

    public interface OnItemLongClickListener {
        void onItemLongClick(View itemView, int position, MotionEvent e);
    }

    public class VerticalItemTouchListener extends SimpleOnItemTouchListener {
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
