/*
 * Weather response with the same fields as AiFaceWeatherBean, plus the BaseResult fields; toString
 * lists all six fields.
 */
package com.jaldaria.android.faceai.aiface.mapping;

import app.base.lib.util.net.http.result.BaseResult;

import com.alibaba.fastjson.annotation.JSONField;

public class GetWeatherDateResult extends BaseResult{

    public String date;//yyyy年MM月dd日
    public String temperature;//当前天气,如：当前27℃
    public String wind;//当前环境风能,如：东南风 3级
    public String weatherMsg;//当前天气
    /**
     * The JSON key "area" fills location and "todaytemperature" fills temperatureRange; the other
     * keys match the field names.
     */
    @JSONField(name = "area")
    public String location;//地理位置
    @JSONField(name = "todaytemperature")
    public String temperatureRange;//26℃～36℃

    @Override
    public String toString() {
        return "GetWeatherDateResult{" +
                "date='" + date + '\'' +
                ", temperature='" + temperature + '\'' +
                ", wind='" + wind + '\'' +
                ", weatherMsg='" + weatherMsg + '\'' +
                ", location='" + location + '\'' +
                ", temperatureRange='" + temperatureRange + '\'' +
                '}';
    }
}
