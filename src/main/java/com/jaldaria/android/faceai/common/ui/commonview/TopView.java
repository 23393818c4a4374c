/*
 * Builds a toolbar on BaseTopView with a centred one-line title and a hidden subtitle aligned to
 * the right. The constructor reads the title text and colour from the TopViewStyle attributes,
 * then calls setupView. setupView calls createContentView, which builds both text views with those
 * values. The getters and the listener setter work on the views built there.
 */
package com.jaldaria.android.faceai.common.ui.commonview;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jaldaria.android.faceai.R;

public class TopView extends BaseTopView {

    public Context context;
    public TextView titleView;
    public TextView subTitleView;


    public String title;
    public int textColor;

    public TopView(Context context) {
        this(context, null);
    }

    public TopView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TopView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        // title and textColor must be set before setupView, because createContentView reads them
        // while building the views.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.TopViewStyle);
        title = typedArray.getString(R.styleable.TopViewStyle_topview_title);
        // Without a topview_title_color attribute, the colour falls back to the
        // navigation_textcolor_FF resource.
        textColor = typedArray.getColor(R.styleable.TopViewStyle_topview_title_color, getContext().getResources().getColor(R.color.navigation_textcolor_FF));
        typedArray.recycle();
        setupView();
    }

    @Override
    public View createContentView(ViewGroup parent) {
        // Both texts sit in one relative layout that fills the root row, so the title can centre
        // across it and the subtitle can pin to the right.
        RelativeLayout contentLayout = new RelativeLayout(getContext());//标题
        RelativeLayout.LayoutParams contentParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        contentLayout.setLayoutParams(contentParams);


        RelativeLayout.LayoutParams tvTitleParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        tvTitleParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        titleView = new TextView(context);
        // Right padding equals the back button width, balancing the button's space on the left so
        // the title looks centred in the whole bar; for example, a 40px button gives 40px of right
        // padding.
        titleView.setPadding(0, 0, (int) getIvBackWidth(), 0);
        titleView.setGravity(Gravity.CENTER);
        titleView.setLayoutParams(tvTitleParams);
        titleView.setTextColor(textColor);
        // Fixed at 16sp on a single line, ending with an ellipsis when the text is too long.
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        titleView.setText(title);
        titleView.setMaxLines(1);
        titleView.setEllipsize(TextUtils.TruncateAt.END);

        contentLayout.addView(titleView);

        // The subtitle sits at the right end and stays hidden until a subtitle is set.
        RelativeLayout.LayoutParams tvSubTitleParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        tvSubTitleParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        subTitleView = new TextView(context);
        subTitleView.setGravity(Gravity.CENTER);
        subTitleView.setLayoutParams(tvSubTitleParams);
        subTitleView.setTextColor(textColor);
        // GONE takes no space, so the title keeps the full width while the subtitle is gone.
        subTitleView.setVisibility(View.GONE);
        contentLayout.addView(subTitleView);

        return contentLayout;
    }

    /**
     * Both getters return trimmed text, so surrounding spaces are dropped and an empty view gives
     * an empty string.
     */
    public String getSubTitle() {
        return subTitleView.getText().toString().trim();
    }

    public String getTitle() {
        return titleView.getText().toString().trim();
    }

    public TextView getTvSubTitle() {
        return subTitleView;
    }

    public TextView getTvTitle() {
        return titleView;
    }

    /**
     * A null listener is ignored, so this cannot clear an existing listener.
     */
    public void setTvSubTitleListener(OnClickListener onClickListener) {
        if (subTitleView != null && onClickListener != null) {
            subTitleView.setOnClickListener(onClickListener);
        }
    }

}
