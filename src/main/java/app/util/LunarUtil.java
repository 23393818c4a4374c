package app.util;

/**
 * Labels of the calendar pickers. Year index 0 is 1900, the last is 2100.
 */
public class LunarUtil {

    public static final String[] LUNAR_MONTHS = {"正月", "二月", "三月", "四月", "五月", "六月",
            "七月", "八月", "九月", "十月", "冬月", "腊月"};

    public static final String[] LUNAR_DAYS = {"初一", "初二", "初三", "初四", "初五", "初六", "初七", "初八", "初九", "初十",
            "十一", "十二", "十三", "十四", "十五", "十六", "十七", "十八", "十九", "二十",
            "廿一", "廿二", "廿三", "廿四", "廿五", "廿六", "廿七", "廿八", "廿九", "三十"};

    /**
     * The twelve two-hour periods, each "start-end name"; the dialog reads the start hour before
     * '-' and shows the last three characters.
     */
    public static final String[] LUNAR_HOURS = {"23-01 子时", "01-03 丑时", "03-05 寅时", "05-07 卯时",
            "07-09 辰时", "09-11 巳时", "11-13 午时", "13-15 未时", "15-17 申时", "17-19 酉时",
            "19-21 戌时", "21-23 亥时"};

    public static String[] getLunarYears() {
        String[] years = new String[LunarConverter.MAX_YEAR - LunarConverter.MIN_YEAR + 1];
        for (int i = 0; i < years.length; i++) {
            years[i] = (LunarConverter.MIN_YEAR + i) + "年";
        }
        return years;
    }

    public static String[] getLunarMonths() {
        return LUNAR_MONTHS.clone();
    }

    public static String[] getLunarDays() {
        return LUNAR_DAYS.clone();
    }

    public static String[] getLunarHours() {
        return LUNAR_HOURS.clone();
    }

    public static String[] getSolarYears() {
        String[] years = new String[LunarConverter.MAX_YEAR - LunarConverter.MIN_YEAR + 1];
        for (int i = 0; i < years.length; i++) {
            years[i] = String.valueOf(LunarConverter.MIN_YEAR + i);
        }
        return years;
    }

    public static String[] getSolarMonths() {
        return numbers(1, 12);
    }

    public static String[] getSolarDays() {
        return numbers(1, 31);
    }

    public static String[] getSolarHours() {
        return numbers(0, 23);
    }

    public static String[] numbers(int from, int to) {
        String[] values = new String[to - from + 1];
        for (int i = 0; i < values.length; i++) {
            values[i] = formatTwoDigits(from + i);
        }
        return values;
    }

    /**
     * 1 for 正月 to 12 for 腊月 (a leading 闰 is ignored); 0 when the name is not a month.
     */
    public static int chineseMonthToInt(String month) {
        String name = month.trim().replace("闰", "");
        for (int i = 0; i < LUNAR_MONTHS.length; i++) {
            if (LUNAR_MONTHS[i].equals(name)) {
                return i + 1;
            }
        }
        return 0;
    }

    /**
     * 1 for 初一 to 30 for 三十; 0 when the name is not a day.
     */
    public static int chineseDayToInt(String day) {
        String name = day.trim();
        for (int i = 0; i < LUNAR_DAYS.length; i++) {
            if (LUNAR_DAYS[i].equals(name)) {
                return i + 1;
            }
        }
        return 0;
    }

    public static String formatTwoDigits(int value) {
        return value < 10 ? "0" + value : String.valueOf(value);
    }
}
