/*
 * User profile returned by registration and profile queries: name, avatarurl, solardate, gendar
 * and three coin counters.
 */
package com.jaldaria.android.faceai.me.mapping;

public class UserInfo {
    /**
     * gendar is compared against these codes; an int field never assigned stays 0, which matches
     * neither.
     */
    public static final int SEX_MALE = 1;
    public static final int SEX_FEMALE = 2;

    public String name;
    public String avatarurl;
    public String solardate;
    public int gendar;
    public int remaincoinnum;
    public int totalincomenum;
    public int totalconsumenum;

    /**
     * Prints every field except the constants, each String quoted.
     */
    @Override
    public String toString() {
        return "UserInfo{" +
                ", name='" + name + '\'' +
                ", avatarurl='" + avatarurl + '\'' +
                ", solardate='" + solardate + '\'' +
                ", gendar=" + gendar +
                ", remaincoinnum=" + remaincoinnum +
                ", totalincomenum=" + totalincomenum +
                ", totalconsumenum=" + totalconsumenum +
                '}';
    }
}
