/*
 * Builds the same tab row and sliding underline as TabIndicator, but each tab shows a title and a
 * subtitle that share one color and text size, configured through the same TabIndicator styleable
 * attributes. setTitle builds the tab views, and setViewPager only stores the pager, so the
 * page-change callbacks act once they are routed here. The placeholder underline rectangle is
 * created once in initView and populateTabs never resets height. As a result, the underline is
 * measured on the first draw that has tabs and a pager, and afterwards only an orientation change
 * remeasures it.
 */
package com.jalvabex.baselib.widget.pagerindicator;

import app.log.ResourceUtil;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.jalvabex.baselib.R;

import java.util.ArrayList;

/**
 * 自定义tab
 */
public class TabIndicatorCustom extends LinearLayout implements
        ViewPager.OnPageChangeListener, View.OnClickListener {

    public ViewPager viewPager;
    public ArrayList<TabIndicatorCustomItem> tabs;
    public ArrayList<View> tabViews;
    public Paint indicatorPaint;
    public Rect indicatorRect;
    public int width, height;
    public boolean hasTabScroll;
    public float titleSize;
    public float scrollLength = 2.0f / 3f;// TabScroll Length
    public LayoutParams tabParams;// default tab weight
    public ColorStateList titleColor;
    /**
     * Field initializers run after the LinearLayout constructor, so resources are available here;
     * this is the underline thickness in pixels.
     */
    public int bottomOffset = getResources().getDimensionPixelOffset(R.dimen.dp_2);
    public int scrollColor = getResources().getColor(R.color.baselib_globe_theme);

    public TabIndicatorCustom(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (attrs != null) {
            TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.TabIndicator);
            // Null when the attribute is missing; createTabView then applies its default state
            // list to both lines.
            titleColor = ta.getColorStateList(R.styleable.TabIndicator_tabTitleTextColor);
            scrollColor = ta.getColor(R.styleable.TabIndicator_tabScrollColor,
                    getResources().getColor(R.color.baselib_globe_theme));
            titleSize = ta.getDimensionPixelSize(R.styleable.TabIndicator_tabTitleTextSize, 0);
            hasTabScroll = ta.getBoolean(R.styleable.TabIndicator_hasTabScroll, false);
            // Used as given: a value of 1 makes the strip fill the whole tab width, since both
            // margins become 0.
            scrollLength = ta.getFloat(R.styleable.TabIndicator_tabScrollLength, 2f / 3f);
            ta.recycle();
        }
        // initView reads scrollColor, so it must follow the attribute reads.
        initView();
    }

    @Override
    public void onClick(View v) {
        // Ignores views not built by the latest populateTabs and clicks with no pager; the pager's
        // current item must index tabViews.
        if (!tabViews.contains(v) || viewPager == null) {
            return;
        }
        if (!tabViews.get(viewPager.getCurrentItem()).equals(v)) {
            viewPager.setCurrentItem(tabViews.indexOf(v), true);
        }
        if (hasTabScroll) {
            // Example: width 1000, 4 tabs, scrollLength 0.5 gives a 250-pixel tab and a margin of
            // 1000 × 0.5 × 0.5 / 4 = 62.5, so page 2 gets left (int) 562.5 = 562 and right 562 +
            // 250 − 125 = 687.
            indicatorRect.left = (int) (
                    (viewPager.getCurrentItem() * width / tabs.size())
                            + (width * (1 - scrollLength) * 0.5 / tabs.size())
            );
            indicatorRect.right = indicatorRect.left + width / tabs.size() - (int) ((width * (1 - scrollLength)) / tabs.size());
            invalidate();
        }
    }

    /**
     * -1 matches no Configuration orientation, so the first updateIndicator call counts as a
     * change.
     */
    public int lastOrientation = -1;

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // initView always creates indicatorRect, so drawing depends on hasTabScroll alone; before
        // measurement the 1,1,1,1 placeholder has no area and paints nothing.
        if (hasTabScroll && indicatorRect != null) {
            updateIndicator();
            canvas.drawRect(indicatorRect, indicatorPaint);
        }
    }

    public final View createTabView(TabIndicatorCustomItem model) {
        // The inflated layout must contain both text views and point_indicator.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.tabhost_indicator_custom, null);
        TextView textView = view.findViewById(R.id.tabhost_indicator);
        TextView subTextView = view.findViewById(R.id.sub_tabhost_indicator);
        if (model.titleResId > 0) {
            textView.setText(model.titleResId);
        } else {
            textView.setText(model.title);
        }
        // The subtitle is resolved independently of the title: a resource id above 0 wins,
        // otherwise the string.
        if (model.subtitleResId > 0) {
            subTextView.setText(model.subtitleResId);
        } else {
            subTextView.setText(model.subtitle);
        }
        // One color list serves both lines, so the selected state set by onPageSelected recolors
        // title and subtitle together.
        if (titleColor == null) {
            textView.setTextColor(ResourceUtil.getColorStateList(getContext(), R.color.state_text_tab_title_color));
            subTextView.setTextColor(ResourceUtil.getColorStateList(getContext(), R.color.state_text_tab_title_color));
        } else {
            textView.setTextColor(titleColor);
            subTextView.setTextColor(titleColor);
        }
        // A size of 0, the value when the attribute is absent, keeps the layout's own sizes for
        // both lines.
        if (titleSize > 0) {
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, titleSize);
            subTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, titleSize);
        }
        // The icon sits above the main title only; an id of 0 sets none.
        textView.setCompoundDrawablesWithIntrinsicBounds(0, model.iconResId, 0, 0);
        view.setOnClickListener(this);
        return view;
    }

    public final void initView() {
        // Needed for onDraw to run on a LinearLayout, which skips drawing by default.
        setWillNotDraw(false);
        tabParams = new LayoutParams(0, LayoutParams.MATCH_PARENT, 1);
        tabParams.gravity = Gravity.CENTER_VERTICAL;
        indicatorPaint = new Paint();
        indicatorPaint.setColor(scrollColor);
        // Placeholder that updateIndicator replaces once the view has a measured height.
        indicatorRect = new Rect(1, 1, 1, 1);
    }

    public final void populateTabs() {
        tabViews = new ArrayList<>();
        // With null or empty tabs, tabViews becomes empty while earlier children stay attached.
        if (tabs != null && tabs.size() > 0) {
            for (int i = 0; i < tabs.size(); i++) {
                View view = createTabView(tabs.get(i));
                tabViews.add(view);
            }
            removeAllViews();
            for (int i = 0; i < tabViews.size(); i++) {
                View view = tabViews.get(i);
                addView(view, tabParams);
            }
            // The first tab starts selected until onPageSelected moves it.
            tabViews.get(0).setSelected(true);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset,
                               int positionOffsetPixels) {
        if (hasTabScroll) {
            // Example: width 800, 2 tabs, scrollLength 2/3, position 1, offset 0.25 gives 400 +
            // 100 + 66.67, cast to left 566, and right 566 + 400 − 133 = 833.
            indicatorRect.left = (int) (
                    (position * width / tabs.size() + positionOffset * width / tabs.size())
                            + (width * (1 - scrollLength) * 0.5 / tabs.size())
            );
            indicatorRect.right = indicatorRect.left + width / tabs.size() - (int) ((width * (1 - scrollLength)) / tabs.size());
            invalidate();
        }
    }

    @Override
    public void onPageSelected(int position) {
        // Marks only the selected tab and then hides its point_indicator.
        for (int i = 0; i < tabViews.size(); i++) {
            tabViews.get(i).setSelected(i == position);
        }
        setPointVisible(position, false);
    }

    public void setTitle(ArrayList<TabIndicatorCustomItem> tabs) {
        this.tabs = tabs;
        populateTabs();
    }

    public void setViewPager(ViewPager pager) {
        this.viewPager = pager;
    }

    public final void updateIndicator() {
        int orientation = getResources().getConfiguration().orientation;
        // Because populateTabs never resets height, tabs set after the first measurement keep the
        // cached width and vertical position; scroll and click updates combine that width with the
        // new tab count.
        if ((height == 0 || lastOrientation != orientation)
                && tabs != null && viewPager != null) {
            lastOrientation = orientation;
            width = getWidth();
            height = getHeight();
            // Strip of bottomOffset pixels along the bottom edge, with horizontal bounds as in
            // onClick.
            indicatorRect = new Rect(0, height - bottomOffset, 0, height);
            indicatorRect.left = (int) (
                    (viewPager.getCurrentItem() * width / tabs.size())
                            + (width * (1 - scrollLength) * 0.5 / tabs.size())
            );
            indicatorRect.right = indicatorRect.left + width / tabs.size() - (int) ((width * (1 - scrollLength)) / tabs.size());
        }
    }

    public void setPointVisible(int index, boolean visible) {
        // Only indexes below the tab count are handled; each tab must contain point_indicator.
        if (index < tabViews.size()) {
            ImageView imageView = tabViews.get(index).findViewById(R.id.point_indicator);
            imageView.setVisibility(visible ? VISIBLE : GONE);
        }
    }

    /**
     * One tab's content, copied into its view once by createTabView; later edits to an item do not
     * reach an existing tab.
     */
    public static class TabIndicatorCustomItem {
        /**
         * shown when titleResId <= 0
         */
        public String title;
        /**
         * shown when subtitleResId <= 0
         */
        public String subtitle;
        /**
         * used as the title when > 0
         */
        public int titleResId;

        /**
         * Used as the subtitle when above 0, otherwise subtitle is shown.
         */
        public int subtitleResId;

        /**
         * Drawable resource shown above the main title; 0 for no icon.
         */
        public int iconResId;
    }


}
