/*
 * Banner entry mapped from JSON by fastjson; isMatch tests whether a month and day fall in its
 * "month.day-month.day" range.
 */
package com.jaldaria.android.faceai.constellation.bean;

import android.text.TextUtils;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.Date;

public class ConstellationBannerData {

    public String id;
    public String name;
    /**
     * fastjson fills desc from the JSON key "short_desc" and icon from "pic".
     */
    @JSONField(name = "short_desc")
    public String desc;
    public String image;
    @JSONField(name = "pic")
    public String icon;
    public String date;


    /**
     * Returns true when month.day falls within date, both ends included, e.g. "3.21-4.19" matches
     * 4,1 and 3,21. A range over the new year, "12.22-1.19", matches 12,31 and 1,1.
     */
    public boolean isMatch(int month, int day) {
        boolean isMatch = false;
        // A zero or negative month or day returns false without parsing date.
        if (month > 0 && day > 0) {
            // The deprecated Date(int, int, int) constructor is used the same way for current,
            // start and end, so the comparison depends only on the month and day passed in.
            Date current = new Date(2020, month, day);
            Date startDate = null;
            Date endDate = null;
            // date 形如 "月.日-月.日"
            if (!TextUtils.isEmpty(date)) {
                // Every piece is parsed, but only the first two are kept as start and end. A
                // non-numeric piece makes Integer.parseInt throw NumberFormatException, which is
                // not caught here.
                String[] dates = date.split("-");
                if (dates.length >= 2) {
                    for (int i = 0; i < dates.length; i++) {
                        String monthDay = dates[i];
                        if (!TextUtils.isEmpty(monthDay)) {
                            String[] values = monthDay.split("\\.");
                            if (values.length >= 2) {
                                int monthOfYear = Integer.parseInt(values[0]);
                                int dayOfMonth = Integer.parseInt(values[1]);
                                if (i == 0) {
                                    startDate = new Date(2020, monthOfYear, dayOfMonth);
                                } else if (i == 1) {
                                    endDate = new Date(2020, monthOfYear, dayOfMonth);
                                }
                            }
                        }

                    }
                }
            }
            // A start or end that could not be parsed counts as 0.
            long startDateLong = (startDate == null ? 0 : startDate.getTime());
            long endDateLong = (endDate == null ? 0 : endDate.getTime());

            // Equal ends, including both missing, never match.
            if (startDateLong != endDateLong) {
                // With "3.21-4.19", 4,1 lies strictly between. With "12.22-1.19", start is greater
                // than end, so the wrap test applies and 1,1 matches because it lies before end.
                if (startDateLong < current.getTime() && current.getTime() < endDateLong
                        || startDateLong == current.getTime()
                        || endDateLong == current.getTime()
                        || startDateLong > endDateLong && (startDateLong < current.getTime() || current.getTime() < endDateLong)) {
                    isMatch = true;
                }
            }

        }
        return isMatch;
    }
}
