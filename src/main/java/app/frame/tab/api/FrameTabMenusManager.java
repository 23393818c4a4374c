package app.frame.tab.api;

/**
 * Implementations show the tab fragment with the given id. FrameTabMenusManagerProxy forwards to
 * one.
 */
public interface FrameTabMenusManager {

    /**
     * 显示指定位置的tab fragment
     */
    void showTabFragment(int tabId);

}
