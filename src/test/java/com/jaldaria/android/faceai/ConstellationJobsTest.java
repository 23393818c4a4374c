/*
 * Drives the constellation screens through Robolectric and checks what they show. Each test opens
 * a screen, either a MainActivity tab or the today-detail activity. It then reaches the
 * ConstellationIntroAdapter behind the fragment's refresh layout and reads the adapter's first
 * header view and its data list. The first test compares that header and list with the horoscope
 * JSON fetched for the same sign and period key. The second saves a birth date through the edit
 * screen first, then checks which sign the detail screen picks. The static helpers here are also
 * used by SpeculateJobsTest, which calls showTab.
 */
package com.jaldaria.android.faceai;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.test.platform.app.InstrumentationRegistry;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.jalvabex.baselib.widget.pulltorefresh.RefreshLayout;
import com.jaldaria.android.faceai.common.MainActivity;
import com.jaldaria.android.faceai.constellation.bean.DescConstellationData;
import com.jaldaria.android.faceai.constellation.bean.ValueConstellationData;
import com.jaldaria.android.faceai.me.ui.activity.EditMeInfoActivity;
import com.jaldaria.android.faceai.me.ui.activity.TodayConstellationDetailActivity;

import org.junit.Test;

import java.time.Duration;

import app.api.urls.ApiUrls;
import app.constellation.adapter.ConstellationIntroAdapter;
import app.storage.DataCache;
import app.storage.UserCache;
import constellation.ui.ConstellationFragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The helpers called unqualified here, such as waitFor, start, next and waitForUser, are inherited
 * through AppTest.
 */
public class ConstellationJobsTest extends AppTest {

    /** J17: the carousel's sign fills the header, and each period tab shows that sign's server data. */
    @Test
    public void horoscopeTabShowsSelectedSignForEachPeriod() throws Exception {
        waitForUser();
        // a phone is in touch mode, so no card takes the focus and scrolls the carousel
        InstrumentationRegistry.getInstrumentation().setInTouchMode(true);
        MainActivity main = start(MainActivity.class);
        // The header is checked only once DataCache holds the constellation list, so the later
        // waits start from loaded data.
        waitFor("data.json", () -> DataCache.getInstance().getConstellations() != null);
        // Tab id 200 holds a ConstellationFragment, so the cast succeeds; showTab has already
        // waited for the fragment's view, which introList needs.
        ConstellationIntroAdapter list = introList((ConstellationFragment) showTab(main, 200));
        // The adapter's first header view holds the title texts, the period radio buttons and the
        // carousel (rv_header).
        View header = list.headerViews.get(0);
        // Both the title and a non-empty data list are awaited, because the header text can appear
        // before the list rows arrive.
        waitFor("first sign", () -> text(header, R.id.tv_title).equals("白羊座") && !list.data.isEmpty());
        assertEquals("3.21-4.19", text(header, R.id.tv_sub_title));
        assertTrue(text(header, R.id.tv_desc).startsWith("热情冲动"));

        // The response is a JSON object keyed by period strings; id=1 is the sign shown first in
        // the header.
        JSONObject server = JSON.parseObject(SpeculateJobsTest.fetch(ApiUrls.constellationHoroscopeUrl + "&id=1"));
        // Tabs and keys pair by index, so rb_week reads key "3". Today comes last, so each click
        // in turn moves the check to a different button.
        int[] tabs = {R.id.rb_tomorrow, R.id.rb_week, R.id.rb_month, R.id.rb_year, R.id.rb_today};
        String[] keys = {"2", "3", "4", "5", "1"};
        for (int i = 0; i < tabs.length; i++) {
            header.findViewById(tabs[i]).performClick();
            JSONObject period = server.getJSONObject(keys[i]);
            // No wait comes between click and assert, so the test expects a period switch to fill
            // list.data at once. Row 0 carries the total score, and rows 4 and 5 carry the total
            // and love texts.
            assertEquals(period.getIntValue("total"), ((ValueConstellationData) list.data.get(0)).firstValue);
            assertEquals(period.getString("totaldesc"), ((DescConstellationData) list.data.get(4)).desc);
            assertEquals(period.getString("lovedesc"), ((DescConstellationData) list.data.get(5)).desc);
        }

        // after a pause (the list lays out again), tapping the second card centres it and shows 金牛座,
        // for the week tab checked
        header.findViewById(R.id.rb_week).performClick();
        // Idling the main looper lets the pending layout run; until the carousel is laid out,
        // findViewHolderForAdapterPosition returns null.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        RecyclerView carousel = header.findViewById(R.id.rv_header);
        // Adapter position 1 is the second card in the carousel.
        carousel.findViewHolderForAdapterPosition(1).itemView.performClick();
        // The extra idle time covers the scroll that centres the card and the load that follows
        // it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        // The wait checks both the title and the prefix of row 4, so the list holds the new sign's
        // data and not just the new header text.
        waitFor("second sign", () -> text(header, R.id.tv_title).equals("金牛座")
                && ((DescConstellationData) list.data.get(4)).desc.startsWith("金牛座："));
        assertEquals("4.20-5.20", text(header, R.id.tv_sub_title));
        // id=2 is the second sign, and key "3" is the week period that was checked just before the
        // tap.
        JSONObject week = JSON.parseObject(SpeculateJobsTest.fetch(ApiUrls.constellationHoroscopeUrl + "&id=2")).getJSONObject("3");
        assertEquals(week.getString("totaldesc"), ((DescConstellationData) list.data.get(4)).desc);
        assertEquals(week.getString("lovedesc"), ((DescConstellationData) list.data.get(5)).desc);
    }

