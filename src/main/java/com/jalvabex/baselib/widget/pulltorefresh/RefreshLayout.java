/*
 * Wraps a vertical list in a swipe-to-refresh container and adds load-more paging at the list's
 * bottom. The constructor reads texts and switches from XML, builds the footer and a default list,
 * and sends the parent's refresh callback through startRefresh. Touch positions recorded in
 * dispatchTouchEvent and the list's scroll-state callback feed canTriggerLoadMore, which calls
 * startLoadMore when the footer is visible at the end after an upward swipe. refreshPending,
 * loadMorePending and footerLoadMore are shared state: starting one operation ends the other and
 * notifies interruptListener, and onLoadMoreComplete sets the footer text for the result.
 */
package com.jalvabex.baselib.widget.pulltorefresh;

import app.log.ResourceUtil;
import app.core.common.widget.adapter.HeaderFooterAdapter;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.jalvabex.baselib.R;
import com.jalvabex.baselib.widget.recyclerview.VerticalRecyclerView;

/**
 * 下拉刷新布局 & RecyclerView加载更多
 */
public class RefreshLayout extends SwipeRefreshLayout {

	/**
	 * Shows loading, failed or end text. It is built by the constructor, and is
	 * attached to the list by setAdapter or updateLoadMoreFooter.
	 */
	public RefreshLayoutFooter footer;

	/**
	 * Holds the list, or a view set by setCoverView; it is added to this layout in the constructor
	 * before any list exists, so setRecyclerView can put the list inside it.
	 */
	public LinearLayout coverContainer;

	public boolean pullRefreshEnabled = true;
	public boolean loadMoreEnabled = true;
	public Drawable loadMoreBackground;
	public LoadMoreListener loadMoreListener;
	public RefreshInterruptListener interruptListener;
	public SwipeRefreshLayout.OnRefreshListener refreshListener;
	public String loadmoreFailedText;
	public String loadmoreFullText;
	public String loadmoreLoadingText;
	public int progressColor;
	//RefreshLayout拥有数据到达末尾的标记
	public boolean footerLoadMore = false;

	/**
	 * True from startLoadMore until onLoadMoreComplete; while set, canTriggerLoadMore returns
	 * false and startRefresh first completes the load as a success.
	 */
	public boolean loadMorePending = false;

	/**
	 * 是否正在下拉刷新中
	 */
	public boolean refreshPending = false;
	/**
	 * Minimum upward drag in pixels, taken from ViewConfiguration at the end of the constructor.
	 */
	public int touchSlop;
	/**
	 * touchDownY and touchUpY hold the Y of the last down and the last up or cancel event;
	 * canTriggerLoadMore subtracts them to detect an upward swipe.
	 */
	public float touchDownY;
	public float touchUpY;

	/**
	 * True while the footer is in the list as a normal footer; it keeps addFooterView from adding
	 * it twice.
	 */
	public boolean footerAttached = false;

	public RefreshLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray obtainStyledAttributes = context.obtainStyledAttributes(attrs, R.styleable.RefreshLayout);
		pullRefreshEnabled = obtainStyledAttributes.getBoolean(R.styleable.RefreshLayout_pullRefreshEnable, true);
		loadMoreEnabled = obtainStyledAttributes.getBoolean(R.styleable.RefreshLayout_loadMoreEnable, true);
		// The default progress color comes from a theme color resource, not from an XML attribute.
		progressColor = ResourceUtil.getColor(context, R.color.baselib_globe_theme);
		loadMoreBackground = obtainStyledAttributes.getDrawable(R.styleable.RefreshLayout_loadmoreBg);
		loadmoreFailedText = obtainStyledAttributes.getString(R.styleable.RefreshLayout_loadmoreFailedText);
		if (loadmoreFailedText == null) {
			this.loadmoreFailedText = getContext().getString(R.string.refreshlayout_loadmore_failed);
		}
		this.loadmoreFullText = obtainStyledAttributes.getString(R.styleable.RefreshLayout_loadmoreFullText);
		if (this.loadmoreFullText == null) {
			this.loadmoreFullText = getContext().getString(R.string.refreshlayout_loadmore_full);
		}
		this.loadmoreLoadingText = obtainStyledAttributes.getString(R.styleable.RefreshLayout_loadmoreLoadingText);
		if (this.loadmoreLoadingText == null) {
			this.loadmoreLoadingText = getContext().getString(R.string.refreshlayout_loadmore_loading);
		}
		obtainStyledAttributes.recycle();

