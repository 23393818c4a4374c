/*
 * Constellation reading inside GetHoroscopeDataResult; unlike ConstellationDate, chat and number
 * are ints here.
 */
package com.jaldaria.android.faceai.me.mapping;

public class ConstellationObjData {

	public int love;
	public int health;
	public int money;
	public int chat;
	public String color;
	public int work;
	public String desc;
	public String lovedesc;
	public String healthdesc;
	public String moneydesc;
	public String chatdesc;
	public String workdesc;
	public int number;
	public String match;
	public int total;
	public String totaldesc;

}
