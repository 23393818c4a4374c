/*
 * Plain holder for one period's constellation reading. It has int scores for love, total, work,
 * health and money, each with a matching desc string, plus number, color, chat and match as text.
 * GetConstellationDateResult holds one per period.
 */
package com.jaldaria.android.faceai.constellation.mapping;

public class ConstellationDate {
	public int love;
	public String number;
	public int total;
	public String color;
	public int work;
	public int health;
	public int money;
	public String chat;
	public String match;
	
	public String lovedesc;
	public String totaldesc;
	public String healthdesc;
	public String moneydesc;
	public String workdesc;
	public String chatdesc;
	
	
	/**
	 * Prints all fifteen fields, quoting each String one; a null String shows as 'null'.
	 */
	@Override
	public String toString() {
		return "ConstellationDate{" +
				"love=" + love +
				", number='" + number + '\'' +
				", total=" + total +
				", color='" + color + '\'' +
				", work=" + work +
				", health=" + health +
				", money=" + money +
				", chat='" + chat + '\'' +
				", match='" + match + '\'' +
				", lovedesc='" + lovedesc + '\'' +
				", totaldesc='" + totaldesc + '\'' +
				", healthdesc='" + healthdesc + '\'' +
				", moneydesc='" + moneydesc + '\'' +
				", workdesc='" + workdesc + '\'' +
				", chatdesc='" + chatdesc + '\'' +
				'}';
	}
}
