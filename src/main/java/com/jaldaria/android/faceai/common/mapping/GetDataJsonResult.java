/*
 * Groups blood type, constellation banner and zodiac lists from one data payload into public list
 * fields.
 */
package com.jaldaria.android.faceai.common.mapping;

import com.jaldaria.android.faceai.constellation.bean.ConstellationBannerData;
import com.jaldaria.android.faceai.speculate.mapping.BloodData;
import com.jaldaria.android.faceai.speculate.mapping.ShengXiaoData;

import java.util.List;

public class GetDataJsonResult {

    /**
     * 血型数据
     */
    public List<BloodData> bloodList;

    /**
     * Constellation banner data list.
     */
    public List<ConstellationBannerData> constellationList;

    /**
     * 生肖数据
     */
    public List<ShengXiaoData> shengxiaoList;
}
