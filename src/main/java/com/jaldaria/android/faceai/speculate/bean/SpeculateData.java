/*
 * Speculate item with a type code (a TYPE_ constant) and an image string; every instance reports
 * DISPLAY_TYPE_VALUE.
 */
package com.jaldaria.android.faceai.speculate.bean;

public class SpeculateData extends BaseSpeculateData {

    public int type;
    public String img;

    public static final int TYPE_BIRTHDAY = 1;
    public static final int TYPE_WEEK = 2;
    public static final int TYPE_BLOOD = 3;
    public static final int TYPE_SHENG_XIAO = 4;

    @Override
    public int getDisplayType() {
        return DISPLAY_TYPE_VALUE;
    }
}