		coverContainer = new LinearLayout(getContext());
		coverContainer.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		addView(coverContainer);

		// 设置下拉刷新开关
		setPullRefreshEnable(pullRefreshEnabled);
		// Runs while recyclerView is still null, so it only stores loadMoreEnabled; the footer is
		// attached later by setAdapter.
		setLoadMoreEnable(loadMoreEnabled);
		footer = new RefreshLayoutFooter(context);
		footer.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				retryLoadMore();
			}
		});
		if (loadMoreBackground != null) {
			footer.setBackgroundDrawable(loadMoreBackground);
		}
		// The footer starts in the loading state; setAdapter clears its text when it attaches it.
		showLoadingFooterText();
		// 设置颜色
		setColorSchemeColors(progressColor);
		// Default list, added to coverContainer by setRecyclerView; callers can swap it with their
		// own.
		VerticalRecyclerView recyclerView = new VerticalRecyclerView(context);
		RecyclerView.LayoutParams params = new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		recyclerView.setLayoutParams(params);
		recyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);// 消除RecyclerView头部下拉时的抖动
		setRecyclerView(recyclerView);
		// Registered on the parent directly because the override of setOnRefreshListener below
		// only stores the caller's listener; a pull gesture therefore goes through startRefresh,
		// which then calls refreshListener.
		super.setOnRefreshListener(new OnRefreshListener() {

			@Override
			public void onRefresh() {
				RefreshLayout.this.startRefresh();
			}
		});
		// get touch slop
		ViewConfiguration configuration = ViewConfiguration.get(context);
		touchSlop = configuration.getScaledTouchSlop();
	}

	/**
	 * Builds the same footer, coverContainer and recyclerView as a layout with no attributes.
	 */
	public RefreshLayout(Context context) {
		this(context, null);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Only Y positions are recorded; every event is passed on unchanged.
		switch (ev.getAction()) {
			case MotionEvent.ACTION_DOWN:
				touchDownY = ev.getY();
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				touchUpY = ev.getY();
				break;
		}
		return super.dispatchTouchEvent(ev);
	}

	/**
	 * 获取footer总数
	 *
	 * @return The number of footers
	 */
	public int getFootersCount() {
		return recyclerView.getFootersCount();
	}

	/**
	 * 获取header总数
	 *
	 * @return The number of headers
	 */
	public int getHeadersCount() {
		return recyclerView.getHeadersCount();
	}

	public LinearLayoutManager getLinearLayoutManager() {
		return recyclerView.getLayoutManager();
	}

	public VerticalRecyclerView getRecyclerView() {
		return recyclerView;
	}

	/**
	 * 显示加载失败的footer
	 */
	public final void showLoadFailedFooter() {
		if (footer != null) {
			footer.setProgressBarVisible(View.GONE);
			footer.setFooterText(loadmoreFailedText);
		}
	}

	/**
	 * 显示正在加载中的footer
	 */
	public final void showLoadingFooterText() {
		if (footer != null) {
			footer.setProgressBarVisible(View.VISIBLE);
			footer.setFooterText(loadmoreLoadingText);
		}
	}

	/**
	 * 开始加载更多
	 */
	public final void startLoadMore() {
		// 如果正在刷新时触发加载更多，则停止刷新
		if (refreshPending) {
			// The listener hears of the interruption before stopRefresh hides the spinner and
			// clears refreshPending.
			if (interruptListener != null) {
				interruptListener.onRefreshInterrupted();
			}
			stopRefresh();
		}
		// Set before the callback so a listener that calls onLoadMoreComplete synchronously leaves
		// it false.
		loadMorePending = true;
		if (loadMoreListener != null) {
			loadMoreListener.onLoadMore();
		}
	}

	/**
	 * 内部触发刷新,设置刷新回调接口
	 */
	public final void startRefresh() {
		// With pull refresh off, nothing happens, including when the parent's callback calls in.
		if (!pullRefreshEnabled) {
			return;
		}
		// 如果正在加载更多时触发刷新，则停止加载更多
		if (loadMorePending) {
			if (interruptListener != null) {
				interruptListener.onLoadMoreInterrupted();
			}
			// Completes the interrupted load as successful and not at the end, so footerLoadMore
			// becomes false and the footer text is left as it was.
			onLoadMoreComplete(true, false);
		}
		refreshPending = true;
		if (refreshListener != null) {
			refreshListener.onRefresh();
		}
		// Shows the spinner after the listener runs; after a pull gesture it is already showing.
		setRefreshing(true);
	}

	/**
	 * 结束刷新
	 */
	public void stopRefresh() {
		setRefreshing(false);
		refreshPending = false;
	}

	/**
	 * Attaches the footer once, for the first non-null adapter while load-more is on, with empty
	 * text and hidden progress until a load starts; a null adapter still replaces the list's
	 * adapter.
	 */
	public void setAdapter(HeaderFooterAdapter adapter) {
		if (recyclerView != null) {
			recyclerView.setAdapter(adapter);
			if (adapter != null) {
				if (loadMoreEnabled && !footerAttached) {
					footer.setProgressBarVisible(View.GONE);
					footer.setFooterText("");
					recyclerView.addFooterView(footer);
					footerAttached = true;
				}
			}
		}
	}

	@Override
	public void setColorSchemeColors(final int... colors) {
		super.setColorSchemeColors(colors);
		if (colors.length > 0) {
			progressColor = colors[0];
		}
		if (footer != null) {
			footer.setProgressColor(progressColor);
		}
	}

	/**
	 * Removes the list, or an earlier cover, from coverContainer and disables the pull gesture;
	 * recyclerView still refers to the removed list, and setPullRefreshEnable(true) re-enables
	 * pulling.
	 */
	public void setCoverView(View cover) {
		coverContainer.removeAllViews();
		coverContainer.addView(cover);
		setEnabled(false);
	}

	/**
	 * 设置刷新或加载更多被中断的监听接口
	 *
	 * @param listener
	 */
	public void setInterruptDateRequestListener(RefreshInterruptListener listener) {
		interruptListener = listener;
	}

	public void setItemAnimator(RecyclerView.ItemAnimator itemAnimator) {
		if (recyclerView != null) {
			recyclerView.setItemAnimator(itemAnimator);
		}
	}

	/**
	 * 加载更多开关
	 *
	 * @param enable 是否可以加载更多
	 */
	public void setLoadMoreEnable(boolean enable) {
		// Turning off passes endFixed true, so an attached footer goes to addPinnedFootView and
		// footerAttached becomes false; turning on adds it back as a normal footer.
		updateLoadMoreFooter(enable, !enable);
	}

	public void setLoadmoreFailedText(String text) {
		this.loadmoreFailedText = text;
	}

	public void setLoadmoreFullText(String text) {
		this.loadmoreFullText = text;
	}

	public void setLoadmoreLoadingText(String text) {
		this.loadmoreLoadingText = text;
	}

	public void setOnItemClickListener(final VerticalRecyclerView.OnItemClickListener listener) {
		if (recyclerView == null) {
			return;
		}
		// Chains rather than replaces: the list's current listener is captured and called before
		// the new one, so each call adds one more layer of listeners.
		itemClickListener = recyclerView.getOnItemClickListener();
		final VerticalRecyclerView.OnItemClickListener previous = itemClickListener;
		recyclerView.setOnItemClickListener(new VerticalRecyclerView.OnItemClickListener() {
			@Override
			public void onItemClick(View view, int position, MotionEvent event) {
				// 如果是footerview的positon就不要出发了
				if (recyclerView.getChildAdapterPosition(footer) == position) {
					return;
				}
				if (previous!=null){
					previous.onItemClick(view,position,event);
				}
				if (listener!=null){
					listener.onItemClick(view,position,event);
				}
			}
		});
	}

	/**
	 * 添加item长按事件处理
	 *
	 * @param listener
	 */
	public void setOnItemLongClickListener(final VerticalRecyclerView.OnItemLongClickListener listener) {
		if (recyclerView == null) {
			return;
		}
		// Chains long presses the same way as setOnItemClickListener: earlier listener first, then
		// listener, and the footer row is skipped.
		itemLongClickListener = recyclerView.getOnItemLongClickListener();
		final VerticalRecyclerView.OnItemLongClickListener previous = itemLongClickListener;
		recyclerView.setOnItemLongClickListener(new VerticalRecyclerView.OnItemLongClickListener() {
			@Override
			public void onItemLongClick(View view, int position, MotionEvent event) {
				// 如果是footerview的positon就不要出发了
				if (recyclerView.getChildAdapterPosition(footer) == position) {
					return;
				}
				if (previous!=null){
					previous.onItemLongClick(view,position,event);
				}
				if (listener != null) {
					listener.onItemLongClick(view, position, event );
				}
			}
		});
	}

	/**
	 * 设置加载更多的监听
	 *
	 * @param listener
	 */
	public void setOnLoadMoreListener(LoadMoreListener listener) {
		this.loadMoreListener = listener;
	}

	@Override
	public void setOnRefreshListener(SwipeRefreshLayout.OnRefreshListener listener) {
		// Only stores the listener; the parent keeps the one set in the constructor, and
		// startRefresh calls this one.
		refreshListener = listener;
	}

	/**
	 * 设置加载框颜色
	 *
	 * @param color
	 */
	public void setProgressColor(int color) {
		// progressColor is set here and again from colors[0] in setColorSchemeColors.
		progressColor = color;
		setColorSchemeColors(color);
	}

	@Override
	public void setProgressViewOffset(boolean scale, int start, int end) {
		super.setProgressViewOffset(scale, start, end);
	}

	/**
	 * 下拉刷新开关
	 *
	 * @param enable
	 */
	public void setPullRefreshEnable(boolean enable) {
		// setEnabled follows the flag; enabling also undoes the setEnabled(false) made by
		// setCoverView.
		pullRefreshEnabled = enable;
		if (pullRefreshEnabled == false) {
			setEnabled(false);
		} else {
			setEnabled(true);
		}
	}

	/**
	 * The list in use, set by setRecyclerView; it is null if that method was passed null.
	 */
	public VerticalRecyclerView recyclerView;
	/**
	 * Listener read from the list before the last chaining call; the wrapper on the list uses its
	 * own captured copy, not this field.
	 */
	public VerticalRecyclerView.OnItemClickListener itemClickListener;
	public VerticalRecyclerView.OnItemLongClickListener itemLongClickListener;

	/**
	 * 设置RecyclerView
	 *
	 * @param view
	 */
	public <RV extends VerticalRecyclerView> void setRecyclerView(RV view) {
		// The list it replaces leaves the container; the first call has none to remove.
		coverContainer.removeView(recyclerView);
		recyclerView = view;
		if (recyclerView != null) {
			// The check runs when scrolling settles or flings, not while dragging, so the touchUpY
			// that dispatchTouchEvent records before passing the event on is already current; the
			// callback's parameter is the list this listener is on.
			recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
				@Override
				public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
					// 无数据或正在拖动时不处理
					if (recyclerView.getAdapter() == null || recyclerView.getChildCount() == 0 || newState == RecyclerView.SCROLL_STATE_DRAGGING) {
						return;
					}
					// Loading text is set before startLoadMore so the footer no longer shows an
					// earlier failed or full text.
					if (canTriggerLoadMore()) {
						showLoadingFooterText();
						startLoadMore();
					}
				}
			});
			coverContainer.addView(recyclerView);
		}
	}

	/**
	 * 为RecyclerView添加HeaderView
	 *
	 * @param headerView
	 */
	public void addHeaderView(View headerView) {
		// Throws NullPointerException if the list was set to null.
		recyclerView.addHeaderView(headerView);
	}

	/**
	 * 启动加载更多footerview
	 *
	 * @param isVisible
	 */
	public final void updateLoadMoreFooter(boolean isVisible, boolean endFixed) {
		// The flag is stored even when the footer can't move because the list is null; hiding with
		// endFixed false leaves an attached footer where it is but still stops scroll triggers.
		loadMoreEnabled = isVisible;
		if (!isVisible) {
			if (footerAttached && endFixed && recyclerView != null) {
				recyclerView.addPinnedFootView(footer);
				footerAttached = false;
			}
		} else {
			if (!footerAttached && recyclerView != null) {
				recyclerView.addFooterView(footer);
				footerAttached = true;
			}
		}
	}

	/**
	 * 加载更多结束
	 *
	 * @param success 是否加载成功 失败显示加载失败布局
	 * @param end     是否全部加载完成 没有更多显示结束布局
	 */
	public void onLoadMoreComplete(boolean success, boolean end) {
		// success and end shows the full text; failure shows the failed text whatever end is;
		// success without end leaves the text as it was. footerLoadMore takes end even on failure,
		// blocking scroll triggers, while a footer click still retries.
		footerLoadMore = end;
		// 数据全部加载完，显示没有更多的TextView
		if (footerLoadMore && success) {
			showFullFooter();
		} else if (success == false) { // 数据没有加载成功，显示异常View
			showLoadFailedFooter();
		}
		loadMorePending = false;
	}

	/**
	 * 上拉手势和footerView位置判断
	 *
	 * @return 满足加载更多条件返回true
	 */
	public final boolean canTriggerLoadMore() {
		// Example: touchSlop 16, down at 800 and up at 790 gives 10, below 16, so false; up at 500
		// gives 300 and checking goes on; a downward swipe gives a negative difference and also
		// returns false.
		boolean isBottom = false;
		// touchSlop 是用户手指移动的最小距离，手指移动距离小于这个阀值时系统默认忽略此次移动
		if (touchDownY - touchUpY < touchSlop) {
			return false;
		}
		// The footer must sit at itemCount minus the footer count and be at or above the last
		// visible position; with 20 items including 1 footer it must be at 19, so last visible 19
		// passes and 18 fails.
		if (!footerLoadMore && !loadMorePending && loadMoreEnabled && !refreshPending) {
			// Any exception, such as a null adapter or layout manager, is swallowed and yields
			// false.
			try {
				int itemCount = recyclerView.getAdapter().getItemCount();
				int childAdapterPosition = recyclerView.getChildAdapterPosition(footer);
				int lastVisiblePosition = recyclerView.getLayoutManager().findLastVisibleItemPosition();
				if (childAdapterPosition == (itemCount - getFootersCount()) && childAdapterPosition <= lastVisiblePosition) {
					isBottom = true;
				}
			} catch (Exception e) {
			}
		}
		return isBottom;
	}

	/**
	 * 用户触发重试
	 */
	public void retryLoadMore() {
		// Runs from the footer's click listener and skips canTriggerLoadMore, so it starts a load
		// even when loadMoreEnabled is false, footerLoadMore is true or a load is already pending.
		if (footer != null) {
			showLoadingFooterText();
			startLoadMore();
		}
	}

	/**
	 * 当前界面的数据已全部显示的时候，显示的view
	 */
	public final void showFullFooter() {
		if (footer != null) {
			footer.setProgressBarVisible(View.GONE);
			footer.setFooterText(loadmoreFullText);
		}
	}

	/**
	 * 加载更多监听接口
	 */
	public interface LoadMoreListener {
		/**
		 * Called by startLoadMore after loadMorePending is set; until onLoadMoreComplete runs,
		 * scrolling can't start another load.
		 */
		public void onLoadMore();
	}

	/**
	 * 刷新被加载更多中断，或加载更被刷新中断的监听器
	 */
	public static interface RefreshInterruptListener {
		/**
		 * Called by startLoadMore before it stops the active refresh.
		 */
		void onRefreshInterrupted();

		/**
		 * Called by startRefresh before it ends the pending load.
		 */
		void onLoadMoreInterrupted();
	}
}
