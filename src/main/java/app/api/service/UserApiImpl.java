/*
 * Adapts the listener-based calls in ApiRequests to the ValueCallback style. Each method wraps an
 * anonymous ResultCallback in an HttpRequestListener for the expected result class. It passes that
 * listener, with the application context from BaseApplication, to the matching ApiRequests method,
 * then turns success into onResult and an ApiError into onError with a message string.
 * getUserProfile, getConstellation and getBaziData check the callback for null, and the latter two
 * fall back to a string resource when no message is available; the report and code methods call
 * the callback directly. getUserProfile also stores the returned profile in UserCache before
 * notifying.
 */
package app.api.service;

import app.api.callback.ValueCallback;
import app.api.request.ApiRequests;
import app.net.http.HttpRequestListener;
import app.base.lib.util.net.http.result.ApiError;
import app.storage.UserCache;

import android.text.TextUtils;

import com.jalvabex.baselib.BaseApplication;
import com.jaldaria.android.faceai.R;
import com.jaldaria.android.faceai.common.mapping.CommonResult;
import com.jaldaria.android.faceai.me.mapping.ConstellationObjData;
import com.jaldaria.android.faceai.me.mapping.GetHoroscopeDataResult;
import com.jaldaria.android.faceai.me.mapping.GetUserBaziDataResult;
import com.jaldaria.android.faceai.me.mapping.GetUserProfileResult;
import com.jaldaria.android.faceai.me.mapping.ReportListData;

public class UserApiImpl implements UserApi {

    @Override
    public void getUserProfile(ValueCallback<GetUserProfileResult> callback) {
        // The boolean from ApiRequests is discarded, so the caller gets no direct signal of
        // whether the request was dispatched.
        ApiRequests.getUserProfile(new HttpRequestListener<>(GetUserProfileResult.class, new HttpRequestListener.ResultCallback<GetUserProfileResult>() {
            @Override
            public void onSuccess(GetUserProfileResult model) {
                // The profile is saved before the callback runs, so the cache has already been
                // written by the time onResult is called.
                UserCache.getInstance().saveUser(model.userprofile);
                if (null != callback) {
                    callback.onResult(model);
                }
            }

            @Override
            public void onError(ApiError e) {
                if (null != callback) {
                    // A null error is forwarded as a null message; unlike the methods below, no
                    // fallback text is used.
                    callback.onError(null != e ? e.getMessage() : null);
                }
            }
        }), BaseApplication.getContext());
    }

    @Override
    public void getConstellation(ValueCallback<ConstellationObjData> callback) {
        ApiRequests.getHoroscope(new HttpRequestListener<>(GetHoroscopeDataResult.class, new HttpRequestListener.ResultCallback<GetHoroscopeDataResult>() {
            @Override
            public void onSuccess(GetHoroscopeDataResult result) {
                // A reply without constellationObj counts as a failure and is routed through
                // onError(null), so the caller gets the fallback message.
                if (null != result && null != result.constellationObj) {
                    if (null != callback) {
                        callback.onResult(result.constellationObj);
                    }
                } else {
                    // This calls the onError of this anonymous listener, not the caller's
                    // callback, so the null check and the fallback text below apply.
                    onError(null);
                }
            }

            @Override
            public void onError(ApiError e) {
                if (null != callback) {
                    // For example, an ApiError with message "timeout" passes "timeout" on, while a
                    // null error or an empty message gives the requset_failed string resource.
                    callback.onError(null != e && !TextUtils.isEmpty(e.getMessage()) ? e.getMessage() : BaseApplication.getContext().getString(R.string.requset_failed));
                }
            }
        }), BaseApplication.getContext());
    }

    @Override
    public void getBaziData(ValueCallback<GetUserBaziDataResult> callback) {
        ApiRequests.getBaziData(new HttpRequestListener<>(GetUserBaziDataResult.class, new HttpRequestListener.ResultCallback<GetUserBaziDataResult>() {
            @Override
            public void onSuccess(GetUserBaziDataResult result) {
                // Only a null result is rejected; the fields inside are passed on unchecked.
                if (null != result) {
                    if (null != callback) {
                        callback.onResult(result);
                    }
                } else {
                    onError(null);
                }
            }

            @Override
            public void onError(ApiError e) {
                if (null != callback) {
                    callback.onError(null != e && !TextUtils.isEmpty(e.getMessage()) ? e.getMessage() : BaseApplication.getContext().getString(R.string.requset_failed));
                }
            }
        }), BaseApplication.getContext());
    }


    /**
     * 使用者删除自己的某一次报告
     */
    public void deleteReport(final ValueCallback callback, final String subkey, final int reportId) {
        // callback must be non-null: it is called without a check. reportId is sent as the report
        // id, and the raw-typed callback receives a CommonResult.
        ApiRequests.deleteReport(new HttpRequestListener<>(CommonResult.class, new HttpRequestListener.ResultCallback<CommonResult>() {
            @Override
            public void onSuccess(CommonResult result) {
                callback.onResult(result);
            }

            @Override
            public void onError(ApiError error) {
                // getMessage is called on the error directly, so this path expects a non-null
                // ApiError.
                callback.onError(error.getMessage());
            }
        }), BaseApplication.getContext(), subkey, reportId);
    }

    /**
     * 使用者删除自己的某一次报告
     */
    @Override
    public void removeReport(ValueCallback<CommonResult> callback, String subkey) {
        // Both the callback and the error are used without null checks, so callers pass a non-null
        // callback.
        ApiRequests.removeReport(new HttpRequestListener<>(CommonResult.class, new HttpRequestListener.ResultCallback<CommonResult>() {
            @Override
            public void onSuccess(CommonResult model) {
                callback.onResult(model);
            }

            @Override
            public void onError(ApiError e) {
                callback.onError(e.getMessage());
            }
        }), BaseApplication.getContext(), subkey);
    }


    /**
     * 刷新当前使用者所有的报告
     */
    public void getReportList(final ValueCallback<ReportListData> callback, String subkey) {
        // Same contract as removeReport: a non-null callback is required, and the ReportListData
        // is forwarded as parsed.
        ApiRequests.getReportList(new HttpRequestListener<>(ReportListData.class, new HttpRequestListener.ResultCallback<ReportListData>() {
            @Override
            public void onSuccess(ReportListData model) {
                callback.onResult(model);
            }

            @Override
            public void onError(ApiError e) {
                callback.onError(e.getMessage());
            }
        }), BaseApplication.getContext(), subkey);
    }

    /**
     * 使用者提交验证码
     */
    @Override
    public void verifyCode(ValueCallback<CommonResult> callback, String code) {
        // The CommonResult is returned to the caller unchanged; the callback must be non-null.
        ApiRequests.verifyCode(new HttpRequestListener<>(CommonResult.class, new HttpRequestListener.ResultCallback<CommonResult>() {
            @Override
            public void onSuccess(CommonResult model) {
                callback.onResult(model);
            }

            @Override
            public void onError(ApiError e) {
                callback.onError(e.getMessage());
            }
        }), BaseApplication.getContext(), code);
    }
}
