package app.util;

import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.TimeZone;

/**
 * Solar (Gregorian) and Chinese lunar dates, both ways, for lunar years 1900 to 2100.
 */
public class LunarConverter {

    /**
     * One entry per lunar year from 1900: bits 0-3 the leap month (0 for none), bits 4-15 the
     * length of months 12 down to 1 (1 = 30 days, 0 = 29), bit 16 the leap month's length.
     */
    public static final int[] LUNAR_INFO = {
            0x04bd8, 0x04ae0, 0x0a570, 0x054d5, 0x0d260, 0x0d950, 0x16554, 0x056a0, 0x09ad0, 0x055d2, // 1900
            0x04ae0, 0x0a5b6, 0x0a4d0, 0x0d250, 0x1d255, 0x0b540, 0x0d6a0, 0x0ada2, 0x095b0, 0x14977, // 1910
            0x04970, 0x0a4b0, 0x0b4b5, 0x06a50, 0x06d40, 0x1ab54, 0x02b60, 0x09570, 0x052f2, 0x04970, // 1920
            0x06566, 0x0d4a0, 0x0ea50, 0x16a95, 0x05ad0, 0x02b60, 0x186e3, 0x092e0, 0x1c8d7, 0x0c950, // 1930
            0x0d4a0, 0x1d8a6, 0x0b550, 0x056a0, 0x1a5b4, 0x025d0, 0x092d0, 0x0d2b2, 0x0a950, 0x0b557, // 1940
            0x06ca0, 0x0b550, 0x15355, 0x04da0, 0x0a5b0, 0x14573, 0x052b0, 0x0a9a8, 0x0e950, 0x06aa0, // 1950
            0x0aea6, 0x0ab50, 0x04b60, 0x0aae4, 0x0a570, 0x05260, 0x0f263, 0x0d950, 0x05b57, 0x056a0, // 1960
            0x096d0, 0x04dd5, 0x04ad0, 0x0a4d0, 0x0d4d4, 0x0d250, 0x0d558, 0x0b540, 0x0b6a0, 0x195a6, // 1970
            0x095b0, 0x049b0, 0x0a974, 0x0a4b0, 0x0b27a, 0x06a50, 0x06d40, 0x0af46, 0x0ab60, 0x09570, // 1980
            0x04af5, 0x04970, 0x064b0, 0x074a3, 0x0ea50, 0x06b58, 0x05ac0, 0x0ab60, 0x096d5, 0x092e0, // 1990
            0x0c960, 0x0d954, 0x0d4a0, 0x0da50, 0x07552, 0x056a0, 0x0abb7, 0x025d0, 0x092d0, 0x0cab5, // 2000
            0x0a950, 0x0b4a0, 0x0baa4, 0x0ad50, 0x055d9, 0x04ba0, 0x0a5b0, 0x15176, 0x052b0, 0x0a930, // 2010
            0x07954, 0x06aa0, 0x0ad50, 0x05b52, 0x04b60, 0x0a6e6, 0x0a4e0, 0x0d260, 0x0ea65, 0x0d530, // 2020
            0x05aa0, 0x076a3, 0x096d0, 0x04afb, 0x04ad0, 0x0a4d0, 0x1d0b6, 0x0d250, 0x0d520, 0x0dd45, // 2030
            0x0b5a0, 0x056d0, 0x055b2, 0x049b0, 0x0a577, 0x0a4b0, 0x0aa50, 0x1b255, 0x06d20, 0x0ada0, // 2040
            0x14b63, 0x09370, 0x049f8, 0x04970, 0x064b0, 0x168a6, 0x0ea50, 0x06b20, 0x1a6c4, 0x0aae0, // 2050
            0x0a2e0, 0x0d2e3, 0x0c960, 0x0d557, 0x0d4a0, 0x0da50, 0x05d55, 0x056a0, 0x0a6d0, 0x055d4, // 2060
            0x052d0, 0x0a9b8, 0x0a950, 0x0b4a0, 0x0b6a6, 0x0ad50, 0x055a0, 0x0aba4, 0x0a5b0, 0x052b0, // 2070
            0x0b273, 0x06930, 0x07337, 0x06aa0, 0x0ad50, 0x14b55, 0x04b60, 0x0a570, 0x054e4, 0x0d160, // 2080
            0x0e968, 0x0d520, 0x0daa0, 0x16aa6, 0x056d0, 0x04ae0, 0x0a9d4, 0x0a2d0, 0x0d150, 0x0f252, // 2090
            0x0d520 // 2100
    };

