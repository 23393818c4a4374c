/*
 * Base for toolbars built from a shared layout with a back button and a content area supplied by a
 * subclass. A subclass must call setupView. setupView inflates the layout, sets the back icon and
 * its visibility from the overridable hooks, then adds whatever createContentView returns to the
 * root row.
 */
package com.jaldaria.android.faceai.common.ui.commonview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.jaldaria.android.faceai.R;

public abstract class BaseTopView extends LinearLayout {
    public LinearLayout rootLayout;
    public ImageView backButton;

    public BaseTopView(Context context) {
        this(context, null);
    }

    public BaseTopView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BaseTopView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public boolean isBackShown() {
        return true;
    }

    public int getBackIconResId() {
        return R.mipmap.left_3x;
    }

    /**
     * Called once from setupView with the root row as parent; returning null adds no content.
     */
    public abstract View createContentView(ViewGroup parent);

    public void setupView() {
        inflate(getContext(), R.layout.layout_base_toolbar, this);
        rootLayout = findViewById(R.id.ll_root);
        backButton = findViewById(R.id.iv_back);
        // backButton stays null until here, so setBackShown would fail if called before setupView.
        backButton.setImageResource(getBackIconResId());
        setBackShown(isBackShown());
        View view = createContentView(rootLayout);
        if (view != null) {
            rootLayout.addView(view);
        }
    }

    public ImageView getBackBtn() {
        return backButton;
    }

    /**
     * Back button width from resources, in pixels; TopView pads its title by this amount.
     */
    public float getIvBackWidth() {
        return getContext().getResources().getDimension(R.dimen.topview_ivback_width);
    }

    public void setBackShown(boolean isShown) {
        if (isShown) {
            backButton.setVisibility(VISIBLE);
        } else {
            // INVISIBLE rather than GONE keeps the button's space, so the content does not shift
            // left when the button is hidden.
            backButton.setVisibility(INVISIBLE);
        }
    }
}
