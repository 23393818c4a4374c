/*
 * Holds a share setting: a numeric share type and its address.
 */
package com.jaldaria.android.faceai.common.mapping;

public class ShareInfo {

    /*分享类型*/
    public int type;

    /*分享地址*/
    public String url;
}
