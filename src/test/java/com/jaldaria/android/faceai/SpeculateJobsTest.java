/*
 * Covers the fortune-telling screens opened from the speculate tab, along with the lunar
 * conversion behind their date picker. Most tests fill a screen through the static helpers:
 * pickSolar sets a solar date in CalendarDialog, and pick chooses a blood type or zodiac animal.
 * openPaidPage then taps start and reads the report URL handed to BrowserActivity. That URL's
 * query and its fetched HTML are checked against the input. Because both openPaidPage and
 * assertRefused read the application's started-activity queue, loadDataJson and the tab test empty
 * that queue before the screens are driven.
 */
package com.jaldaria.android.faceai;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jalvabex.baselib.widget.pulltorefresh.RefreshLayout;
import com.jaldaria.android.faceai.common.MainActivity;
import com.jaldaria.android.faceai.common.ui.activity.BrowserActivity;
import com.jaldaria.android.faceai.speculate.ui.activity.BaZiActivity;
import com.jaldaria.android.faceai.speculate.ui.activity.ChengGuActivity;
import com.jaldaria.android.faceai.speculate.ui.activity.MatchBirthActivity;
import com.jaldaria.android.faceai.speculate.ui.activity.MatchBloodActivity;
import com.jaldaria.android.faceai.speculate.ui.activity.MatchShengXiaoActivity;
import com.jaldaria.android.faceai.speculate.ui.activity.MatchWeekActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.URL;
import java.time.Duration;
import java.time.LocalDate;

import app.dialog.CalendarDialog;
import app.storage.DataCache;
import app.util.LunarConverter;
import app.util.LunarUtil;
import speculate.dialog.BloodPickerDialog;
import speculate.dialog.ShengXiaoPickerDialog;
import speculate.ui.SpeculateFragment;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Tests that open a report call earnCoins first, since the start button goes through a coin gate.
 */
public class SpeculateJobsTest extends AppTest {

    /** J19: lunar pickers give 正月初一 of 2024 and its solar date; solar pickers give the lunar date. */
    @Test
    public void calendarDialogGivesSolarAndLunarDates() {
        BaZiActivity bazi = start(BaZiActivity.class);
        bazi.dateView.performClick();
        CalendarDialog dialog = (CalendarDialog) ShadowDialog.getLatestDialog();
        // The dialog opens in lunar mode.
        assertTrue(dialog.lunarMode);
        LocalDate now = LocalDate.now(); // it opens on today's lunar date
        // solarToLunar returns year, month, day and a leap flag, as lunarConversion shows.
        int[] today = LunarConverter.solarToLunar(now.getYear(), now.getMonthValue(), now.getDayOfMonth());
        // The pickers are zero-based. The year value is year minus 1900, and month and day values
        // are one less than the number.
        assertArrayEquals(new int[]{today[0] - 1900, today[1] - 1, today[2] - 1}, new int[]{dialog.yearPicker.getValue(), dialog.monthPicker.getValue(), dialog.dayPicker.getValue()});
        dialog.yearPicker.setValue(2024 - 1900);
        // Value 0 on the month and day pickers is the first month and the first day.
        dialog.monthPicker.setValue(0);
        dialog.dayPicker.setValue(0);
        dialog.hourPicker.setValue(0);
        dialog.confirmButton.performClick();
        assertEquals("2024年正月初一 子时", bazi.dateView.getText().toString());
        // birthDate[0] holds the solar time and birthDate[1] the lunar time, both as "yyyy-MM-dd
        // HH:mm".
        assertEquals("2024-02-10 23:00", bazi.birthDate[0]);
        assertEquals("2024-01-01 23:00", bazi.birthDate[1]);

        pickSolar(bazi.dateView, 1990, 1, 15, 8);
        // In solar mode the date view shows the date and a two-digit hour without minutes.
        assertEquals("1990-01-15 08", bazi.dateView.getText().toString());
        assertEquals("1990-01-15 08:00", bazi.birthDate[0]);
        assertEquals("1989-12-19 08:00", bazi.birthDate[1]);
    }

