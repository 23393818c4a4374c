package app.threadpool;

import com.jalvabex.baselib.threadpool.ThreadPoolExecutor;

/**
 * Callback for tasks the executor rejects. It receives the task and that executor.
 */
public interface RejectHandler {
    /**
     * @param r the runnable task requested to be executed
     * @param e the executor attempting to execute this task
     */
    void rejectedExecution(Runnable r, ThreadPoolExecutor e);
}
