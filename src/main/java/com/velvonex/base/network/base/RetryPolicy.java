package com.velvonex.base.network.base;

import android.content.Context;

/**
 * 用于请求网络超时重试 (重写该策略，可以自定义超时时间与次数)
 */

public interface RetryPolicy {

    //获得当前超时时间
    int getCurrentTimeout();

    //获得当前重试次数
    @SuppressWarnings("unused")
    int getCurrentRetryCount();

    //重试，超过重试次数时抛出RetryException
    void retry(Context context) throws RetryException;

}
