package com.jaldaria.android.faceai;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import app.core.common.widget.adapter.HeaderFooterAdapter;
import app.util.LoadingDialogHelper;
import com.jaldaria.android.faceai.me.ui.activity.SettingsActivity;
import com.jalvabex.baselib.widget.RoundRectImageView;
import com.jalvabex.baselib.widget.ScrollView;
import com.jalvabex.baselib.widget.imageview.FixedAspectRatioImageView;
import com.jalvabex.baselib.widget.pagerindicator.TabIndicator;
import com.jalvabex.baselib.widget.pagerindicator.TabIndicatorCustom;
import com.jalvabex.baselib.widget.pulltorefresh.RefreshLayout;
import com.jalvabex.baselib.widget.recyclerview.GridRecyclerView;
import com.jalvabex.baselib.widget.recyclerview.VerticalRecyclerView;
import com.jalvabex.baselib.widget.recyclerview.ZoomRecyclerView;
import com.jalvabex.baselib.widget.wheel.WheelOneView;
import com.jalvabex.baselib.widget.wheel.WheelThreeView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J32: the base library's controls placed in a layout, drawn and driven by touch. */
public class BaseLibControlsTest extends AppTest {

    Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    List<String> clicked = new ArrayList<>();

    /** Rows of 40 px text; a click on a row records its text. */
    class Rows extends HeaderFooterAdapter<RecyclerView.ViewHolder> {
        final int count;

        Rows(int count) {
            super(activity);
            this.count = count;
        }

