/* Stand-in for the host's task executor: runs work on a shared thread pool, or on the main thread. */
package com.yy.mobile.util.taskexecutor;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

public class YYTaskExecutor {

    private static final AtomicInteger COUNT = new AtomicInteger();

    private static final ExecutorService POOL = Executors.newCachedThreadPool(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread t = new Thread(r, "YYTaskExecutor-" + COUNT.incrementAndGet());
            t.setDaemon(true);
            return t;
        }
    });

    private static volatile Handler sMainHandler;

    /** Runs the task on a pool thread. */
    public static void execute(Runnable task) {
        POOL.execute(task);
    }

    /** Runs the task on the main thread, later. */
    public static void postToMainThread(Runnable task) {
        mainHandler().post(task);
    }

    private static Handler mainHandler() {
        Handler h = sMainHandler;
        if (h == null) {
            h = new Handler(Looper.getMainLooper());
            sMainHandler = h;
        }
        return h;
    }
}
