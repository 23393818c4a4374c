package com.jaldaria.android.faceai.common.mapping;

import app.base.lib.util.net.http.result.BaseResult;

/**
 * 返回码统一处理
 */
public class CommonResult extends BaseResult {

    /**
     * 返回码
     */
    public int code = -1;


    /** 结果 **/
    public String msg;
}
