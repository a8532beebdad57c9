/*
 * Login result: success carries an auth code string, failure a code and message.
 */
package com.velvonex.core.callback;

public interface LoginListener {
    void onLoginSuccess(String authCode);

    void onLoginFail(int failCode, String msg);
}