    /** The conversion the dialog rests on, both ways, with a leap month. */
    @Test
    public void lunarConversion() {
        assertArrayEquals(new int[]{2024, 1, 1, 0}, LunarConverter.solarToLunar(2024, 2, 10));
        // The fourth element is 1 for a leap month; a month after the leap month keeps its own
        // number.
        assertArrayEquals(new int[]{2020, 4, 1, 1}, LunarConverter.solarToLunar(2020, 5, 23)); // 闰四月初一
        assertArrayEquals(new int[]{2020, 4, 1, 0}, LunarConverter.solarToLunar(2020, 4, 23));
        assertArrayEquals(new int[]{2020, 5, 1, 0}, LunarConverter.solarToLunar(2020, 6, 21)); // after the leap month
        assertArrayEquals(new int[]{1989, 12, 19, 0}, LunarConverter.solarToLunar(1990, 1, 15));
        // lunarToSolar takes the leap flag as a boolean and returns only year, month and day.
        assertArrayEquals(new int[]{2024, 2, 10}, LunarConverter.lunarToSolar(2024, 1, 1, false));
        assertArrayEquals(new int[]{2020, 5, 23}, LunarConverter.lunarToSolar(2020, 4, 1, true));
        assertArrayEquals(new int[]{2020, 4, 23}, LunarConverter.lunarToSolar(2020, 4, 1, false));
        assertArrayEquals(new int[]{2020, 6, 21}, LunarConverter.lunarToSolar(2020, 5, 1, false));
        // A leap-month name maps to the same number as the plain month.
        assertEquals(4, LunarUtil.chineseMonthToInt("闰四月"));
        assertEquals(11, LunarUtil.chineseMonthToInt("冬月"));
        assertEquals(29, LunarUtil.chineseDayToInt("廿九"));
    }

    /** J20: date and gender through the coin gate to the bazi page of that date. */
    @Test
    public void baziPageIsComputedFromDateAndGender() throws Exception {
        earnCoins();
        BaZiActivity bazi = start(BaZiActivity.class);
        pickSolar(bazi.dateView, 1990, 1, 15, 8);
        bazi.mLlFemale.performClick();
        Uri url = openPaidPage(bazi, "destinybazi");
        // The report URL carries the solar date and gendar 2 for the female choice.
        assertEquals("1990-01-15 08:00", url.getQueryParameter("solardate"));
        assertEquals("2", url.getQueryParameter("gendar"));
        String page = fetch(url.toString());
        assertTrue(page, page.contains("<td>女</td>") && page.contains("1989-12-19 08:00"));
        assertTrue(page, page.contains("己巳 丁丑") && page.contains("<th>生肖</th><td>蛇</td>"));
        // Opening the page spends the coins earned above.
        waitFor("coins spent", () -> coins() == 0);
    }

    /** J21: bone weight page from the date sent. */
    @Test
    public void chengGuPageIsComputedFromDate() throws Exception {
        earnCoins();
        ChengGuActivity chengGu = start(ChengGuActivity.class);
        // No gender is chosen here, and the page shows the default male.
        pickSolar(chengGu.dateView, 1984, 6, 8, 12);
        Uri url = openPaidPage(chengGu, "destinychenggu");
        String page = fetch(url.toString());
        assertTrue(page, page.contains("<td>男</td>") && page.contains("1984-06-08 12:00") && page.contains("1984-05-09 12:00"));
        assertTrue(page, page.contains("<th>骨重</th><td>"));
    }

    /** J22: two birthdays to the match page with both signs. */
    @Test
    public void birthMatchPageShowsBothSigns() throws Exception {
        earnCoins();
        MatchBirthActivity match = start(MatchBirthActivity.class);
        pickSolar(match.firstDateView, 1990, 1, 15, 0);
        pickSolar(match.secondDateView, 1992, 8, 10, 0);
        Uri url = openPaidPage(match, "destinymatchbirth");
        // hislunardate is the second person's date converted to lunar.
        assertEquals("1992-07-12 00:00", url.getQueryParameter("hislunardate"));
        String page = fetch(url.toString());
        assertTrue(page, page.contains("摩羯座（土象）") && page.contains("狮子座（火象）"));
    }

