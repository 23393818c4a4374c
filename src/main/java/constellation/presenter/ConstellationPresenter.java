/*
 * Presenter contract: start-up loading, and fortune data for one chosen constellation.
 */
package constellation.presenter;

public interface ConstellationPresenter {

    void init();

    /**
     * 加载指定星座的运势数据
     */
    void loadDate(String id);
}
