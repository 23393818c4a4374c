/*
 * Face-analysis response holding detected faces as FaceData; toString prints the list through each
 * element's toString.
 */
package com.jaldaria.android.faceai.aiface.mapping;

import app.base.lib.util.net.http.result.BaseResult;

import java.util.List;

public class GetFaceAnalyzeDataResult extends BaseResult{

    public List<FaceData> faces;

    @Override
    public String toString() {
        return "GetFaceAnalyzeDataResult{" +
                "faces=" + faces +
                '}';
    }
}
