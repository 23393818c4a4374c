/*
 * Holds one coin entry: its code, display name and amount.
 */
package com.jaldaria.android.faceai.common.mapping;

public class CoinInfo {

    /*积分编码*/
    public String code;
    /*名称*/
    public String name;
    /*数量*/
    public int number;
}
