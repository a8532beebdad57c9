package com.velvonex.base.network.base;

/**
 * Told on the main thread how a RequestTask ended: HTTP 200 goes to onSuccess, the rest to onFail.
 */
public interface CallBack {
    void onSuccess(ResponseSuccess result);

    void onFail(ResponseFailure result);
}
