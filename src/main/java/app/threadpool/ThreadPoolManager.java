/*
 * Keeps one executor per numbered pool type, created by the first getInstance call for that type
 * and cached in a static map. Each submission cancels any pending shrink message, raises the core
 * size back to the type's corePoolSize, and runs the task inside a TaskWrapper. When a wrapped
 * task ends and the count of unfinished tasks is at most corePoolSize, a message on the
 * main-thread MainHandler sets the core size to idlePoolSize three seconds later, unless a new
 * task cancels it first. initHandler must run for a type before its first execute; initPools does
 * this for types 0 through 7.
 */
package app.threadpool;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.jalvabex.baselib.threadpool.LinkedBlockingQueue;
import com.jalvabex.baselib.threadpool.ThreadPoolExecutor;

import java.util.HashMap;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 不同类型的任务分配到不同线程池执行
 */
public class ThreadPoolManager {

    /**
     * This is the key in instances; configure has settings only for the values 0 through 7.
     */
    public int poolType;
    public String poolName;
    // pool size applied once the pool becomes idle
    public int idlePoolSize;
    /**
     * The number of core threads while work arrives. configure sets it on first use, and it stays
     * 0 for type 7 and for unknown types.
     */
    public int corePoolSize;
    /**
     * Created by initHandler; until then it is null, and submit refuses every task.
     */
    public Handler handler;
    /**
     * The wall-clock time in milliseconds at which the most recent wrapped task finished, whether
     * or not it threw.
     */
    public long lastTaskTime;
    public long keepAliveMillis;

    /**
     * This map is only read or written inside the synchronized getInstance.
     */
    public static HashMap<Integer, ThreadPoolManager> instances;
    /**
     * One queue per manager, with capacity Integer.MAX_VALUE, passed to the executor that
     * configure builds.
     */
    public LinkedBlockingQueue<Runnable> workQueue;

    public ThreadFactory threadFactory;
    public ThreadPoolExecutor executor;

    /**
     * Creates all eight managers if needed and gives each a main-looper handler; calling it again
     * keeps the existing handlers.
     */
    public static void initPools(Context c) {
        getInstance(0).initHandler(c);
        getInstance(1).initHandler(c);
        getInstance(2).initHandler(c);
        getInstance(3).initHandler(c);
        getInstance(4).initHandler(c);
        getInstance(5).initHandler(c);
        getInstance(6).initHandler(c);
        getInstance(7).initHandler(c);

    }

    public ThreadPoolManager(int poolType) {
        this.poolType = poolType;
        // Names threads poolName followed by a counter that starts at 1, for example
        // "ExamplePool_Q #1". poolName is read when a thread is created, after configure has set
        // it. Types 4, 5 and 6 share a name but each has its own counter, so each of them can
        // produce "ExamplePool_R #1".
        this.threadFactory = new ThreadFactory() {
            public final AtomicInteger counter = new AtomicInteger(1);

            public Thread newThread(Runnable r) {
                return new Thread(r, poolName + counter.getAndIncrement());
            }
        };
        // The queue must exist before configure, because the executor is built with it.
        workQueue = new LinkedBlockingQueue<Runnable>(Integer.MAX_VALUE);
        configure(poolType);
    }

    /**
     * Being synchronized, concurrent first calls for one type still end with a single manager. Any
     * int is accepted, and an unknown type gets a manager for which configure returned before
     * building an executor.
     */
    public static synchronized ThreadPoolManager getInstance(int poolType) {

        if (instances == null) {
            instances = new HashMap<Integer, ThreadPoolManager>();
        }

        ThreadPoolManager instance = instances.get(poolType);
        if (instance == null) {
            instance = new ThreadPoolManager(poolType);
            instances.put(poolType, instance);
        }

        return instance;
    }

    /**
     * Each of these getters reads live counts from the executor built by configure.
     */
    public int getQueueSize() {
        return executor.getQueue().size();
    }

    public long getTaskCount() {
        return executor.getTaskCount();
    }

    public long getCompletedTaskCount() {
        return executor.getCompletedTaskCount();
    }

    public int getPoolSize() {
        return executor.getPoolSize();
    }

    public int getActiveCount() {
        return executor.getActiveCount();
    }


