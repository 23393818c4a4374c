// Stand-in for the gallery library's banner: a horizontal list that shows the adapter's pages one
// at a time, pages left and right by swipe, and moves on to the next page every few seconds.
package com.gallerymanager.library.widget;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

public class BannerLayout extends FrameLayout {
    public static final long AUTO_PLAY_INTERVAL = 4000;

    public RecyclerView recyclerView;
    public LinearLayoutManager layoutManager;
    /** Gap in pixels between two pages. */
    public int itemSpace;
    public boolean attached;

    public Runnable autoPlay = new Runnable() {
        @Override
        public void run() {
            RecyclerView.Adapter adapter = recyclerView.getAdapter();
            if (adapter != null && adapter.getItemCount() > 1) {
                int current = layoutManager.findFirstCompletelyVisibleItemPosition();
                if (current == RecyclerView.NO_POSITION) {
                    current = layoutManager.findFirstVisibleItemPosition();
                }
                int next = (current + 1) % adapter.getItemCount();
                if (next == 0) {
                    recyclerView.scrollToPosition(0);
                } else {
                    recyclerView.smoothScrollToPosition(next);
                }
            }
            startAutoPlay();
        }
    };

    public BannerLayout(Context context) {
        this(context, null);
    }

    public BannerLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BannerLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        recyclerView = new RecyclerView(context);
        // Every page takes the banner's full width, whatever width the adapter's view asks for.
        layoutManager = new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false) {
            @Override
            public void measureChildWithMargins(View child, int widthUsed, int heightUsed) {
                child.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
                super.measureChildWithMargins(child, widthUsed, heightUsed);
            }
        };
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                if (parent.getChildAdapterPosition(view) > 0) {
                    outRect.left = itemSpace;
                }
            }
        });
        new PagerSnapHelper().attachToRecyclerView(recyclerView);
        addView(recyclerView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setItemSpace(int itemSpace) {
        this.itemSpace = itemSpace;
        recyclerView.invalidateItemDecorations();
    }

    /**
     * Shows the adapter's pages from the first one.
     */
    public void setAdapter(RecyclerView.Adapter adapter) {
        recyclerView.setAdapter(adapter);
        recyclerView.scrollToPosition(0);
        startAutoPlay();
    }

    public void startAutoPlay() {
        removeCallbacks(autoPlay);
        if (attached) {
            postDelayed(autoPlay, AUTO_PLAY_INTERVAL);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // No automatic paging while a finger is on the banner.
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            removeCallbacks(autoPlay);
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            startAutoPlay();
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        attached = true;
        startAutoPlay();
    }

    @Override
    protected void onDetachedFromWindow() {
        attached = false;
        removeCallbacks(autoPlay);
        super.onDetachedFromWindow();
    }
}
