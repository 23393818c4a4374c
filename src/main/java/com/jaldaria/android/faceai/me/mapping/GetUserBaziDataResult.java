/*
 * Bazi response carrying solardate, lunardate, date, xiyongshen and a list of keywords.
 */
package com.jaldaria.android.faceai.me.mapping;

import app.base.lib.util.net.http.result.BaseResult;

import java.util.List;

public class GetUserBaziDataResult extends BaseResult{
    public String solardate;
    public String lunardate;
    public String date;
    public String xiyongshen;
    public List<String> keywords;
}
