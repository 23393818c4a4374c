/*
 * Report option with an id and a display name.
 */
package com.jaldaria.android.faceai.me.mapping;

import app.base.lib.util.net.http.result.BaseResult;

public class ReportData extends BaseResult {
	public int id;
	public String name;

	/**
	 * Returns only name, so a list of these shows names; a null name returns null.
	 */
	@Override
	public String toString() {
		return name;
	}
}
