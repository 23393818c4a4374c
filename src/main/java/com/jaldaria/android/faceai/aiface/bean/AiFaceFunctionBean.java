/*
 * Home-list item for one feature entry, tagged with one of the TYPE_ constants and always
 * reporting DISPLAY_TYPE_FUNCTION so the list can pick its layout.
 */
package com.jaldaria.android.faceai.aiface.bean;

public class AiFaceFunctionBean implements IBaseAiFaceBean {

    public static final int TYPE_ANALYZE = 1;//全面分析
    public static final int TYPE_COUPLE = 2;//夫妻相
    public static final int TYPE_ALIKE = 3;//名人相似度对比
    public static final int TYPE_PEACH_BLOSSOM = 4;//桃花运
    public static final int TYPE_NAME = 5;//姓名解析
    public static final int TYPE_DREAM = 6;//周公解梦
    public static final int TYPE_WORD = 7;//生辰用字
    public static final int TYPE_CONSTELLATION = 8;//星座

    public String title;
    public String image;//首页digit面板显示的图片
    public int functionType;

    /**
     * functionType is set only here; title and image are assigned afterwards by the caller.
     */
    public AiFaceFunctionBean(int functionType) {
        this.functionType = functionType;
    }

    @Override
    public int getDisplayType() {
        return DISPLAY_TYPE_FUNCTION;
    }
}
