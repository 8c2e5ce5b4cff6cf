/*
 * Provides one process-wide fixed thread pool. getInstance creates the single instance lazily
 * under the class lock, and execute passes each Runnable to that pool, which queues it while all
 * threads are busy.
 */
package com.ixtetra.amritvarsha.utils;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * Class that manages the threads under app scope.
 */
public class AppThreads
{
    /**
     * For example, 4 processors give 6 threads.
     */
    private static final int DEFAULT_THREAD_POOL_SIZE = Runtime.getRuntime().availableProcessors() + 2;

    private static AppThreads sInstance;

    private Executor executor;

    public static synchronized AppThreads getInstance()
    {
        if (null == sInstance)
            sInstance = new AppThreads();

        return sInstance;
    }

    public void execute(Runnable command)
    {
        executor.execute(command);
    }

    private AppThreads()
    {
        executor = Executors.newFixedThreadPool(DEFAULT_THREAD_POOL_SIZE);
    }
}
