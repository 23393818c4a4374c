/*
 * List item carrying a should-do message and an avoid message, shown as DISPLAY_TYPE_SHOULD.
 */
package com.jaldaria.android.faceai.aiface.bean;

public class AiFaceShouldOrNotBean implements IBaseAiFaceBean{

    public String shouldMsg;//宜
    public String notMsg;//忌

    @Override
    public int getDisplayType() {
        return DISPLAY_TYPE_SHOULD;
    }
}
