/*
 * Holds the shared thread pools for networking: one for OkHttp's dispatcher, one for its
 * connection pool, one behind an RxJava IO scheduler, and a general one. Each pool is created when
 * the class loads, starts with no threads and grows to 64; its SynchronousQueue holds nothing, so
 * each task reuses an idle thread or starts a new one, and a task arriving while 64 are busy is
 * rejected under the default policy. Idle threads end after 60 seconds, or at once in the general
 * pool, and only connection-pool threads are daemons.
 */
package app.network;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicLong;

import okhttp3.ConnectionPool;

import rx.Scheduler;
import rx.schedulers.Schedulers;

public class ThreadPools {
    /**
     * The counters keep rising as threads die, so names are not reused: the first dispatcher
     * thread is OkHttp-Dispatcher-Thread-0 and the next ends in 1.
     */
    public static AtomicLong dispatcherThreadCount = new AtomicLong(0);
    public static AtomicLong connectionPoolThreadCount = new AtomicLong(0);
    public static AtomicLong rxIoThreadCount = new AtomicLong(0);
    public static AtomicLong normalThreadCount = new AtomicLong(0);

    /**
     * 使用线程池 为Dispatcher
     */
    public static ThreadPoolExecutor dispatcherExecutor = new ThreadPoolExecutor(0, 64,
            60, TimeUnit.SECONDS,
            new SynchronousQueue<Runnable>(),
            createThreadFactory("OkHttp-Dispatcher-Thread-", dispatcherThreadCount, false));


    /**
     * 使用线程池 为ConnectionPool
     */
    public static ThreadPoolExecutor connectionPoolExecutor =
            new ThreadPoolExecutor(0, 64,
                    60, TimeUnit.SECONDS,
                    new SynchronousQueue<Runnable>(),
                    createThreadFactory("OkHttp-ConnectionPool-Thread-", connectionPoolThreadCount, true));

    /**
     * 使用线程池 为RxIo
     */
    public static ThreadPoolExecutor rxIoExecutor = new ThreadPoolExecutor(0, 64,
            60, TimeUnit.SECONDS,
            new SynchronousQueue<Runnable>(),
            createThreadFactory("vk-RxIoScheduler-", rxIoThreadCount, false));

    /**
     * 使用线程池 为 普通
     */
    public static ThreadPoolExecutor normalExecutor = new ThreadPoolExecutor(0, 64, 0,
            TimeUnit.SECONDS,
            new SynchronousQueue<Runnable>(),
            createThreadFactory("vk-normal-thread-", normalThreadCount, false));


    /**
     * RxIO Scheduler
     */
    public static volatile Scheduler ioScheduler = null;

    public static Scheduler getIoScheduler() {
        // Double-checked locking: the volatile field makes a scheduler built by one thread visible
        // to others, and the second check inside the lock stops two threads from each wrapping
        // rxIoExecutor.
        if (ioScheduler == null) {
            synchronized (ThreadPools.class) {
                if (ioScheduler == null) {
                    ioScheduler = Schedulers.from(rxIoExecutor);
                }
            }
        }

        return ioScheduler;
    }

    /**
     * 普通 线程池
     */
    public static Executor getNormalExecutor() {
        return normalExecutor;
    }

    public static ExecutorService getDispatcherExecutor() {
        return dispatcherExecutor;
    }

    /**
     * 替换ConnectionPool的executor
     */
    public static void replaceOkHttpExecutor() {
        try {
            // Overwrites OkHttp's static ConnectionPool executor by reflection: clearing FINAL in
            // the Field's accessFlags lets set() write it, and null as the target addresses the
            // static field. Any failure, such as a missing field, is printed and leaves the pool
            // unchanged.
            Field executor = ConnectionPool.class.getDeclaredField("executor");
            executor.setAccessible(true);
            Field modifiers = Field.class.getDeclaredField("accessFlags");
            modifiers.setAccessible(true);
            int flag = executor.getModifiers();
            flag &= ~Modifier.FINAL; // 去掉该变量的final标记
            modifiers.setInt(executor, flag);
            executor.set(null, connectionPoolExecutor);
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    public static ThreadFactory createThreadFactory(final String prefix, final AtomicLong counter, final boolean daemon) {
        return new ThreadFactory() {
            @Override
            public Thread newThread(Runnable runnable) {
                Thread thread = new Thread(runnable, prefix + counter.getAndIncrement());
                thread.setDaemon(daemon);
                return thread;
            }
        };
    }
}
