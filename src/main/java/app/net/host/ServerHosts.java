package app.net.host;

import app.log.LogUtil;

import com.jalvabex.baselib.BaseApplication;

import java.io.InputStream;
import java.util.Properties;

/**
 * Server hosts by name, read once from assets/hosts.properties (name=scheme://host:port).
 */
public class ServerHosts {

    public static ServerHosts instance;
    public Properties hosts;

    public static synchronized ServerHosts getInstance() {
        if (instance == null) {
            instance = new ServerHosts();
        }
        return instance;
    }

    /**
     * Returns null for an unknown name or when the file can't be read.
     */
    public synchronized String getHost(String name) {
        if (hosts == null) {
            try (InputStream in = BaseApplication.getContext().getAssets().open("hosts.properties")) {
                Properties properties = new Properties();
                properties.load(in);
                hosts = properties;
            } catch (Exception e) {
                LogUtil.error("ServerHosts", "getHost error: " + e.getMessage());
                return null;
            }
        }
        return hosts.getProperty(name);
    }
}
