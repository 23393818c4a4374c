/*
 * Contract for home-list items: implementations return one of the codes 1001 to 1004 to select
 * their view.
 */
package com.jaldaria.android.faceai.aiface.bean;

/**
 * 该bean作为AiFace首页recyclerView的一个data
 */
public interface IBaseAiFaceBean {

    int DISPLAY_TYPE_FUNCTION = 1001;
    int DISPLAY_TYPE_UPLOAD_PIC = 1002;
    int DISPLAY_TYPE_WEATHER = 1003;
    int DISPLAY_TYPE_SHOULD = 1004;

    int getDisplayType();
}
