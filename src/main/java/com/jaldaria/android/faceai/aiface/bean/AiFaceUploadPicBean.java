/*
 * Item without data whose only role is to report DISPLAY_TYPE_UPLOAD_PIC.
 */
package com.jaldaria.android.faceai.aiface.bean;

public class AiFaceUploadPicBean implements IBaseAiFaceBean {

    @Override
    public int getDisplayType() {
        return DISPLAY_TYPE_UPLOAD_PIC;
    }
}
