/*
 * Registration request parameters: openId plus channel, version, model, identifier and osVersion.
 */
package com.jaldaria.android.faceai.me.mapping;

import app.lib.core.common.net.http.model.BaseParams;

public class GetUserRegisterParams extends BaseParams {

	public String openId;

	public String channel;
	public String version;
	public String model;
	public String identifier;
	public String osVersion;
}
