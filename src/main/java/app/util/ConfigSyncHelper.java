/*
 * Lazily created singleton whose refresh forwards to ConfigRefreshManager's shared instance, which
 * runs the time-limited system and coin config refreshes.
 */
package app.util;

/**
 * @description 提供统一入口
 */
public class ConfigSyncHelper {

    public static ConfigSyncHelper instance;

    public ConfigSyncHelper() {
    }

    /**
     * 线程安全的单例方法
     */
    public static synchronized ConfigSyncHelper getInstance() {
        if (instance == null) {
            instance = new ConfigSyncHelper();
        }
        return instance;
    }

    /**
     * 执行配置刷新
     */
    public void refresh() {
        ConfigRefreshManager.getInstance().refresh();
    }

}