    public static final int MIN_YEAR = 1900;
    public static final int MAX_YEAR = 2100;

    /**
     * Lunar 1900-01-01 is solar 1900-01-31.
     */
    public static final long BASE_DAY = toEpochDay(1900, 1, 31);

    /**
     * 0 when the year has no leap month.
     */
    public static int leapMonth(int year) {
        return LUNAR_INFO[year - MIN_YEAR] & 0xf;
    }

    public static int leapMonthDays(int year) {
        if (leapMonth(year) == 0) {
            return 0;
        }
        return (LUNAR_INFO[year - MIN_YEAR] & 0x10000) != 0 ? 30 : 29;
    }

    public static int monthDays(int year, int month) {
        return (LUNAR_INFO[year - MIN_YEAR] & (0x10000 >> month)) != 0 ? 30 : 29;
    }

    public static int yearDays(int year) {
        int days = leapMonthDays(year);
        for (int m = 1; m <= 12; m++) {
            days += monthDays(year, m);
        }
        return days;
    }

    /**
     * Returns {year, month, day, 1 if the month is a leap month else 0}. Solar days of January 1900
     * before the lunar new year fall in the twelfth month of lunar 1899.
     */
    public static int[] solarToLunar(int year, int month, int day) {
        long offset = toEpochDay(year, month, day) - BASE_DAY;
        if (offset < 0) {
            return new int[]{MIN_YEAR - 1, 12, (int) (30 + offset + 1), 0};
        }
        int lunarYear = MIN_YEAR;
        while (lunarYear < MAX_YEAR && offset >= yearDays(lunarYear)) {
            offset -= yearDays(lunarYear);
            lunarYear++;
        }
        int leap = leapMonth(lunarYear);
        for (int m = 1; m <= 12; m++) {
            int days = monthDays(lunarYear, m);
            if (offset < days) {
                return new int[]{lunarYear, m, (int) offset + 1, 0};
            }
            offset -= days;
            if (m == leap) {
                days = leapMonthDays(lunarYear);
                if (offset < days) {
                    return new int[]{lunarYear, m, (int) offset + 1, 1};
                }
                offset -= days;
            }
        }
        // Past the end of the table: count on in the last month.
        return new int[]{lunarYear, 12, (int) offset + 1 + monthDays(lunarYear, 12), 0};
    }

    /**
     * Returns {year, month, day} of the solar date. isLeapMonth picks the leap month of that number
     * when the year has one. A day past the month's end runs on into the next month.
     */
    public static int[] lunarToSolar(int year, int month, int day, boolean isLeapMonth) {
        long offset = 0;
        for (int y = MIN_YEAR; y < year; y++) {
            offset += yearDays(y);
        }
        int leap = leapMonth(year);
        for (int m = 1; m < month; m++) {
            offset += monthDays(year, m);
            if (m == leap) {
                offset += leapMonthDays(year);
            }
        }
        if (isLeapMonth && month == leap) {
            offset += monthDays(year, month);
        }
        offset += day - 1;
        return fromEpochDay(BASE_DAY + offset);
    }

    /**
     * Days since 1970-01-01; out-of-range days run on (Feb 30 is Mar 1 or 2).
     */
    public static long toEpochDay(int year, int month, int day) {
        Calendar c = new GregorianCalendar(TimeZone.getTimeZone("UTC"));
        c.clear();
        c.set(year, month - 1, day);
        return c.getTimeInMillis() / 86400000L;
    }

    public static int[] fromEpochDay(long epochDay) {
        Calendar c = new GregorianCalendar(TimeZone.getTimeZone("UTC"));
        c.setTimeInMillis(epochDay * 86400000L);
        return new int[]{c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1, c.get(Calendar.DAY_OF_MONTH)};
    }
}
