/*
 * Sets the timeout and retry budget for one request and makes it wait between attempts.
 * RequestTask makes one instance per request and calls retry after each failed attempt. The first
 * call sleeps and returns, so the request is tried again. Once the count passes the maximum, retry
 * posts one toast through a static main-thread handler and throws RetryException, which ends the
 * request.
 */
package com.velvonex.base.network.base;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.velvonex.base.utils.ToastUtil;

/**
 * 用于请求网络超时重试策略 (重写该策略，可以自定义超时时间与次数)
 */

class DelayRetryPolicy implements RetryPolicy {

    /**
     * Used by RequestTask as the read timeout; the connect timeout is set there separately.
     */
    private static final int DEFAULT_TIMEOUT_MS = 30 * 1000;
    private static final int DEFAULT_MAX_RETRIES = 1;
    /**
     * Base wait in milliseconds. The wait for retry n is n times this value.
     */
    private static final int DEFAULT_BACKOFF_MULT = 5 * 1000; //5S

    private static final String TAG = "JHLOG-DelayRetryPolicy";
    /**
     * Static, so it is shared by every instance. The toast uses the context from the most recent
     * retry call.
     */
    private static Context mContext;
    private final int mCurrentTimeoutMs;
    private boolean isShowToast = false;
    /**
     * A no-argument Handler takes the Looper of the thread that initializes this class, which is
     * the thread that first builds a RequestTask. retry runs on a worker thread, so the toast is
     * posted through this handler.
     */
    private final static Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 0) {
                ToastUtil.getInstance(mContext).showLongToast("网络异常，请关闭后重新打开移动网络或WiFi重试");
            }
        }
    };
    private int mCurrentRetryCount;
    private final int mMaxNumRetries;
    private final int mBackoffMultiplier;

    DelayRetryPolicy(int initialTimeoutMs, int maxNumRetries, int backoffMultiplier) {
        mCurrentTimeoutMs = initialTimeoutMs;
        mMaxNumRetries = maxNumRetries;
        mBackoffMultiplier = backoffMultiplier;
    }

    DelayRetryPolicy() {
        this(DEFAULT_TIMEOUT_MS, DEFAULT_MAX_RETRIES, DEFAULT_BACKOFF_MULT);
    }

    /**
     * 超时次数+1，并判断是否超过了重试次数，当retry完毕后会重新请求网络
     */
    @Override
    public void retry(Context context) throws RetryException {
        // Stored before the budget check so that the handler's toast has a context if this call
        // ends the retries.
        mContext = context;
        mCurrentRetryCount++;
        // With the defaults, the first call makes the count 1, and 1 <= 1, so it sleeps 5 s. The
        // second call makes it 2, which throws. A request therefore gets at most two attempts.
        if (!hasAttemptRemaining()) {
            // The flag is per instance, so each request shows the warning at most once.
            if (!isShowToast) {
                handler.sendEmptyMessage(0);
                isShowToast = true;
            }
            throw new RetryException();
        }
        Log.e(TAG, Thread.currentThread().getName() + " retry " + mCurrentRetryCount + " time");

        //等待时间随重试次数递增
        int sleepTime = getCurrentRetryCount() * mBackoffMultiplier;
        try {
            // Blocks the AsyncTask worker thread itself; the loop in RequestTask then makes the
            // next attempt.
            Thread.sleep(sleepTime);

        } catch (InterruptedException e) {
            Log.e(TAG, e.toString());
            // Restores the interrupt flag so that later blocking calls on this thread can still
            // see the interruption.
            Thread.currentThread().interrupt();

        }
    }

    private boolean hasAttemptRemaining() {
        // Counts from 1 after the increment, so maxNumRetries is the number of extra attempts
        // allowed.
        return getCurrentRetryCount() <= mMaxNumRetries;
    }

    @Override
    public int getCurrentRetryCount() {
        return mCurrentRetryCount;
    }

    @Override
    public int getCurrentTimeout() {
        return mCurrentTimeoutMs;
    }
}
