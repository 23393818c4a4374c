/*
 * Builds the full request URL for each server operation as a static string made of one shared base
 * URL plus an apiKey query parameter. The base URL comes from the host registered under "faceai"
 * unless the test flag selects a fixed test server. All of these values are computed once, when
 * the class is first initialized, so callers only read the constants.
 */
package app.api.urls;

import app.net.host.ServerHosts;

/**
 * 网络api地址.
 */
public class ApiUrls {

    /**
     * Read only while the class initializes: setting it afterwards does not change baseUrl or any
     * endpoint constant, because those were already built from the old value.
     */
    public static boolean useTestServer = false;//是否为测试服务器

    /**
     * Looked up during class initialization even when the test server is chosen, so the host
     * registry must be usable before any URL constant is first read.
     */
    public final static String baseHost = ServerHosts.getInstance().getHost("faceai");

    /**
     * Not final, but reassigning it later does not affect the final endpoint strings below, which
     * captured its value at initialization. Example: with a host H, baseUrl is H + "/faceai", and
     * checkFaceUrl becomes H + "/faceai?apiKey=aicheckface".
     */
    public static String baseUrl = useTestServer ? "http://10.10.1.88:8080/faceai" : baseHost + "/faceai";

    /**
     * Endpoints differ only in their apiKey value, and the query string already starts with "?",
     * so any further parameter a caller appends must begin with "&".
     */
    public final static String checkFaceUrl = baseUrl + "?apiKey=aicheckface";
    public final static String viewFaceReportUrl = baseUrl + "?apiKey=viewfacereport";
    public final static String similarMatchUrl = baseUrl + "?apiKey=aisimilarmatch";
    public final static String coupleMatchUrl = baseUrl + "?apiKey=aicouplematch";
    public final static String viewSimilarMatchReportUrl = baseUrl + "?apiKey=aiviewsimilarmatchreport";

    public final static String weatherUrl = baseUrl + "?apiKey=weather";
    public final static String todayDataUrl = baseUrl + "?apiKey=todaydata";

    public final static String checkLoveUrl = baseUrl + "?apiKey=aichecklove";
    public final static String checkNameUrl = baseUrl + "?apiKey=aicheckname";
    public final static String checkWordUrl = baseUrl + "?apiKey=aicheckword";
    public final static String checkDreamUrl = baseUrl + "?apiKey=aicheckdream";

    public final static String destinyChengguUrl = baseUrl + "?apiKey=destinychenggu";
    public final static String destinyBaziUrl = baseUrl + "?apiKey=destinybazi";

    public final static String destinyMatchBirthUrl = baseUrl + "?apiKey=destinymatchbirth";
    public final static String destinyMatchWeekUrl = baseUrl + "?apiKey=destinymatchweek";
    public final static String destinyMatchBloodUrl = baseUrl + "?apiKey=destinymatchblood";
    public final static String destinyMatchShengxiaoUrl = baseUrl + "?apiKey=destinymatchshengxiao";

    public final static String constellationHoroscopeUrl = baseUrl + "?apiKey=constellationhoroscopeforall";


    public final static String userRegisterUrl = baseUrl + "?apiKey=userregister";
    public final static String userUpdateProfileUrl = baseUrl + "?apiKey=userupdateprofile";
    public final static String userBaziUrl = baseUrl + "?apiKey=userbazi";
    public final static String userDestinyDetailUrl = baseUrl + "?apiKey=userdestinydetail";
    public final static String userHoroscopeUrl = baseUrl + "?apiKey=userhoroscope";
    public final static String userProfileUrl = baseUrl + "?apiKey=userprofile";
    public final static String userFaceListByMonthUrl = baseUrl + "?apiKey=userfacelistbymonth";
    public final static String userDeleteFaceInfoUrl = baseUrl + "?apiKey=userdeletefaceinfo";

    public final static String checkUserCoinUrl = baseUrl + "?apiKey=checkusercoin";
    public final static String rewardCoinUrl = baseUrl + "?apiKey=rewardcoin";
    public final static String systemParamUrl = baseUrl + "?apiKey=systemparam";
    public final static String shareUrl = baseUrl + "?apiKey=shareurl";

    public final static String coinConfigUrl = baseUrl + "?apiKey=coinconfig";
}
