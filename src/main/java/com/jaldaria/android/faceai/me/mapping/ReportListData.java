package com.jaldaria.android.faceai.me.mapping;

import app.lib.core.common.net.http.model.BaseResult;

import java.util.List;

/**
 * Wraps a list of ReportData entries under data.
 */
public class ReportListData extends BaseResult {

	public List<ReportData> data;
}
