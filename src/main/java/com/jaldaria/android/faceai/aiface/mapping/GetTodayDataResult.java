/*
 * Daily response with a date string, a lunar date string and a HuangLiData; isSameDay tells
 * whether the cached date still matches today.
 */
package com.jaldaria.android.faceai.aiface.mapping;

import app.log.DateUtil;
import app.base.lib.util.net.http.result.BaseResult;

public class GetTodayDataResult extends BaseResult{

    public String date;
    public String lunardate;
    public HuangLiData huangli;

    /**
     * Exact string comparison, so the date must be in exactly the format DateUtil.getCurrentDate
     * returns; any other format counts as a different day.
     */
    public boolean isSameDay() {
        return DateUtil.getCurrentDate().equals(date);
    }

    @Override
    public String toString() {
        return "GetTodayDataResult{" +
                "date='" + date + '\'' +
                ", lunardate='" + lunardate + '\'' +
                ", huangli=" + huangli +
                '}';
    }
}
