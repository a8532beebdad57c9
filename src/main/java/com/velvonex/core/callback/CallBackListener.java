/*
 * Generic result callback: a typed value on success, a code and message otherwise.
 */
package com.velvonex.core.callback;

public interface CallBackListener<T> {
    void onSuccess(T t);

    void onFailure(int code, String msg);
}
