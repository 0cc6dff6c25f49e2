/*
 * Runs each runnable on a shared cached thread pool. Runnables are not ordered against each other.
 */
package com.galravel.insurance.appbase;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs work off the main thread.
 */
public class AppOperator {
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();

    public static void runOnThread(Runnable runnable) {
        EXECUTOR.execute(runnable);
    }
}
