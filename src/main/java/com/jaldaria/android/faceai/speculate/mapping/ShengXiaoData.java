/*
 * Holds a ShengXiao entry's id, code and name as strings.
 */
package com.jaldaria.android.faceai.speculate.mapping;

public class ShengXiaoData {

    public String id;
    public String code;
    public String name;
}
