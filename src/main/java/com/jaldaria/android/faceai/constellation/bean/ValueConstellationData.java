/*
 * List item with two titled values, an int first and a String second; reports DISPLAY_TYPE_VALUE.
 */
package com.jaldaria.android.faceai.constellation.bean;

public class ValueConstellationData extends BaseConstellationData {

    public String firstTitle;
    public int firstValue;
    public String secondTitle;
    public String secondValue;

    @Override
    public int getDisplayType() {
        return DISPLAY_TYPE_VALUE;
    }
}
