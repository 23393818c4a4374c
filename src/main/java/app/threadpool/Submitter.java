package app.threadpool;

/**
 * Hands a task to a pool.
 */
public interface Submitter {
    void submit(Runnable task);
}
