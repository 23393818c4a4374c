/*
 * Profile update response adding a single int result to BaseResult.
 */
package com.jaldaria.android.faceai.me.mapping;

import app.base.lib.util.net.http.result.BaseResult;

public class GetUserUpdateProfileResult extends BaseResult{
	public int result;
}
