package com.velvonex.core.heartbeat;

/**
 * @ Description： 监听当前时间段 游戏被禁止
 */

public interface GameTimeHeartbeatListener {

    /**
     * Called only when the user taps the left button of the time-limit dialog; when no listener is
     * set, that button and the right one are hidden.
     */
    void onLogout();
}
