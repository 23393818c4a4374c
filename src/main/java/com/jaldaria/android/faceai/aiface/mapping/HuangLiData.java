/*
 * Wrapper whose only field is a YiJiData; toString nests that object's output.
 */
package com.jaldaria.android.faceai.aiface.mapping;

public class HuangLiData {

    public YiJiData yiji;

    @Override
    public String toString() {
        return "HuangLiData{" +
                "yiji=" + yiji +
                '}';
    }
}
