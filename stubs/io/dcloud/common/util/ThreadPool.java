/*
 * One shared cached pool of daemon threads named ThreadPool.
 */
package io.dcloud.common.util;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** Stand-in for the app runtime's background pool. */
public class ThreadPool {
    private static final ThreadPool SELF = new ThreadPool();
    private final ExecutorService executor = Executors.newCachedThreadPool(task -> {
        Thread thread = new Thread(task, "ThreadPool");
        thread.setDaemon(true);
        return thread;
    });

    public static ThreadPool self() {
        return SELF;
    }

    public void addThreadTask(Runnable task) {
        executor.execute(task);
    }
}
