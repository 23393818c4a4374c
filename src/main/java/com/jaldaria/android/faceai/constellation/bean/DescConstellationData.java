/*
 * List item holding a title and description; always reports DISPLAY_TYPE_DESC.
 */
package com.jaldaria.android.faceai.constellation.bean;

public class DescConstellationData extends BaseConstellationData {

    public String title;
    public String desc;

    @Override
    public int getDisplayType() {
        return DISPLAY_TYPE_DESC;
    }
}
