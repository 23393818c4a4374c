/*
 * Part of the stand-in for the app's "faceai" server (see FaceAiServer).
 * The calendar here is real (solar to lunar conversion, gan-zhi pillars, zodiac sign and animal);
 * the face "recognition", weather and every fortune text are plain stand-ins computed from the
 * request (picture bytes, names, dates), so equal input gives equal output and different input
 * gives different output.
 */
package faceai.server;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.time.LocalDate;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class Fortune {

    // ---------------------------- hashing ----------------------------

    static byte[] sha(byte[] data) {
        try {
            return MessageDigest.getInstance("SHA-256").digest(data);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** A stable number in 0..n-1 for the seed. */
    static int pick(String seed, int n) {
        byte[] h = sha(seed.getBytes(StandardCharsets.UTF_8));
        int v = ((h[0] & 0xff) << 24) | ((h[1] & 0xff) << 16) | ((h[2] & 0xff) << 8) | (h[3] & 0xff);
        return Math.floorMod(v, n);
    }

    static String pick(String seed, String[] values) {
        return values[pick(seed, values.length)];
    }

    /** A score in lo..hi for the seed. */
    static int score(String seed, int lo, int hi) {
        return lo + pick(seed, hi - lo + 1);
    }

    // ---------------------------- calendar ----------------------------

    static final String[] GAN = {"甲", "乙", "丙", "丁", "戊", "己", "庚", "辛", "壬", "癸"};
    static final String[] ZHI = {"子", "丑", "寅", "卯", "辰", "巳", "午", "未", "申", "酉", "戌", "亥"};
    static final String[] ANIMALS = {"鼠", "牛", "虎", "兔", "龙", "蛇", "马", "羊", "猴", "鸡", "狗", "猪"};
    static final String[] GAN_ELEMENT = {"木", "木", "火", "火", "土", "土", "金", "金", "水", "水"};
    static final String[] ZHI_ELEMENT = {"水", "土", "木", "木", "土", "火", "火", "土", "金", "金", "土", "水"};
    static final String[] ELEMENTS = {"金", "木", "水", "火", "土"};
    static final String[] LUNAR_MONTHS = {"正", "二", "三", "四", "五", "六", "七", "八", "九", "十", "冬", "腊"};
    static final String[] LUNAR_DAYS = {"初一", "初二", "初三", "初四", "初五", "初六", "初七", "初八", "初九", "初十",
            "十一", "十二", "十三", "十四", "十五", "十六", "十七", "十八", "十九", "二十",
            "廿一", "廿二", "廿三", "廿四", "廿五", "廿六", "廿七", "廿八", "廿九", "三十"};
    static final String[] WEEKDAYS = {"星期一", "星期二", "星期三", "星期四", "星期五", "星期六", "星期日"};

    /** Signs from 白羊 (index 0, id 1) to 双鱼 (index 11, id 12), with their first day. */
    static final String[] SIGNS = {"白羊座", "金牛座", "双子座", "巨蟹座", "狮子座", "处女座",
            "天秤座", "天蝎座", "射手座", "摩羯座", "水瓶座", "双鱼座"};
    static final String[] SIGNS_EN = {"aries", "taurus", "gemini", "cancer", "leo", "virgo",
            "libra", "scorpio", "sagittarius", "capricorn", "aquarius", "pisces"};
    static final int[][] SIGN_START = {{3, 21}, {4, 20}, {5, 21}, {6, 22}, {7, 23}, {8, 23},
            {9, 23}, {10, 24}, {11, 23}, {12, 22}, {1, 20}, {2, 19}};
    /** 火 土 风 水, by sign. */
    static final String[] SIGN_ELEMENT = {"火", "土", "风", "水", "火", "土", "风", "水", "火", "土", "风", "水"};

    /** Solar date to {lunar year, month, day, 1 if leap month}, by the app's own converter. */
    static int[] solarToLunar(LocalDate date) {
        return app.util.LunarConverter.solarToLunar(date.getYear(), date.getMonthValue(), date.getDayOfMonth());
    }

    static String ganZhi(int index60) {
        int i = Math.floorMod(index60, 60);
        return GAN[i % 10] + ZHI[i % 12];
    }

    static String yearGanZhi(int lunarYear) {
        return ganZhi(lunarYear - 4);
    }

    static String animal(int lunarYear) {
        return ANIMALS[Math.floorMod(lunarYear - 4, 12)];
    }

    /** "庚午年冬月初五", plus " 午时" when an hour is given (hour < 0: none). */
    static String lunarText(LocalDate date, int hour) {
        int[] l = solarToLunar(date);
        if (l == null) {
            return "";
        }
        String text = yearGanZhi(l[0]) + "年" + (l[3] == 1 ? "闰" : "") + LUNAR_MONTHS[l[1] - 1] + "月" + LUNAR_DAYS[l[2] - 1];
        return hour < 0 ? text : text + " " + ZHI[((hour + 1) / 2) % 12] + "时";
    }

    static int signIndex(int month, int day) {
        for (int i = 0; i < 12; i++) {
            int[] start = SIGN_START[i];
            int[] next = SIGN_START[(i + 1) % 12];
            int v = month * 100 + day;
            int s = start[0] * 100 + start[1];
            int e = next[0] * 100 + next[1];
            if (s < e ? (v >= s && v < e) : (v >= s || v < e)) {
                return i;
            }
        }
        return 0;
    }

    /** Sign index from the id the app sends: 1..12 (白羊..双鱼), or a Chinese / English name. */
    static int signIndex(String id) {
        if (id == null) {
            return 0;
        }
        String s = id.trim().toLowerCase();
        for (int i = 0; i < 12; i++) {
            if (s.equals(SIGNS_EN[i]) || (!s.isEmpty() && SIGNS[i].startsWith(s.replace("座", "")))) {
                return i;
            }
        }
        try {
            return Math.floorMod(Integer.parseInt(s) - 1, 12);
        } catch (NumberFormatException e) {
            return pick(s, 12);
        }
    }

    /**
     * The four pillars of a solar date and hour: year and month change at the 节 (立春 about
     * 2-4, and the 节 of each month at the days below), day from 1900-01-01 (甲戌), hour by
     * two-hour branch. Returns gan-zhi indexes {year, month, day, hour} in 0..59.
     */
    static int[] pillars(LocalDate date, int hour) {
        int[] jieDay = {6, 4, 6, 5, 6, 6, 7, 8, 8, 8, 7, 7};
        int m = date.getMonthValue();
        boolean afterJie = date.getDayOfMonth() >= jieDay[m - 1];
        int year = date.getYear();
        if (m < 2 || (m == 2 && !afterJie)) {
            year--;
        }
        int yearIdx = Math.floorMod(year - 4, 60);
        // branch index of the month: 寅 (2) from 立春, 卯 from 惊蛰 ...; 丑 (1) from 小寒
        int monthBranch = Math.floorMod(m + (afterJie ? 0 : -1), 12);
        int monthNo = Math.floorMod(monthBranch - 2, 12); // 0 = 寅月
        int monthStem = Math.floorMod((yearIdx % 10) * 2 + 2 + monthNo, 10);
        int monthIdx = sixty(monthStem, monthBranch);
        int dayIdx = (int) Math.floorMod(ChronoUnit.DAYS.between(LocalDate.of(1900, 1, 1), date) + 10, 60L);
        if (hour >= 23) {
            dayIdx = (dayIdx + 1) % 60;
        }
        int hourBranch = ((Math.max(hour, 0) + 1) / 2) % 12;
        int hourStem = Math.floorMod((dayIdx % 10) * 2 + hourBranch, 10);
        return new int[]{yearIdx, monthIdx, dayIdx, sixty(hourStem, hourBranch)};
    }

    /** Gan-zhi index (0..59) of a stem and a branch of the same parity. */
    static int sixty(int stem, int branch) {
        for (int i = 0; i < 60; i++) {
            if (i % 10 == stem && i % 12 == branch) {
                return i;
            }
        }
        return 0;
    }

    /** Counts of 金木水火土 in the eight characters. */
    static int[] elementCounts(int[] pillars) {
        int[] counts = new int[5];
        for (int p : pillars) {
            counts[indexOf(ELEMENTS, GAN_ELEMENT[p % 10])]++;
            counts[indexOf(ELEMENTS, ZHI_ELEMENT[p % 12])]++;
        }
        return counts;
    }

    static int indexOf(String[] values, String v) {
        for (int i = 0; i < values.length; i++) {
            if (values[i].equals(v)) {
                return i;
            }
        }
        return -1;
    }

    /** The element least present in the chart (first of 金木水火土 on a tie). */
    static String xiyongshen(int[] pillars) {
        int[] counts = elementCounts(pillars);
        int min = 0;
        for (int i = 1; i < 5; i++) {
            if (counts[i] < counts[min]) {
                min = i;
            }
        }
        return ELEMENTS[min];
    }

    static String baziText(int[] pillars) {
        return ganZhi(pillars[0]) + " " + ganZhi(pillars[1]) + " " + ganZhi(pillars[2]) + " " + ganZhi(pillars[3]);
    }

    static final Pattern DATE = Pattern.compile("(\\d{4})-(\\d{1,2})-(\\d{1,2})(?:\\s+(\\d{1,2}))?");

    /** "yyyy-MM-dd[ HH:mm]" to {year, month, day, hour (-1 when absent)}, or null. */
    static int[] parseDate(String text) {
        if (text == null) {
            return null;
        }
        Matcher m = DATE.matcher(text);
        if (!m.find()) {
            return null;
        }
        int[] v = {Integer.parseInt(m.group(1)), Integer.parseInt(m.group(2)), Integer.parseInt(m.group(3)),
                m.group(4) == null ? -1 : Integer.parseInt(m.group(4))};
        try {
            LocalDate.of(v[0], v[1], v[2]);
        } catch (Exception e) {
            return null;
        }
        return v;
    }

    // ---------------------------- stand-in texts ----------------------------

    static final String[] YI = {"祭祀", "祈福", "求嗣", "出行", "会友", "纳财", "开市", "交易", "立券", "嫁娶",
            "订盟", "纳采", "裁衣", "修造", "安床", "入宅", "移徙", "栽种", "牧养", "沐浴", "扫舍", "求医",
            "入学", "理发", "签约"};
    static final String[] JI = {"诉讼", "动土", "破土", "安葬", "开仓", "远行", "伐木", "作灶", "搬家", "置产",
            "掘井", "词讼", "行丧", "乘船", "修坟", "出火", "赴任", "借贷", "争执", "登高"};
    static final String[] COLORS = {"红色", "橙色", "黄色", "绿色", "青色", "蓝色", "紫色", "白色", "黑色", "金色", "粉色", "灰色"};
    static final String[] DIRECTIONS = {"正东", "东南", "正南", "西南", "正西", "西北", "正北", "东北"};
    static final String[] FOODS = {"红枣", "莲子", "山药", "黑豆", "绿豆", "南瓜", "小米粥", "银耳", "核桃", "鲫鱼", "菠菜", "苹果"};

    /** count distinct entries of values picked for the seed, joined by a space. */
    static String pickSome(String seed, String[] values, int count, List<String> exclude) {
        List<String> chosen = new ArrayList<>();
        for (int i = 0; chosen.size() < count && i < 100; i++) {
            String v = pick(seed + "#" + i, values);
            if (!chosen.contains(v) && (exclude == null || !exclude.contains(v))) {
                chosen.add(v);
            }
        }
        return String.join(" ", chosen);
    }

    static String level(int score) {
        return score >= 85 ? "high" : score >= 65 ? "mid" : "low";
    }

    static String aspectText(String aspect, int score, String seed) {
        String[] high = {
                aspect + "运势旺盛，付出的努力容易得到回报，",
                aspect + "方面顺风顺水，贵人相助，",
                aspect + "状态极佳，机会接连出现，"};
        String[] mid = {
                aspect + "运势平稳，按部就班即可，",
                aspect + "方面有小波折，但整体可控，",
                aspect + "状态一般，保持耐心会有收获，"};
        String[] low = {
                aspect + "运势偏弱，凡事宜守不宜攻，",
                aspect + "方面阻力较多，需多加留意，",
                aspect + "状态低迷，适合休整与反思，"};
        String[] tail = {"宜稳中求进。", "不妨多听取身边人的意见。", "保持好心情最重要。", "细节决定成败。", "把握当下即可。"};
        String[] head = "high".equals(level(score)) ? high : "mid".equals(level(score)) ? mid : low;
        return pick(seed + aspect, head) + pick(seed + aspect + "t", tail);
    }
}
