/*
 * Builds and dispatches the HTTP requests for user-related server calls. Each static method
 * creates an HttpRequest for one ApiUrls endpoint, attaches the caller's listener and a
 * ClassDataParser for the expected result class, and hands the request to the HttpClient singleton
 * obtained from the given Context. Request bodies take three forms: JSON text built from a params
 * object (registration), a caller's map passed to post (profile update), or a small string map set
 * with setPostData before send. The class holds no fields, so calls share no state here, and each
 * method returns the boolean that the client's post or send reports.
 */
package app.api.request;

import app.api.urls.ApiUrls;
import app.log.JsonUtil;
import app.net.http.HttpClient;
import app.net.http.HttpRequest;
import app.net.http.HttpRequestListener;
import net.norbevik.ClassDataParser;

import android.content.Context;

import com.jaldaria.android.faceai.common.mapping.CommonResult;
import com.jaldaria.android.faceai.me.mapping.GetHoroscopeDataResult;
import com.jaldaria.android.faceai.me.mapping.GetUserBaziDataResult;
import com.jaldaria.android.faceai.me.mapping.GetUserProfileResult;
import com.jaldaria.android.faceai.me.mapping.GetUserRegisterParams;
import com.jaldaria.android.faceai.me.mapping.GetUserRegisterResult;
import com.jaldaria.android.faceai.me.mapping.GetUserUpdateProfileResult;
import com.jaldaria.android.faceai.me.mapping.ReportListData;

import java.util.HashMap;
import java.util.Map;

public class ApiRequests {

    // ---------------------------- 使用者 ----------------------------

    /**
     * 使用者注册（创建使用者）
     */
    public static boolean registerUser(HttpRequestListener<GetUserRegisterResult> listener,
                                       Context context,
                                       GetUserRegisterParams params) {
        // Registration serialises the whole params object to JSON and passes that string to post,
        // unlike the other calls, which send maps.
        String postData = JsonUtil.toJson(params);
        HttpRequest request = new HttpRequest(ApiUrls.userRegisterUrl);
        request.setResponseListener(listener);
        // The parser is built for the same class as the listener's type parameter,
        // GetUserRegisterResult, so the parsed type and the listener's type agree.
        request.setDataParser(new ClassDataParser<>(GetUserRegisterResult.class));
        // The response itself goes to the listener; only the client's boolean is returned here.
        return HttpClient.getInstance(context).post(request, postData);
    }

    /**
     * 使用者同步自己的数据
     */
    public static boolean getUserProfile(HttpRequestListener<GetUserProfileResult> listener, Context context) {
        HttpRequest request = new HttpRequest(ApiUrls.userProfileUrl);
        request.setResponseListener(listener);
        // The parser uses the false flag, as in verifyCode, removeReport and getReportList.
        // Registration, horoscope, bazi and deleteReport use the one-argument form.
        request.setDataParser(new ClassDataParser<>(GetUserProfileResult.class, false));
        // No body is attached before send, unlike verifyCode and the report calls.
        return HttpClient.getInstance(context).send(request);
    }


    /**
     * 使用者更新自己的信息
     */
    public static boolean updateUserProfile(HttpRequestListener<GetUserUpdateProfileResult> listener, Context context, Map<String, Object> params) {
        HttpRequest request = new HttpRequest(ApiUrls.userUpdateProfileUrl);
        request.setResponseListener(listener);
        request.setDataParser(new ClassDataParser<>(GetUserUpdateProfileResult.class));
        // The caller's Map<String, Object> is handed to post unchanged; no values are converted or
        // added here.
        return HttpClient.getInstance(context).post(request, params);
    }


    /**
     * 使用者提交验证码
     */
    public static boolean verifyCode(HttpRequestListener<CommonResult> listener, Context context, String code) {
        HttpRequest request = new HttpRequest(ApiUrls.rewardCoinUrl);
        request.setResponseListener(listener);
        request.setDataParser(new ClassDataParser<>(CommonResult.class, false));
        // The code travels as a single entry keyed "code", set with setPostData before send so the
        // request carries it when it is dispatched.
        Map<String, String> params = new HashMap<>();
        params.put("code", code);
        request.setPostData(params);
        return HttpClient.getInstance(context).send(request);
    }


    /**
     * 使用者获取星座信息
     */
    public static boolean getHoroscope(HttpRequestListener<GetHoroscopeDataResult> listener, Context context) {
        HttpRequest request = new HttpRequest(ApiUrls.userHoroscopeUrl);
        request.setResponseListener(listener);
        request.setDataParser(new ClassDataParser<>(GetHoroscopeDataResult.class));
        return HttpClient.getInstance(context).send(request);
    }


    /**
     * 使用者删除自己的某一次报告
     */
    public static boolean removeReport(HttpRequestListener<CommonResult> listener, Context context, String subkey) {
        HttpRequest request = new HttpRequest(ApiUrls.checkUserCoinUrl);
        request.setResponseListener(listener);
        request.setDataParser(new ClassDataParser<>(CommonResult.class, false));
        Map<String, String> params = new HashMap<>();
        // Only the subkey is sent, under the key "subkey".
        params.put("subkey", subkey);
        request.setPostData(params);
        return HttpClient.getInstance(context).send(request);
    }

    /**
     * 使用者删除自己的某一次报告
     */
    public static boolean deleteReport(HttpRequestListener<CommonResult> listener, Context context, String subkey, int reportId) {
        HttpRequest request = new HttpRequest(ApiUrls.userDeleteFaceInfoUrl);
        request.setResponseListener(listener);
        Map<String, String> params = new HashMap<>();
        // The int id becomes a decimal string by concatenation, for example 42 becomes "42",
        // because the map holds only strings.
        params.put("id", "" + reportId);
        params.put("subkey", subkey);
        request.setPostData(params);
        request.setDataParser(new ClassDataParser<>(CommonResult.class));
        return HttpClient.getInstance(context).send(request);
    }

    /**
     * 刷新当前使用者所有的报告
     */
    public static boolean getReportList(HttpRequestListener<ReportListData> listener, Context context, String subkey) {
        HttpRequest request = new HttpRequest(ApiUrls.userFaceListByMonthUrl);
        request.setResponseListener(listener);
        request.setDataParser(new ClassDataParser<>(ReportListData.class, false));
        Map<String, String> params = new HashMap<>();
        // The report list request carries only the subkey, with no further fields.
        params.put("subkey", subkey);
        request.setPostData(params);
        return HttpClient.getInstance(context).send(request);
    }

    /**
     * 获取命理中心数据
     */
    public static boolean getBaziData(HttpRequestListener<GetUserBaziDataResult> listener, Context context) {
        // Like getHoroscope, this takes no parameters beyond the listener and context, so no body
        // is set.
        HttpRequest request = new HttpRequest(ApiUrls.userBaziUrl);
        request.setResponseListener(listener);
        request.setDataParser(new ClassDataParser<>(GetUserBaziDataResult.class));
        return HttpClient.getInstance(context).send(request);
    }


}
