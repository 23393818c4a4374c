package com.jaldaria.android.faceai.me.mapping;

import app.lib.core.common.net.http.model.BaseResult;

/**
 * Registration returns the user id, token and initial profile.
 */
public class GetUserRegisterResult extends BaseResult {
	public String userId;
	public String token;
	public UserInfo userprofile;

	@Override
	public String toString() {
		// The token is included in the text.
		return "GetUserRegisterResult{" +
				"userId='" + userId + '\'' +
				", token='" + token + '\'' +
				", userprofile=" + userprofile +
				'}';
	}
}
