package app.frame.tab.api;

/**
 * Implementations show the tab fragment at the given index. FrameTabMenusManagerProxy forwards to
 * one.
 */
public interface FrameTabMenusManager {

    /**
     * 显示指定位置的tab fragment
     */
    void showTabFragment(int index);

}
