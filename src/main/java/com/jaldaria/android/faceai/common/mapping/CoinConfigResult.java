package com.jaldaria.android.faceai.common.mapping;

import app.base.lib.util.net.http.result.BaseResult;

import java.util.Map;

/**
 * 积分配置
 */
public class CoinConfigResult extends BaseResult {

    /*奖励积分配置*/
    public Map<String,CoinInfo> reward;
    /*消耗积分配置*/
    public Map<String,CoinInfo> consume;
}
