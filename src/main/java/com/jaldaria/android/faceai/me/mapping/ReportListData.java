/*
 * Response holding the available report options as a list in data.
 */
package com.jaldaria.android.faceai.me.mapping;

import app.base.lib.util.net.http.result.BaseResult;

import java.util.List;

public class ReportListData extends BaseResult {

	public List<ReportData> data;
}
