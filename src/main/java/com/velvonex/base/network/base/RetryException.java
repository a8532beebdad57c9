/*
 * Checked signal thrown by DelayRetryPolicy.retry once the retry budget is spent. RequestTask
 * turns it into a timeout result.
 */
package com.velvonex.base.network.base;

/**
 * 超过重试次数时抛出
 */

public class RetryException extends Exception {

    public RetryException() {
        super();
    }
}
