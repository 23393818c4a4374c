/*
 * Same shape as IBaseAiFaceBean for analysis-report items, using codes 2001 to 2004 so they differ
 * from the home-list codes.
 */
package com.jaldaria.android.faceai.aiface.bean;

public interface IBaseFaceAnalyzeReportBean {

    int DISPLAY_TYPE_FUNCTION = 2001;
    int DISPLAY_TYPE_UPLOAD_PIC = 2002;
    int DISPLAY_TYPE_WEATHER = 2003;
    int DISPLAY_TYPE_SHOULD = 2004;

    int getDisplayType();
}
