package com.jaldaria.android.faceai.me.mapping;

import app.lib.core.common.net.http.model.BaseResult;

/**
 * Response for a profile update; result is an int status.
 */
public class GetUserUpdateProfileResult extends BaseResult{
	public int result;
}