    /** J18: a birthday of 1990-01-05 saved in the profile gives 摩羯座 (a range over the new year), no carousel. */
    @Test
    public void mySignTodayFollowsBirthDate() {
        waitForUser();
        waitFor("profile", () -> UserCache.getInstance().getUser() != null);
        EditMeInfoActivity edit = start(EditMeInfoActivity.class);
        ((EditText) edit.findViewById(R.id.et_input_1)).setText("林晓");
        // Hour 0 is passed; only the date decides the sign asserted below.
        SpeculateJobsTest.pickSolar(edit.findViewById(R.id.tv_input_2), 1990, 1, 5, 0);
        edit.findViewById(R.id.fl_save).performClick();
        // Saving finishes the edit activity, so isFinishing marks the end of the save.
        waitFor("profile saved", edit::isFinishing);

        MainActivity main = start(MainActivity.class);
        // Tab 400 is the Me tab.
        showTab(main, 400);
        // getNextStartedActivity removes each intent it returns, so this loop empties the queue.
        // The next() call below then sees only the activity the tap starts.
        while (shadowOf(main.getApplication()).getNextStartedActivity() != null) {
            // only what the Me tab starts counts
        }
        main.findViewById(R.id.tv_today_detail).performClick();
        TodayConstellationDetailActivity today = next(TodayConstellationDetailActivity.class);
        // The detail activity exposes its ConstellationFragment, whose list is read the same way
        // as the tab's.
        ConstellationIntroAdapter list = introList(today.constellationFragment);
        View header = list.headerViews.get(0);
        waitFor("my sign", () -> text(header, R.id.tv_title).equals("摩羯座") && !list.data.isEmpty());
        assertEquals("12.22-1.19", text(header, R.id.tv_sub_title));
        assertTrue(((DescConstellationData) list.data.get(4)).desc.startsWith("摩羯座："));
        // Here the header shows the user's own sign, so the carousel stays hidden.
        assertEquals(View.GONE, header.findViewById(R.id.rv_header).getVisibility());
    }

    /** Taps the tab and waits for its fragment's view. */
    static Fragment showTab(MainActivity main, int tabId) {
        // The tap goes to the tab's view, so the click listener runs instead of the fragment being
        // switched directly.
        main.tabFragment.findTabMenuItem(tabId).tabView.performClick();
        // The fragment is created lazily on the tap; a non-null view means onCreateView has run
        // and callers can search it.
        waitFor("tab " + tabId, () -> main.tabFragment.tabFragments.get(tabId).getView() != null);
        return main.tabFragment.tabFragments.get(tabId);
    }

    static ConstellationIntroAdapter introList(ConstellationFragment fragment) {
        // This fails with a NullPointerException if the fragment's view is not yet created.
        RefreshLayout refresh = fragment.getView().findViewById(R.id.refresh_layout);
        return (ConstellationIntroAdapter) refresh.getRecyclerView().getAdapter();
    }

    /** The header's own text, not the carousel cards' (which reuse the ids). */
    static String text(View header, int id) {
        View view = find(header, id);
        // A missing view gives "" rather than null, so the equals checks inside waitFor keep
        // polling instead of throwing.
        return view == null ? "" : ((TextView) view).getText().toString();
    }

    /**
     * Depth-first pre-order search that returns the first view with the id, starting with the
     * given view itself.
     */
    static View find(View view, int id) {
        if (view.getId() == id) {
            return view;
        }
        // RecyclerView subtrees are skipped, so carousel cards that reuse tv_title and the other
        // header ids never match.
        if (view instanceof ViewGroup && !(view instanceof RecyclerView)) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), id);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
