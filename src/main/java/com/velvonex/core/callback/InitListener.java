/*
 * Initialization result: success without data, or failure with a code and reason.
 */
package com.velvonex.core.callback;

public interface InitListener {
    void initSuccess();

    void initFail(int errorCode, String reason);
}
