/*
 * Base for speculate items; displayType is filled during base construction, before subclass fields
 * exist.
 */
package com.jaldaria.android.faceai.speculate.bean;

public abstract class BaseSpeculateData {

    public int displayType = getDisplayType();

    public static final int DISPLAY_TYPE_VALUE = 1;


    /**
     * 获取展示类型
     */
    public abstract int getDisplayType();

}
