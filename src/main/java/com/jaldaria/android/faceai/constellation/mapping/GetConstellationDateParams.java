/*
 * Request parameters for the constellation date query, adding only id to BaseParams.
 */
package com.jaldaria.android.faceai.constellation.mapping;

import app.lib.core.common.net.http.model.BaseParams;

public class GetConstellationDateParams extends BaseParams {
	
	public String id;
	
}
