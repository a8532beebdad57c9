package com.velvonex.base.network;

/**
 * Result of one HttpHelperUtils call, on the main thread.
 */
public interface HttpCallBack<T> {
    void onFinished(ResponseResult<T> responseResult);
}
