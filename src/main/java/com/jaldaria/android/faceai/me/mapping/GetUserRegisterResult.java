/*
 * Registration response returning userId, token and a UserInfo; toString prints the profile
 * through UserInfo.toString.
 */
package com.jaldaria.android.faceai.me.mapping;

import app.base.lib.util.net.http.result.BaseResult;

public class GetUserRegisterResult extends BaseResult {
	public String userId;
	public String token;
	public UserInfo userprofile;

	@Override
	public String toString() {
		return "GetUserRegisterResult{" +
				"userId='" + userId + '\'' +
				", token='" + token + '\'' +
				", userprofile=" + userprofile +
				'}';
	}
}