    /** J23: two birthdays to the weekday match page. */
    @Test
    public void weekMatchPageShowsBothWeekdays() throws Exception {
        earnCoins();
        MatchWeekActivity match = start(MatchWeekActivity.class);
        pickSolar(match.findViewById(R.id.tv_date_1), 2024, 2, 10, 0);
        pickSolar(match.findViewById(R.id.tv_date_2), 1990, 1, 15, 0);
        String page = fetch(openPaidPage(match, "destinymatchweek").toString());
        assertTrue(page, page.contains("2024-02-10 00:00 星期六") && page.contains("1990-01-15 00:00 星期一"));
    }

    /** J24: two blood types picked from data.json to the blood match page. */
    @Test
    public void bloodMatchPageShowsBothPicks() throws Exception {
        earnCoins();
        // The blood picker lists entries from data.json, which loadDataJson loads through
        // MainActivity.
        loadDataJson();
        MatchBloodActivity match = start(MatchBloodActivity.class);
        // Index 2 of the blood list is "AB" and index 3 is "O", as the assertions show.
        pick(match.firstTextView, 2);
        pick(match.secondTextView, 3);
        assertEquals("AB", match.firstTextView.getText().toString());
        String page = fetch(openPaidPage(match, "destinymatchblood").toString());
        assertTrue(page, page.contains("<th>你的血型</th><td>AB</td>") && page.contains("<th>TA的血型</th><td>O</td>"));
    }

    /** J25: two animals picked from data.json to the zodiac match page (鼠 and 牛 are 六合). */
    @Test
    public void shengXiaoMatchPageShowsBothPicks() throws Exception {
        earnCoins();
        loadDataJson();
        MatchShengXiaoActivity match = start(MatchShengXiaoActivity.class);
        pick(match.firstTextView, 0);
        pick(match.secondTextView, 1);
        assertEquals("牛", match.secondTextView.getText().toString());
        String page = fetch(openPaidPage(match, "destinymatchshengxiao").toString());
        assertTrue(page, page.contains("<td>鼠</td>") && page.contains("<td>牛</td>") && page.contains("六合"));
    }

    /** J26: the header shortcuts and the four rows each open their screen. */
    @Test
    public void speculateTabOpensEachScreen() {
        waitForUser();
        MainActivity main = start(MainActivity.class);
        // Tab 300 holds the SpeculateFragment; the shared helper waits for its view.
        SpeculateFragment fragment = (SpeculateFragment) ConstellationJobsTest.showTab(main, 300);
        // getNextStartedActivity removes each intent it returns; emptying the queue leaves only
        // the starts caused by the taps below.
        while (shadowOf(main.getApplication()).getNextStartedActivity() != null) {
            // only what the tab starts counts
        }
        // The banner holds three items.
        assertEquals(3, fragment.bannerLayout.recyclerView.getAdapter().getItemCount());
        fragment.headerView.findViewById(R.id.ll_bazi).performClick();
        next(BaZiActivity.class);
        fragment.headerView.findViewById(R.id.ll_chenggu).performClick();
        next(ChengGuActivity.class);
        Class<?>[] rows = {MatchBirthActivity.class, MatchWeekActivity.class, MatchBloodActivity.class, MatchShengXiaoActivity.class};
        RecyclerView list = ((RefreshLayout) fragment.getView().findViewById(R.id.refresh_layout)).getRecyclerView();
        for (int i = 0; i < rows.length; i++) {
            // The four rows sit at adapter positions 1 to 4. Each is scrolled to and laid out
            // during the 100 ms idle, so its view holder is not null when clicked.
            list.scrollToPosition(1 + i);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            list.findViewHolderForAdapterPosition(1 + i).itemView.performClick();
            // asSubclass turns the row's Class<?> into the Activity type that next() accepts.
            next(rows[i].asSubclass(Activity.class));
        }
    }

