/*
 * Supplies constellation data from two sources: banners come from DataCache inside a task handed
 * to BackgroundExecutor, and date details come from a network request built from the given id.
 * Both report through the caller's ValueCallback. Missing results are turned into the localized
 * request-failed string: an empty cache for banners, and a missing ApiError for date details.
 */
package app.constellation.model;

import app.threadpool.BackgroundExecutor;
import app.log.LogUtil;
import app.net.http.HttpRequestListener;
import app.base.lib.util.net.http.result.ApiError;
import app.storage.DataCache;
import app.api.callback.ValueCallback;
import constellation.request.ConstellationDateRequest;

import com.jalvabex.baselib.BaseApplication;
import com.jaldaria.android.faceai.R;
import com.jaldaria.android.faceai.constellation.bean.ConstellationBannerData;
import com.jaldaria.android.faceai.constellation.mapping.GetConstellationDateParams;
import com.jaldaria.android.faceai.constellation.mapping.GetConstellationDateResult;

import java.util.List;

public class ConstellationDataSourceImpl implements ConstellationDataSource {

    @Override
    public void loadBanners(ValueCallback<List<ConstellationBannerData>> callback) {
        BackgroundExecutor.runOnThreadPool(new Runnable() {
            @Override
            public void run() {
                // This runs inside the Runnable given to BackgroundExecutor.runOnThreadPool, and
                // the callback is invoked from there, so callers should not assume it arrives on
                // the thread that called loadBanners.
                List<ConstellationBannerData> banners = DataCache.getInstance().getConstellations();
                // A null or empty cache counts as failure, so the callback never receives an empty
                // list.
                if (banners != null && !banners.isEmpty()) {
                    callback.onResult(banners);
                } else {
                    callback.onError(BaseApplication.getContext().getString(R.string.requset_failed));
                }
            }
        });
    }

    @Override
    public void loadDateInfo(String id, ValueCallback<GetConstellationDateResult> callback) {
        final String TAG = "ConstellationModelImpl";
        GetConstellationDateParams params = new GetConstellationDateParams();
        params.id = id;
        // The listener parses the response as GetConstellationDateResult and routes success and
        // failure into the two callbacks below.
        ConstellationDateRequest.requestConstellationDate(new HttpRequestListener<>(GetConstellationDateResult.class,
                        new HttpRequestListener.ResultCallback<GetConstellationDateResult>() {
                            @Override
                            public void onSuccess(GetConstellationDateResult result) {
                                LogUtil.info(TAG, "onSuccessResponse " + result.toString());
                                // The result reaches the callback only when both are non-null; a
                                // null callback is tolerated in both branches.
                                if (result != null && callback != null) {
                                    callback.onResult(result);
                                }
                            }

                            @Override
                            public void onError(ApiError apiError) {
                                // With no ApiError, the generic request-failed string is used as
                                // the message, so the callback gets text even when no error object
                                // was supplied.
                                String error = apiError == null ? BaseApplication.getContext()
                                        .getString(R.string.requset_failed) : apiError.getMessage();

                                LogUtil.info(TAG, "onFailedResponse " + error);
                                if (callback != null) {
                                    callback.onError(error);
                                }
                            }
                        }),
                BaseApplication.getContext(), params);

    }
}
