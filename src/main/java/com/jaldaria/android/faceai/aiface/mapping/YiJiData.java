/*
 * Holds twelve pairs of yi and ji strings, one pair for each two-hour slot of the day. getYiAndJi
 * turns an hour into the matching pair, and toString dumps all twenty-four strings.
 */
package com.jaldaria.android.faceai.aiface.mapping;

public class YiJiData {

    /**
     * Index n belongs to hours 2n and 2n+1, so yi0 covers hours 0 and 1 and yi11 covers hours 22
     * and 23.
     */
    public String yi0,yi1,yi2,yi3,yi4,yi5,yi6,yi7,yi8,yi9,yi10,yi11;
    public String ji0,ji1,ji2,ji3,ji4,ji5,ji6,ji7,ji8,ji9,ji10,ji11;

    /**
     * Each pair of cases picks index hHour/2 and returns [yi, ji] in a new two-element array.
     * Example: hHour=13 falls in case 12/13, giving yi6 and ji6.
     */
    public String[] getYiAndJi(int hHour) {
        String[] yiAndJi = new String[2];
        // An hour below 0 or above 23 matches no case, so both entries stay null while the array
        // keeps length 2.
        switch (hHour) {
            case 0:
            case 1:
                yiAndJi[0] = yi0;
                yiAndJi[1] = ji0;
                break;
            case 2:
            case 3:
                yiAndJi[0] = yi1;
                yiAndJi[1] = ji1;
                break;
            case 4:
            case 5:
                yiAndJi[0] = yi2;
                yiAndJi[1] = ji2;
                break;
            case 6:
            case 7:
                yiAndJi[0] = yi3;
                yiAndJi[1] = ji3;
                break;
            case 8:
            case 9:
                yiAndJi[0] = yi4;
                yiAndJi[1] = ji4;
                break;
            case 10:
            case 11:
                yiAndJi[0] = yi5;
                yiAndJi[1] = ji5;
                break;
            case 12:
            case 13:
                yiAndJi[0] = yi6;
                yiAndJi[1] = ji6;
                break;
            case 14:
            case 15:
                yiAndJi[0] = yi7;
                yiAndJi[1] = ji7;
                break;

            case 16:
            case 17:
                yiAndJi[0] = yi8;
                yiAndJi[1] = ji8;
                break;
            case 18:
            case 19:
                yiAndJi[0] = yi9;
                yiAndJi[1] = ji9;
                break;
            case 20:
            case 21:
                yiAndJi[0] = yi10;
                yiAndJi[1] = ji10;
                break;
            case 22:
            case 23:
                yiAndJi[0] = yi11;
                yiAndJi[1] = ji11;
                break;
        }
        return yiAndJi;
    }

    /**
     * Lists all twelve yi strings first, then all twelve ji strings.
     */
    @Override
    public String toString() {
        return "YiJiData{" +
                "yi0='" + yi0 + '\'' +
                ", yi1='" + yi1 + '\'' +
                ", yi2='" + yi2 + '\'' +
                ", yi3='" + yi3 + '\'' +
                ", yi4='" + yi4 + '\'' +
                ", yi5='" + yi5 + '\'' +
                ", yi6='" + yi6 + '\'' +
                ", yi7='" + yi7 + '\'' +
                ", yi8='" + yi8 + '\'' +
                ", yi9='" + yi9 + '\'' +
                ", yi10='" + yi10 + '\'' +
                ", yi11='" + yi11 + '\'' +
                ", ji0='" + ji0 + '\'' +
                ", ji1='" + ji1 + '\'' +
                ", ji2='" + ji2 + '\'' +
                ", ji3='" + ji3 + '\'' +
                ", ji4='" + ji4 + '\'' +
                ", ji5='" + ji5 + '\'' +
                ", ji6='" + ji6 + '\'' +
                ", ji7='" + ji7 + '\'' +
                ", ji8='" + ji8 + '\'' +
                ", ji9='" + ji9 + '\'' +
                ", ji10='" + ji10 + '\'' +
                ", ji11='" + ji11 + '\'' +
                '}';
    }
}
