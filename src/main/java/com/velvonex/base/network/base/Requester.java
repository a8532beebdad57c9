/*
 * Lazily creates one shared Requester together with its Dispatcher, and wraps each request in a
 * RequestTask queued there.
 */
package com.velvonex.base.network.base;

import android.content.Context;

public class Requester {

    private volatile static Requester instance;

    /**
     * Created in the same step as instance, so getDispatcher returns null until getInstance has
     * run.
     */
    private volatile static Dispatcher mDispatcher;

    public synchronized static Requester getInstance() {
        if (instance == null) {
            synchronized (Requester.class) {
                if (instance == null) {
                    instance = new Requester();
                    mDispatcher = new Dispatcher();
                }
            }
        }
        return instance;
    }

    public void sendRequest(Context context, RequestContent requestContent, CallBack callBack) {
        // Passes the static instance so that the task can reach the dispatcher in onPostExecute.
        RequestTask requestTask = new RequestTask(context, instance, requestContent, callBack);
        getDispatcher().enqueue(requestTask);
    }
    Dispatcher getDispatcher() {
        return mDispatcher;
    }
}