        public RecyclerView.ViewHolder onCreateContentViewHolder(ViewGroup parent, int viewType) {
            TextView row = new TextView(activity);
            row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 40));
            row.setOnClickListener(v -> clicked.add(((TextView) v).getText().toString()));
            return new RecyclerView.ViewHolder(row) {};
        }

        public void onBindContentViewHolder(RecyclerView.ViewHolder holder, int position) {
            ((TextView) holder.itemView).setText("行" + position);
        }

        public int getContentItemCount() {
            return count;
        }
    }

    /** Lays the view out as the activity's content (320x470) and draws it. */
    <T extends View> T show(T view) {
        activity.setContentView(view);
        idle(100);
        draw(view);
        return view;
    }

    static Bitmap draw(View view) {
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    static void touch(View view, long down, int action, float x, float y) {
        MotionEvent event = MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    static void tap(View view, float x, float y) {
        long down = SystemClock.uptimeMillis();
        touch(view, down, MotionEvent.ACTION_DOWN, x, y);
        idle(50);
        touch(view, down, MotionEvent.ACTION_UP, x, y);
    }

    /** A slow drag in ten steps, held still at the end so it does not fling. */
    static void drag(View view, float fromX, float fromY, float toX, float toY) {
        long down = SystemClock.uptimeMillis();
        touch(view, down, MotionEvent.ACTION_DOWN, fromX, fromY);
        for (int i = 1; i <= 10; i++) {
            idle(30);
            touch(view, down, MotionEvent.ACTION_MOVE, fromX + (toX - fromX) * i / 10, fromY + (toY - fromY) * i / 10);
        }
        idle(300);
        touch(view, down, MotionEvent.ACTION_UP, toX, toY);
        idle(500);
    }

    static AttributeSet attr(int attr, String value) {
        return Robolectric.buildAttributeSet().addAttribute(attr, value).build();
    }

    /** Shows the tab row over a pager of blank pages, the indicator listening to the pager. */
    ViewPager pager(LinearLayout tabs, int pages) {
        ViewPager pager = new ViewPager(activity);
        pager.setAdapter(new PagerAdapter() {
            public int getCount() {
                return pages;
            }

            public Object instantiateItem(ViewGroup container, int position) {
                View page = new View(activity);
                container.addView(page);
                return page;
            }

            public void destroyItem(ViewGroup container, int position, Object page) {
                container.removeView((View) page);
            }

            public boolean isViewFromObject(View view, Object page) {
                return view == page;
            }
        });
        pager.addOnPageChangeListener((ViewPager.OnPageChangeListener) tabs);
        LinearLayout column = new LinearLayout(activity);
        column.setOrientation(LinearLayout.VERTICAL);
        column.addView(tabs, ViewGroup.LayoutParams.MATCH_PARENT, 60);
        column.addView(pager, ViewGroup.LayoutParams.MATCH_PARENT, 300);
        show(column);
        return pager;
    }

    @Test
    public void listsRefreshLoadMoreAndZoom() {
        // RefreshLayout and its VerticalRecyclerView: item tap, pull to refresh, load more at the end
        RefreshLayout refresh = new RefreshLayout(activity, Robolectric.buildAttributeSet().build());
        boolean[] refreshed = new boolean[1];
        int[] loads = new int[1];
        List<Integer> positions = new ArrayList<>();
        refresh.setOnRefreshListener(() -> refreshed[0] = true);
        refresh.setOnLoadMoreListener(() -> loads[0]++);
        refresh.setOnItemClickListener((view, position, e) -> positions.add(position));
        refresh.setAdapter(new Rows(30));
        show(refresh);
        assertEquals(1, refresh.getFootersCount());
        tap(refresh, 100, 60);
        assertEquals(List.of(1), positions);
        // a second listener is chained after the first, for taps and for long presses
        refresh.setOnItemClickListener((view, position, e) -> positions.add(-position));
        tap(refresh, 100, 60);
        refresh.setOnItemLongClickListener((view, position, e) -> positions.add(position));
        refresh.setOnItemLongClickListener((view, position, e) -> positions.add(-position));
        long press = SystemClock.uptimeMillis();
        touch(refresh, press, MotionEvent.ACTION_DOWN, 100, 100);
        idle(1000);
        touch(refresh, press, MotionEvent.ACTION_UP, 100, 100);
        assertEquals(List.of(1, 1, -1, 2, -2), positions);

        drag(refresh, 100, 20, 100, 400);
        assertTrue(refresh.isRefreshing());
        // Robolectric runs the spinner's animation without the draw pass that calls
        // View.onAnimationEnd, where SwipeRefreshLayout reports the refresh: call it as that pass would.
        ReflectionHelpers.callInstanceMethod(refresh.getChildAt(1), "onAnimationEnd");
        assertTrue(refreshed[0]);
        refresh.stopRefresh();

        for (int i = 0; i < 10 && loads[0] == 0; i++) {
            drag(refresh, 100, 400, 100, 50);
        }
        assertEquals(1, loads[0]);
        assertEquals("正在加载…", refresh.footer.footerTextView.getText().toString());
        refresh.onLoadMoreComplete(true, true);
        assertEquals("没有更多了", refresh.footer.footerTextView.getText().toString());
        drag(refresh, 100, 400, 100, 50);
        assertEquals(1, loads[0]);

        // RefreshLayout built in code around a list of its own: the list shows, takes taps, pulls
        RefreshLayout coded = new RefreshLayout(activity);
        VerticalRecyclerView list = new VerticalRecyclerView(activity);
        list.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        coded.setRecyclerView(list);
        coded.setAdapter(new Rows(5));
        refreshed[0] = false;
        coded.setOnRefreshListener(() -> refreshed[0] = true);
        show(coded);
        clicked.clear();
        tap(coded, 100, 60);
        idle(100);
        assertEquals(List.of("行1"), clicked);
        drag(coded, 100, 20, 100, 400);
        ReflectionHelpers.callInstanceMethod(coded.getChildAt(1), "onAnimationEnd");
        assertTrue(refreshed[0]);

        // GridRecyclerView: three to a row
        GridRecyclerView grid = new GridRecyclerView(activity);
        List<Integer> cells = new ArrayList<>();
        grid.setOnItemClickListener((view, position, e) -> cells.add(position));
        grid.setAdapter(new Rows(7));
        show(grid);
        assertEquals(grid.getChildAt(0).getTop(), grid.getChildAt(2).getTop());
        assertEquals(grid.getChildAt(0).getBottom(), grid.getChildAt(3).getTop());
        tap(grid, grid.getChildAt(4).getLeft() + 5, 60);
        assertEquals(List.of(4), cells);

        // ZoomRecyclerView: a double tap zooms 2x around the tap; a tap then reaches the row under it
        ZoomRecyclerView zoom = show(new ZoomRecyclerView(activity, null));
        zoom.setAdapter(new Rows(20));
        idle(100);
        tap(zoom, 100, 100);
        idle(50);
        tap(zoom, 100, 100);
        idle(500);
        assertEquals(2f, zoom.scale, 0.01f);
        clicked.clear();
        tap(zoom, 60, 300);
        idle(500);
        assertEquals(List.of("行5"), clicked);
    }

    @Test
    public void tabsWheelsImagesTextScrollDialogAndSwipeBack() {
        // TabIndicator: a tap on a tab turns the pager and draws the bar under that tab
        TabIndicator tabs = new TabIndicator(activity, attr(R.attr.hasTabScroll, "true"));
        ArrayList<TabIndicator.TabIndicatorItem> items = new ArrayList<>();
        for (String title : new String[]{"今日", "明日", "本周"}) {
            items.add(new TabIndicator.TabIndicatorItem());
            items.get(items.size() - 1).title = title;
        }
        tabs.setTitle(items);
        tabs.setViewPager(pager(tabs, 3));
        tabs.tabViews.get(2).performClick();
        idle(500);
        assertEquals(2, tabs.viewPager.getCurrentItem());
        assertTrue(tabs.tabViews.get(2).isSelected() && !tabs.tabViews.get(0).isSelected());
        assertEquals("本周", ((TextView) tabs.tabViews.get(2).findViewById(R.id.tabhost_indicator)).getText().toString());
        Bitmap bar = draw(tabs);
        int theme = activity.getResources().getColor(R.color.baselib_globe_theme);
        assertEquals(theme, bar.getPixel(tabs.getWidth() * 5 / 6, tabs.getHeight() - 1));
        assertNotEquals(theme, bar.getPixel(tabs.getWidth() / 6, tabs.getHeight() - 1));
        // the tabs set again after drawing keep the bar; a tabScrollColor from the layout paints it
        tabs.setTitle(items);
        idle(100);
        assertEquals(theme, draw(tabs).getPixel(tabs.getWidth() * 5 / 6, tabs.getHeight() - 1));
        TabIndicator coloured = new TabIndicator(activity, Robolectric.buildAttributeSet().addAttribute(R.attr.hasTabScroll, "true").addAttribute(R.attr.tabScrollColor, "#FFFF0000").build());
        coloured.setTitle(items);
        coloured.setViewPager(pager(coloured, 3));
        assertEquals(Color.RED, draw(coloured).getPixel(coloured.getWidth() / 6, coloured.getHeight() - 1));

        // TabIndicatorCustom: title and subtitle per tab, the same switching
        TabIndicatorCustom custom = new TabIndicatorCustom(activity, Robolectric.buildAttributeSet().addAttribute(R.attr.hasTabScroll, "true").addAttribute(R.attr.tabScrollColor, "#FF0000FF").build());
        TabIndicatorCustom.TabIndicatorCustomItem aries = new TabIndicatorCustom.TabIndicatorCustomItem();
        TabIndicatorCustom.TabIndicatorCustomItem taurus = new TabIndicatorCustom.TabIndicatorCustomItem();
        aries.title = "白羊座";
        taurus.subtitle = "金牛座运势";
        custom.setTitle(new ArrayList<>(List.of(aries, taurus)));
        custom.setViewPager(pager(custom, 2));
        custom.tabViews.get(1).performClick();
        idle(500);
        assertEquals(1, custom.viewPager.getCurrentItem());
        assertTrue(custom.tabViews.get(1).isSelected());
        assertEquals(Color.BLUE, draw(custom).getPixel(custom.getWidth() * 3 / 4, custom.getHeight() - 1));
        TextView subtitle = custom.tabViews.get(1).findViewById(R.id.sub_tabhost_indicator);
        assertEquals("金牛座运势", subtitle.getText().toString());
        // without tabTitleTextColor the default selector colours the selected tab
        assertEquals(0xFFF9AD50, subtitle.getCurrentTextColor());
        assertEquals(0xFF808080, ((TextView) custom.tabViews.get(0).findViewById(R.id.tabhost_indicator)).getCurrentTextColor());

        // WheelOneView: one full-width wheel; dragging it up two rows selects the third item.
        // WheelThreeView: three wheels side by side, as tall as the wheel size asks.
        WheelOneView one = new WheelOneView(activity, null);
        one.wheelView.setWheelData(List.of("1月", "2月", "3月", "4月", "5月"));
        Object[] picked = new Object[1];
        one.setOnWheelViewListener((position, item) -> picked[0] = item);
        show(one);
        assertEquals(one.getWidth(), one.wheelView.getWidth());
        int row = one.wheelView.itemHeight;
        drag(one, 100, 2.5f * row, 100, 0.5f * row);
        for (int i = 0; i < 20; i++) { // frames: the wheel settles in computeScroll
            idle(20);
            draw(one);
        }
        assertEquals("3月", picked[0]);
        WheelThreeView three = new WheelThreeView(activity, null);
        three.setWheelSize(5);
        three.getWv2().setWheelData(List.of("1月", "2月", "3月", "4月", "5月"));
        show(three);
        assertEquals(5 * row, three.getWv3().getHeight());
        assertEquals(three.getWidth() / 3f, three.getWv2().getWidth(), 1f);
        // turning the second wheel four rows to 5月 is reported by the view
        drag(three, three.getWidth() / 2f, 4.5f * row, three.getWidth() / 2f, 0.5f * row);
        for (int i = 0; i < 20; i++) {
            idle(20);
            draw(three);
        }
        assertEquals(4, three.getSelectedPos2());
        assertSame(three.getWv2(), three.getLastScollView());

        // RoundRectImageView draws the picture with round corners; FixedAspectRatioImageView is 4:2
        FrameLayout frame = new FrameLayout(activity);
        RoundRectImageView round = new RoundRectImageView(activity, attr(R.attr.rect_border_radius, "20px"));
        Bitmap red = Bitmap.createBitmap(50, 50, Bitmap.Config.ARGB_8888);
        red.eraseColor(Color.RED);
        round.setImageBitmap(red);
        frame.addView(round, 100, 100);
        FixedAspectRatioImageView fixed = new FixedAspectRatioImageView(activity, null);
        frame.addView(fixed, new FrameLayout.LayoutParams(300, 10, Gravity.BOTTOM));
        show(frame);
        Bitmap image = draw(round);
        assertEquals(Color.RED, image.getPixel(50, 50));
        assertEquals(0, Color.alpha(image.getPixel(1, 1)));
        assertEquals(150, fixed.getHeight());
        // a drawable with no size of its own leaves the view blank
        round.setImageDrawable(new GradientDrawable());
        assertEquals(0, Color.alpha(draw(round).getPixel(50, 50)));

        // TextView with autoSplit breaks a long line to its width on the next layout
        com.jalvabex.baselib.widget.TextView text = new com.jalvabex.baselib.widget.TextView(activity, attr(R.attr.autoSplit, "true"));
        text.setText("一二三四五六七八九十一二三四五六七八九十");
        FrameLayout box = new FrameLayout(activity);
        box.addView(text, 100, 300);
        show(box);
        text.requestLayout();
        idle(100);
        assertTrue(text.getText().toString().contains("\n"));
        for (String line : text.getText().toString().split("\n")) {
            assertTrue(line, text.getPaint().measureText(line) <= 100);
        }
        // padding leaves less than one character's width: a character to a line
        text.setPadding(45, 0, 45, 0);
        text.requestLayout();
        idle(100);
        assertEquals(String.join("\n", "一二三四五六七八九十一二三四五六七八九十".split("")), text.getText().toString());

        // ScrollView reports its scroll while dragged and once it has come to rest
        ScrollView scroll = new ScrollView(activity, null);
        View tall = new View(activity);
        tall.setMinimumHeight(2000);
        scroll.addView(tall);
        List<Integer> scrolled = new ArrayList<>();
        scroll.setOnScrollListener(scrolled::add);
        show(scroll);
        drag(scroll, 100, 400, 100, 100);
        assertTrue(scroll.getScrollY() > 0);
        assertEquals(scroll.getScrollY(), (int) scrolled.get(scrolled.size() - 1));

        // LoadingDialogHelper: the loading text; a non-cancelable one stays up on back
        Dialog loading = LoadingDialogHelper.createLoadingDialog(activity, false);
        loading.show();
        assertEquals("加载中…", ((TextView) loading.findViewById(R.id.tv_msg)).getText().toString());
        loading.onBackPressed();
        assertTrue(loading.isShowing());
        LoadingDialogHelper.dismissDialog(loading);
        assertFalse(loading.isShowing());

        // swipe-back: a drag from the left edge closes a screen, unless setSwipeBackEnable(false)
        SettingsActivity page = start(SettingsActivity.class);
        drag(page.getWindow().getDecorView(), 5, 200, 250, 200);
        assertTrue(page.isFinishing());
        SettingsActivity pinned = start(SettingsActivity.class);
        pinned.setSwipeBackEnable(false);
        drag(pinned.getWindow().getDecorView(), 5, 200, 250, 200);
        assertFalse(pinned.isFinishing());
    }
}
