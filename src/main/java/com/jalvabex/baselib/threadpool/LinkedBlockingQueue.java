package com.jalvabex.baselib.threadpool;

/**
 * The work queue of the app's pools: java.util.concurrent.LinkedBlockingQueue.
 */
public class LinkedBlockingQueue<E> extends java.util.concurrent.LinkedBlockingQueue<E> {

    public LinkedBlockingQueue(int capacity) {
        super(capacity);
    }
}
