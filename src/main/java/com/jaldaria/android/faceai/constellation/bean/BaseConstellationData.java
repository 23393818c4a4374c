/*
 * Base for constellation list items; displayType is filled from the subclass at construction.
 */
package com.jaldaria.android.faceai.constellation.bean;

public abstract class BaseConstellationData {
    public static final int DISPLAY_TYPE_VALUE = 1;
    public static final int DISPLAY_TYPE_DESC = 2;

    public int displayType;

    /**
     * getDisplayType runs before subclass fields are set, so implementations must return a
     * constant.
     */
    public BaseConstellationData() {
        displayType = getDisplayType();
    }

    public abstract int getDisplayType();
}
