/*
 * Registers this installation with the server once and refreshes the cached user profile. register
 * returns early when UserCache reports an earlier registration; otherwise it gathers device and
 * app details and posts them. When the reply carries both a token and a userId, it stores the id,
 * token and profile, marks the user registered, then fetches the full profile and posts
 * "userprofileupdate". refreshProfile goes through UserApiImpl, whose success path saves the
 * profile, and posts the same event.
 */
package app.user;

import app.api.callback.ValueCallback;
import app.api.request.ApiRequests;
import app.api.service.UserApiImpl;
import app.event.EventBus;
import app.log.DensityUtil;
import app.log.DeviceUtils;
import app.log.LogUtil;
import app.net.http.HttpRequestListener;
import app.base.lib.util.net.http.result.ApiError;
import app.storage.UserCache;
import app.util.AppInfoHelper;

import android.content.Context;
import android.text.TextUtils;

import com.jalvabex.baselib.BaseApplication;
import com.jaldaria.android.faceai.me.mapping.GetUserProfileResult;
import com.jaldaria.android.faceai.me.mapping.GetUserRegisterParams;
import com.jaldaria.android.faceai.me.mapping.GetUserRegisterResult;

public class UserManager {

    /**
     * The field is public and non-final; reading it directly before getInstance has run gives
     * null.
     */
    public static UserManager instance;

    /**
     * Synchronized so that two threads calling at once cannot each create an instance.
     */
    public synchronized static UserManager getInstance() {
        if (instance == null) {
            instance = new UserManager();
        }
        return instance;
    }

    public void register(Context context) {
        //已经老用户，就不用走注册新用户流程
        if (UserCache.getInstance().isRegistered()) {
            return;
        }

        GetUserRegisterParams params = new GetUserRegisterParams();
        params.channel = AppInfoHelper.getChannel(context);
        params.identifier = AppInfoHelper.getPackageName(context);
        // Brand and model are joined with a hyphen, so brand "B" and model "M" give "B-M".
        params.model = DensityUtil.getBrand() + "-" + DensityUtil.getModel();
        //版本号
        params.osVersion = DensityUtil.getOsVersion();
        params.version = AppInfoHelper.getVersionName(context);
        params.openId = DeviceUtils.getOpenId(context);

        ApiRequests.registerUser(new HttpRequestListener<>(GetUserRegisterResult.class, new HttpRequestListener.ResultCallback<GetUserRegisterResult>() {
            @Override
            public void onSuccess(GetUserRegisterResult model) {
                // Both token and userId must be non-empty; otherwise nothing is saved and
                // markRegistered is not called.
                if (null != model && !TextUtils.isEmpty(model.token) && !TextUtils.isEmpty(model.userId)) {
                    // 保存userId
                    UserCache.getInstance().saveUserId(model.userId);
                    // The id and token are saved before getUserProfile is issued below.
                    UserCache.getInstance().saveToken(model.token);
                    UserCache.getInstance().saveUser(model.userprofile);
                    //标记用户已经注册
                    UserCache.getInstance().markRegistered();
                    // The follow-up profile fetch runs only after an accepted registration, and
                    // its errors are ignored, so the registration already saved still stands.
                    ApiRequests.getUserProfile(new HttpRequestListener<>(GetUserProfileResult.class, new HttpRequestListener.ResultCallback<GetUserProfileResult>() {
                        @Override
                        public void onSuccess(GetUserProfileResult model) {
                            UserCache.getInstance().saveUser(model.userprofile);
                            EventBus.getInstance().post("userprofileupdate");
                        }

                        @Override
                        public void onError(ApiError e) {
                        }
                    }), BaseApplication.getContext());
                }
                // Logged for every successful reply, including one rejected by the check above; a
                // null model is printed as "null" by the concatenation.
                LogUtil.info("UserManager", "onSuccessResponse" + model);

            }

            @Override
            public void onError(ApiError e) {
                // A failed registration is only logged, with no retry, so nothing is marked and a
                // later register call sends the request again.
                LogUtil.info("UserManager", "onFailedResponse" + e.toString());

            }
        }), context, params);
    }

    public void refreshProfile(){
        // A new UserApiImpl is created on each call; it has no fields, so nothing is shared
        // between calls.
        UserApiImpl userApi = new UserApiImpl();
        userApi.getUserProfile(new ValueCallback<GetUserProfileResult>() {
            @Override
            public void onResult(GetUserProfileResult value) {
                // The event is posted only on success, after UserApiImpl has already saved the
                // profile to UserCache.
                EventBus.getInstance().post("userprofileupdate");
            }

            @Override
            public void onError(String msg) {

            }
        });
    }
}
