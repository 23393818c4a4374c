// Stand-in for the gallery library's pager layout manager: lays the items in one row (or column)
// with the item at the scroll offset centred, scrolls by drag, snaps to the nearest item when the
// scroll stops and reports the page that ends up in the centre.
package com.gallerymanager.library.layoutmanager;

import android.content.Context;
import android.graphics.PointF;
import android.view.View;

import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

public class ViewPagerLayoutManager extends RecyclerView.LayoutManager
        implements RecyclerView.SmoothScroller.ScrollVectorProvider {

    /**
     * Page listener.
     */
    public interface OnPageChangeListener {
        void onPageSelected(int position);

        void onPageScrollStateChanged(int state);
    }

    public int orientation;
    /** Gap in pixels between two items. */
    public int itemSpace;
    /** Items laid out on each side of the centre one at most is maxVisibleCount / 2; 0 = all. */
    public int maxVisibleCount;
    /** Draw the centred item above its neighbours. */
    public boolean centerOnTop;
    public OnPageChangeListener pageListener;

    /** Scroll distance along the row; item i is centred when offset == i * interval. */
    public int offset;
    /** Size of one item (decorated, with margins) along the row plus itemSpace. */
    public int interval;
    public int itemWidth;
    public int itemHeight;
    public int pendingPosition = RecyclerView.NO_POSITION;
    /** Last page reported (or set by scrollToPosition). */
    public int selectedPosition = RecyclerView.NO_POSITION;
    public RecyclerView recyclerView;

    public ViewPagerLayoutManager(Context context, int orientation) {
        this.orientation = orientation;
    }

    public void setOnPageChangeListener(OnPageChangeListener listener) {
        pageListener = listener;
    }

    public void setCenterOnTop(boolean centerOnTop) {
        this.centerOnTop = centerOnTop;
        requestLayout();
    }

    public void setMaxVisibleCount(int maxVisibleCount) {
        this.maxVisibleCount = maxVisibleCount;
        requestLayout();
    }

    public void setItemSpace(int itemSpace) {
        this.itemSpace = itemSpace;
        requestLayout();
    }

    /**
     * Called for each laid-out item with its distance from the centre in items (0 = centred,
     * -1 = one to the left or above). Subclasses change the look here.
     */
    public void transformItem(View item, float distance) {
    }

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return new RecyclerView.LayoutParams(RecyclerView.LayoutParams.WRAP_CONTENT,
                RecyclerView.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public boolean isAutoMeasureEnabled() {
        return true;
    }

    @Override
    public boolean canScrollHorizontally() {
        return orientation == RecyclerView.HORIZONTAL;
    }

    @Override
    public boolean canScrollVertically() {
        return orientation == RecyclerView.VERTICAL;
    }

    public int currentPosition() {
        if (interval <= 0 || getItemCount() == 0) {
            return 0;
        }
        return Math.max(0, Math.min(getItemCount() - 1, Math.round(offset / (float) interval)));
    }

    public int maxOffset() {
        return Math.max(0, (getItemCount() - 1) * interval);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        if (state.getItemCount() == 0) {
            removeAndRecycleAllViews(recycler);
            offset = 0;
            return;
        }
        detachAndScrapAttachedViews(recycler);
        // All items are taken to be the size of the first one.
        View first = recycler.getViewForPosition(0);
        measureChildWithMargins(first, 0, 0);
        itemWidth = getDecoratedMeasuredWidth(first);
        itemHeight = getDecoratedMeasuredHeight(first);
        recycler.recycleView(first);
        interval = (orientation == RecyclerView.HORIZONTAL ? itemWidth : itemHeight) + itemSpace;

        if (pendingPosition != RecyclerView.NO_POSITION) {
            offset = pendingPosition * interval;
            pendingPosition = RecyclerView.NO_POSITION;
            offset = Math.max(0, Math.min(maxOffset(), offset));
            selectedPosition = currentPosition();
        }
        offset = Math.max(0, Math.min(maxOffset(), offset));
        if (selectedPosition == RecyclerView.NO_POSITION) {
            selectedPosition = currentPosition();
        }
        fill(recycler);
    }

    /**
     * Lays out the items around the centre one; views no longer shown go back to the pool.
     */
    public void fill(RecyclerView.Recycler recycler) {
        detachAndScrapAttachedViews(recycler);
        int count = getItemCount();
        int current = currentPosition();
        int side = maxVisibleCount > 0 ? maxVisibleCount / 2 : count;
        int start = Math.max(0, current - side);
        int end = Math.min(count - 1, current + side);
        boolean horizontal = orientation == RecyclerView.HORIZONTAL;
        int centerX = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight()) / 2;
        int centerY = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2;
        int halfSpan = (horizontal ? getWidth() : getHeight()) / 2 + interval;

        // Outer items first, so each one nearer the centre is drawn above it.
        List<Integer> order = new ArrayList<>();
        if (centerOnTop) {
            for (int i = start; i < current; i++) order.add(i);
            for (int i = end; i > current; i--) order.add(i);
            order.add(current);
        } else {
            for (int i = start; i <= end; i++) order.add(i);
        }
        for (int position : order) {
            int shift = position * interval - offset;
            if (Math.abs(shift) > halfSpan) {
                continue;
            }
            View item = recycler.getViewForPosition(position);
            addView(item);
            measureChildWithMargins(item, 0, 0);
            int left = centerX - itemWidth / 2 + (horizontal ? shift : 0);
            int top = centerY - itemHeight / 2 + (horizontal ? 0 : shift);
            layoutDecoratedWithMargins(item, left, top, left + itemWidth, top + itemHeight);
            transformItem(item, shift / (float) interval);
        }
        for (RecyclerView.ViewHolder holder : new ArrayList<>(recycler.getScrapList())) {
            recycler.recycleView(holder.itemView);
        }
    }

    public int scrollBy(int delta, RecyclerView.Recycler recycler) {
        if (getChildCount() == 0 || delta == 0) {
            return 0;
        }
        int target = Math.max(0, Math.min(maxOffset(), offset + delta));
        int consumed = target - offset;
        offset = target;
        fill(recycler);
        return consumed;
    }

    @Override
    public int scrollHorizontallyBy(int dx, RecyclerView.Recycler recycler, RecyclerView.State state) {
        return orientation == RecyclerView.HORIZONTAL ? scrollBy(dx, recycler) : 0;
    }

    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        return orientation == RecyclerView.VERTICAL ? scrollBy(dy, recycler) : 0;
    }

    /**
     * Centres the item without animation and without reporting it.
     */
    @Override
    public void scrollToPosition(int position) {
        pendingPosition = position;
        requestLayout();
    }

    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
        LinearSmoothScroller scroller = new LinearSmoothScroller(recyclerView.getContext()) {
            @Override
            public int calculateDtToFit(int viewStart, int viewEnd, int boxStart, int boxEnd, int snapPreference) {
                return (boxStart + boxEnd) / 2 - (viewStart + viewEnd) / 2;
            }
        };
        scroller.setTargetPosition(position);
        startSmoothScroll(scroller);
    }

    @Override
    public PointF computeScrollVectorForPosition(int targetPosition) {
        if (getItemCount() == 0) {
            return null;
        }
        float direction = Math.signum(targetPosition * interval - offset);
        return orientation == RecyclerView.HORIZONTAL ? new PointF(direction, 0) : new PointF(0, direction);
    }

    @Override
    public void onAttachedToWindow(RecyclerView view) {
        super.onAttachedToWindow(view);
        recyclerView = view;
    }

    @Override
    public void onDetachedFromWindow(RecyclerView view, RecyclerView.Recycler recycler) {
        super.onDetachedFromWindow(view, recycler);
        recyclerView = null;
    }

    /**
     * When scrolling stops between two items it moves on to the nearest one; once an item is
     * centred it is reported if it differs from the last one.
     */
    @Override
    public void onScrollStateChanged(int state) {
        if (pageListener != null) {
            pageListener.onPageScrollStateChanged(state);
        }
        if (state != RecyclerView.SCROLL_STATE_IDLE || getItemCount() == 0) {
            return;
        }
        int position = currentPosition();
        int rest = position * interval - offset;
        if (rest != 0 && recyclerView != null) {
            if (orientation == RecyclerView.HORIZONTAL) {
                recyclerView.smoothScrollBy(rest, 0);
            } else {
                recyclerView.smoothScrollBy(0, rest);
            }
            return;
        }
        if (position != selectedPosition) {
            selectedPosition = position;
            if (pageListener != null) {
                pageListener.onPageSelected(position);
            }
        }
    }
}
