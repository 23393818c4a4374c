/*
 * Subclasses the JDK thread pool executor and adds no behaviour of its own: the one constructor
 * passes core and maximum pool sizes, keep-alive, work queue and thread factory straight to the
 * superclass.
 */
package com.jalvabex.baselib.threadpool;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;

/**
 * The executor of the app's pools: java.util.concurrent.ThreadPoolExecutor.
 */
public class ThreadPoolExecutor extends java.util.concurrent.ThreadPoolExecutor {

    public ThreadPoolExecutor(int corePoolSize, int maximumPoolSize, long keepAliveTime, TimeUnit unit,
                              BlockingQueue<Runnable> workQueue, ThreadFactory threadFactory) {
        super(corePoolSize, maximumPoolSize, keepAliveTime, unit, workQueue, threadFactory);
    }
}
