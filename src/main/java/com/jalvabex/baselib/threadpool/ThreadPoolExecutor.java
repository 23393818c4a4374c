package com.jalvabex.baselib.threadpool;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;

/**
 * java.util.concurrent.ThreadPoolExecutor under the short names ThreadPoolManager calls.
 */
public class ThreadPoolExecutor extends java.util.concurrent.ThreadPoolExecutor {

    public ThreadPoolExecutor(int corePoolSize, int maximumPoolSize, long keepAliveTime, TimeUnit unit,
                              BlockingQueue<Runnable> workQueue, ThreadFactory threadFactory) {
        super(corePoolSize, maximumPoolSize, keepAliveTime, unit, workQueue, threadFactory);
    }

    // setCorePoolSize
    public void d(int corePoolSize) {
        setCorePoolSize(corePoolSize);
    }

    // getActiveCount
    public int e() {
        return getActiveCount();
    }

    // getCompletedTaskCount
    public long f() {
        return getCompletedTaskCount();
    }

    // getPoolSize
    public int g() {
        return getPoolSize();
    }

    // getQueue
    public BlockingQueue<Runnable> h() {
        return getQueue();
    }

    // getTaskCount
    public long j() {
        return getTaskCount();
    }
}
