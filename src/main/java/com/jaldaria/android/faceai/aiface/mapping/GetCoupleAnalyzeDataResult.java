/*
 * Couple-analysis response: the list of faces, an id, an overall int score and a ScoreDetailData
 * breakdown; toString prints them through the nested toString methods.
 */
package com.jaldaria.android.faceai.aiface.mapping;

import app.base.lib.util.net.http.result.BaseResult;

import java.util.List;

public class GetCoupleAnalyzeDataResult extends BaseResult{

    public List<FaceData> faces;
    public String id;
    public int score;
    public ScoreDetailData scoreDetail;

    @Override
    public String toString() {
        return "GetCoupleAnalyzeDataResult{" +
                "faces=" + faces +
                ", id='" + id + '\'' +
                ", score=" + score +
                ", scoreDetail=" + scoreDetail +
                '}';
    }
}
