/*
 * Lazily created singleton that forwards tab-switch requests to whichever FrameTabMenusManager was
 * last registered. When no manager is set, it logs an error and drops the call.
 */
package app.frame.tab;

import app.frame.tab.api.FrameTabMenusManager;
import app.log.LogUtil;

public class FrameTabMenusManagerProxy implements FrameTabMenusManager {
    public static FrameTabMenusManagerProxy instance = null;
    public FrameTabMenusManager manager = null;


    /**
     * Double-checked creation makes concurrent first callers share one instance.
     */
    public static FrameTabMenusManagerProxy getInstance() {
        if (instance == null) {
            synchronized (FrameTabMenusManagerProxy.class){
                if (instance == null) {
                    instance = new FrameTabMenusManagerProxy();
                }
            }
        }
        return instance;
    }


    /**
     * Drops the manager and the instance; the next getInstance creates a fresh proxy with no
     * manager.
     */
    public static void release() {
        if (instance != null) {
            instance.manager = null;
        }
        instance = null;
    }


    public void setManager(FrameTabMenusManager manager) {
        this.manager = manager;
    }


    @Override
    public void showTabFragment(int tabId) {
        if (manager != null){
            manager.showTabFragment(tabId);
        }else{
            LogUtil.error("FrameTabMenusManagerProxy","showTabFragment error: mFrameTabMenusManager is null");
        }

    }



}
