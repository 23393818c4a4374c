package com.jaldaria.android.faceai.aiface.mapping;

import app.lib.core.common.net.http.bean.BaseResult;

import java.util.List;

/**
 * Analysis result holding every face found in the picture.
 */
public class GetFaceAnalyzeDataResult extends BaseResult{

    public List<FaceData> faces;

    @Override
    public String toString() {
        return "GetFaceAnalyzeDataResult{" +
                "faces=" + faces +
                '}';
    }
}
