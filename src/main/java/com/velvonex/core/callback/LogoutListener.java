/*
 * Logout result, reported through one of two methods taking no arguments.
 */
package com.velvonex.core.callback;

public interface LogoutListener {
    void onLogoutSuccess();

    void onLogoutFail();
}