    /**
     * Fills the per-type settings, then builds an executor with that core size, a maximum of 128
     * threads, a 1-second keep-alive, and this manager's queue and thread factory.
     */
    public void configure(int poolType) {
        if (corePoolSize == 0) {
            switch (poolType) {
                case 0:
                    corePoolSize = 10;
                    keepAliveMillis = 8 * 1000;
                    poolName = "ExamplePool_N #";
                    break;
                case 1:
                    corePoolSize = 8;
                    // Pool 1 restores 8 threads on submit and shrinks to 3 once idle. Types
                    // without an idlePoolSize shrink to 0.
                    idlePoolSize = 3;
                    keepAliveMillis = 10 * 1000;
                    poolName = "ExamplePool_Q #";
                    break;
                case 2:
                    corePoolSize = 3;
                    keepAliveMillis = 3 * 1000;
                    poolName = "ExamplePool_C #";
                    break;
                case 3:
                    corePoolSize = 3;
                    keepAliveMillis = 10 * 1000;
                    poolName = "ExamplePool_D #";
                    break;
                case 4:
                    corePoolSize = 20;
                    keepAliveMillis = 30 * 1000;
                    poolName = "ExamplePool_R #";
                    break;
                // Types 5 and 6 share the same settings, but they remain separate managers with
                // separate executors and queues.
                case 6:
                case 5:
                    corePoolSize = 1;
                    keepAliveMillis = 60 * 1000;
                    poolName = "ExamplePool_R #";
                    break;
                case 7:
                    corePoolSize = 0;
                    idlePoolSize = 3;
                    keepAliveMillis = 10 * 1000;
                    poolName = "ExamplePool_PD #";
                    break;
                // Unknown types return here without any settings and without building an executor.
                default:
                    return;
            }
        }

        executor = new ThreadPoolExecutor(
                corePoolSize,
                128,
                1,
                TimeUnit.SECONDS,
                workQueue,
                threadFactory);
    }

    /**
     * The handler runs on the main looper, so shrink messages are handled on the main thread; only
     * the first call creates it.
     */
    public void initHandler(Context context) {

        if (handler == null) {
            handler = new MainHandler(context.getMainLooper());
        }
    }

    public class MainHandler extends Handler {

        public MainHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            // Message 0x00 is the only one used, and it is the delayed shrink signal.
            if (msg.what == 0x00) {
                setPoolSize(idlePoolSize);
            }
        }
    }

    /**
     * Returns early when the core pool size already equals size, or when shrinking while
     * getActiveCount is non-zero at the moment of the check. Restoring corePoolSize always applies.
     */
    public final void setPoolSize(int size) {

        if (executor.getCorePoolSize() == size)
            return;

        // Example for type 1: when the delayed message asks for 3 while a thread is still running
        // a task, the shrink is skipped, and no new shrink is scheduled until another wrapped task
        // finishes.
        if (size != corePoolSize && getActiveCount() != 0)
            return;

        if (executor != null) {
            executor.setCorePoolSize(size);
        }
    }

    /**
     * One submitter per manager; its synchronized submit makes submissions to this manager run one
     * at a time.
     */
    public final TaskSubmitter submitter = new TaskSubmitter();

    /**
     * Every exception from submit, including the one for a missing handler, is printed and
     * swallowed, so the task is dropped without notice to the caller.
     */
    public void execute(Runnable task) {
        try {
            submitter.submit(task);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public class TaskSubmitter implements Submitter {

        public synchronized void submit(Runnable task) {

            if (handler == null)
                throw new RuntimeException("ThreadPoolManager未初始化 " + poolType);

            // A pending shrink is cancelled first, so it cannot fire between restoring the core
            // size and queuing this task.
            handler.removeMessages(0x00);
            Runnable taskWrapper = new TaskWrapper(task);
            setPoolSize(corePoolSize); // restore the core pool size before executing
            executor.execute(taskWrapper);
        }
    }

    /**
     * Wraps each submitted task so that starting and finishing it controls the delayed shrink
     * message.
     */
    public class TaskWrapper extends PoolTask {

        public Runnable task;

        public TaskWrapper(Runnable target) {
            this.task = target;
        }

        @Override
        public void run() {

            // A running task means the pool is busy, so any pending shrink is cancelled.
            handler.removeMessages(0x00);
            try {

                if (task != null) {
                    task.run();
                }

            } finally {
                // The finally block runs whether or not the task throws, so lastTaskTime and the
                // shrink check are updated on failure too, and the exception still reaches the
                // executor.
                lastTaskTime = System.currentTimeMillis();
                handler.removeMessages(0x00);
                // shrink the pool to its idle size once the pending work is done
                if (getTaskCount() - getCompletedTaskCount() <= corePoolSize) {
                    // Example for type 1 with corePoolSize 8: with 20 tasks submitted and 13
                    // completed, 7 is at most 8, so the 3-second shrink is scheduled; with 10
                    // unfinished it is not.
                    handler.sendEmptyMessageDelayed(0X00, 3000L);
                }

                // Clearing the reference lets the wrapped runnable be collected after it has run,
                // even if the wrapper is still held somewhere.
                task = null;
            }
        }
    }
}
