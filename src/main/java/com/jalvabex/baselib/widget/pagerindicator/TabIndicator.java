/*
 * Lays out one equal-width tab per item in a horizontal row and, when hasTabScroll is set, draws
 * an underline strip along the bottom under the current page. setTitle stores the items and
 * populateTabs inflates and adds their views. setViewPager only stores the pager, so the
 * page-change callbacks here act only once they are routed to this view. onPageScrolled and
 * onClick move the underline and onPageSelected updates the selected state. onDraw computes the
 * underline's bounds from the measured size on the first draw after tabs and pager are both set,
 * or after an orientation change.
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
 * A tab indicator for a ViewPager.
 */
public class TabIndicator extends LinearLayout implements
        ViewPager.OnPageChangeListener, View.OnClickListener {

    public ViewPager viewPager;
    public ArrayList<TabIndicatorItem> tabs;
    public ArrayList<View> tabViews;
    public Paint indicatorPaint;
    public Rect indicatorRect;
    /**
     * Size cached by updateIndicator; height 0 marks the underline as not yet measured, and until
     * then width is 0, so scroll and click updates produce an empty rectangle.
     */
    public int width, height;
    public boolean hasTabScroll;
    public float titleSize;
    /**
     * Fraction of each tab's width the underline covers, centred in the tab, with the rest split
     * evenly as side margins.
     */
    public float scrollLength = 2.0f / 3f;// TabScroll Length
    public LayoutParams tabParams;// default tab weight
    public ColorStateList titleColor;
    /**
     * Underline thickness in pixels; the strip spans from height - bottomOffset to height.
     */
    public int bottomOffset;
    /**
     * Default underline color; the tabScrollColor attribute overrides it because the constructor
     * passes this value as the fallback.
     */
    public int scrollColor = getResources().getColor(R.color.baselib_globe_theme);
    public Context context;

    public TabIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        bottomOffset = getResources().getDimensionPixelOffset(R.dimen.dp_2);
        if (attrs != null) {
            TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.TabIndicator);
            // Read as a resource id rather than a color so it can be loaded through ResourceUtil;
            // 0 means the attribute is absent and titleColor stays null, leaving createTabView to
            // pick its default state list.
            int titleColorId = ta.getResourceId(R.styleable.TabIndicator_tabTitleTextColor, 0);
            if (titleColorId != 0) {
                titleColor = ResourceUtil.getColorStateList(this.context, titleColorId);
            }
            scrollColor = ta.getColor(R.styleable.TabIndicator_tabScrollColor, scrollColor);
            titleSize = ta.getDimensionPixelSize(R.styleable.TabIndicator_tabTitleTextSize, 0);
            hasTabScroll = ta.getBoolean(R.styleable.TabIndicator_hasTabScroll, false);
            scrollLength = ta.getFloat(R.styleable.TabIndicator_tabScrollLength, 2f / 3f);
            ta.recycle();
        }
        // Runs after the attributes are read, so the paint gets the final scrollColor.
        initView();
    }

    @Override
    public void onClick(View v) {
        // Ignores clicks from views not built by the latest populateTabs and clicks before a pager
        // is set.
        if (!tabViews.contains(v) || viewPager == null) {
            return;
        }
        // The pager's current item must be a valid index into tabViews; clicking the current tab
        // leaves the pager alone but still refreshes the underline.
        if (!tabViews.get(viewPager.getCurrentItem()).equals(v)) {
            viewPager.setCurrentItem(tabViews.indexOf(v), true);
        }
        if (hasTabScroll) {
            // Uses the pager's current item, which after the switch above is the clicked tab.
            // Example: width 900, 3 tabs, scrollLength 2/3 gives a 300-pixel tab and a side margin
            // of 900 × 1/3 × 0.5 / 3 = 50, so tab 1 gets left 350 and right 350 + 300 − 100 = 550,
            // a 200-pixel strip.
            indicatorRect.left = (int) (
                    (viewPager.getCurrentItem() * width / tabs.size())
                            + (width * (1 - scrollLength) * 0.5 / tabs.size())
            );
            indicatorRect.right = indicatorRect.left + width / tabs.size() - (int) ((width * (1 - scrollLength)) / tabs.size());
            invalidate();
        }
    }

    /**
     * -1 matches no Configuration orientation value, so the first updateIndicator call always
     * counts as a change.
     */
    public int lastOrientation = -1;

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // indicatorRect is null until populateTabs has run, so nothing is drawn before setTitle;
        // bounds are refreshed just before drawing so the first frame after layout uses the real
        // size.
        if (hasTabScroll && indicatorRect != null) {
            updateIndicator();
            canvas.drawRect(indicatorRect, indicatorPaint);
        }
    }

    public final View createTabView(TabIndicatorItem model) {
        // Inflated without a parent; the view gets tabParams when populateTabs adds it.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.tabhost_indicator, null);
        TextView textView = view.findViewById(R.id.tabhost_indicator);
        if (model.titleResId > 0) {
            textView.setText(model.titleResId);
        } else {
            textView.setText(model.title);
        }
        // Falls back to a state list when no tabTitleTextColor was given; the selected state set
        // by onPageSelected picks the color.
        if (titleColor == null) {
            textView.setTextColor(ResourceUtil.getColorStateList(context, R.color.state_text_tab_title_color));
        } else {
            textView.setTextColor(titleColor);
        }
        // A size of 0, the value when the attribute is absent, keeps the layout's own text size.
        if (titleSize > 0) {
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, titleSize);
        }
        // Places the icon above the title; an id of 0 sets no drawable.
        textView.setCompoundDrawablesWithIntrinsicBounds(0, model.iconResId, 0, 0);
        view.setOnClickListener(this);
        return view;
    }

    public final void initView() {
        // A LinearLayout skips onDraw by default, so without this the underline would never paint.
        setWillNotDraw(false);
        // Zero width with weight 1 splits the row evenly between tabs; this one params object is
        // shared by every tab.
        tabParams = new LayoutParams(0, LayoutParams.MATCH_PARENT, 1);
        tabParams.gravity = Gravity.CENTER_VERTICAL;
        indicatorPaint = new Paint();
        indicatorPaint.setColor(scrollColor);
    }

    public final void populateTabs() {
        // With null or empty tabs, tabViews ends up empty while any children added earlier stay
        // attached.
        tabViews = new ArrayList<>();
        if (tabs != null && tabs.size() > 0) {
            for (int i = 0; i < tabs.size(); i++) {
                View view = createTabView(tabs.get(i));
                tabViews.add(view);
            }
            // Old children are removed only after every new view has been inflated.
            removeAllViews();
            for (int i = 0; i < tabViews.size(); i++) {
                View view = tabViews.get(i);
                addView(view, tabParams);
            }
            // The first tab starts selected; onPageSelected moves the selection afterwards.
            tabViews.get(0).setSelected(true);
        }
        // Placeholder; height 0 makes updateIndicator set the real bounds on the next draw, also
        // when the tabs are set again after the view was drawn.
        indicatorRect = new Rect(1, 1, 1, 1);
        height = 0;
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset,
                               int positionOffsetPixels) {
        if (hasTabScroll) {
            // Same centring as in onClick, shifted by the fraction of the page scrolled so the
            // strip slides continuously. Example: width 900, 3 tabs, position 0, offset 0.5 gives
            // left 0 + 150 + 50 = 200. The first term uses integer division, the offset term
            // floating point.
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
        // Only the selected tab is marked selected, which drives its title color; its
        // point_indicator is then hidden.
        for (int i = 0; i < tabViews.size(); i++) {
            tabViews.get(i).setSelected(i == position);
        }
        setPointVisible(position, false);
    }

    public void setTitle(ArrayList<TabIndicatorItem> tabs) {
        this.tabs = tabs;
        populateTabs();
    }

    public void setViewPager(ViewPager pager) {
        this.viewPager = pager;
    }

    public final void updateIndicator() {
        int orientation = getResources().getConfiguration().orientation;
        // Recomputes only when unmeasured or rotated; without tabs and a pager, height stays 0 and
        // the next draw retries. tabs must be non-empty here because the width is divided by its
        // size.
        if ((height == 0 || lastOrientation != orientation)
                && tabs != null && viewPager != null) {
            lastOrientation = orientation;
            width = getWidth();
            height = getHeight();
            // Strip along the bottom edge; horizontal bounds follow the same formula as onClick.
            indicatorRect = new Rect(0, height - bottomOffset, 0, height);
            indicatorRect.left = (int) (
                    (viewPager.getCurrentItem() * width / tabs.size())
                            + (width * (1 - scrollLength) * 0.5 / tabs.size())
            );
            indicatorRect.right = indicatorRect.left + width / tabs.size() - (int) ((width * (1 - scrollLength)) / tabs.size());
        }
    }

    public void setPointVisible(int index, boolean visible) {
        // Only indexes below the tab count are handled; each tab layout must contain
        // point_indicator.
        if (index < tabViews.size()) {
            ImageView imageView = tabViews.get(index).findViewById(R.id.point_indicator);
            imageView.setVisibility(visible ? VISIBLE : GONE);
        }
    }

    /**
     * One tab's content, copied into the tab view once by createTabView, so changing an item
     * afterwards does not update an existing tab.
     */
    public static class TabIndicatorItem {
        /**
         * shown when titleResId <= 0
         */
        public String title;
        /**
         * used as the title when > 0
         */
        public int titleResId;

        /**
         * Drawable resource drawn above the title; 0 for no icon.
         */
        public int iconResId;
    }

}
