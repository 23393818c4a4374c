/*
 * Holds the global flag that LogUtil checks before every log call and before throwInDebug throws;
 * it starts as true.
 */
package app.log;

public class LogSwitch {
    public static boolean enabled = true;
}
