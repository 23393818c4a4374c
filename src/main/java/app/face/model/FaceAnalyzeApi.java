/*
 * Asynchronous face analysis contract: one picture yields the detected faces, and a map of two
 * pictures yields a pair result, each delivered through a value callback.
 */
package app.face.model;

import com.jaldaria.android.faceai.aiface.mapping.FaceData;
import com.jaldaria.android.faceai.aiface.mapping.GetCoupleAnalyzeDataResult;

import app.api.callback.ValueCallback;

import java.io.File;
import java.util.List;
import java.util.Map;

public interface FaceAnalyzeApi {
void detectFace(File file, ValueCallback<List<FaceData>> callback);

/**
 * Keys index the pictures; the repository reads keys 0 and 1.
 */
void analyzeCouple(Map<Integer,File> data, ValueCallback<GetCoupleAnalyzeDataResult>
	callback);

void analyzeAlike(Map<Integer,File> data, ValueCallback<GetCoupleAnalyzeDataResult>
	callback);
}