    /** Without the dates or picks, each screen says what is missing and opens no page. */
    @Test
    public void missingInputIsRefused() {
        // The blood and animal checks need data.json loaded so pick() has entries to choose from.
        loadDataJson();
        assertRefused(start(BaZiActivity.class), "出生日期有误");
        assertRefused(start(ChengGuActivity.class), "出生日期有误");
        MatchBirthActivity birth = start(MatchBirthActivity.class);
        // The two-person screens check the first date before the second, so the toast changes once
        // the first is picked.
        assertRefused(birth, "您的出生日期有误");
        pickSolar(birth.firstDateView, 1990, 1, 15, 0);
        assertRefused(birth, "对方出生日期有误");
        MatchWeekActivity week = start(MatchWeekActivity.class);
        assertRefused(week, "您的出生日期有误");
        pickSolar(week.findViewById(R.id.tv_date_1), 1990, 1, 15, 0);
        assertRefused(week, "对方出生日期有误");
        MatchBloodActivity blood = start(MatchBloodActivity.class);
        assertRefused(blood, "请选择男方血型");
        pick(blood.firstTextView, 0);
        assertRefused(blood, "请选择女方血型");
        MatchShengXiaoActivity animal = start(MatchShengXiaoActivity.class);
        assertRefused(animal, "请选择男方生肖");
        pick(animal.firstTextView, 0);
        assertRefused(animal, "请选择女方生肖");
    }

    /**
     * getNextStartedActivity must return null, so a refused tap has started nothing. Because the
     * call also removes an intent, the queue must be empty beforehand.
     */
    static void assertRefused(Activity screen, String toast) {
        screen.findViewById(R.id.fl_add_pic).performClick();
        assertEquals(toast, ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    /** MainActivity imports data.json, which the blood and animal pickers list. */
    static void loadDataJson() {
        // MainActivity also starts other activities; the loop below removes them so they do not
        // count as report pages.
        start(MainActivity.class);
        waitFor("data.json", () -> DataCache.getInstance().getShengXiao() != null);
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            // the agreement screen is not part of these jobs
        }
    }

    /** Taps the date view and picks a solar date and hour in the CalendarDialog. */
    static void pickSolar(View dateView, int year, int month, int day, int hour) {
        dateView.performClick();
        CalendarDialog dialog = (CalendarDialog) ShadowDialog.getLatestDialog();
        // ll_solar switches the dialog out of its default lunar mode before the pickers are set.
        dialog.findViewById(R.id.ll_solar).performClick();
        // For example, month 8 and day 10 set the pickers to 7 and 9. The hour is passed as it is.
        dialog.yearPicker.setValue(year - 1900);
        dialog.monthPicker.setValue(month - 1);
        dialog.dayPicker.setValue(day - 1);
        dialog.hourPicker.setValue(hour);
        dialog.confirmButton.performClick();
    }

    /** Taps the pick view and confirms entry index of the blood or animal picker. */
    static void pick(TextView view, int index) {
        view.performClick();
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        // The dialog type decides which picker is set; any other dialog would fail the cast in the
        // else branch.
        if (dialog instanceof BloodPickerDialog) {
            ((BloodPickerDialog) dialog).picker.setValue(index);
        } else {
            ((ShengXiaoPickerDialog) dialog).picker.setValue(index);
        }
        dialog.findViewById(R.id.tv_confirm).performClick();
    }

    /** Taps start; the coin gate must open BrowserActivity with the report's URL. */
    static Uri openPaidPage(Activity screen, String apiKey) {
        screen.findViewById(R.id.fl_add_pic).performClick();
        Intent[] started = new Intent[1];
        // The lambda cannot assign a local variable, so the intent is stored in a one-element
        // array while waitFor polls until the start button has started an activity.
        waitFor("page", () -> (started[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        assertEquals(BrowserActivity.class.getName(), started[0].getComponent().getClassName());
        Uri url = Uri.parse(started[0].getStringExtra("url"));
        // apiKey in the URL names the report, such as "destinybazi".
        assertEquals(apiKey, url.getQueryParameter("apiKey"));
        return url;
    }

}
