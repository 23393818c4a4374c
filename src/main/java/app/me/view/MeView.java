package app.me.view;

import com.jaldaria.android.faceai.me.mapping.ConstellationObjData;
import com.jaldaria.android.faceai.me.mapping.GetUserBaziDataResult;

/**
 * View MVP
 */
public interface MeView {
    /**
     * 展示八字数据
     */
    void showBaziData(GetUserBaziDataResult data);

    /**
     * 展示星座数据
     */
    void showConstellation(ConstellationObjData data);

    /**
     * 错误相应
     */
    void showError(String errorMsg);
}
