/*
 * Profile response wrapping one UserInfo; toString prints it through UserInfo.toString.
 */
package com.jaldaria.android.faceai.me.mapping;

import app.base.lib.util.net.http.result.BaseResult;

public class GetUserProfileResult extends BaseResult {
	public UserInfo userprofile;

	@Override
	public String toString() {
		return "GetUserProfileResult{" +
				", userprofile=" + userprofile +
				'}';
	}
}
