/*
 * Banner entry holding an image URL and an int type that is compared against TYPE_AI, TYPE_DREAM
 * or TYPE_CONSTELLATION.
 */
package com.jaldaria.android.faceai.aiface.mapping;

public class BannerData {

    public static final int TYPE_AI = 1;
    public static final int TYPE_DREAM = 2;
    public static final int TYPE_CONSTELLATION = 3;
    public int type;
    public String imgUrl;
}
