/*
 * Declares the callback-based user operations: profile fetch, code submission, constellation
 * lookup, report removal and bazi data. Each method returns nothing and reports its outcome only
 * through the ValueCallback, which is typed to the result of that call.
 */
package app.api.service;

import app.api.callback.ValueCallback;

import com.jaldaria.android.faceai.common.mapping.CommonResult;
import com.jaldaria.android.faceai.me.mapping.ConstellationObjData;
import com.jaldaria.android.faceai.me.mapping.GetUserBaziDataResult;
import com.jaldaria.android.faceai.me.mapping.GetUserProfileResult;

public interface UserApi {
    /**
     * 查询使用者信息
     */
    void getUserProfile(ValueCallback<GetUserProfileResult> callback);

    /**
     * 使用者提交验证码
     */
    void verifyCode(ValueCallback<CommonResult> callback, String code);

    /**
     * 使用者获取星座信息
     */
    void getConstellation(ValueCallback<ConstellationObjData> callback);


    /**
     * 使用者删除自己的某一次报告
     */
    void removeReport(ValueCallback<CommonResult> callback, String subkey);


    /**
     * 获取命理中心数据
     */
    void getBaziData(ValueCallback<GetUserBaziDataResult> callback);
}
