/*
 * Horoscope response holding one constellation reading and one bazi reading on top of BaseResult.
 */
package com.jaldaria.android.faceai.me.mapping;

import app.base.lib.util.net.http.result.BaseResult;

public class GetHoroscopeDataResult extends BaseResult {

	public ConstellationObjData constellationObj;
	public BaziObjData baziObj;
}
