/*
 * Sends a task to the shared pool of type 1. initPools or initHandler must have run first;
 * otherwise the submission fails and only its stack trace is printed.
 */
package app.threadpool;

public class BackgroundExecutor {

    public static void runOnThreadPool(final Runnable task) {
        ThreadPoolManager manager = ThreadPoolManager.getInstance(1);
        manager.execute(task);
    }
}
