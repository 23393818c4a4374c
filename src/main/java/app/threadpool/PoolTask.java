/*
 * An abstract Runnable with no members of its own; ThreadPoolManager's TaskWrapper extends it.
 */
package app.threadpool;

public abstract class PoolTask implements Runnable {
}
