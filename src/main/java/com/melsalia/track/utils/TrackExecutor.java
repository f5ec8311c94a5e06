/*
 * Runs tracking tasks on one background worker thread behind a queue holding up to ten waiting
 * tasks; post creates the shared executor on first use.
 */
package com.melsalia.track.utils;

import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class TrackExecutor extends ThreadPoolExecutor {
    private static TrackExecutor instance = null;

    private static RejectedExecutionHandler rejectedHandler = new RejectedExecutionHandler() {
        @Override
        public void rejectedExecution(Runnable r, ThreadPoolExecutor executor) {
            // When the worker is busy and the queue is full, the task gets its own new thread, so
            // no task is dropped but run order can differ from posting order.
            new Thread(r).start();
        }
    };

    private TrackExecutor() {
        super(1, 1, 60L, TimeUnit.SECONDS,
                new LinkedBlockingDeque<Runnable>(10),
                Executors.defaultThreadFactory(), rejectedHandler);
    }

    private static synchronized TrackExecutor getInstance() {
        if (instance == null) {
            instance = new TrackExecutor();
        }
        return instance;
    }

    public static void post(Runnable runnable) {
        TrackExecutor.getInstance().execute(runnable);
    }

}
