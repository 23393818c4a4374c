/*
 * Builds a list footer from a layout holding a progress bar and a message, sized as a full-width
 * list item so the list can show it as a row. Both constructors run initView; the setters do
 * nothing when the inflated layout lacks the view they change.
 */
package com.jalvabex.baselib.widget.pulltorefresh;

import app.common.core.widget.drawable.BaseProgressDrawable;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.PorterDuff;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jalvabex.baselib.R;
import com.jalvabex.baselib.widget.materialprogressdrawable.IndeterminateProgressDrawable;

public class RefreshLayoutFooter extends LinearLayout {
	public ProgressBar progressBar;
	public TextView footerTextView;

	public RefreshLayoutFooter(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}

	public RefreshLayoutFooter(Context context) {
		super(context);
		initView();
	}

	@SuppressLint("InflateParams")
	public final void initView() {
		// Inflates into this view, so the layout's views become the footer's children and can be
		// found by id below.
		inflate(getContext(), R.layout.refreshlayout_footer, this);
		progressBar = findViewById(R.id.pg_footer);
		footerTextView = findViewById(R.id.tv_footer_msg);
		// RecyclerView.LayoutParams lets the footer sit in
		// the list as an item, and they replace any XML layout params.
		setLayoutParams(new RecyclerView.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
	}

	public TextView getFooterTextView() {
		return footerTextView;
	}

	public void setFooterText(String text) {
		if (footerTextView != null) {
			footerTextView.setText(text);
		}
	}

	public void setProgressBarVisible(int state) {
		// Values other than GONE, VISIBLE and INVISIBLE are ignored.
		if (progressBar != null && (state == View.GONE || state == View.VISIBLE || state == View.INVISIBLE)) {
			progressBar.setVisibility(state);
		}
	}

	public void setProgressColor(int color) {
		// On API 21 and above the bar's own indeterminate drawable is tinted; older versions get a
		// new tinted IndeterminateProgressDrawable, which replaces the current one on each call.
		if (progressBar != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			progressBar.setIndeterminateTintMode(PorterDuff.Mode.SRC_ATOP);
			progressBar.setIndeterminateTintList(ColorStateList.valueOf(color));
		} else if (progressBar!=null){
			BaseProgressDrawable progressDrawable = new IndeterminateProgressDrawable(getContext());
			progressDrawable.setTintList(ColorStateList.valueOf(color));
			progressDrawable.setTintMode(PorterDuff.Mode.SRC_ATOP);
			progressBar.setIndeterminateDrawable(progressDrawable);
		}
	}
}
