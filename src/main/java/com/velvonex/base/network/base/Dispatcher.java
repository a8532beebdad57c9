/*
 * Limits how many RequestTasks run at once on a cached thread pool. enqueue starts a task at once
 * if fewer than 64 are running and otherwise parks it in a ready queue. Each task calls finished
 * from onPostExecute. finished drops the task from the running queue and starts waiting tasks
 * until the limit is reached again. All access to both deques happens inside synchronized methods
 * or blocks on this dispatcher.
 */
package com.velvonex.base.network.base;

import android.util.Log;

import java.util.ArrayDeque;
import java.util.Deque;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class Dispatcher {

    private final static String TAG = "JHLOG-Dispatcher";
    /**
     * A cap on tasks running at once, not on tasks queued; the ready queue has no bound.
     */
    private final int maxRequests = 64;
    private final Deque<RequestTask> readyAsyncCalls = new ArrayDeque<>();
    private final Deque<RequestTask> runningAsyncCalls = new ArrayDeque<>();
    private final ExecutorService executorService;

    public Dispatcher() {
        executorService =  Executors.newCachedThreadPool();
    }

    /**
     * Each task is started exactly once, either here or later from promoteCalls, as an AsyncTask
     * allows.
     */
    synchronized void enqueue(RequestTask requestTask) {
        if (runningAsyncCalls.size() < maxRequests) {
            runningAsyncCalls.add(requestTask);
            requestTask.executeOnExecutor(executorService);
        } else {
            Log.d(TAG,"请求数目已经达到最大值，存入预备队列");
            readyAsyncCalls.add(requestTask);
        }
    }

    /**
     * Called only from finished, under the dispatcher lock. It takes waiting tasks from the head
     * of the ready queue and starts them while the running count is below 64.
     */
    private void promoteCalls() {
        if (runningAsyncCalls.size() >= maxRequests)
            return;
        if (readyAsyncCalls.isEmpty())
            return;
        for (RequestTask requestTask : readyAsyncCalls) {
            // Removes by identity from the ready queue before the task moves to the running queue.
            // This keeps a task from sitting in both queues.
            if (!readyAsyncCalls.remove(requestTask)) throw new AssertionError("Call wasn't in-flight!");
            runningAsyncCalls.add(requestTask);
            Log.d(TAG,"requestTask从等待队列被调起："+ requestTask);
            // Runs on the cached pool, as enqueue does.
            requestTask.executeOnExecutor(executorService);
            // Stops as soon as the limit is reached; the remaining tasks wait for the next
            // finished call.
            if (runningAsyncCalls.size() >= maxRequests)
                return;
        }
    }

    /**
     * 请求结束时调用，移出运行队列并调起等待中的请求
     */
    void finished(RequestTask call) {
        synchronized (this) {
            // The task must have been in the running queue. A second finished call for the same
            // task throws AssertionError.
            if (!runningAsyncCalls.remove(call))
                throw new AssertionError("Call wasn't in-flight!");
            promoteCalls();
        }
    }
}
