/*
 * Holds a blood-type entry's id and name as strings.
 */
package com.jaldaria.android.faceai.speculate.mapping;

public class BloodData {

    public String id;
    public String name;
}
