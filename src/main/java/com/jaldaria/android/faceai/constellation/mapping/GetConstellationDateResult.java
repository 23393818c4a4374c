/*
 * Response for the constellation date query: one ConstellationDate per period plus idate.
 */
package com.jaldaria.android.faceai.constellation.mapping;

import app.base.lib.util.net.http.result.BaseResult;

import com.alibaba.fastjson.annotation.JSONField;

public class GetConstellationDateResult extends BaseResult {

	/**
	 * fastjson maps the JSON keys "1" to "5" onto today, tomorrow, week, month and year in that
	 * order; a missing key leaves its field null.
	 */
	@JSONField(name = "1")
	public ConstellationDate today;
	@JSONField(name = "2")
	public ConstellationDate tomorrow;
	@JSONField(name = "3")
	public ConstellationDate week;
	@JSONField(name = "4")
	public ConstellationDate month;
	@JSONField(name = "5")
	public ConstellationDate year;
	public int idate;

	/**
	 * Each nested reading is printed through ConstellationDate.toString inside single quotes.
	 */
	@Override
	public String toString() {
		return "GetConstellationDateResult{" +
				"today='" + today + '\'' +
				", tomorrow='" + tomorrow + '\'' +
				", week='" + week + '\'' +
				", month='" + month + '\'' +
				", year='" + year + '\'' +
				", idate=" + idate +
				'}';
	}
}
