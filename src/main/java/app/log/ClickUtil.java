/*
 * Treats a click within 500 ms of the last accepted click as too fast. Only accepted clicks move
 * lastClickTime, and a clock that runs backwards counts as accepted.
 */
package app.log;

/**
 * 防暴点工具
 */
public class ClickUtil {
    public static long lastClickTime;

    public synchronized static boolean isFastClick() {
        long time = System.currentTimeMillis();
        if (time >= lastClickTime && time - lastClickTime < 500) {
            return true;
        }
        lastClickTime = time;
        return false;
    }
}
