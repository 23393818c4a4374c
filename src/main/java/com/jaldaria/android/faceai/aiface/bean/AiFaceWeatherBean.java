/*
 * Weather list item with the same six fields and the same JSON key mapping as
 * GetWeatherDateResult; it reports DISPLAY_TYPE_WEATHER.
 */
package com.jaldaria.android.faceai.aiface.bean;

import com.alibaba.fastjson.annotation.JSONField;

public class AiFaceWeatherBean implements IBaseAiFaceBean {

    public String date;//yyyy年MM月dd日
    public String temperature;//当前天气,如：当前27℃
    public String wind;//当前环境风能,如：东南风 3级
    public String weatherMsg;//当前天气
    /**
     * The JSON key "area" fills location and "todaytemperature" fills temperatureRange; the other
     * fields use their own names.
     */
    @JSONField(name = "area")
    public String location;//地理位置
    @JSONField(name = "todaytemperature")
    public String temperatureRange;//26℃～36℃

    /**
     * Lists all six fields for logging.
     */
    @Override
    public String toString() {
        return "AiFaceWeatherBean{" +
                "date='" + date + '\'' +
                ", temperature='" + temperature + '\'' +
                ", wind='" + wind + '\'' +
                ", weatherMsg='" + weatherMsg + '\'' +
                ", location='" + location + '\'' +
                ", temperatureRange='" + temperatureRange + '\'' +
                '}';
    }

    @Override
    public int getDisplayType() {
        return DISPLAY_TYPE_WEATHER;
    }
}
