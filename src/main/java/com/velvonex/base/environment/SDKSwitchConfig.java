/*
 * Holds one static integer switch for the log module, set to 0xFF.
 */
package com.velvonex.base.environment;

public class SDKSwitchConfig {
    //Log模块开关
    public static final int LOG_SWITCH = 0x000000FF;

}
