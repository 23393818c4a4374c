package app.me.presenter;

/**
 * Presenter （MVP）
 */
public interface MePresenter {

    /**
     * 星座
     */
    void loadConstellation();

    /**
     * 八字
     */
    void loadBaziData();
}
