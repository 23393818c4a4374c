/*
 * Bazi reading inside GetHoroscopeDataResult; the JSON key "do", a Java keyword, maps to cando.
 */
package com.jaldaria.android.faceai.me.mapping;

import com.alibaba.fastjson.annotation.JSONField;

public class BaziObjData {

	public String color;
	public float health;
	public String position;
	public float total;
	public float work;
	public String desc;
	@JSONField(name = "do")
	public String cando;
	public String notdo;
	public float love;
	public String number;
	public String food;
}
