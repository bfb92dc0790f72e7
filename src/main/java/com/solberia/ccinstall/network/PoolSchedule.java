/*
 * Wraps a ScheduledThreadPoolExecutor sized from HttpClient.Builder.poolSize and runs tasks either
 * once or every 1000 ms. onDestroy shuts the pool down, interrupting running tasks, and drops the
 * reference. After that, timer and executor fail with NullPointerException.
 */
package com.solberia.ccinstall.network;

import com.solberia.ccinstall.DefLifecycle;

import java.util.List;
import java.util.concurrent.Future;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class PoolSchedule extends DefLifecycle {

    private HttpClient.Builder builder;

    private ScheduledThreadPoolExecutor threadPoolExecutor;

    public PoolSchedule(HttpClient.Builder builder) {
        this.builder = builder;
        threadPoolExecutor = new ScheduledThreadPoolExecutor(this.builder.poolSize);
    }

    /**
     * The first run is immediate. If a run throws, later runs are suppressed, and a run longer
     * than one second delays the next run instead of overlapping it.
     */
    public ScheduledFuture timer(Task task){
        return threadPoolExecutor.scheduleAtFixedRate(task, 0, 1000, TimeUnit.MILLISECONDS);
    }

    public Future executor(Task task){
        return threadPoolExecutor.submit(task);

    }

    /**
     * Keeps the reference, unlike onDestroy, so later submissions are rejected with
     * RejectedExecutionException instead of failing on null.
     */
    public List<Runnable> shutdownNow(){
       return threadPoolExecutor.shutdownNow();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (threadPoolExecutor != null ){
            threadPoolExecutor.shutdownNow();
            threadPoolExecutor = null;
        }
    }
}
