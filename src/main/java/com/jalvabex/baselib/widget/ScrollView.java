/*
 * Reports vertical scroll offsets to a listener, both during touch and while the view keeps moving
 * after the finger lifts. onTouchEvent reports every touch and, on ACTION_UP, starts scrollHandler
 * polling getScrollY on the main thread. lastScrollY and stableCount are shared between the two
 * and decide when polling stops.
 */
package com.jalvabex.baselib.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class ScrollView extends android.widget.ScrollView {

	public OnScrollListener scrollListener = null;
	public int lastScrollY = 0;
	public int stableCount = 0;
	
	public Handler scrollHandler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			int scrollY = ScrollView.this.getScrollY();
			if(lastScrollY != scrollY) {
				lastScrollY = scrollY;
				// Still moving: poll again in 5 ms and restart the stable count.
				scrollHandler.sendEmptyMessageDelayed(0, 5);
				stableCount = 0;
			}else {
				stableCount++;
				// Stops after 201 unchanged polls, about 4 seconds at 20 ms each; stableCount
				// resets only when the offset changes.
				if(stableCount <= 200) {
					scrollHandler.sendEmptyMessageDelayed(0, 20);
				}
			}
			
			// The listener gets every polled value, including repeated values while the view is
			// still.
			if(scrollListener != null) {
				scrollListener.onScroll(scrollY);
			}
		}
	};
	
	public ScrollView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public ScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		lastScrollY = this.getScrollY();
		if(scrollListener != null) {
			scrollListener.onScroll(lastScrollY);
		}
		if(event.getAction() == MotionEvent.ACTION_UP) {
			scrollHandler.sendEmptyMessageDelayed(0, 5);
		}
		return super.onTouchEvent(event);
	}
	
	public interface OnScrollListener {
		public void onScroll(int scrollY);
	}
	
	public void setOnScrollListener(OnScrollListener listener) {
		this.scrollListener = listener;
	}
}
