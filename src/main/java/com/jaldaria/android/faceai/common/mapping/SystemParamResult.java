package com.jaldaria.android.faceai.common.mapping;

import app.base.lib.util.net.http.result.BaseResult;

/**
 * 系统参数返回
 */
public class SystemParamResult extends BaseResult {

    /*分享配置信息*/
    public ShareInfo shareinfo;

    /*用户协议页面地址*/
    public String useragreementurl;

    /*用户隐私页面地址*/
    public String userprivacyurl;
}
