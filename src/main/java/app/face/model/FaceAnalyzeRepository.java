/*
 * Implements face analysis by putting the pictures into a parameter map, sending it through the
 * request helpers with the application context, and turning the typed HTTP reply into a value
 * callback. Each success handler treats a null reply or an empty face list as a failure and routes
 * it into its own onError, so callers see one error path. Errors reach the callback as the
 * ApiError message only, and a null callback drops both outcomes.
 */
package app.face.model;

import app.api.callback.ValueCallback;
import app.face.request.AiFaceRequests;
import app.net.http.HttpRequestListener;
import app.base.lib.util.net.http.result.ApiError;

import com.jalvabex.baselib.BaseApplication;
import com.jaldaria.android.faceai.aiface.mapping.FaceData;
import com.jaldaria.android.faceai.aiface.mapping.GetCoupleAnalyzeDataResult;
import com.jaldaria.android.faceai.aiface.mapping.GetFaceAnalyzeDataResult;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FaceAnalyzeRepository implements FaceAnalyzeApi {

@Override
public void detectFace(File file, ValueCallback<List<FaceData>> callback) {
	Map<String, Object> thisMap = new HashMap<>();
	// The key names the parameter under which the request helper receives the picture.
	thisMap.put("file", file);
	AiFaceRequests.analyzeFace(
		new HttpRequestListener<GetFaceAnalyzeDataResult>(GetFaceAnalyzeDataResult.class,
			new HttpRequestListener.ResultCallback<GetFaceAnalyzeDataResult>() {
				@Override
				public void onSuccess(GetFaceAnalyzeDataResult result) {
					if (result != null && result.faces != null && !result.faces.isEmpty()) {
						if (callback != null) {
							// Detection passes on only the face list, not the whole reply.
							callback.onResult(result.faces);
						}
					} else {
						// Calling this listener's own onError reuses its callback delivery, with
						// code 400000 and a message asking the user to upload again.
						onError(
							new ApiError("400000", "无法识别脸部请重新上传！"));
					}
				}

				@Override
				public void onError(ApiError error) {
					if (callback != null) {
						callback.onError(error.getMessage());
					}
				}
			}), BaseApplication.getContext(), thisMap);

}

@Override
public void analyzeAlike(Map<Integer, File> data, ValueCallback<GetCoupleAnalyzeDataResult> callback) {
	Map<String, Object> thisMap = new HashMap<>();
	// Keys 0 and 1 pick the two pictures; a missing key puts null into the map, and a null data
	// map throws here.
	thisMap.put("file1", data.get(0));
	thisMap.put("file2", data.get(1));
	AiFaceRequests.analyzeAlike(
			new HttpRequestListener<GetCoupleAnalyzeDataResult>(GetCoupleAnalyzeDataResult.class,
					new HttpRequestListener.ResultCallback<GetCoupleAnalyzeDataResult>() {
						@Override
						public void onSuccess(GetCoupleAnalyzeDataResult result) {
							if (result != null && result.faces != null && !result.faces.isEmpty()) {
								if (callback != null) {
									// Unlike detectFace, the whole pair result is passed on once
									// its faces list is non-empty.
									callback.onResult(result);
								}
							} else {
								onError(
										new ApiError("400000", "无法识别脸部请重新上传！"));
							}
						}

						@Override
						public void onError(ApiError error) {
							if (callback != null) {
								callback.onError(error.getMessage());
							}
						}
					}), BaseApplication.getContext(), thisMap);
}

@Override
public void analyzeCouple(Map<Integer, File> data, ValueCallback<GetCoupleAnalyzeDataResult> callback) {
	Map<String, Object> thisMap = new HashMap<>();
	thisMap.put("file1", data.get(0));
	thisMap.put("file2", data.get(1));
	// Sends the two pictures through analyzeCouple. Replies are checked the same way as in
	// analyzeAlike.
	AiFaceRequests.analyzeCouple(
		new HttpRequestListener<GetCoupleAnalyzeDataResult>(GetCoupleAnalyzeDataResult.class,
			new HttpRequestListener.ResultCallback<GetCoupleAnalyzeDataResult>() {
				@Override
				public void onSuccess(GetCoupleAnalyzeDataResult result) {
					if (result != null && result.faces != null && !result.faces.isEmpty()) {
						if (callback != null) {
							callback.onResult(result);
						}
					} else {
						onError(
							new ApiError("400000", "无法识别脸部请重新上传！"));
					}
				}

				@Override
				public void onError(ApiError error) {
					if (callback != null) {
						callback.onError(error.getMessage());
					}
				}
			}), BaseApplication.getContext(), thisMap);

}
}
