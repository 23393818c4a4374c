package com.jaldaria.android.faceai.common.frame.bean;

import android.view.View;

/**
 * Tab Menu对象
 */
public class TabMenuItem {
    /**
     * Tab标签类型
     */
    public int tabType;

    /**
     * 标签ID
     */
    public int tabId;

    /**
     * Tab名称ID
     */
    public int tabNameResId;

    /**
     * Tab ICON资源ID
     */
    public int tabIconResId;

    /**
     * Tab 嵌套的 fragment className
     */
    public String tabFragmentClassName;

    /**
     * TabView
     */
    public View tabView;
}
