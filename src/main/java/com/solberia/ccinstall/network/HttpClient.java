/*
 * Runs FutureTasks on a shared thread pool. Builder.build returns one instance for the whole
 * process, so the settings of any Builder used after it exists are ignored. executor puts the
 * client's base URL, and an optional callback, onto a task before submitting it. schedule runs a
 * task repeatedly, once a second.
 */
package com.solberia.ccinstall.network;

import android.support.annotation.NonNull;

import java.util.concurrent.Future;
import java.util.concurrent.ScheduledFuture;

public class HttpClient {

    /**
     * Created by the first build call and returned by every later one.
     */
    private static HttpClient httpClient;

    public static final int OK = 200;

    private final String baseURL;

    private PoolSchedule schedule;

    private HttpClient(Builder builder) {
        schedule = new PoolSchedule(builder);
        baseURL = builder.baseUrl;
    }

    /**
     * A null callback keeps the task's own callback. The base URL is applied last, so a reopen
     * failure reaches the callback just set.
     */
    public Future executor(@NonNull FutureTask futureTask, Callback callback){
        if (callback != null)futureTask.setCallback(callback);
        futureTask.setBaseUrl(baseURL);
        return schedule.executor(futureTask);
    }

    public Future executor(@NonNull FutureTask futureTask){
        return executor(futureTask, null);
    }

    public ScheduledFuture schedule(Task task){
        return schedule.timer(task);
    }

    public final static class Builder {
        String baseUrl;
        long connectTimeout = 3000;
        /**
         * Core thread count of the PoolSchedule executor.
         */
        int poolSize = 3;

        public Builder() {

        }

        public Builder setBaseUrl(@NonNull String baseUrl) {
            this.baseUrl = baseUrl;
            return this;
        }

        public Builder connectTimeout(long connectTimeout) {
            this.connectTimeout = connectTimeout;
            return this;
        }

        public Builder poolSize(int poolSize) {
            this.poolSize = poolSize;
            return this;
        }

        /**
         * The lock is this Builder, not the class, so it only serializes calls made on the same
         * Builder.
         */
        public synchronized HttpClient build() {
            if (httpClient == null) {
                httpClient = new HttpClient(this);
            }
            return httpClient;
        }
    }

}
